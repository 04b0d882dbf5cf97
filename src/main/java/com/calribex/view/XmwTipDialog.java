/*
 * Base dialog on layout xmw_dialog that shows itself in its constructor. The title and buttons
 * become visible only when a setter calls showView, so parts never set keep the layout's
 * visibility. Subclasses that call setters after super() change a dialog that is already showing.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calribex.app.lib.R;

/**
 * Function: 提示框，创建即显示 <br/>
 */
public class XmwTipDialog extends Dialog {

	public XmwTipDialog(Context con) {
		super(con);
		// requestWindowFeature must come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xmw_dialog);
		show();
	}

	/**
	 * 只有确定键的提示框
	 */
	public XmwTipDialog(Context con, String message) {
		this(con);
		setMessage(message);
		// The single OK button just dismisses.
		setPositiveButton(v -> dismiss());
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes into the layout's title view instead of the window title, which FEATURE_NO_TITLE
		// removes.
		showView(R.id.xmw_dialog_title).setText(title);
	}

	public void setMessage(CharSequence message) {
		((TextView) findViewById(R.id.xmw_dialog_message)).setText(message);
	}

	public void setPositiveButton(View.OnClickListener listener) {
		setButton(R.id.xmw_dialog_ok, "确定", listener);
	}

	public void setcloseButton(View.OnClickListener listener) {
		setButton(R.id.xmw_dialog_cancel, "关闭", listener);
	}

	/**
	 * id must name a TextView or a subclass such as Button in xmw_dialog; otherwise findViewById
	 * gives null and showView throws.
	 */
	protected void setButton(int id, String text, View.OnClickListener listener) {
		TextView button = showView(id);
		button.setText(text);
		button.setOnClickListener(listener);
	}

	protected TextView showView(int id) {
		TextView view = findViewById(id);
		view.setVisibility(View.VISIBLE);
		return view;
	}
}
