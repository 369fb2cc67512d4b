/*
 * Base fragment for top-level screens that prepares toasts, a progress dialog and the grey status
 * bar in onCreate, then handles back presses as a double-press exit. setShowDialog and
 * dismissDialog guard the shared dialog with a flag that onDestroy clears after a final dismiss.
 * startBrotherFragment only forwards to start.
 */
package com.galnelio.mall.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.galnelio.mall.R;
import com.galnelio.mall.dialog.CustomProgress;
import com.galnelio.mall.utils.ActManager;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.mengpeng.mphelper.ToastUtils;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * ================================================
 * <p>
 * Fragment基类
 * <p>
 * ================================================
 */
public class BaseMainFragment extends SupportFragment {

    public interface OnBackToFirstListener {
        void onBackToFirstFragment();
    }

    private static final long WAIT_TIME = 2000L;

    protected final String TAG = this.getClass().getSimpleName();

    protected OnBackToFirstListener _mBackToFirstListener;

    public Gson gson = new Gson();

    private long TOUCH_TIME = 0;

    private CustomProgress customProgress;

    /**
     * Cleared in onDestroy so dialog calls from late callbacks are ignored; customProgress exists
     * only after onCreate.
     */
    private boolean isShowDialog = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.grey_400), 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        isShowDialog = false;
    }

    public void setShowDialog() {
        if (isShowDialog) {
            customProgress.show();
        }
    }

    public void dismissDialog() {
        if (isShowDialog) {
            customProgress.dismiss();
        }
    }

    protected void showToast(String msg) {
        ToastUtils.onDefaultWithoutIconShowToast(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.getInstance().initToast(getActivity());
        customProgress = new CustomProgress(getActivity());
        // Runs on every creation; setStatusBar is protected, so a subclass can override it to pick
        // another color.
        setStatusBar();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }

    private long exitTime = 0;

    @Override
    public boolean onBackPressedSupport() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // exitTime starts at 0, so the first press always shows the toast; a second press within
        // 2000 ms calls ActManager exit, and a slower one shows the toast and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getActivity(), "再点一次退出程序！", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ActManager.getInstance().exit();
        }
        // The press is always consumed, so the activity's own back handling never runs for this
        // fragment, even after switching from landscape.
        return true;
    }
}
