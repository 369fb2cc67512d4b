/*
 * Lets the user publish a short video post: a clip path from the starting intent is trimmed with
 * FFmpeg, the result is uploaded to OSS, and its URL is posted with the typed text and chosen
 * category. FFmpeg and OSS callbacks report back only through the handler's message codes and the
 * shared fields execProgress, ossProgress, url and the static videoType. videoType gates the send
 * button, the back key and taps on the thumbnail: -1 means no clip, 2 trimming, 0 trimmed and 1
 * failed. setListener needs initParms and initView to have run first, because it dereferences
 * videoPath and the bound views. When videoPath is the literal "new", nothing is trimmed; the user
 * picks a video, which is handed to VideoEditActivity.
 */
package com.galnelio.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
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
import com.galnelio.mall.base.BaseActivity2;
import com.galnelio.mall.bean.AddFileBean;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.VideoTypeBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.DensityUtil;
import com.galnelio.mall.utils.FileUtils;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.OssService;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.view.imgSelect.PicassoEngine;
import com.galnelio.mall.widget.PermissionInterceptor;
import com.galnelio.mall.widget.videoEditor.VideoEditActivity;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lihang.ShadowLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.utils.ContextUtil;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SendEditActivity2 extends BaseActivity2 {

    private NestedScrollView mSendView;
    private LinearLayout mSendLayout;
    private ImageView mVideoImg, mplayImg, mVideoClose;
    private EditText mTitleEd, mContentEd, mStateEd;
    private TextView mTitleLength, mContentLength, mStateLength, mSendTv, mTextfinish, mTis, mTitle, mRightButton;
    private RecyclerView mRecyclerView;
    private ImageView mFinish;
    /**
     * Taken from the "videoPath" extra. The literal "new" means no clip was passed in, so no trim
     * starts and onDestroy deletes nothing.
     */
    private String videoPath;
    private VideoTypeAdapter mAdapter;
    private RelativeLayout mBottomView;
    private ShadowLayout mShadowLayoutHead;
    /**
     * Frame of the source clip, replaced by a frame of outPath once trimming ends. Its width and
     * height are sent as the video size in addState.
     */
    private Bitmap photo_bmp;
    private ProgressBar mProgressBar;
    /**
     * Real path of the video picked in the gallery. Message 1115 reads it when it is handled, not
     * when it is posted.
     */
    private String filePath;
    /**
     * Output file of the FFmpeg trim. It stays null until epVideoClip2 runs, so getBoxblur must
     * not be called before that.
     */
    private String outPath;
    /**
     * Set only after a successful publish with extra noEd equal to 1, telling onDestroy to keep
     * outPath on disk.
     */
    private boolean keepClip;
    /**
     * Written by the OSS success callback and read by handler message 115, which refuses to
     * publish when it is empty.
     */
    private String url = "";
    /**
     * Static, so the value outlives one activity instance; setListener resets it to -1 on every
     * start.
     */
    public static int videoType = -1;
    /**
     * Defaults to 1, the categoryId of the fixed entry that getVideoType puts at position 0 and
     * selects.
     */
    private int categoryId = 1;
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;
    /**
     * Given to the picker as its initial selection.
     */
    private ArrayList<LocalMedia> mData = new ArrayList<>();

    /**
     * Written on FFmpeg and OSS callback threads and displayed later by handler messages 222 and
     * 333.
     */
    private int ossProgress, execProgress;
    private TextView mVideoTip;

    @Override
    public void initParms(Bundle parms) {
        // Read here so that setListener can branch on it.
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
        // Grabbed before any trimming, so the first thumbnail and the scale type chosen in
        // setListener come from the untrimmed source.
        photo_bmp = getLocalVideoThumbnail(getIntent().getStringExtra("videoPath"));
        mShadowLayoutHead = (ShadowLayout) findViewById(R.id.ShadowLayoutHead);
        mFinish = (ImageView) findViewById(R.id.finish);
        mTextfinish = (TextView) findViewById(R.id.textfinish);
        mTitle = (TextView) findViewById(R.id.title);
        mRightButton = (TextView) findViewById(R.id.rightButton);
        mSendView = (NestedScrollView) findViewById(R.id.sendView);
        mSendLayout = (LinearLayout) findViewById(R.id.sendLayout);
        mVideoImg = (ImageView) findViewById(R.id.videoImg);
        mTitleEd = (EditText) findViewById(R.id.titleEd);
        mTitleLength = (TextView) findViewById(R.id.titleLength);
        mContentEd = (EditText) findViewById(R.id.contentEd);
        mVideoClose = (ImageView) findViewById(R.id.close);
        mContentLength = (TextView) findViewById(R.id.contentLength);
        mStateEd = (EditText) findViewById(R.id.stateEd);
        mStateLength = (TextView) findViewById(R.id.stateLength);
        mplayImg = (ImageView) findViewById(R.id.playImg);
        mBottomView = (RelativeLayout) findViewById(R.id.bottomView);
        mSendTv = (TextView) findViewById(R.id.sendTv);
        mTis = (TextView) findViewById(R.id.tis);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mVideoTip = (TextView) findViewById(R.id.videoTip);
        mAdapter = new VideoTypeAdapter();
        // Category chips are laid out four per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter);


        // Categories load asynchronously. Until the response arrives the adapter is empty and
        // categoryId keeps its default of 1.
        getVideoType();
    }

    /**
     * Lombok rethrows any checked exception from the body, such as one from release, without a
     * throws clause.
     */
    @SneakyThrows
    public static Bitmap getLocalVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // The no-argument overload lets the retriever choose a representative frame. A path it
            // rejects with IllegalArgumentException leaves the bitmap null.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Released in finally, so native resources are freed on the error path too.
            retriever.release();
        }

        return bitmap;
    }

    /**
     * Loads the category list for the grid. A failed request is ignored and leaves the grid empty.
     */
    private void getVideoType() {
        OkhttpUtil.okHttpGet(Api.VIDEOTYPE, null, null, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);

                VideoTypeBean bean = gson.fromJson(response, VideoTypeBean.class);
                // A response without success or without data leaves the adapter untouched.
                if (bean.isSuccess() && bean.getData() != null) {
                    List<VideoTypeBean.DataBean> list = new ArrayList<>();
                    VideoTypeBean.DataBean typeBean = new VideoTypeBean.DataBean();
                    // A fixed first entry with categoryId 1 is always prepended ahead of the
                    // server categories, so position 0 matches the default categoryId.
                    typeBean.setName("综合");
                    typeBean.setCategoryId(1);
                    list.add(typeBean);
                    for (int i = 0; i < bean.getData().size(); i++) {
                        list.add(bean.getData().get(i));
                    }
                    mAdapter.setList(list);
                    // Highlights the prepended entry without writing categoryId; it already holds
                    // 1.
                    mAdapter.setSelection(0);
                }
            }
        });
    }

    /**
     * Builds the FFmpeg arguments: -ss start -to end -i file -r 25 -b 1M -preset superfast
     * outPath. The intent extras default to 0. For example, startTime 3 and endTime 10 keep the 3
     * s to 10 s span, re-encoded at 25 fps and about 1 Mbit/s.
     */
    private String[] getBoxblur(String file) {

        String startTime = String.valueOf(getIntent().getLongExtra("startTime", 0));
        String endTime = String.valueOf(getIntent().getLongExtra("endTime", 0));

        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        // Placing -ss and -to before -i makes them input options, so FFmpeg seeks the source
        // before decoding.
        cmdlist.append("-ss");
        cmdlist.append(startTime);
        cmdlist.append("-to");
        cmdlist.append(endTime);
        cmdlist.append("-i");
        cmdlist.append(file);
        cmdlist.append("-r");
        cmdlist.append("25");
        cmdlist.append("-b");
        cmdlist.append("1M");
        cmdlist.append("-preset");
        cmdlist.append("superfast");
        // The output path goes last; FFmpeg treats the last non-option argument as the output
        // file.
        cmdlist.append(outPath);
        return cmdlist.build();
    }

    private void epVideoClip2(String file) {
        // A fixed name at the external storage root, so every trim in any instance writes to the
        // same file.
        outPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "out" + 1 + ".mp4";
        String[] commands = ("ffmpeg -y -ss " + getIntent().getLongExtra("startTime", 0) + " -t " + getIntent().getLongExtra("endTime", 0) + " -i " + file + " -preset superfast " + outPath).split(" ");
        // Kept in a field so that onDestroy can dispose it and stop further callbacks.
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(this);
        Log.e("ddffg", " -ss " + getIntent().getLongExtra("startTime", 0) + " -t " + getIntent().getLongExtra("endTime", 0));
        // Subscribing starts the command. Progress, finish and error arrive in
        // MyRxFFmpegSubscriber, which sets videoType and posts handler messages.
        RxFFmpegInvoke.getInstance().runCommandRxJava(getBoxblur(file)).subscribe(myRxFFmpegSubscriber);
    }

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to that thread's
     * looper. Background callbacks therefore touch views only through these messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A video was picked in the gallery. It is handed to the editor, and this screen
                // closes so the editor can start a new flow.
                case 1115:
                    Intent intent = new Intent(SendEditActivity2.this, VideoEditActivity.class);
                    intent.putExtra("videoPath", filePath);
                    startActivity(intent);
                    finish();

                    break;
                case 0:
                    //裁剪完成

                    mTis.setText("裁剪成功");
                    // Reloads the preview from the trimmed file now that it exists, so the user
                    // sees the trimmed clip's first frame.
                    photo_bmp = getLocalVideoThumbnail(outPath);
                    mVideoImg.setImageBitmap(photo_bmp);
                    mProgressBar.setProgress(100);
                    mVideoClose.setVisibility(View.VISIBLE);

                    break;
                // Trim progress. Out-of-range values are shown as 0; for example, a reported 150
                // displays "0%".
                case 222:

                    Log.e("asss", "----onProgress----->>>>>>>" + execProgress);
                    if (execProgress > 100 || execProgress < 0) {
                        execProgress = 0;
                    }
                    mTis.setText("裁剪中" + execProgress + "%");
                    mVideoTip.setVisibility(View.GONE);
                    mProgressBar.setProgress(execProgress);
                    break;
                case 333:

                    mTis.setText("上传中" + ossProgress + "%");
                    mProgressBar.setProgress(ossProgress);
                    break;
                // Trim failed. The close button and tip are shown so the user can clear the slot
                // and pick again.
                case 111:

                    mTis.setText("压缩失败...");
                    mProgressBar.setProgress(0);
                    mVideoClose.setVisibility(View.VISIBLE);
                    mVideoTip.setVisibility(View.VISIBLE);
                    break;
                // Upload finished. The progress dialog opened in getFileInfo stays up until
                // addState's request returns.
                case 115:

                    if (StringUtils.isEmpty(url)) {
                        dismissDialog();
                        showToast("获取视频链接失败！");
                        return;
                    }
                    addState(url);
                    break;
            }
        }
    };

    @Override
    public void setListener() {
        // Clears a value left by an earlier instance, because the field is static.
        videoType = -1;

        if (!videoPath.equals("new")) {

            mVideoImg.setImageBitmap(photo_bmp);
            mTis.setVisibility(View.VISIBLE);
            mVideoTip.setVisibility(View.GONE);
            mplayImg.setVisibility(View.VISIBLE);
            // Trimming starts as soon as the screen opens, so videoType becomes 2 on the first
            // progress callback.
            epVideoClip2(getIntent().getStringExtra("videoPath"));

            ViewGroup.LayoutParams layoutParams1 = mVideoImg.getLayoutParams();

            // -1 is MATCH_PARENT: full width, and a fixed height of 220 dp.
            layoutParams1.width = -1;
            layoutParams1.height = DensityUtil.dp2px(this, 220);


            // Landscape frames are stretched to fill the box. Portrait, square or missing frames
            // are centred unscaled.
            if (photo_bmp != null && photo_bmp.getWidth() > photo_bmp.getHeight()) {
                mVideoImg.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                mVideoImg.setScaleType(ImageView.ScaleType.CENTER);
            }

        }


        // Returns the slot to the empty 190 dp placeholder and sets videoType to -1, so the next
        // tap on the image opens the picker.
        mVideoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoType = -1;
                mplayImg.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = mVideoImg.getLayoutParams();

                layoutParams.width = DensityUtil.dp2px(SendEditActivity2.this, 190);
                layoutParams.height = DensityUtil.dp2px(SendEditActivity2.this, 190);

                mVideoImg.setImageResource(R.drawable.ic_video_add);
                mVideoImg.setScaleType(ImageView.ScaleType.FIT_XY);

                mProgressBar.setProgress(0);
                mTis.setText("");
                mVideoClose.setVisibility(View.GONE);
                mVideoTip.setVisibility(View.VISIBLE);
                mTis.setVisibility(View.GONE);
            }
        });


        // Restores the draft intro that verifyStoragePermissions saved before leaving for the
        // picker.
        mContentEd.setText((CharSequence) Hawk.get("stateTitle"));
        mVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyStoragePermissions();
            }
        });
        mTitle.setText("");
        // Leaving discards the draft. During a trim the user must confirm first, and confirming
        // stops FFmpeg.
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hawk.delete("stateTitle");


                if (videoType == 2) {
                    showDialogComment();
                    return;
                }

                finish();

            }
        });

        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intro is required because addState sends it as the post's title.
                if (StringUtils.isEmpty(mContentEd.getText().toString().trim())) {
                    showToast("请输入简介！");
                    return;
                }


                // Only a finished trim (videoType 0) may be uploaded. The other states just
                // explain why sending is blocked.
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
                mAdapter.setSelection(position);

                // The category sent with the post follows the last tapped chip.
                categoryId = mAdapter.getData().get(position).getCategoryId();
            }
        });

    }

    /**
     * All storage permissions must be granted before anything happens. A partial grant returns
     * silently.
     */
    private void verifyStoragePermissions() {
        // Request storage permission
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }

                        // Saved so that setListener can restore the intro text if this screen is
                        // recreated after the picker.
                        Hawk.put("stateTitle", mContentEd.getText().toString());
                        if (videoType == 0) {

                            // With a finished trim, tapping the thumbnail plays the trimmed file
                            // full screen instead of opening the picker.
                            JzvdStd.startFullscreenDirectly(SendEditActivity2.this, JzvdStd.class, outPath, "");

                        }

                        if (videoType == 1) {
                            showToast("视频裁剪失败！请重新选取");
                        }

                        if (videoType == 2) {
                            showToast("视频裁剪中，请稍后");
                        }


                        // Only an empty slot opens the gallery.
                        if (videoType == -1) {
                            showPictureSelector();
                        }

                    }

                });


    }

    /**
     * Passes the picker's results to analyticalSelectResults. Cancelling does nothing.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        MyResultCallback() {
        }

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            analyticalSelectResults(result);
        }

        @Override
        public void onCancel() {

        }
    }

    private void showPictureSelector() {

        // Opens the gallery for videos only, with one item at most, recording in .mp4 if the
        // camera is used.
        PictureSelector.create(SendEditActivity2.this)
                .openGallery(SelectMimeType.ofVideo())
                .isMaxSelectEnabledMask(true)
                .setImageEngine(PicassoEngine.createPicassoEngine())
                .setCameraVideoFormat(".mp4")
                .setMaxVideoSelectNum(1)
                .setMaxSelectNum(1)
                .setSelectionMode(2)
                .setSelectedData(mData)
                .forResult(new MyResultCallback());
    }


    /**
     * Fills in width and height when the picker reports 0 for either, using an image or video
     * probe chosen by MIME type. It then logs each item's details for debugging.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(ContextUtil.getContext(), media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(ContextUtil.getContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }

            Log.i(TAG, "文件名: " + media.getFileName());
            Log.i(TAG, "是否压缩:" + media.isCompressed());
            Log.i(TAG, "压缩:" + media.getCompressPath());
            Log.i(TAG, "初始路径:" + media.getPath());
            Log.i(TAG, "绝对路径:" + media.getRealPath());
            Log.i(TAG, "是否裁剪:" + media.isCut());
            Log.i(TAG, "裁剪路径:" + media.getCutPath());
            Log.i(TAG, "是否开启原图:" + media.isOriginal());
            Log.i(TAG, "原图路径:" + media.getOriginalPath());
            Log.i(TAG, "沙盒路径:" + media.getSandboxPath());
            Log.i(TAG, "水印路径:" + media.getWatermarkPath());
            Log.i(TAG, "视频缩略图:" + media.getVideoThumbnailPath());
            Log.i(TAG, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
            Log.i(TAG, "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            Log.i(TAG, "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
            Log.i(TAG, "文件时长: " + media.getDuration());
        }

        // Posts one 1115 message per item. Message 1115 reads filePath when it is handled, so if
        // several were returned the last path would win. The picker allows only one.
        for (LocalMedia media : result) {
            filePath = media.getRealPath();

            handler.sendEmptyMessageDelayed(1115, 100);
            Log.i("Aaa", "绝对路径:" + media.getPath());
        }


    }


    /**
     * When the back key goes down, the draft is dropped. During a trim the key is consumed and the
     * confirm dialog is shown. Otherwise the activity finishes and super still receives the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：裁剪中先确认，否则关闭页面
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


    @Override
    public void widgetClick(View v) {

    }

    /**
     * Step one of publishing: shows the progress dialog and asks the server for temporary OSS
     * credentials and a target file name. The suffix is "video" followed by the current time in
     * milliseconds.
     */
    private void getFileInfo(String filePath) {
        setShowDialog();
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        paramsMap.put("suffix", "video" + System.currentTimeMillis());
        OkhttpUtil.okHttpGet(Api.UPLOADINFO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                showToast("获取视频链接失败！");
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                AddFileBean bean = gson.fromJson(response, AddFileBean.class);
                // Both the success flag and code 200 are required. Any other answer closes the
                // dialog and shows the server's message.
                if (bean.isSuccess() && bean.getCode() == 200) {
                    uploadFile(bean.getData().getAccessKeyId(),
                            bean.getData().getAccessKeySecret(),
                            bean.getData().getEndpoint(),
                            bean.getData().getBucket(),
                            bean.getData().getSecurityToken(),
                            bean.getData().getFileName(),
                            filePath);
                } else {
                    dismissDialog();
                    showToast(bean.getMessage());
                }

            }
        });
    }

    /**
     * Step two: uploads the trimmed file with the temporary credentials. On success, the handler
     * continues to addState through message 115.
     */
    private void uploadFile(String akid, String SecureKey, String endpoint, String bucket, String securityToken, String filename, String filePath) {
        mProgressBar.setProgress(0);
        OssService ossService = new OssService(SendEditActivity2.this, akid, SecureKey, endpoint, bucket, securityToken);
        ossService.initOSSClient();
        ossService.beginupload(this, filename, filePath);

        ossService.setSuccessCallback(new OssService.SuccessCallback() {
            @Override
            public void onSuccessCallback(String url, int post) {
                // Stored in the field because message 115 carries no data and reads url when it is
                // handled.
                SendEditActivity2.this.url = url;
                handler.sendEmptyMessageDelayed(115, 100);

            }

            @Override
            public void onFailureLocalCallback() {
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
                // The cast truncates; for example, 42.9 becomes 42. Each callback posts its own
                // 333 message.
                ossProgress = (int) progress;


                Log.e("asss", "----onProgress----->>>>>>>" + progress);
                handler.sendEmptyMessageDelayed(333, 10);

            }
        });
    }

    /**
     * Deletes the trim output unless no clip was given, no trim ever started, or keepClip was set.
     * Then it disposes the subscriber so FFmpeg callbacks stop posting to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The trimmed file is removed only when a clip was passed in, a trim path exists and it
        // was not published with noEd=1.
        if (!videoPath.equals("new") && !StringUtils.isEmpty(outPath) && !keepClip) {
            FileUtils.delete(outPath);
        }

        if (myRxFFmpegSubscriber != null) {
            myRxFFmpegSubscriber.dispose();
        }

    }


    /**
     * Final step: posts the uploaded URL with the post's text and size. The sizes come from the
     * thumbnail bitmap, so they match the trimmed frame once message 0 has run.
     */
    private void addState(String url) {
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        paramsMap.put("type", "0");
        paramsMap.put("url", url);
        paramsMap.put("width", photo_bmp.getWidth() + "");
        paramsMap.put("height", photo_bmp.getHeight() + "");
        // The fields are mapped by what each input holds: stateEd goes to content, the required
        // contentEd (trimmed) to title, and titleEd to text.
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

                DeleteFile bean = gson.fromJson(response, DeleteFile.class);
                if (bean.isSuccess() && bean.getCode() == 200) {
                    // The clip is deleted right away unless noEd is 1; in that case keepClip also
                    // stops onDestroy from deleting it.
                    if (getIntent().getIntExtra("noEd", 0) != 1) {
                        FileUtils.delete(outPath);
                    } else {
                        keepClip = true;
                    }


                    showToast("发布成功，请等待审核！");

                    Hawk.delete("stateTitle");
                    finish();

                    // Posted after finish, which only schedules destruction, so listeners
                    // elsewhere still learn that a post was submitted.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.stateResult));

                } else {
                    // On failure the screen stays open with its inputs, so the user can send
                    // again; the upload starts over from getFileInfo.
                    showToast("发布失败，请稍后重试！" + bean.getMessage());
                }

            }
        });
    }


    /**
     * Each callback does nothing once the weakly held activity has been collected. Otherwise it
     * updates videoType before posting to the handler, so the state is current when the UI
     * changes.
     */
    public class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

        private WeakReference<SendEditActivity2> mWeakReference;

        public MyRxFFmpegSubscriber(SendEditActivity2 homeFragment) {
            mWeakReference = new WeakReference<>(homeFragment);
        }

        @Override
        public void onFinish() {
            SendEditActivity2 activity = mWeakReference.get();
            if (activity != null) {
                Log.e("asss", "处理成功");
                // Marks the clip ready, which unblocks send and the full-screen preview.
                videoType = 0;
                handler.sendEmptyMessageDelayed(0, 10);
            }


        }

        @Override
        public void onProgress(int progress, long progressTime) {
            SendEditActivity2 activity = mWeakReference.get();
            if (activity != null) {

                execProgress = progress;
                // Set on every progress tick, which arms the confirm dialog on back or close.
                videoType = 2;
                handler.sendEmptyMessageDelayed(222, 10);

            }
        }

        @Override
        public void onCancel() {
            SendEditActivity2 activity = mWeakReference.get();
            if (activity != null) {
                Log.e("asss", "已取消");

            }
        }

        @Override
        public void onError(String message) {
            SendEditActivity2 activity = mWeakReference.get();
            if (activity != null) {
                Log.e("asss", "出错了" + message);
                // Failed state: send and preview both show the "trim failed, pick again" toast.
                videoType = 1;
                handler.sendEmptyMessageDelayed(111, 10);
            }
        }

    }


    /**
     * Confirms leaving while FFmpeg runs. The first button only closes the dialog. The second
     * stops all FFmpeg work through exit() and finishes, after which onDestroy deletes the partial
     * output.
     */
    public void showDialogComment() {

        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("视频压缩裁剪中，是否取消？")
                .title("温馨提示")
                .titleTextColor(getResources().getColor(R.color.maintone))
                .titleLineColor(getResources().getColor(R.color.maintone))
                .showAnim(StringUtils.getAnim())
                .titleTextSize(16)
                .contentTextSize(15)
                .dismissAnim(StringUtils.getAnimDismiss())
                .style(NormalDialog.STYLE_TWO)
                .widthScale(0.6f)
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        RxFFmpegInvoke.getInstance().exit();
                        finish();
                    }
                });
    }
}
