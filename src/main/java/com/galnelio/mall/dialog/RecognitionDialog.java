/*
 * Result dialog that shows a message and a history value set by the caller, with a back button and
 * a close button that report to a listener. setMsg and setHistoryNumber need to be called before
 * the view is built, because onCreateView copies both values into their text views once. The back
 * key is consumed and reported as the close action.
 */
package com.galnelio.mall.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.utils.StringUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class RecognitionDialog extends BaseDialog<RecognitionDialog> {
    private OnButtonClickListener mOnButtonClickListener = null;
    private Context context;
    private TextView massage;
    private TextView history, close, textBack;
    /**
     * Both values are shown as given, and a null value leaves its text view empty.
     */
    private String msg, historyNumber;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getHistoryNumber() {
        return historyNumber;
    }

    public void setHistoryNumber(String historyNumber) {
        this.historyNumber = historyNumber;
    }

    public RecognitionDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        // Takes 34% of the screen width and 80% of its height, and outside touches do not close
        // it.
        widthScale(0.34f);
        heightScale(0.80f);
        showAnim(StringUtils.getAnim());
        dismissAnim(StringUtils.getAnimDismiss());
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        View inflate = View.inflate(context, R.layout.dialog_recognition, null);
        textBack = (TextView) inflate.findViewById(R.id.tv_back);
        close = (TextView) inflate.findViewById(R.id.close);
        massage = (TextView) inflate.findViewById(R.id.massage);
        history = (TextView) inflate.findViewById(R.id.history);
        // Both texts are read only here, so setters called after the view exists do not update the
        // screen.
        massage.setText(getMsg());
        history.setText(getHistoryNumber());
        return inflate;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }


    @Override
    public void setUiBeforShow() {
        // Back notifies the listener before dismissing, while close only notifies and leaves the
        // dialog open.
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
                mOnButtonClickListener.onOverClick();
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
