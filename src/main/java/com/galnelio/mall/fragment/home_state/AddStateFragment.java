/*
 * Collects text and up to nine gallery images, then publishes them as a circle post. Submitting
 * starts a chain: uploadNext asks the server for upload credentials, sends one image to OSS,
 * appends its url and calls itself again on the UI thread. Once every picked image has a url,
 * addState sends the post. mData holds the picks and urls the finished uploads, and the size of
 * urls is the index of the next image, so neither list may change while the chain runs.
 */
package com.galnelio.mall.fragment.home_state;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.SendEditActivity2;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.AddFileBean;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.OssService;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.view.imgSelect.PicassoEngine;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * New circle post. A video post goes on in SendEditActivity2 (pick, trim, category, upload); an
 * image/text post is written here: up to 9 images uploaded to OSS one by one, then ADDSTATE type 1
 * with the comma-joined urls.
 */
public class AddStateFragment extends BaseBackFragment {

    private EditText mContentEd;
    private TextView mPhotoCount;
    /**
     * Each picker result replaces this list rather than adding to it. The list is handed back to
     * the picker so the earlier picks come preselected.
     */
    private ArrayList<LocalMedia> mData = new ArrayList<>();
    /**
     * Filled in the order of mData, so urls.get(i) is the upload of mData.get(i).
     */
    private final List<String> urls = new ArrayList<>();

    public static AddStateFragment newInstance() {
        return new AddStateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_state, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mContentEd = view.findViewById(R.id.contentEd);
        mPhotoCount = view.findViewById(R.id.photoCount);
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                pop();
            }
        });
        view.findViewById(R.id.addPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelectedData lets the user add to or drop from the current picks instead of
                // starting over. The limit of 9 counts all of them together.
                PictureSelector.create(AddStateFragment.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(PicassoEngine.createPicassoEngine())
                        .setMaxSelectNum(9)
                        .setSelectedData(mData)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                mData = result;
                                // The label shows the total picked; three images give 已选择3张图片.
                                mPhotoCount.setText("已选择" + result.size() + "张图片");
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
        view.findViewById(R.id.addVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "new": SendEditActivity2 opens without a clip and picks one itself.
                Intent intent = new Intent(_mActivity, SendEditActivity2.class);
                intent.putExtra("videoPath", "new");
                startActivity(intent);
                // This page closes as the activity starts, so the video flow replaces it instead
                // of returning to it.
                pop();
            }
        });
        view.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post needs trimmed text or at least one image; either one alone is enough.
                if (StringUtils.isEmpty(mContentEd.getText().toString().trim()) && mData.isEmpty()) {
                    showToast("请输入内容或添加图片");
                    return;
                }
                hideSoftInput();
                setShowDialog();
                // Cleared before each submit, so a retry after a failed upload sends every image
                // again, starting from the first.
                urls.clear();
                uploadNext();
            }
        });
    }

    /** Uploads the next picked image, or posts once all are uploaded. */
    private void uploadNext() {
        // With no images this is true on the first call, and the post goes out with text only.
        // With three images it becomes true after the third url is added.
        if (urls.size() == mData.size()) {
            addState();
            return;
        }
        final String filePath = mData.get(urls.size()).getRealPath();
        // paramsMap is shared with addState, so the keys from any earlier request are removed
        // first.
        paramsMap.clear();
        paramsMap.put("suffix", "photo" + System.currentTimeMillis());
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.UPLOADINFO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                uploadFailed();
            }

            @Override
            public void onResponse(String response) {
                AddFileBean bean = gson.fromJson(response, AddFileBean.class);
                if (!bean.isSuccess() || bean.getCode() != 200) {
                    uploadFailed();
                    return;
                }
                AddFileBean.DataBean data = bean.getData();
                // Each image gets fresh credentials from UPLOADINFO, and the file name passed to
                // beginupload comes from the same response.
                OssService ossService = new OssService(_mActivity, data.getAccessKeyId(), data.getAccessKeySecret(),
                        data.getEndpoint(), data.getBucket(), data.getSecurityToken());
                ossService.initOSSClient();
                ossService.setSuccessCallback(new OssService.SuccessCallback() {
                    // OSS reports on its own thread.
                    @Override
                    public void onSuccessCallback(final String url, int index) {
                        _mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                urls.add(url);
                                uploadNext();
                            }
                        });
                    }

                    @Override
                    public void onFailureCallback() {
                        _mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailureLocalCallback() {
                        // A local failure ends the chain the same way a remote one does, through
                        // the UI-thread path.
                        onFailureCallback();
                    }
                });
                ossService.beginupload(_mActivity, data.getFileName(), filePath);
            }
        });
    }

    /**
     * Ends the chain. The dialog closes and urls keeps the uploads that finished, but the next
     * submit clears them.
     */
    private void uploadFailed() {
        dismissDialog();
        showToast("图片上传失败，请稍后重试！");
    }

    private void addState() {
        paramsMap.clear();
        paramsMap.put("type", "1");
        // The urls are joined in pick order, so two uploads give "u1,u2".
        paramsMap.put("url", TextUtils.join(",", urls));
        paramsMap.put("content", mContentEd.getText().toString().trim());
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.ADDSTATE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                showToast("发布失败，请稍后重试！");
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.d(TAG, response);
                DeleteFile bean = gson.fromJson(response, DeleteFile.class);
                // Only a successful reply with code 200 closes the page. Any other reply leaves
                // the text and the picks in place, so the user can submit again.
                if (bean.isSuccess() && bean.getCode() == 200) {
                    showToast("发布成功，请等待审核！");
                    pop();
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.stateResult));
                } else {
                    showToast("发布失败，请稍后重试！" + bean.getMessage());
                }
            }
        });
    }
}
