/*
 * An activity shown as a bottom sheet over a dimmed top view, with an item that saves an image.
 * The sheet slides in 100 ms after creation. back() slides it out, hides it and finishes the
 * activity 700 ms later. For a logged-in user the photo item requests storage access and, if all
 * of it is granted, downloads the image named by the "url" extra into a folder from StringUtils.
 * The file is named after the current time in milliseconds, and the photo album is then updated.
 * Logged-out users are sent to login instead.
 */
package com.galnelio.mall.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.ActManager;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.PermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class DialogActivity extends Activity implements View.OnClickListener {
    private View mTopView;
    private LinearLayout mBottomLayout;
    private TextView mPhotoTv;
    private TextView mDiss;

    private void initView() {
        mTopView = (View) findViewById(R.id.topView);
        mTopView.setOnClickListener(this);
        mTopView.getBackground().setAlpha(150);// 0~255透明度值
        mPhotoTv = (TextView) findViewById(R.id.photoTv);
        mPhotoTv.setOnClickListener(this);
        mDiss = (TextView) findViewById(R.id.diss);
        mDiss.setOnClickListener(this);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the shared activity manager.
        ActManager.getInstance().addActivity(this);
        setContentView(R.layout.buttom_dialog);
        initView();
        // The bottom layout stays hidden until 100 ms after creation, then becomes visible and
        // plays the slide-in animation.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mBottomLayout.setVisibility(View.VISIBLE);
                mBottomLayout.startAnimation(AnimationUtils.loadAnimation(DialogActivity.this,
                        R.anim.push_up_in_dialog));
            }
        }, 100);
    }

    /**
     * Starts the slide-out animation and hides the layout immediately. The activity itself
     * finishes 700 ms later, and each call posts its own finish.
     */
    private void back() {
        mBottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
        mBottomLayout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 700);
    }

    @Override
    public void onClick(View arg0) {
        // Every click closes the sheet first, but the photo item asking for storage access closes it
        // only once that is answered. The photo item goes on to either request storage access or
        // open the login screen.
        if (arg0.getId() != R.id.photoTv || !GlobalConfigUtils.isLogin()) back();
        // Only the photo item has further handling here. Taps on topView and diss do nothing
        // beyond the back() call above.
        switch (arg0.getId()) {
            case R.id.photoTv:
                if (GlobalConfigUtils.isLogin()) {
                    getXXPermissions();
                } else {
                    startActivity(new Intent(this, LoginActivity2.class));
                }

                break;
        }

    }

    /**
     * Requests the storage permission group through XXPermissions, with PermissionInterceptor
     * handling the request flow. The sheet closes in both outcomes.
     */
    private void getXXPermissions() {
        // 动态申请存储权限
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // The sheet closes before the result is checked, so a partial grant also
                        // closes it without downloading.
                        back();
                        if (!allGranted) {
                            return;
                        }
                        // Nothing is downloaded without a non-empty "url" extra. A clock reading
                        // of 1234 ms, for example, gives the file name "1234.png".
                        if (!StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
                            String fileName = System.currentTimeMillis() + ".png";
                            fileDownload(getIntent().getStringExtra("url"), fileName);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        back();
                    }
                });
    }

    /**
     * Downloads into the folder returned by StringUtils.createFolder(false). A failed download is
     * ignored without any message.
     */
    private void fileDownload(String downloadUrl, String fileName) {
        String folderPath = StringUtils.createFolder(false);
        //根据下载地址和存放地址下载图片文件
        OkhttpUtil.okHttpDownloadFile(downloadUrl, new CallBackUtil.CallBackFile(folderPath, fileName) {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(File response) {
                // On success, logs the saved path and passes the file to
                // StringUtils.updatePhotoAlbum so the image appears in the gallery.
                Log.e("dd", response.getAbsolutePath());
                //下载成功后更新相册达到图片实时更新相册；
                StringUtils.updatePhotoAlbum(DialogActivity.this, response.getAbsoluteFile());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }
}
