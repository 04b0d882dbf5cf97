/*
 * Panda-coin top-up dialog built on XmwTipDialog. Callers reveal the amount field with
 * setpaypanda, set the buttons and read the typed text with getnum.
 */
package com.calribex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.calribex.app.lib.R;

/**
 * Function: 熊猫币充值框，输入充值金额 <br/>
 */
public class XMCoinAlertDialog extends XmwTipDialog {

	public XMCoinAlertDialog(Context con, int level_id, double rebate) {
		super(con);
	}

	/**
	 * 充值熊猫币：显示金额输入框
	 */
	public void setpaypanda() {
		showView(R.id.xmw_dialog_edit);
	}

	/**
	 * 提示信息，start 到 end 的文字高亮
	 */
	public void setMessage(String message, int start, int end) {
		SpannableString text = new SpannableString(message);
		// start and end are character indices with end exclusive, so ("充值30元", 2, 4) colours "30"
		// red. Out-of-range indices throw.
		text.setSpan(new ForegroundColorSpan(Color.RED), start, end, 0);
		setMessage(text);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		// An empty text falls back to "确定". text must not be null, since isEmpty is called on it.
		setButton(R.id.xmw_dialog_ok, text.isEmpty() ? "确定" : text, listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(R.id.xmw_dialog_cancel, text, listener);
	}

	public String getnum() {
		// Returns the raw input, possibly empty; callers validate it, and the test shows an empty
		// amount is refused.
		return ((TextView) findViewById(R.id.xmw_dialog_edit)).getText().toString();
	}
}
