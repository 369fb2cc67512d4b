/*
 * Runs the screen for publishing a short video post: it clips the video named in the intent with
 * FFmpeg, shows progress, lets the user pick a category and enter text, then uploads the clip to
 * object storage and submits the post. setListener starts the clip, and MyRxFFmpegSubscriber turns
 * FFmpeg callbacks into messages for handler, which updates the UI on the main thread. The send
 * button then chains getFileInfo, uploadFile and addState, and each step starts from the previous
 * step's callback or handler message. The static videoType holds the clip state that the back key,
 * image tap and send button all branch on. outPath names the clipped file that preview, upload and
 * onDestroy cleanup share.
 */
package com.galnelio.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.adapter.VideoTypeAdapter;
import com.galnelio.mall.base.BaseActivity;
import com.galnelio.mall.bean.AddFileBean;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.VideoTypeBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.DensityUtil;
import com.galnelio.mall.utils.FileUtils;
import com.galnelio.mall.utils.GlideCacheEngine;
import com.galnelio.mall.utils.GlideEngine;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.OssService;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.videoEditor.VideoEditActivity;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lihang.ShadowLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.orhanobut.hawk.Hawk;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SendEditActivity extends BaseActivity {

    //视频状态 -1 初始化 0 成功1 错误 2处理中
    public static int videoType = -1;
    private ImageView mFinish;
    private TextView mTextfinish;
    private TextView mTitle;
    private TextView mRightButton;
    private NestedScrollView mSendView;
    private LinearLayout mSendLayout;
    private ImageView mVideoImg;
    private EditText mTitleEd;
    private TextView mTitleLength;
    private EditText mContentEd;
    private TextView mContentLength;
    private EditText mStateEd;
    private TextView mStateLength;
    private RelativeLayout mBottomView;
    private TextView mSendTv;
    /**
     * Real path of the video chosen in the picker; handler message 1115 passes it to
     * VideoEditActivity.
     */
    private String filePath;
    /**
     * Source video from the intent; the value "new" means nothing was passed in, so no clip is
     * started and onDestroy deletes nothing.
     */
    private String videoPath;
    private ImageView mplayImg;
    /**
     * Latest FFmpeg progress written by onProgress and read when handler message 222 arrives.
     */
    private int execProgress;
    /**
     * Clipped output file, set in epVideoClip2 before the command is built, then previewed,
     * uploaded and deleted on success or exit.
     */
    private String outPath;
    private TextView mTis;
    /**
     * Object storage path from a successful upload; message 115 checks that it is not empty before
     * submitting the post.
     */
    private String url = "";
    /**
     * Starts as a frame of the source video and is replaced by a frame of the clip once clipping
     * finishes; addState sends its width and height.
     */
    private Bitmap photo_bmp;
    private ProgressBar mProgressBar;
    private int ossProgress;
    private RecyclerView mRecyclerView;
    private VideoTypeAdapter mAdapter;
    /**
     * Defaults to 1 to match the "综合" entry that getVideoType puts at position 0.
     */
    private int categoryId = 1;
    private ImageView mVideoClose;
    private TextView mVideoTip;
    private ShadowLayout mShadowLayoutHead;
    /**
     * Set only when the post succeeds with noEd=1, so that onDestroy keeps the clipped file.
     */
    private boolean keepClip;

    @Override
    public void initParms(Bundle parms) {
        videoPath = getIntent().getStringExtra("videoPath");

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_add_editor;
    }

    @Override
    public View bindView() {

        return null;
    }


    @Override
    public void initView() {


        // Shows the source frame right away; handler case 0 swaps it for a frame of the clipped
        // result.
        photo_bmp = getLocalVideoThumbnail(getIntent().getStringExtra("videoPath"));
        mShadowLayoutHead = findViewById(R.id.ShadowLayoutHead);
        mFinish = findViewById(R.id.finish);
        mTextfinish = findViewById(R.id.textfinish);
        mTitle = findViewById(R.id.title);
        mRightButton = findViewById(R.id.rightButton);
        mSendView = findViewById(R.id.sendView);
        mSendLayout = findViewById(R.id.sendLayout);
        mVideoImg = findViewById(R.id.videoImg);
        mTitleEd = findViewById(R.id.titleEd);
        mTitleLength = findViewById(R.id.titleLength);
        mContentEd = findViewById(R.id.contentEd);
        mVideoClose = findViewById(R.id.close);
        mContentLength = findViewById(R.id.contentLength);
        mStateEd = findViewById(R.id.stateEd);
        mStateLength = findViewById(R.id.stateLength);
        mplayImg = findViewById(R.id.playImg);
        mBottomView = findViewById(R.id.bottomView);
        mSendTv = findViewById(R.id.sendTv);
        mTis = findViewById(R.id.tis);
        mProgressBar = findViewById(R.id.progressBar);
        mRecyclerView = findViewById(R.id.recyclerView);
        mVideoTip = findViewById(R.id.videoTip);

        mAdapter = new VideoTypeAdapter();
        // Category grid with four columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(SendEditActivity.this, 4));
        mRecyclerView.setAdapter(mAdapter);

        /*
         *获取视频类型
         */
        getVideoType();
    }


    /**
     * Returns null when setDataSource rejects the path with IllegalArgumentException, because the
     * stack trace is printed and bitmap stays null. The retriever is released in finally on every
     * path, and any other throwable is rethrown as-is.
     */
    public static Bitmap getLocalVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                retriever.release();
            }
        } catch (Throwable t) {
            // release() may declare a checked exception; pass it on unchanged
            throw sneakyThrow(t);
        }
        return bitmap;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }


    /**
     * Fills the category grid. On a network failure or an unsuccessful response the grid stays
     * empty. On success a local "综合" entry with id 1 comes first, followed by the server entries
     * in order. For example, three server categories give four cells, and position 0 is selected
     * to match the default categoryId.
     */
    private void getVideoType() {
        OkhttpUtil.okHttpGet(Api.VIDEOTYPE, null, null, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                VideoTypeBean videoTypeBean = gson.fromJson(response, VideoTypeBean.class);
                if (videoTypeBean.isSuccess()) {
                    if (videoTypeBean.getData() != null) {
                        List<VideoTypeBean.DataBean> dataBeanList = new ArrayList<>();
                        VideoTypeBean.DataBean allTypeBean = new VideoTypeBean.DataBean();
                        allTypeBean.setName("综合");
                        allTypeBean.setCategoryId(1);
                        dataBeanList.add(allTypeBean);
                        for (int i = 0; i < videoTypeBean.getData().size(); i++) {
                            dataBeanList.add(videoTypeBean.getData().get(i));
                        }
                        mAdapter.setList(dataBeanList);
                        mAdapter.setSelection(0);
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    /*
     *构建视频裁剪命令
     */
    private String[] getBoxblur(String outPath) {
        // Builds the argument array: -ss and -to from the intent's startTime and endTime extras (0
        // if missing), the given source as input, 25 fps, 1M bitrate, superfast preset, and the
        // field outPath as output. The parameter shadows the field, so the field must be set
        // before this runs.
        String startTime = String.valueOf(getIntent().getLongExtra("startTime", 0));
        String endTime = String.valueOf(getIntent().getLongExtra("endTime", 0));
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-ss");
        cmdlist.append(startTime);
        cmdlist.append("-to");
        cmdlist.append(endTime);
        cmdlist.append("-i");
        cmdlist.append(outPath);
        cmdlist.append("-r");
        cmdlist.append("25");
        cmdlist.append("-b");
        cmdlist.append("1M");
        cmdlist.append("-preset");
        cmdlist.append("superfast");

        cmdlist.append(this.outPath);
        return cmdlist.build();
    }


    /**
     * Kept so that onDestroy can dispose the running subscription.
     */
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;

    private void epVideoClip2(String videoPath) {
        // Fixed file name in the external storage root; it must be assigned before getBoxblur
        // reads this.outPath.
        outPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "out1" + ".mp4";// 输出路径
        String cmd = "ffmpeg -y -ss " + getIntent().getLongExtra("startTime", 0) + " -t " + getIntent().getLongExtra("endTime", 0) + " -i " + videoPath + " -preset superfast " + outPath;

        String[] commands = cmd.split(" ");
        myRxFFmpegSubscriber = new SendEditActivity.MyRxFFmpegSubscriber(this);
        Log.e("ddffg", " -ss " + getIntent().getLongExtra("startTime", 0) + " -t " + getIntent().getLongExtra("endTime", 0));
        // Runs the clip asynchronously; progress, finish and error arrive in MyRxFFmpegSubscriber.
        RxFFmpegInvoke.getInstance().runCommandRxJava(getBoxblur(videoPath)).subscribe(myRxFFmpegSubscriber);
    }

    /**
     * Built during activity construction on the main thread, so every case below runs there.
     * Background FFmpeg, upload and picker callbacks post a message code here instead of touching
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //视频转换完成
                    mTis.setText("裁剪成功");
                    // Reloading the frame from the clip means that the size later sent by addState
                    // describes the uploaded file.
                    photo_bmp = getLocalVideoThumbnail(outPath);
                    mVideoImg.setImageBitmap(photo_bmp);
                    mProgressBar.setProgress(100);
                    mVideoClose.setVisibility(View.VISIBLE);


                    break;
                case 111:
                    //视频转换失败
                    mTis.setText("压缩失败...");
                    mProgressBar.setProgress(0);
                    mVideoClose.setVisibility(View.VISIBLE);
                    mVideoTip.setVisibility(View.VISIBLE);
                    break;

                case 222:
                    //视频转换过程中
                    Log.e("asss", "----onProgress----->>>>>>>" + execProgress);
                    // Any out-of-range value is shown as 0; for example, a reported 105 displays
                    // "裁剪中0%".
                    if (execProgress > 100 || execProgress < 0) {
                        execProgress = 0;
                    }
                    mTis.setText("裁剪中" + execProgress + "%");
                    mVideoTip.setVisibility(View.GONE);

                    mProgressBar.setProgress(execProgress);


                    break;

                // Upload progress, truncated to an int by the progress callback.
                case 333:
                    mTis.setText("上传中" + ossProgress + "%");
                    mProgressBar.setProgress(ossProgress);

                    break;

                // url was stored by the upload success callback before this message was posted, so
                // an empty value here means the upload returned no path.
                case 115:
                    //视频上传完成

                    if (StringUtils.isEmpty(url)) {
                        dismissDialog();
                        showToast("获取视频链接失败！");
                    } else {
                        addState(url);
                    }


                    break;

                // A newly picked video replaces this flow: the editor opens with the picked path
                // and this screen closes.
                case 1115:
                    Intent intent = new Intent(SendEditActivity.this, VideoEditActivity.class);
                    intent.putExtra("videoPath", filePath);
                    startActivity(intent);
                    finish();

                    break;
            }
        }
    };


    /**
     * Receives picker results; single selection means one message is normally posted.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {


        public MyResultCallback() {

        }

        @Override
        public void onResult(List<LocalMedia> result) {
            for (LocalMedia media : result) {
                filePath = media.getRealPath();//获取的是视频路径

                // Sends one delayed 1115 message per selected item; the last filePath written is
                // the one the editor receives.
                handler.sendEmptyMessageDelayed(1115, 100);
                Log.i("Aaa", "绝对路径:" + media.getPath());
            }
        }

        @Override
        public void onCancel() {

        }


    }


    /*
     * 视频裁剪监听
     */
    public class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

        /**
         * Callbacks only act while the activity is still reachable.
         */
        private WeakReference<SendEditActivity> mWeakReference;

        public MyRxFFmpegSubscriber(SendEditActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void onFinish() {
            if (mWeakReference.get() != null) {
                Log.e("asss", "处理成功");
                // Setting the state to 0 before posting makes the send button accept the upload
                // and the image tap open fullscreen playback.
                videoType = 0;
                handler.sendEmptyMessageDelayed(0, 10);
            }
        }

        @Override
        public void onProgress(int progress, long progressTime) {
            if (mWeakReference.get() != null) {
                execProgress = progress;
                // State 2 makes back and finish show the cancel dialog instead of closing.
                videoType = 2;
                handler.sendEmptyMessageDelayed(222, 10);

            }
        }

        /**
         * Cancelling only logs, so videoType keeps its last value.
         */
        @Override
        public void onCancel() {
            if (mWeakReference.get() != null) {
                Log.e("asss", "已取消");
            }
        }

        @Override
        public void onError(String message) {
            if (mWeakReference.get() != null) {
                Log.e("asss", "出错了" + message);
                // State 1 makes send and image tap show the failure toast until the close button
                // resets it.
                videoType = 1;
                handler.sendEmptyMessageDelayed(111, 10);
            }
        }

    }

    /**
     * 打开相册选择单个视频，结果通过MyResultCallback回调
     */
    private void showPictureSelector() {
        // Opens the gallery for exactly one video of at least 3 seconds; the result goes to
        // MyResultCallback.
        PictureSelector.create(SendEditActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())// 自定义页面启动动画
                .selectionMode(1)// 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())//获取图片资源缓存
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(true)//是否开启原图功能，仅单独开启原图功能（相册列表可切换原图）
                .isDisplayOriginalSize(true)// 原图模式下是否直接获取原图大小(true时调用原图返回原图大小回调)
                .maxVideoSelectNum(1)//视频最多选择数量
                .minVideoSelectNum(1)//视频最少选择数量
                .videoMinSecond(3)
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setCameraVideoFormat(".mp4")//设置相机拍摄视频后缀
                .isOpenClickSound(true)// 是否开启点击声音
                .videoQuality(1)
                .forResult(new SendEditActivity.MyResultCallback());//结果回调

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The saved draft text is cleared on back. While clipping runs, the cancel dialog is shown
        // and the key is consumed; otherwise the screen finishes and the event still reaches
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Hawk.delete("stateTitle");
            if (videoType == 2) {
                showDialogComment();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     *获取文件信息
     */
    private void getFileInfo(String url) {
        // Shows the loading dialog; it is dismissed on any failure here, on upload failure, or
        // when addState gets a response.
        setShowDialog();
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        // The timestamp-based suffix differs on every request.
        paramsMap.put("suffix", "video" + System.currentTimeMillis());
        OkhttpUtil.okHttpGet(Api.UPLOADINFO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                showToast("获取视频链接失败！");
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                AddFileBean addFileBean = gson.fromJson(response, AddFileBean.class);
                // Both the success flag and code 200 are needed; the data then supplies temporary
                // credentials, a target file name and a bucket for uploadFile.
                if (addFileBean.isSuccess() && addFileBean.getCode() == 200) {
                    uploadFile(addFileBean.getData().getAccessKeyId(),
                            addFileBean.getData().getAccessKeySecret(),
                            addFileBean.getData().getEndpoint(),
                            addFileBean.getData().getBucket(),
                            addFileBean.getData().getSecurityToken(),
                            addFileBean.getData().getFileName(), url);
                } else {
                    dismissDialog();
                    showToast(addFileBean.getMessage());
                }
            }
        });
    }

    /*
     * 上传文件
     */
    private void uploadFile(String accessKeyId, String accessKeySecret, String endpoint, String bucket, String securityToken, String fileName, String videoUrl) {
        // Resets the bar so that upload progress from message 333 starts at zero after clipping
        // reached 100.
        mProgressBar.setProgress(0);
        OssService ossService = new OssService(SendEditActivity.this, accessKeyId, accessKeySecret, endpoint, bucket, securityToken);
        //创建OssService类
        ossService.initOSSClient();//创建OSSClient
        ossService.beginupload(SendEditActivity.this, fileName, videoUrl);//开始上传
        ossService.setSuccessCallback(new OssService.SuccessCallback() {

            @Override
            public void onSuccessCallback(String ossPath, int count) {
                // Stores the path and posts 115, so addState runs on the main thread.
                url = ossPath;
                handler.sendEmptyMessageDelayed(115, 100);
            }

            @Override
            public void onFailureLocalCallback() {
                // Upload failures only close the dialog; videoType stays 0, so pressing send again
                // retries the whole chain.
                dismissDialog();
            }

            @Override
            public void onFailureCallback() {
                dismissDialog();
            }
        });
        ossService.setProgressCallback(new OssService.ProgressCallback() {
            @Override
            public void onProgressCallback(double progress) {
                // The cast truncates, so 42.7 is shown as 42.
                ossProgress = (int) progress;
                Log.e("asss", "----onProgress----->>>>>>>" + progress);
                handler.sendEmptyMessageDelayed(333, 10);
            }
        });
    }

    /*
     *添加状态
     */
    private void addState(String url) {
        // Posts the uploaded path, frame size, category and the three text fields; mContentEd goes
        // out as "title" and mTitleEd as "text".
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        paramsMap.put("type", "0");
        paramsMap.put("url", url);
        paramsMap.put("width", "" + photo_bmp.getWidth());
        paramsMap.put("height", "" + photo_bmp.getHeight());
        paramsMap.put("content", mStateEd.getText().toString());
        paramsMap.put("title", mContentEd.getText().toString().trim());
        paramsMap.put("text", mTitleEd.getText().toString());
        paramsMap.put("resourceID", "");
        paramsMap.put("categoryId", String.valueOf(categoryId));
        paramsMap.put("resourceType", "");
        OkhttpUtil.okHttpGet(Api.ADDSTATE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                mTis.setText("提交服务器失败...");
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.e("ssdd", response);
                DeleteFile data = gson.fromJson(response, DeleteFile.class);
                if (data.isSuccess() && data.getCode() == 200) {
                    // By default the clip is deleted after publishing; noEd=1 keeps it and sets
                    // keepClip so that onDestroy skips it as well.
                    if (getIntent().getIntExtra("noEd", 0) != 1) {
                        FileUtils.delete(outPath);
                    } else {
                        keepClip = true;
                    }
                    showToast("发布成功，请等待审核！");
                    Hawk.delete("stateTitle");
                    finish();
                    // Posted after finish so that other screens can refresh their post lists.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.stateResult));
                } else {
                    showToast("发布失败，请稍后重试！" + data.getMessage());
                }
            }
        });
    }


    /**
     * Below API 30 the storage group is requested; from API 30 on, MANAGE_EXTERNAL_STORAGE is
     * requested instead.
     */
    private void verifyStoragePermissions() {
        XXPermissions permissions = XXPermissions.with(this);
        //android 11 特殊权限适配方案
        if (Build.VERSION.SDK_INT < 30) {
            permissions.permission(Permission.Group.STORAGE);
        } else {
            permissions.permission(Permission.MANAGE_EXTERNAL_STORAGE);
        }
        permissions.request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Acts only when every requested permission is granted; a partial grant does
                // nothing.
                if (all) {
                    // Saves the draft intro so that a new instance, opened after the editor, can
                    // restore it in setListener.
                    Hawk.put("stateTitle", mContentEd.getText().toString());

                    // Picks the action from clip state: play the clip, report failure, report that
                    // clipping is still running, or open the picker when there is no video.
                    if (videoType == 0) {
                        JzvdStd.startFullscreenDirectly(SendEditActivity.this, JzvdStd.class, outPath, "");
                    }
                    if (videoType == 1) {
                        showToast("视频裁剪失败！请重新选取");
                    }
                    if (videoType == 2) {
                        showToast("视频裁剪中，请稍后");
                    }
                    if (videoType == -1) {
                        showPictureSelector();
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    showToast("被永久拒绝授权，请手动授予文件存储权限");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(SendEditActivity.this, permissions);
                } else {
                    showToast("未授予权限将无法裁剪文件哦！");

                }
            }
        });
    }

    @Override
    public void setListener() {
        // videoType is static and shared, so it is reset here; otherwise a previous screen's state
        // would leak into this one.
        videoType = -1;
        if (!videoPath.equals("new")) {
            mVideoImg.setImageBitmap(photo_bmp);

            mTis.setVisibility(View.VISIBLE);
            mVideoTip.setVisibility(View.GONE);
            mplayImg.setVisibility(View.VISIBLE);
            // Clipping starts as soon as the screen is set up, with no user action.
            epVideoClip2(getIntent().getStringExtra("videoPath"));
            ViewGroup.LayoutParams params = mVideoImg.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DensityUtil.dp2px(this, 220f);

            // Landscape frames such as 1920x1080 are stretched to fill the 220dp area; portrait
            // and square frames are centred unscaled.
            if (photo_bmp.getWidth() > photo_bmp.getHeight()) {
                mVideoImg.setScaleType(ImageView.ScaleType.FIT_XY);//视频图片显示
            } else {
                mVideoImg.setScaleType(ImageView.ScaleType.CENTER);// 居中显示视频
            }


        }

        // Drops the current video: state -1 makes the next image tap open the picker, and the view
        // goes back to the 190dp placeholder.
        mVideoClose.setOnClickListener(view -> {
            videoType = -1;
            mplayImg.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = mVideoImg.getLayoutParams();
            params.width = DensityUtil.dp2px(this, 190f);
            params.height = DensityUtil.dp2px(this, 190f);
            mVideoImg.setImageResource(R.drawable.ic_video_add);
            mVideoImg.setScaleType(ImageView.ScaleType.FIT_XY);
            mProgressBar.setProgress(0);
            mTis.setText("");
            mVideoClose.setVisibility(View.GONE);
            mVideoTip.setVisibility(View.VISIBLE);
            mTis.setVisibility(View.GONE);
        });

        // Restores any draft intro saved before the picker was opened.
        mContentEd.setText((CharSequence) Hawk.get("stateTitle"));

        mVideoImg.setOnClickListener(view -> {
            //状态编辑界面，视频封面图事件
            verifyStoragePermissions();

        });
        mTitle.setText("");
        mFinish.setOnClickListener(view -> {

            Hawk.delete("stateTitle");
            if (videoType == 2) {
                showDialogComment();
            } else {
                finish();
            }
        });
        mSendTv.setOnClickListener(view -> {

            // An intro is required before anything else is checked; upload starts only in state 0.
            if (StringUtils.isEmpty(mContentEd.getText().toString().trim())) {
                showToast("请输入简介！");
            } else {
                if (videoType == 0) {
                    getFileInfo(outPath);
                } else if (videoType == 1) {
                    showToast("视频裁剪失败！请重新选取");
                } else if (videoType == 2) {
                    showToast("视频裁剪中，请稍后...");
                } else {
                    showToast("请添加视频");
                }
            }


        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped cell's id is what addState sends as categoryId.
                mAdapter.setSelection(position);
                categoryId = mAdapter.getData().get(position).getCategoryId();
            }
        });

    }


    @Override
    public void doBusiness(Context mContext) {

    }

    //取消合成
    public void showDialogComment() {
        // Confirms cancelling a running clip.
        String content = "视频压缩裁剪中，是否取消？";
        String title = "温馨提示";
        NormalDialog dialog = new NormalDialog(this);
        dialog.content(content)
                .title(title)
                .titleTextColor(getResources().getColor(R.color.maintone))
                .titleLineColor(getResources().getColor(R.color.maintone))
                .showAnim(StringUtils.getAnim())
                .titleTextSize(16)
                .contentTextSize(15)
                .dismissAnim(StringUtils.getAnimDismiss())
                .style(1)
                .widthScale(0.6f)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The first button only closes the dialog and leaves clipping running.
                        dialog.dismiss();


                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The second button stops FFmpeg and closes the screen; onDestroy then
                        // removes the partial output.
                        RxFFmpegInvoke.getInstance().exit();
                        finish();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clipped output is removed on leaving whenever a video was passed in, unless it was
        // published with noEd=1.
        if (!videoPath.equals("new") && !keepClip) {
            if (!StringUtils.isEmpty(outPath)) { //删除裁剪生成的视频文件
                FileUtils.delete(outPath);
            }
        }
        // Disposes the clip subscription so that no further callbacks post to handler after the
        // screen is gone.
        if (null != myRxFFmpegSubscriber) myRxFFmpegSubscriber.dispose();
    }
}
