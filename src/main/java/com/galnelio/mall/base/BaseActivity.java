/*
 * Base of every screen. onCreate registers the activity with ActManager and builds the progress
 * dialog, then runs the subclass hooks in a fixed order. It also holds the shared Gson, request
 * maps and toast helpers, and onDestroy unregisters the screen.
 */
package com.galnelio.mall.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galnelio.mall.dialog.CustomProgress;
import com.galnelio.mall.utils.ActManager;
import com.google.gson.Gson;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Screen template: onCreate reads the extras, sets the content view (bindView, or else the
 * bindLayout id) and then runs initView, setListener and doBusiness. Views given this activity as
 * click listener report to widgetClick. It hosts Fragmentation fragments (loadRootFragment).
 */
public abstract class BaseActivity extends SupportActivity implements View.OnClickListener {
    /**
     * getClass() is the runtime class, so a subclass logs under its own name, such as
     * EditMeActivity2.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Gson gson = new Gson();
    /**
     * One map of each kind per screen, reused by all its requests; callers clear or overwrite keys
     * before each use.
     */
    protected HashMap<String, String> paramsMap = new HashMap<>();
    protected HashMap<String, String> headerMap = new HashMap<>();
    private CustomProgress customProgress;

    public abstract void initParms(Bundle parms);

    public abstract View bindView();

    public abstract int bindLayout();

    public abstract void initView();

    public abstract void setListener();

    /**
     * Optional last step of onCreate.
     */
    public void doBusiness(Context mContext) {
    }

    public abstract void widgetClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);
        // Created before any hook runs, so subclasses can show the dialog from initView or
        // doBusiness.
        customProgress = new CustomProgress(this);
        // getExtras() is null when the intent carries no extras, so initParms must accept null.
        initParms(getIntent().getExtras());
        View view = bindView();
        // A non-null bindView wins; bindLayout is only read when bindView returns null.
        if (view != null) {
            setContentView(view);
        } else {
            setContentView(bindLayout());
        }
        initView();
        setListener();
        doBusiness(this);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void setShowDialog() {
        customProgress.show();
    }

    public void dismissDialog() {
        customProgress.dismiss();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToastMsg(String msg) {
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addActivity in onCreate, so ActManager drops this screen once it is
        // destroyed.
        ActManager.getInstance().removeActivity(this);
    }
}
