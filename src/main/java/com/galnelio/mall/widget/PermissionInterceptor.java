/*
 * Shows a short toast when requested permissions are denied, then leaves the rest to the
 * interface's default deniedPermissions.
 */
package com.galnelio.mall.widget;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Permission interceptor of the app's requests: tells the user when a permission is refused.
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissions(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                  boolean never, OnPermissionCallback callback) {
        // The never flag picks between two messages; the first asks the user to grant the
        // permission in system settings.
        Toast.makeText(activity, never ? "权限被拒绝，请在系统设置中手动授予" : "权限获取失败", Toast.LENGTH_SHORT).show();
        IPermissionInterceptor.super.deniedPermissions(activity, allPermissions, deniedPermissions, never, callback);
    }
}
