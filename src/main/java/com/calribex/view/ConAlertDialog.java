/*
 * Template for a two-button confirm dialog on XmwTipDialog. The constructor asks the subclass for
 * title, message and button texts, and wires the OK and cancel buttons to the abstract handlers.
 */
package com.calribex.view;

import android.content.Context;

import com.calribex.app.lib.R;

/**
 * Function: 确认框，文字与按键动作由子类给出 <br/>
 */
public abstract class ConAlertDialog extends XmwTipDialog {

	public ConAlertDialog(Context con) {
		super(con);
		// These abstract calls run before the subclass's field initialisers. Implementations must
		// not rely on their own fields.
		setTitle(Title());
		setMessage(content());
		setButton(R.id.xmw_dialog_ok, Positivetext(), v -> onPositiveButton());
		setButton(R.id.xmw_dialog_cancel, Negativetext(), v -> onNegativeButton());
	}

	protected abstract String content();

	protected abstract String Title();

	protected abstract String Positivetext();

	protected abstract String Negativetext();

	protected abstract void onPositiveButton();

	protected abstract void onNegativeButton();
}
