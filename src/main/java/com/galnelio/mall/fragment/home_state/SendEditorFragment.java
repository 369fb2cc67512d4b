/*
 * Edits and publishes a forward of a state post. The post and a startType come in through the
 * arguments and are read in onCreate. initView shows a preview of what will be forwarded and wires
 * two buttons: back, and publish, which calls sendState. sendState sends the forward with the
 * user's text. On success it closes the screen and posts a MessageEvent on EventBus.
 */
package com.galnelio.mall.fragment.home_state;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.FileUtils;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.lihang.ShadowLayout;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 转发编辑
 */
public class SendEditorFragment extends BaseBackFragment {

    /**
     * The post being forwarded; it may be null, in which case no preview is drawn and publish does
     * nothing.
     */
    private StateListBean.DataBean.DataBeanX stateDetailsBean;
    /**
     * When it equals 9, closing finishes the host activity; any other value pops this fragment
     * instead.
     */
    private int startType;

    private ShadowLayout mShadowLayoutHead;
    private ImageView mFinish;
    private TextView mTitle;
    private EditText mEdText;
    private TextView mRightButton;
    private ImageView mMp4;
    private ImageView mPhoto;
    private TextView mName;
    private TextView mText;

    public static SendEditorFragment newInstance( StateListBean.DataBean.DataBeanX stateDetailsBean , int startType ) {

        Bundle args = new Bundle();
        args.putSerializable("stBean", stateDetailsBean);
        args.putInt("startType", startType);
        SendEditorFragment fragment = new SendEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            stateDetailsBean = (StateListBean.DataBean.DataBeanX) args.getSerializable("stBean");
            startType = args.getInt("startType");
        }

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_send_editor, container, false);
        initView(view);
        return  view;
    }

    private void initView( View view) {
        mShadowLayoutHead = (ShadowLayout) view.findViewById(R.id.ShadowLayoutHead);
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                if(startType == 9)
                    getActivity().finish();
                else
                    pop();
            }
        });
        mEdText =  view.findViewById(R.id.edText);
        mRightButton = (TextView) view.findViewById(R.id.rightButton);
        mRightButton.setText("发布");
        mTitle.setText("");
        mRightButton.setVisibility(View.VISIBLE);
        // For a post of type 2, the id comes from its resourceFile's chirdId and the inner
        // resource is forwarded. Any other type forwards the post's own id.
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                if (stateDetailsBean == null) return;
                if(stateDetailsBean.getType() == 2)
                    sendState(stateDetailsBean.getResourceFile().getChirdId());
                else
                    sendState(stateDetailsBean.getId());
                }
        });

        mMp4 = (ImageView) view.findViewById(R.id.mp4);
        mPhoto = (ImageView) view.findViewById(R.id.photo);
        mName = (TextView) view.findViewById(R.id.name);
        mText = (TextView) view.findViewById(R.id.text);
        if (stateDetailsBean != null){
            // A type-2 post previews its resourceFile: the image, the video marker, the author and
            // the content all come from the inner resource rather than from the outer post.
            if(stateDetailsBean.getType() == 2) {
                if(stateDetailsBean.getResourceFile().getType() == 0){
                    // A resourceFile of type 0 gets its thumbnail from its url with
                    // Constants.VideoImg appended. Other types use the first comma-separated url,
                    // or the app icon when the url is empty.
                    GlideUtil.itemImg(getActivity(), stateDetailsBean.getResourceFile().getUrl()+ Constants.VideoImg, mPhoto);

                }else {
                    if (StringUtils.isEmpty(stateDetailsBean.getResourceFile().getUrl())) {
                        mPhoto.setImageResource(R.mipmap.icon);
                    } else {
                        // Only the first entry is loaded; for "a.jpg,b.jpg" split gives
                        // ["a.jpg","b.jpg"], and "a.jpg" is shown.
                        List<String> photoUrls0 = Arrays.asList(stateDetailsBean.getResourceFile().getUrl().split(","));
                        GlideUtil.itemImg(getActivity(), photoUrls0.get(0), mPhoto);
                    }
                }
                // The video marker is shown only when FileUtils.fileType rates the url as 0.
                mMp4.setVisibility(FileUtils.fileType(stateDetailsBean.getResourceFile().getUrl())
                        == 0 ? View.VISIBLE : View.GONE);
                mName.setText("@" +stateDetailsBean.getResourceFile().getCreatedMemberName());
                mText.setText(stateDetailsBean.getResourceFile().getContent());
            }else {
                if (StringUtils.isEmpty(stateDetailsBean.getUrl())) {
                    mPhoto.setImageResource(R.mipmap.icon);
                } else {
                    List<String> photoUrls1= Arrays.asList(stateDetailsBean.getUrl().split(","));
                    GlideUtil.itemImg(getActivity(), photoUrls1.get(0), mPhoto);
                }
                mMp4.setVisibility(FileUtils.fileType(stateDetailsBean.getUrl())
                        == 0 ? View.VISIBLE : View.GONE);
                mName.setText("@" +stateDetailsBean.getCreatedMemberName());
                mText.setText(stateDetailsBean.getContent());
            }
           // This runs after the branches above, so for an outer post of type 0 it replaces
           // whatever image was loaded with url plus Constants.VideoImg.
           if(stateDetailsBean.getType() == 0){
               GlideUtil.itemImg(getActivity(), stateDetailsBean.getUrl()+Constants.VideoImg, mPhoto);
           }
        }
    }

    /**
     * The keyboard is hidden first, and the token header is taken from GlobalConfigUtils. The
     * request then carries type "2", resourceType "6", the content and the resource id.
     */
    private void sendState(int id) {
        hideSoftInput();
        headerMap.put("token",  GlobalConfigUtils.getHeaderMap());
        paramsMap.put("type","2");
        // An empty edit box is sent as the fixed default forward text rather than as an empty
        // string.
        paramsMap.put("content",StringUtils.isEmpty(mEdText.getText().toString())? "转发动态": mEdText.getText().toString() );
        paramsMap.put("resourceID", id+"");
        paramsMap.put("resourceType", "6");
        OkhttpUtil.okHttpGet(Api.APPENDFESCIRCLE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure( Call call, Exception e) {
                dismissDialog();
                showToast("发布失败，请稍后重试！");
            }

            @Override
            public void onResponse( String response) {
                dismissDialog();
                Log.e("ssdd", response);
                DeleteFile deleteFile= gson.fromJson(response, DeleteFile.class);
                // Success needs both isSuccess and code 200. Anything else keeps the screen open
                // and shows the server's message in the toast.
                if (deleteFile.isSuccess() && deleteFile.getCode() == 200){
                    if(startType == 9)
                        getActivity().finish();
                    else
                        pop();
                    // The event is posted after the screen closes, so subscribers can refresh
                    // their state lists with the new forward.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.stateResult));
                }else {
                    showToast("发布失败，请稍后重试！"+deleteFile.getMessage());
                }
            }
        });
    }

}
