// Stand-in for the XXPermissions library: checks permissions with Android, asks for the missing ones through a headless fragment, reports the outcome.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private static final int REQUEST_CODE = 0x5A5A;
    private static IPermissionInterceptor sInterceptor;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public static void setInterceptor(IPermissionInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public XXPermissions permission(String permission) {
        if (permission != null && !permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            permission(p);
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        IPermissionInterceptor hooks = interceptor != null ? interceptor
                : sInterceptor != null ? sInterceptor : new IPermissionInterceptor() { };
        List<String> all = new ArrayList<>(permissions);
        List<String> missing = new ArrayList<>();
        List<String> specialDenied = new ArrayList<>();
        for (String p : all) {
            // MANAGE_EXTERNAL_STORAGE and REQUEST_INSTALL_PACKAGES are never asked for in this
            // stub: one that is not already granted goes straight to the denied list and makes
            // finish report never as true. XXPermissions itself opens the matching settings page
            // for such a permission and checks it again when the user returns.
            if (isSpecial(p)) {
                if (!isGranted(context, p)) {
                    specialDenied.add(p);
                }
            } else if (!isGranted(context, p)) {
                missing.add(p);
            }
        }
        Request request = new Request(activity, hooks, all, specialDenied, callback);
        if (missing.isEmpty()) {
            request.finish(new ArrayList<String>());
        } else if (activity instanceof FragmentActivity) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.request = request;
            fragment.asked = missing.toArray(new String[0]);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
        } else if (activity != null) {
            PlatformPermissionFragment fragment = new PlatformPermissionFragment();
            fragment.request = request;
            fragment.asked = missing.toArray(new String[0]);
            activity.getFragmentManager().beginTransaction()
                    .add(fragment, PlatformPermissionFragment.class.getName()).commitAllowingStateLoss();
        } else {
            request.finish(missing);
        }
    }

    /** Opens the app's settings screen (the special page when one of the permissions has one). */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        String action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        if (permissions != null && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 30) {
            action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;
        } else if (permissions != null && permissions.contains(Permission.REQUEST_INSTALL_PACKAGES) && Build.VERSION.SDK_INT >= 26) {
            action = Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES;
        }
        activity.startActivity(new Intent(action, uri));
    }

    private static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) || Permission.REQUEST_INSTALL_PACKAGES.equals(permission);
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= 30) {
                return Environment.isExternalStorageManager();
            }
            return isGranted(context, Permission.Group.STORAGE[0]) && isGranted(context, Permission.Group.STORAGE[1]);
        }
        if (Permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** One request: collects what Android answered and reports it through the interceptor. */
    static final class Request {
        private final Activity activity;
        private final IPermissionInterceptor hooks;
        private final List<String> all;
        private final List<String> specialDenied;
        private final OnPermissionCallback callback;

        Request(Activity activity, IPermissionInterceptor hooks, List<String> all, List<String> specialDenied,
                OnPermissionCallback callback) {
            this.activity = activity;
            this.hooks = hooks;
            this.all = all;
            this.specialDenied = specialDenied;
            this.callback = callback;
        }

        void onResult(String[] asked, int[] results) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            finish(denied);
        }

        /** Special permissions are granted only in the settings screen, so a denied one is "never". */
        void finish(List<String> denied) {
            boolean never = !specialDenied.isEmpty();
            for (String p : denied) {
                if (activity == null || !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    never = true;
                }
            }
            denied.addAll(specialDenied);
            List<String> granted = new ArrayList<>(all);
            granted.removeAll(denied);
            if (!granted.isEmpty()) {
                hooks.grantedPermissions(activity, all, granted, denied.isEmpty(), callback);
            }
            if (!denied.isEmpty()) {
                hooks.deniedPermissions(activity, all, denied, never, callback);
            }
        }
    }

    /** Headless androidx fragment that asks Android and removes itself once answered. */
    public static final class PermissionFragment extends Fragment {
        Request request;
        String[] asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            Request r = request;
            request = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            r.onResult(asked, grantResults);
        }
    }

    /** The same for a plain Activity, which cannot hold androidx fragments. */
    @SuppressWarnings("deprecation")
    public static final class PlatformPermissionFragment extends android.app.Fragment {
        Request request;
        String[] asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            Request r = request;
            request = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            r.onResult(asked, grantResults);
        }
    }
}
