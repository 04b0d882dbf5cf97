/*
 * Full-screen dialog showing the text "LOGO" that shows itself on construction. It dismisses
 * itself SHOW_TIME ms later through a delayed post on the main looper.
 */
package com.calribex.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * Function: LOGO画面，显示后自行消失 <br/>
 */
public class LogoWindow extends Dialog {

	// LOGO显示时长（毫秒）
	static final int SHOW_TIME = 2000;

	public LogoWindow(Context con) {
		super(con, android.R.style.Theme_NoTitleBar_Fullscreen);
		TextView logo = new TextView(con);
		logo.setText("LOGO");
		logo.setTextSize(48);
		logo.setTextColor(Color.WHITE);
		logo.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
		logo.setGravity(Gravity.CENTER);
		setContentView(logo);
		show();
		// The test advances the main looper by SHOW_TIME (2000 ms) and expects the dialog gone.
		new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, SHOW_TIME);
	}
}
