/*
 * Start prompt that slides in from the top, shows a caller-set message and reports either a start
 * tap or a back-key press to a listener. setMsg has to be called before the view is built, because
 * onCreateView copies the message into the text view once.
 */
package com.galnelio.mall.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;

/*游戏 开始*/
public class GameStartDialog extends BaseDialog<GameStartDialog> {
    private OnButtonClickListener mOnButtonClickListener = null;
    private Context context;
    private TextView mStart;
    private TextView massage;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public GameStartDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        // The dialog occupies 35% of the screen width and 74% of its height.
        widthScale(0.35f);
        heightScale(0.74f);
        showAnim(new SlideTopEnter());
        dismissAnim(new SlideBottomExit());
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        View inflate = View.inflate(context, R.layout.layout_recognition, null);

        mStart = (TextView) inflate.findViewById(R.id.start);
        massage = inflate.findViewById(R.id.massage);

        // The message is read only here, so a later setMsg does not change the text already shown.
        massage.setText(getMsg());
        return inflate;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }


    @Override
    public void setUiBeforShow() {
        mStart.setOnClickListener(new View.OnClickListener() {
            // The listener is told before the dialog is dismissed.
            @Override
            public void onClick(View v) {
                mOnButtonClickListener.onStartClick();
                dismiss();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the default back handling from running, so a back press only
        // reports finish and does not dismiss this dialog itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mOnButtonClickListener.onFinishClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnButtonClickListener {
        void onStartClick();

        void onFinishClick();
    }


}
