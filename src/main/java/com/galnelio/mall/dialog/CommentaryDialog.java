/*
 * Shows a bottom sheet with a comment field, a live length counter, a send button and a cancel
 * link. Handlers are attached in setUiBeforShow. Send rejects empty or whitespace-only input with
 * a toast; otherwise it passes the trimmed text to the OnButtonClickListener, if one was set, and
 * dismisses. Cancel hides the soft keyboard and dismisses without calling the listener.
 */
package com.galnelio.mall.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.utils.StringUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.lai.library.ButtonStyle;
import com.mengpeng.mphelper.ToastUtils;

public class CommentaryDialog extends BottomBaseDialog<CommentaryDialog> {

	private TextView mLength,mCancels;
	private EditText mEdText;
	/**
	 * Optional; when it is null, sending still validates and dismisses, but the text goes nowhere.
	 */
	private OnButtonClickListener mOnButtonClickListener = null;
	private ButtonStyle mSend;
	private Context context;
	public CommentaryDialog(Context context) {
		super(context);
		this.context = context;
        ToastUtils.getInstance().initToast(context);
	}

	@Override
	public View onCreateView() {
		View view = View.inflate(context, R.layout.dialog_commentary, null);
		mLength = (TextView) view.findViewById(R.id.length);
		mCancels = (TextView) view.findViewById(R.id.cancels);
		mSend = (ButtonStyle) view.findViewById(R.id.send);
		mEdText = (EditText) view.findViewById(R.id.edText);

		return view;
	}

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.mOnButtonClickListener = onButtonClickListener;
	}

	@Override
	public void setUiBeforShow() {
		mSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Trimming first makes input of only spaces count as empty, e.g. "   " shows the toast
			// and keeps the dialog open.
			if (StringUtils.isEmpty(mEdText.getText().toString().trim())){
                ToastUtils.onDefaultWithoutIconShowToast("请输入评论内容~");
                return;
            }
                if(mOnButtonClickListener != null){
                    mOnButtonClickListener.onStartClick(mEdText.getText().toString().trim());
                }
                CommentaryDialog.this.dismiss();
			}
		});
		mCancels.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The keyboard is hidden before dismissal, using the tapped view's window token,
                // so it does not stay up once the sheet closes.
                CommentaryDialog.hideSoftInput(v);
				CommentaryDialog.this.dismiss();
			}
		});
		mEdText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts the raw text including spaces, e.g. typing "hi " shows (3/200); this
				// handler only displays the 200 and does not enforce it.
				mLength.setText("("+s.length()+"/200)");
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * Static and independent of any dialog instance: it returns silently for a null view or
	 * context, and otherwise hides the keyboard attached to that view's window.
	 */
	public static void hideSoftInput(View view) {
		if (view == null || view.getContext() == null)
			return;
		InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	//监听回调
	public interface OnButtonClickListener {
		/**
		 * Receives the trimmed, non-empty comment just before the dialog dismisses itself.
		 */
		void onStartClick(String content);
	}
}
