/*
 * Shows a bottom sheet that previews one post, with send, content and five share actions reported
 * to a listener. The preview shows the post's picture or video cover, the author as @name, and its
 * text. onCreateView finds the views, sets the play marker and calls setData. setData takes its
 * data from the item's nested resource file when the item has type 2 and a resource file, and from
 * the item's own fields otherwise. Each share action first checks GlobalConfigUtils for a login;
 * without one it opens LoginActivity2 and keeps the sheet open. Every action that reaches its
 * callback then dismisses, and the listener is optional throughout.
 */
package com.galnelio.mall.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.utils.FileUtils;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.Arrays;
import java.util.List;

public class StateShareDialog extends BottomBaseDialog<StateShareDialog> {

    private TextView mSend;
    private TextView mContent;

    private TextView mShareQq;

    private TextView mShareQqz;

    private TextView mShareWx;

    private TextView mShareWxp;

    private TextView mShareWb;

    private TextView mDis;

    private ImageView mPhoto;

    /**
     * The post being previewed. onCreateView and setData read it, and it is never replaced.
     */
    private StateListBean.DataBean.DataBeanX item;

    private ImageView mp4;

    private TextView mName;
    private TextView mText;
    private Context context;

    public StateShareDialog(Context context, StateListBean.DataBean.DataBeanX item) {
        super(context);
        this.item = item;
        this.context = context;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(context, R.layout.dialog_state_share, null);
        mSend = view.findViewById(R.id.send);
        mContent = view.findViewById(R.id.content);
        mPhoto = view.findViewById(R.id.photo);
        mp4 = view.findViewById(R.id.mp4);
        mName = view.findViewById(R.id.name);
        mText = view.findViewById(R.id.text);
        mShareQq = view.findViewById(R.id.share_qq);
        mShareQqz = view.findViewById(R.id.share_qqz);
        mShareWx = view.findViewById(R.id.share_wx);
        mShareWxp = view.findViewById(R.id.share_wxp);
        mShareWb = view.findViewById(R.id.share_wb);
        mDis = view.findViewById(R.id.dis);

        // file type 0 is a video: show the play marker
        if (item.getType() == 2 && item.getResourceFile() != null) {
            // For type-2 items with a resource file, the marker checks the resource file's url,
            // the same source that setData uses for the picture.
            mp4.setVisibility(FileUtils.fileType(item.getResourceFile().getUrl()) == 0 ? View.VISIBLE : View.GONE);
        } else {
            mp4.setVisibility(FileUtils.fileType(item.getUrl()) == 0 ? View.VISIBLE : View.GONE);
        }
        // setData must run after the lookups above, because it writes into mPhoto, mName and
        // mText.
        setData();
        return view;
    }


    private void setData() {
        if (item != null) {
            if (item.getType() == 2 && item.getResourceFile() != null) {
                // A resource file of type 0 is shown by its cover: the url with Constants.VideoImg
                // appended is loaded, not the url itself.
                if (item.getResourceFile().getType() == 0) {
                    GlideUtil.itemImg(context, item.getResourceFile().getUrl() + Constants.VideoImg, mPhoto);
                } else {
                    // The url may list several pictures separated by commas, and only the first is
                    // previewed, so "a.jpg,b.jpg" loads "a.jpg".
                    List<String> pics = Arrays.asList(item.getResourceFile().getUrl().split(","));
                    // An empty url shows the app icon instead of loading anything. Splitting first
                    // does no harm, because splitting an empty string yields one empty entry.
                    if (StringUtils.isEmpty(item.getResourceFile().getUrl())) {
                        mPhoto.setImageResource(R.mipmap.icon);
                    } else {
                        GlideUtil.itemImg(context, pics.get(0), mPhoto);
                    }
                }

                // Author and text come from the resource file here, so they describe the nested
                // post, not the outer item.
                mName.setText("@" + item.getResourceFile().getCreatedMemberName());
                mText.setText(item.getResourceFile().getContent());
            } else {
                // Items that are not type 2, or type 2 without a resource file, use the item's own
                // url, author and text, with the same first-picture and empty-url rules.
                List<String> pics = Arrays.asList(item.getUrl().split(","));
                if (StringUtils.isEmpty(item.getUrl())) {
                    mPhoto.setImageResource(R.mipmap.icon);
                } else {
                    GlideUtil.itemImg(context, pics.get(0), mPhoto);
                }
                mName.setText("@" + item.getCreatedMemberName());
                mText.setText(item.getContent());
            }

            // This runs after either branch, so for a type 0 item the cover load replaces whatever
            // picture the branch above put into mPhoto.
            if (item.getType() == 0){
                GlideUtil.itemImg(context, item.getUrl() + Constants.VideoImg, mPhoto);
            }
        }
    }


    public interface OnButtonClickListener {
        void onSendClick();

        void onContentClick();

        void onShareQQClick();

        void onShareQQZClick();

        void onShareWXClick();

        void onShareWXPClick();

        void onShareWBClick();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * Null until setOnButtonClickListener is called. Each handler checks it, so taps without a
     * listener still close the sheet.
     */
    private OnButtonClickListener mOnButtonClickListener = null;


    @Override
    public void setUiBeforShow() {
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send has no login check. It reports the tap when a listener is set and closes
                // the sheet either way.
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onSendClick();
                }
                dismiss();
            }
        });
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onContentClick();
                }
                dismiss();
            }
        });
        mShareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share targets need a login. Without one, the login screen opens, the callback is
                // skipped and the sheet is not dismissed.
                if (!GlobalConfigUtils.isLogin()) {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                    return;
                }
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onShareQQClick();
                }
                dismiss();
            }
        });
        mShareQqz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GlobalConfigUtils.isLogin()) {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                    return;
                }
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onShareQQZClick();
                }
                dismiss();
            }
        });
        mShareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GlobalConfigUtils.isLogin()) {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                    return;
                }
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onShareWXClick();
                }
                dismiss();
            }
        });
        mShareWxp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GlobalConfigUtils.isLogin()) {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                    return;
                }
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onShareWXPClick();
                }
                dismiss();
            }
        });
        mShareWb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GlobalConfigUtils.isLogin()) {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                    return;
                }
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onShareWBClick();
                }
                dismiss();
            }
        });
        mDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the sheet without any callback.
                dismiss();
            }
        });
    }
}
