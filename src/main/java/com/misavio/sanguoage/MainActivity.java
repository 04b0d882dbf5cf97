/*
 * Game-side sample. On create it initialises the SDK with its package name, shows the logo and
 * opens login, and its only button places a 6-yuan "60元宝" order. Every SDK reply is written into
 * the window title. The back key opens the SDK exit dialog.
 */
package com.misavio.sanguoage;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.PayInfo;

/**
 * 嵌入SDK的游戏的替身：只做游戏那一部分（初始化、LOGO、登录、支付、返回键退出），应答显示在标题上
 */
public class MainActivity extends Activity {

	private final XmwIDispatcherCallback callback = data -> setTitle(data);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button pay = new Button(this);
		pay.setText("支付");
		pay.setOnClickListener(v -> {
			PayInfo payInfo = new PayInfo();
			payInfo.setAmount("6");
			payInfo.setApp_subject("60元宝");
			XmwMatrix.invokePay(this, callback, payInfo);
		});
		setContentView(pay);

		// Login starts an activity rather than a dialog, so after this sequence the latest dialog
		// is the logo, which StartRun checks.
		XmwMatrix.initxmw(this, getPackageName());
		XmwMatrix.invokelogo(this);
		XmwMatrix.invokeLogin(this, callback, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			XmwMatrix.exitXMW(this);
			// Consuming the back key keeps the activity alive; leaving is decided in the exit
			// dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
