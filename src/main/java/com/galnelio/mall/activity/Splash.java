/*
 * Runs the launch screen: it asks for privacy consent on first launch, checks the network, and
 * asks the server for the newest app version. After that it goes on to the main screen, or offers
 * an update that is downloaded and installed from here. Control is passed through a Handler:
 * message 111000 leads to gotoAct and message 222333 closes the screen, so most paths end by
 * posting one of them with a delay. gotoAct also reads a launch URI and, through a "param" and
 * "id" query pair, can open one audio, video or circle post on a detail screen. The views are
 * fetched once in initView and are only shown while an update downloads.
 */
package com.galnelio.mall.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Explode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galnelio.mall.MainActivity;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.AppinfoBean;
import com.galnelio.mall.bean.StateDetailsBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.bean.TiktokBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.dialog.AppPrivacyDialog;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.ApkInstallHelper;
import com.galnelio.mall.widget.PermissionInterceptor;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Launch activity; every path ends in finish(), either directly, through the handler, or after
 * handing the downloaded package to the installer.
 */
public class Splash extends AppCompatActivity {


    /**
     * Download progress views, filled in from fileDownload's onProgress callback.
     */
    private ProgressBar mSeekbar;
    private TextView mProgress;
    private TextView mTotal;
    /**
     * Container for the progress views, shown by showView and hidden by dismissView.
     */
    private RelativeLayout mLinBg;
    /**
     * Made visible when the user picks the update button, before the download starts.
     */
    private View mBgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen flags are set before setContentView, since window features must
        // be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The same 200 ms explode transition is used both entering and leaving this window.
        Explode explode = new Explode();
        // 2. 设置动画的时长
        explode.setDuration(200);
        // 3. 给 window 设置 退出动画
        getWindow().setExitTransition(explode);
        // 4. 给 window 设置 进入动画
        getWindow().setEnterTransition(explode);

        // Must run before any branch below, because the dialogs and download callbacks use the
        // view fields.
        initView();


