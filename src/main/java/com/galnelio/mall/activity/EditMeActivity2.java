/*
 * Lets the member edit their profile. On start it loads the member record and fills the avatar,
 * nickname, sex label and signature. Each edit ends in updateInfo, which posts a single key/value
 * pair. The avatar takes the longest path: the picker, then getUploadInfo for OSS credentials,
 * then an OssService upload, then updateInfo("avatar", url). Every request reuses the inherited
 * paramsMap and headerMap. The progress dialog is shown at the start of each request and dismissed
 * on every outcome.
 */
package com.galnelio.mall.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseActivity2;
import com.galnelio.mall.bean.AddFileBean;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.UserinfoBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.OssService;
import com.galnelio.mall.view.imgSelect.PicassoEngine;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the logged-in member's profile: the avatar (picked, uploaded to OSS, then saved), the
 * nickname (through NameActivity), the sex and the signature, each saved through UPDATEINFO. Every
 * saved change posts photoUp so the profile screens reload.
 */
public class EditMeActivity2 extends BaseActivity2 {

    /**
     * Request code that marks NameActivity's result in onActivityResult; results with any other
     * code are ignored.
     */
    private static final int REQUEST_NAME = 1001;

    private ImageView mFinish;
    private TextView mRightButton;
    private ImageView mAvatar;
    private TextView mNickName;
    private TextView mSex;
    private EditText mSigns;
    /** "M" man, "N" woman, as the server sends it. */
    private String sex;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public View bindView() {
        // Returning null makes BaseActivity set the content view from bindLayout instead.
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_me;
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.finish);
        mRightButton = findViewById(R.id.rightButton);
        mAvatar = findViewById(R.id.avatar);
        mNickName = findViewById(R.id.nickName);
        mSex = findViewById(R.id.sex);
        mSigns = findViewById(R.id.signs);
    }

    @Override
    public void setListener() {
        mFinish.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        findViewById(R.id.avatarLayout).setOnClickListener(this);
        findViewById(R.id.nameLayout).setOnClickListener(this);
        findViewById(R.id.sexLayout).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        getMember();
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.finish) {
            finish();
        } else if (id == R.id.rightButton) {
            // The signature is saved only from the right button and is trimmed first, so "  hi "
            // is sent as "hi".
            updateInfo("signs", mSigns.getText().toString().trim());
        } else if (id == R.id.avatarLayout) {
            // Single-selection gallery of images only, capped at one item.
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(PicassoEngine.createPicassoEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setMaxSelectNum(1)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // An empty list means nothing was picked, so no upload starts; only
                            // the first item's real file path is used.
                            if (!result.isEmpty()) {
                                getUploadInfo(result.get(0).getRealPath());
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if (id == R.id.nameLayout) {
            Intent intent = new Intent(this, NameActivity.class);
            // The current nickname goes out as "name"; the edited one comes back as the "edName"
            // extra and is saved in onActivityResult.
            intent.putExtra("name", mNickName.getText().toString());
            startActivityForResult(intent, REQUEST_NAME);
        } else if (id == R.id.sexLayout) {
            // Item 0 maps to "M" and item 1 to "N", the codes the server uses; tapping the second
            // row saves "N", and the label changes only after the server accepts it.
            new AlertDialog.Builder(this)
                    .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateInfo("sex", which == 0 ? "M" : "N");
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold, so leaving NameActivity without RESULT_OK, or with no result
        // intent, saves nothing.
        if (requestCode == REQUEST_NAME && resultCode == RESULT_OK && data != null) {
            updateInfo("nickName", data.getStringExtra("edName"));
        }
    }

    private void getMember() {
        // The token header is set again before every request, because headerMap is shared by all
        // of this screen's requests.
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETMEMBER, null, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                showToast("加载失败，请稍后重试！");
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                UserinfoBean bean = gson.fromJson(response, UserinfoBean.class);
                // If the success flag is false or data is missing, the fields stay as laid out and
                // no message appears.
                if (bean.isSuccess() && bean.getData() != null) {
                    // sex is stored before the avatar is drawn because the avatar loader takes it
                    // along with the URL, and later avatar saves reuse it.
                    sex = bean.getData().getSex();
                    GlideUtil.User2img(sex, bean.getData().getAvatar(), mAvatar);
                    mNickName.setText(bean.getData().getNickName());
                    mSex.setText(sexText(sex));
                    mSigns.setText(bean.getData().getSigns());
                }
            }
        });
    }

    /**
     * "M" and "N" give the two labels offered in the sex dialog; anything else, including null,
     * gives an empty string.
     */
    private static String sexText(String sex) {
        if ("M".equals(sex)) {
            return "男";
        }
        return "N".equals(sex) ? "女" : "";
    }

    /** Asks for OSS upload credentials, then uploads the picked image. */
    private void getUploadInfo(final String filePath) {
        // The dialog stays up through both the credential request and the OSS upload; each failure
        // path and the success path dismiss it.
        setShowDialog();
        paramsMap.clear();
        // Cleared first so no key from an earlier request is sent; the suffix is "photo" followed
        // by the current epoch milliseconds.
        paramsMap.put("suffix", "photo" + System.currentTimeMillis());
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.UPLOADINFO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                showToast("上传失败，请稍后重试！");
            }

            @Override
            public void onResponse(String response) {
                AddFileBean bean = gson.fromJson(response, AddFileBean.class);
                // Both the success flag and code 200 are required; otherwise the server's message
                // is shown and no upload starts.
                if (bean.isSuccess() && bean.getCode() == 200) {
                    AddFileBean.DataBean data = bean.getData();
                    OssService ossService = new OssService(EditMeActivity2.this, data.getAccessKeyId(),
                            data.getAccessKeySecret(), data.getEndpoint(), data.getBucket(), data.getSecurityToken());
                    // The client is initialised before the callback is set and before the upload
                    // begins, in that order.
                    ossService.initOSSClient();
                    ossService.setSuccessCallback(new OssService.SuccessCallback() {
                        // OSS reports on its own thread.
                        @Override
                        public void onSuccessCallback(final String url, int index) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                    // The dialog closes here and reopens in updateInfo, so the new
                                    // avatar appears only after the save succeeds, not right after
                                    // the upload.
                                    updateInfo("avatar", url);
                                }
                            });
                        }

                        @Override
                        public void onFailureCallback() {
                            uploadFailed();
                        }

                        @Override
                        public void onFailureLocalCallback() {
                            uploadFailed();
                        }
                    });
                    // The object is written under the server-given fileName; the local path only
                    // supplies the bytes to send.
                    ossService.beginupload(EditMeActivity2.this, data.getFileName(), filePath);
                } else {
                    dismissDialog();
                    showToast(bean.getMessage());
                }
            }
        });
    }

    /**
     * Both OSS failure callbacks end here; the dialog and toast calls move to the UI thread
     * because those callbacks arrive off it.
     */
    private void uploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                showToast("上传失败，请稍后重试！");
            }
        });
    }

    /** Saves one profile field (avatar, nickName, sex or signs) and shows it once accepted. */
    private void updateInfo(final String key, final String value) {
        setShowDialog();
        paramsMap.clear();
        // Exactly one field is sent per call; clearing first keeps an earlier "suffix" or field
        // from being resent.
        paramsMap.put(key, value);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpPost(Api.UPDATEINFO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                showToast("修改失败，请稍后重试！");
            }

            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes whatever the outcome.
                dismissDialog();
                Log.d(TAG, response);
                DeleteFile bean = gson.fromJson(response, DeleteFile.class);
                if (bean.isSuccess() && bean.getCode() == 200) {
                    // Only avatar, nickName and sex need a view update; the signature's EditText
                    // already shows the typed text.
                    if (key.equals("avatar")) {
                        GlideUtil.User2img(sex, value, mAvatar);
                    } else if (key.equals("nickName")) {
                        mNickName.setText(value);
                    } else if (key.equals("sex")) {
                        // sex is updated too, so later avatar loads get the new value.
                        sex = value;
                        mSex.setText(sexText(sex));
                    }
                    showToast("修改成功");
                    // photoUp is posted only on success, after the views are updated.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.photoUp));
                } else {
                    showToast(bean.getMessage());
                }
            }
        });
    }
}
