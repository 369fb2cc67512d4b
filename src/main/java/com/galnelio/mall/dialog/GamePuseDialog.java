/*
 * Full-screen pause dialog with back, close and an optional next button, each forwarding to a
 * caller-supplied listener. Callers set the listener and call setShow before the view is built,
 * because onCreateView applies that value to the next button once. The back key is consumed and
 * reported as the close action.
 */
package com.galnelio.mall.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.utils.StringUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/*暂停页面*/
public class GamePuseDialog extends BaseDialog<GamePuseDialog> {
    private OnButtonClickListener mOnButtonClickListener = null;
    private Context context;
    private TextView textBack, textClose, textNext;
    /**
     * Passed straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE. It
     * defaults to 0, which equals View.VISIBLE. It is read only in onCreateView, so it has to be
     * set before the view is built.
     */
    private int show;

    public void setShow(int show) {
        this.show = show;
    }


    public GamePuseDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        widthScale(1.0f);
        heightScale(1.0f);
        showAnim(StringUtils.getAnim());
        dismissAnim(StringUtils.getAnimDismiss());
        // Outside touches are ignored; the back key is handled in onKeyDown.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        View inflate = View.inflate(context, R.layout.dialog_game_puse, null);
        textBack = (TextView) inflate.findViewById(R.id.tv_back);
        textClose = (TextView) inflate.findViewById(R.id.tv_close);
        textNext = inflate.findViewById(R.id.tv_next);
        textNext.setVisibility(show);
        return inflate;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }


    @Override
    public void setUiBeforShow() {
        // Back and next dismiss before notifying the listener, while close only notifies and
        // leaves the dialog open.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOnButtonClickListener.onBackClick();
            }
        });
        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnButtonClickListener.onOverClick();
            }
        });
        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOnButtonClickListener.onNextClick();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, and the listener gets the same call as
        // the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mOnButtonClickListener.onOverClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnButtonClickListener {
        void onBackClick();

        void onOverClick();

        void onNextClick();
    }


}
