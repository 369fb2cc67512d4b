/*
 * Extends JzvdStd so the title text is shown only in fullscreen. In normal screen the title is
 * emptied and a left-arrow drawable is shown, and a tap on it calls the registered
 * onClickListener. In fullscreen the stored title is shown without the arrow, and a tap calls
 * Jzvd.backPress(). Each setUp and each screen change reapplies setTitle.
 */
package com.galnelio.mall.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.galnelio.mall.PianoApplication;
import com.galnelio.mall.R;

public class JzvdStdShowTitleAfterFullscree extends JzvdStd {

    private onClickListener mScrollListener;

    String title;
    public JzvdStdShowTitleAfterFullscree(Context context) {
        super(context);
    }

    public JzvdStdShowTitleAfterFullscree(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        this.setTitle("",false);
    }

    @Override
    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        // Stored because gotoFullscreen needs it later; the two-argument setUp does not update it.
        this.title = title;
        setUp(new JZDataSource(url, title), screen, mediaInterfaceClass);
        this.setTitle("",false);
    }

    public void setOnClickTitleListener(onClickListener listener){
        mScrollListener = listener;
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        this.setTitle(title,true);
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        this.setTitle("",false);
    }

    @Override
    public void gotoNormalCompletion() {
        super.gotoNormalCompletion();
        this.setTitle("",false);
    }

    public interface onClickListener {
        void onClick();
    }

    private void setTitle(String title,final boolean isBack){
        titleTextView.setText(title);
        Drawable arrow    = PianoApplication.getInstance().getResources().getDrawable(R.drawable.ic_baseline_keyboard_arrow_left_whight);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        if(isBack) {
            titleTextView.setCompoundDrawables(null, null, null, null);
        }else {
            titleTextView.setCompoundDrawables(arrow,null,null,null);
        }
        // A new listener replaces the old one on each call, and isBack is captured from this call,
        // so the tap action matches the mode last applied.
        titleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isBack){
                    Jzvd.backPress();
                }else {
                    if(mScrollListener != null){
                        mScrollListener.onClick();
                    }
                }
            }
        });
    }
}