        // The "first" key is written in getinfo's onResponse, so the privacy dialog keeps
        // appearing on each launch until one version request has returned.
        if (!Hawk.contains("first") && !Hawk.get("first",false)){
            showAppPrivacyDialog();
        } else {
            // When offline, a network-failure toast is shown and the screen closes itself five
            // seconds later through message 222333.
            if (!StringUtils.isNetworkConnected(this)){
                Toast.makeText(this,"网络连接失败，请检查网络后重试...",Toast.LENGTH_LONG).show();
                handler.sendEmptyMessageDelayed(222333,5000);
                return;
            }
            getinfo();
        }
    }

    /**
     * The agree button repeats onCreate's offline check before requesting app info, and the back
     * button closes the screen without going further.
     */
    private void showAppPrivacyDialog() {
        AppPrivacyDialog appPrivacyDialog=new AppPrivacyDialog(Splash.this);
        appPrivacyDialog.setOnButtonClickListener(new AppPrivacyDialog.OnButtonClickListener() {
            @Override
            public void onAgreeClick() {
                if (!StringUtils.isNetworkConnected(Splash.this)){
                    Toast.makeText(Splash.this,"网络连接失败，请检查网络后重试...",Toast.LENGTH_LONG).show();
                    handler.sendEmptyMessageDelayed(222333,5000);
                    return;
                }
                getinfo();
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        appPrivacyDialog.show();
    }


    /**
     * Always starts MainActivity first, so a deep link opens its detail screen on top of the main
     * screen.
     */
    private void gotoAct() {
        startActivity(new Intent(this, MainActivity.class));
        Intent intent = getIntent();
        String action = intent.getScheme();
        Uri data = intent.getData();
        // Data is non-null only when the activity was started with a URI. For a link with param=V
        // and id=42, the id passes the 1–9 digit check and initVideo(42) runs. Nine digits at most
        // (999999999) keeps Integer.valueOf below the int limit.
        if (data!=null){
            String s = data.getHost();
            String path = data.getPath();
            String query = data.getQuery();
            String param = data.getQueryParameter("param");
            String id = data.getQueryParameter("id");
            // A link without a numeric id opens the app at its start only.
            if (id == null || !id.matches("\\d{1,9}")) param = null;
            if ("V".equals(param)){
                //视频
                initVideo(Integer.valueOf(id));
            }
            if ("A".equals(param)){
                //音频
                initAudio(Integer.valueOf(id));
            }
            if ("C".equals(param)){
                //圈子
                initDataState(Integer.valueOf(id));
            }
        }

        // Runs right after the detail request is issued, so any detail screen is started from the
        // request callback using this activity as its context.
        finish();
    }

    /**
     * 音频
     */
    private void initAudio(int id) {
        // Requests one audio item by id and wraps it as the single entry of a list for
        // Activity2TikTok. The login flag and token header are sent only when a user is logged in.
        HashMap<String, String> map=new HashMap<>();
        HashMap<String, String> headerMap=new HashMap<>();
        map.put("audioId",String.valueOf(id));
        if (GlobalConfigUtils.isLogin()){
            map.put("ifLogin","1");
            headerMap.put("token",GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.GETAUDIOBYID, map, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                TiktokBean bean=new Gson().fromJson(response,TiktokBean.class);
                // Only a response that is successful, has code 200 and carries data leads
                // anywhere; the failure callback and any other response leave the user on the main
                // screen.
                if (bean!=null&&bean.isSuccess()&&bean.getCode()==200){
                    if (bean.getData()==null){
                        return;
                    }
                    List<StateListBean.DataBean.DataBeanX> dataList=new ArrayList<>();
                    // Nothing opens unless the item has a non-empty spectrum URL, which becomes
                    // the playable url of the entry.
                    if (!StringUtils.isEmpty(bean.getData().getSpectrumUrl())){
                        StateListBean.DataBean.DataBeanX dataBean=new StateListBean.DataBean.DataBeanX();
                        dataBean.setContent(bean.getData().getContent());
                        dataBean.setCreateTime(bean.getData().getCreateTime());
                        dataBean.setNumberRead(bean.getData().getNumberRead());
                        dataBean.setCommentCount(Integer.valueOf(bean.getData().getCommentCount()));
                        dataBean.setThumbCount(bean.getData().getThumbCount());
                        dataBean.setType(1);
                        // A thumb id or collection id of 0 means the current user has not liked or
                        // collected the item. Any other value marks it as liked or collected.
                        if (bean.getData().getThumbId()==0){
                            dataBean.setIfThumbs(false);
                        } else {
                            dataBean.setIfThumbs(true);
                        }

                        if (bean.getData().getCollectionId()==0){
                            dataBean.setCollection(false);
                        } else {
                            dataBean.setCollection(true);
                        }
                        dataBean.setTitle(bean.getData().getTitle());
                        dataBean.setCollectionId(bean.getData().getCollectionId());
                        dataBean.setCollectedCount(bean.getData().getCollectedCount());
                        dataBean.setAcpurl(bean.getData().getAcpurl());
                        dataBean.setVideoId(bean.getData().getVideoId());
                        dataBean.setAudioId(bean.getData().getAudioId());
                        dataBean.setSimpleAudioId(bean.getData().getSimpleAudioId());
                        dataBean.setThumbId(bean.getData().getThumbId());
                        dataBean.setShareCount(bean.getData().getShareCount());
                        dataBean.setStartType(Constants.startTypeAudioDetail);
                        dataBean.setId(bean.getData().getAudioId());
                        dataBean.setAvatar(bean.getData().getAvatar());
                        dataBean.setMemberId(bean.getData().getCreatedMemberId());
                        dataBean.setCreatedMemberName(bean.getData().getCreatedMemberName());
                        dataBean.setUrl(bean.getData().getSpectrumUrl());
                        // The audio entry has no real media size; width 0 and height 1 are passed
                        // as they are.
                        dataBean.setWidth(0);
                        dataBean.setHeight(1);
                        dataList.add(dataBean);
                        // The list always has one element, so index and photoPosition are both 0.
                        Intent intent = new Intent(Splash.this, Activity2TikTok.class);
                        intent.putExtra("stateBean", (Serializable) dataList);
                        intent.putExtra("index", 0);
                        intent.putExtra("startType", Constants.startTypeAudioDetail);
                        intent.putExtra("photoPosition",0);
                        intent.putExtra("pager",1);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 视频
     */
    private void initVideo(int id) {
        // Same flow as initAudio, but for a video: it uses the video endpoint and type 0, and
        // takes the real width and height from the response.
        HashMap<String, String> map=new HashMap<>();
        HashMap<String, String> headerMap=new HashMap<>();
        map.put("videoId",String.valueOf(id));
        if (GlobalConfigUtils.isLogin()){
            map.put("ifLogin","1");
            headerMap.put("token",GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.GETVIDEOBYID, map, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                TiktokBean bean=new Gson().fromJson(response,TiktokBean.class);
                if (bean!=null&&bean.isSuccess()&&bean.getCode()==200){
                    if (bean.getData()==null){
                        return;
                    }
                    List<StateListBean.DataBean.DataBeanX> dataList=new ArrayList<>();
                    // Here the check is on the video URL itself, so a video without a url opens
                    // nothing.
                    if (!StringUtils.isEmpty(bean.getData().getUrl())){
                        StateListBean.DataBean.DataBeanX dataBean=new StateListBean.DataBean.DataBeanX();
                        dataBean.setContent(bean.getData().getContent());
                        dataBean.setCreateTime(bean.getData().getCreateTime());
                        dataBean.setNumberRead(bean.getData().getNumberRead());
                        dataBean.setCommentCount(Integer.valueOf(bean.getData().getCommentCount()));
                        dataBean.setThumbCount(bean.getData().getThumbCount());
                        dataBean.setType(0);
                        if (bean.getData().getThumbId()==0){
                            dataBean.setIfThumbs(false);
                        } else {
                            dataBean.setIfThumbs(true);
                        }
                        if (bean.getData().getCollectionId()==0){
                            dataBean.setCollection(false);
                        } else {
                            dataBean.setCollection(true);
                        }
                        dataBean.setTitle(bean.getData().getTitle());
                        dataBean.setShareCount(bean.getData().getShareCount());
                        dataBean.setCollectionId(bean.getData().getCollectionId());
                        dataBean.setCollectedCount(bean.getData().getCollectedCount());
                        dataBean.setAcpurl(bean.getData().getAcpurl());
                        dataBean.setVideoId(bean.getData().getVideoId());
                        dataBean.setAudioId(bean.getData().getAudioId());
                        dataBean.setSimpleAudioId(bean.getData().getSimpleAudioId());
                        // The member id comes from getCreatememberId here, while the audio path
                        // uses getCreatedMemberId.
                        dataBean.setMemberId(bean.getData().getCreatememberId());
                        dataBean.setStartType(Constants.startTypeVideoDetail);
                        dataBean.setId(bean.getData().getVideoId());
                        dataBean.setAvatar(bean.getData().getAvatar());
                        dataBean.setThumbId(bean.getData().getThumbId());
                        dataBean.setCreatedMemberName(bean.getData().getCreatedMemberName());

                        dataBean.setUrl(bean.getData().getUrl());
                        dataBean.setWidth(bean.getData().getWidth());
                        dataBean.setHeight(bean.getData().getHeight());
                        dataList.add(dataBean);
                        Intent intent = new Intent(Splash.this, Activity2TikTok.class);
                        intent.putExtra("stateBean", (Serializable) dataList);
                        intent.putExtra("index", 0);
                        intent.putExtra("startType", Constants.startTypeVideoDetail);
                        intent.putExtra("photoPosition",0);
                        intent.putExtra("pager",1);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 动态
     */
    private void initDataState(int id) {
        // Loads one circle post. Unlike the audio and video lookups, the token header is sent
        // whether or not a user is logged in.
        HashMap<String, String> map=new HashMap<>();
        HashMap<String, String> headerMap=new HashMap<>();
        map.put("id", ""+id);
        headerMap.put("token",GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.CIRCLEDETAIL, map, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                StateDetailsBean bean=new Gson().fromJson(response,StateDetailsBean.class);
                if (bean!=null&&bean.isSuccess()&&bean.getCode()==200){
                    if (bean.getData()==null){
                        return;
                    }
                    List<StateListBean.DataBean.DataBeanX> dataList=new ArrayList<>();
                    StateListBean.DataBean.DataBeanX dataBean=new StateListBean.DataBean.DataBeanX();
                    dataBean.setContent(bean.getData().getContent());
                    dataBean.setCreateTime(bean.getData().getCreateTime());
                    dataBean.setNumberRead(bean.getData().getNumberRead());
                    dataBean.setCommentCount(Integer.valueOf(bean.getData().getCommentCount()));
                    dataBean.setThumbCount(bean.getData().getThumbCount());
                    if (bean.getData().getThumbId()==0){
                        dataBean.setIfThumbs(false);
                    } else {
                        dataBean.setIfThumbs(true);
                    }
                    // Collection data is not taken from the post: it is always reset to not
                    // collected, with id and count 0 and an empty acpurl.
                    dataBean.setCollection(false);
                    dataBean.setCollectionId(0);
                    dataBean.setCollectedCount(0);
                    dataBean.setAcpurl("");
                    dataBean.setTitle(bean.getData().getTitle());
                    dataBean.setVideoId(bean.getData().getVideoId());
                    // The post id fills audioId as well as id, and simpleAudioId is fixed at -1.
                    dataBean.setAudioId(bean.getData().getId());
                    dataBean.setSimpleAudioId(-1);
                    dataBean.setShareCount(bean.getData().getShareCount());
                    dataBean.setId(bean.getData().getId());
                    dataBean.setAvatar(bean.getData().getAvatar());
                    dataBean.setCreatedMemberName(bean.getData().getCreatedMemberName());
                    dataBean.setMemberId(bean.getData().getMemberId());
                    dataBean.setThumbId(bean.getData().getThumbId());
                    dataList.add(dataBean);

                    Intent intent = new Intent(Splash.this, Activity2TikTok.class);
                    // The post type decides where the media comes from. For types 0 and 1 the size
                    // and url come from the post itself, with entry type 0 for an image and 1 for
                    // a video. Any other type besides 2 leaves url, size and type unset.
                    if (bean.getData().getType()==0){
                        //图片
                        dataBean.setWidth(bean.getData().getWidth());
                        dataBean.setHeight(bean.getData().getHeight());
                        dataBean.setType(0);
                        dataBean.setUrl(bean.getData().getUrl());
                    }
                    if (bean.getData().getType()==1){
                        //视频
                        dataBean.setWidth(bean.getData().getWidth());
                        dataBean.setHeight(bean.getData().getHeight());
                        dataBean.setType(1);
                        dataBean.setUrl(bean.getData().getUrl());
                    }
                    // For type 2 the media comes from resourceFile. Its type 0 gives an image
                    // entry and any other value gives a video entry. If resourceFile is null, url,
                    // size and type stay unset.
                    if (bean.getData().getType()==2){
                        //同时有视频和图片存在
                        if (bean.getData().getResourceFile()!=null){
                            dataBean.setWidth(bean.getData().getResourceFile().getWidth());
                            dataBean.setHeight(bean.getData().getResourceFile().getHeight());
                            if (bean.getData().getResourceFile().getType()==0){
                                dataBean.setType(0);
                            } else {
                                dataBean.setType(1);
                            }
                            dataBean.setUrl(bean.getData().getResourceFile().getUrl());
                        }
                    }
                    // subPic copies whatever url was set above, so it is null when no media branch
                    // matched.
                    dataBean.setSubPic(dataBean.getUrl());
                    dataBean.setStartType(Constants.startTypeState);

                    intent.putExtra("stateBean", (Serializable) dataList);
                    intent.putExtra("index", 0);
                    intent.putExtra("startType", Constants.startTypeState);
                    //dataBean中 type 1 视频   0 图片
                    intent.putExtra("photoPosition",0);
                    // This path uses categoryId -1 and pager 9, where the audio and video paths
                    // pass pager 1 and no categoryId.
                    intent.putExtra("categoryId",-1);
                    intent.putExtra("pager",9);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Handler for the delayed navigation messages. onKeyDown removes pending 111000 messages so
     * gotoAct does not run twice.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111000:
                    gotoAct();
                    break;
                case 222333:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for app info. A failed request goes on to the main screen after 1.5 s;
     * otherwise the version check decides between going on after 1 s and showing the update
     * dialog.
     */
    private void getinfo() {
        OkhttpUtil.okHttpGet(Api.APPINFOMASSAGE, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, final Exception e) {
                handler.sendEmptyMessageDelayed(111000, 1500);
            }

            @Override
            public void onResponse(String response) {
                Log.d("A", response);
                // Stored as soon as any answer arrives, even an unreadable one, which stops
                // onCreate from showing the privacy dialog again.
                Hawk.put("first", true);
                AppinfoBean bean = null;
                try {
                    bean = new Gson().fromJson(response, AppinfoBean.class);
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
                // An empty or unreadable answer goes on like a refused one.
                if (bean != null && bean.isSuccess() && bean.getCode() == 200) {
                    // The server version is compared as an integer with the local versionName once
                    // its dots are removed. For example, "1.2.3" becomes 123, so a server version
                    // of 124 shows the dialog and 123 goes straight on.
                    int newestVersionCode = bean.getData().getVersion();
                    int versionCode = 0;
                    try {
                        // If the version name cannot be read or parsed, versionCode stays 0, and
                        // any server version above 0 then offers the update.
                        versionCode = Integer.parseInt(getVersionName().replaceAll("\\.", ""));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (newestVersionCode <= versionCode) {
                        handler.sendEmptyMessageDelayed(111000, 1000);
                    } else {
                        // A literal backslash-n pair in the server message is turned into a real
                        // line break for the dialog.
                        String content = bean.getData().getMessage().replace("\\n", "\n");
                        setmUpdateDialog(content, bean.getData().getAndroidURL());
                    }
                } else {
                    handler.sendEmptyMessageDelayed(111000, 1000);
                }
            }

        });
    }


    /**
     * Update prompt that cannot be cancelled by touching outside or pressing back, so only its two
     * buttons close it. The left button goes on to the main screen; the right one starts the
     * download.
     */
    private void setmUpdateDialog(String content, final String url) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content(content).title("版本更新提示")
                .btnText("取消", "更新")
                .titleTextColor(getResources().getColor(R.color.homered))
                .showAnim(StringUtils.getAnim())
                .widthScale(0.7f)
                .titleTextSize(17)
                .contentTextSize(15)
                .btnTextSize(15, 15)
                .dismissAnim(StringUtils.getAnimDismiss())
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      Log.i("=======", "left");
                                      dialog.dismiss();
                                      gotoAct();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        Log.i("=======", "right");
                        dialog.dismiss();
                        mBgView.setVisibility(View.VISIBLE);
                        // An empty download URL shows an error toast and goes on to the main
                        // screen instead of downloading.
                        if (StringUtils.isEmpty(url)){
                            Toast.makeText(Splash.this,"下载链接出错了！请稍后重试...",Toast.LENGTH_LONG).show();
                            gotoAct();
                            return;
                        }
                        // The progress container is shown before the download so the first
                        // onProgress call has visible views to update.
                        showView();
                        fileDownload(url);
                    }
                });
    }

    /**
     * Returns the versionName of this package; getPackageInfo throws if the package cannot be
     * found, and getinfo catches that.
     */
    private String getVersionName() throws Exception {
        //获取包管理器
        PackageManager pm = getPackageManager();
        //获取包信息
        PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
        //返回版本号
        return packInfo.versionName;
    }

    /**
     * Set once a download starts and never cleared; onKeyDown reads it to end the process on back
     * instead of going to the main screen.
     */
    private boolean isDownload;

    private void fileDownload(final String url) {
        isDownload = true;
        // The package is written as FfYy.apk into the sps_v folder of the external cache dir, and
        // the same path is later handed to the installer.
        final String path = getExternalCacheDir().getAbsolutePath() + "/sps_v";
        OkhttpUtil.okHttpDownloadFile(url, new CallBackUtil.CallBackFile(path,"FfYy.apk") {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(Splash.this,"下载失败了，请稍后重试...",Toast.LENGTH_LONG).show();
                // A failed download shows a toast and still goes on to the main screen after one
                // second.
                handler.sendEmptyMessageDelayed(111000, 1000);
            }

            @Override
            public void onResponse(File response) {
                Log.e("dd", response.getAbsolutePath());
                // The finished file is not installed directly; getFile first asks for the
                // install-packages permission.
                getFile(response.getAbsolutePath());
            }

            @Override
            public void onProgress(float progress,long total) {
                // Progress is treated as a percentage and always rounded up, so 42.1 is shown as
                // 43 % and 43/100, and a tiny non-zero progress already shows 1.
                BigDecimal bigDecimal = new BigDecimal(progress);
                int value = bigDecimal.setScale(0,BigDecimal.ROUND_UP).intValue();
                mSeekbar.setProgress(value);
                mProgress.setText(value+" %");
                mTotal.setText(value+"/100");
            }
        });
    }

    /**
     * Looks up the download overlay and progress views by id.
     */
    private void initView() {
        mBgView = (View) findViewById(R.id.bgView);
        mLinBg = (RelativeLayout) findViewById(R.id.linBg);
        mSeekbar = (ProgressBar) findViewById(R.id.seekbar);
        mProgress = (TextView) findViewById(R.id.progress);
        mTotal = (TextView) findViewById(R.id.total);
    }

    /**
     * Requests REQUEST_INSTALL_PACKAGES through PermissionInterceptor. This callback reacts only
     * to grants, and only when every requested permission was granted.
     */
    private void getFile(final String file) {
        XXPermissions.with(this)
                .interceptor(new PermissionInterceptor()) //设置权限拦截器
                .permission(Permission.REQUEST_INSTALL_PACKAGES)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (!StringUtils.isEmpty(file)) {
                                dismissView();
                                // Hides the progress, hands the file to the installer and then
                                // closes this screen. An empty path only shows an error toast and
                                // leaves the screen open.
                                ApkInstallHelper.installApk(Splash.this,file);
                                finish();
                            } else {
                                Toast.makeText(Splash.this,"下载出错，请稍后重试！",Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * Shows the download overlay that holds the progress bar and text views.
     */
    private void showView(){
        mLinBg.setVisibility(View.VISIBLE);
    }

    private void dismissView() {
        mLinBg.setVisibility(View.GONE);
    }






    /**
     * Handles the back key on press-down only. Any pending 111000 navigation is cancelled first,
     * so the key press itself decides what happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                long secondTime = System.currentTimeMillis();
                handler.removeMessages(111000);
                // firstTime starts at 0, so the first back press always takes this branch. A
                // second press within 2000 ms of the one that set firstTime goes to the else
                // branch.
                if (secondTime - firstTime > 2000) {
                    // While an update is downloading, back ends the whole process through
                    // System.exit instead of going on.
                    if (isDownload) {
                        System.exit(0);
                    }
                    // Otherwise back skips the wait and opens the main screen now, and the time is
                    // saved for the two-second check.
                    gotoAct();
                    firstTime = secondTime;
                    return true;
                } else {
                    // A second press within two seconds just closes this screen and then falls
                    // through to the default back handling.
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that navigated, in milliseconds; 0 until the first press.
     */
    private long firstTime = 0;
}
