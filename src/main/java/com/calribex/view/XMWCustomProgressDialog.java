/*
 * ProgressDialog with a private constructor, so instances come only from createDialog.
 */
package com.calribex.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Function: 加载中提示 <br/>
 */
public class XMWCustomProgressDialog extends ProgressDialog {

	private XMWCustomProgressDialog(Context con) {
		super(con);
	}

	public static XMWCustomProgressDialog createDialog(Context con) {
		return new XMWCustomProgressDialog(con);
	}
}
