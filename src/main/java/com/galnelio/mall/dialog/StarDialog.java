/*
 * Shows a result dialog with a center image, a message, a history text and back, next and close
 * controls, and reports each tap to one listener. Callers must call the setters before showing,
 * because onCreateView reads those fields once, when it builds the view. setUiBeforShow then wires
 * clicks onto the views that onCreateView found, so it depends on that order. Only the back
 * control dismisses the dialog by itself.
 */
package com.galnelio.mall.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.utils.StringUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class StarDialog extends BaseDialog<StarDialog> {
    private OnButtonClickListener mOnButtonClickListener = null;
    private ImageView mStar;
    /**
     * setNextTextGone stores a View visibility constant here. Left at 0 it equals View.VISIBLE, so
     * the next control shows by default.
     */
    private int vis;
    private TextView textBack;
    private TextView textNext;
    private TextView massage;
    private TextView close;
    private TextView oneStar;
    private TextView history;
    private String historyNumber;
    private int star;
    private String msg;
    /**
     * Passed straight to setVisibility for oneStar, so it must hold a View visibility constant.
     * The default 0 shows the view.
     */
    private int gameStar;
    private Context context;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setGameStar(int gameStar) {
        this.gameStar = gameStar;
    }

    public String getHistoryNumber() {
        return historyNumber;
    }

    public void setHistoryNumber(String historyNumber) {
        this.historyNumber = historyNumber;
    }

    public StarDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        showAnim(StringUtils.getAnim());
        dismissAnim(StringUtils.getAnimDismiss());
        // Outside touches never cancel the dialog. onKeyDown below takes over the back key.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        View inflate = View.inflate(context, R.layout.dialog_star, null);
        textBack = inflate.findViewById(R.id.tv_back);
        textNext = inflate.findViewById(R.id.tv_next);
        massage = inflate.findViewById(R.id.massage);
        oneStar = inflate.findViewById(R.id.oneStar);
        history = inflate.findViewById(R.id.history);
        close = inflate.findViewById(R.id.close);
        mStar = inflate.findViewById(R.id.topbg);
        mStar.setImageResource(star);
        oneStar.setVisibility(gameStar);
        massage.setText(getMsg());
        history.setText(getHistoryNumber());
        textNext.setVisibility(vis);
        return inflate;
    }

    public interface OnButtonClickListener {
        void onBackClick();

        void onNextClick();

        void onOverClick();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    public void setNextTextGone(int gone) {
        this.vis = gone;
    }

    /**
     * 设置中间美图图标
     */
    public void setImageStarIcon(int starUrl) {
        star = starUrl;
    }

    @Override
    public void setUiBeforShow() {
        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next only reports the tap and leaves the dialog open for the listener to handle.
                mOnButtonClickListener.onNextClick();
            }
        });

        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnButtonClickListener.onBackClick();
                dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reports the same onOverClick as the back key and leaves dismissing to the
                // listener.
                mOnButtonClickListener.onOverClick();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mOnButtonClickListener.onOverClick();
            // Returning true consumes the back key, so the default cancel never runs. The dialog
            // stays open unless the listener dismisses it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
