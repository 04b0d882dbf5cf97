/*
 * Shows a "用户中心" button as an overlay window from onCreate until onDestroy. Tapping it starts
 * InfomationActivity.
 */
package com.calribex.calribex;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Function: 游戏上方的悬浮按钮，点击打开用户中心 <br/>
 */
public class FloatingWindowService extends Service {

	private Button floatButton;

	@Override
	public void onCreate() {
		super.onCreate();
		floatButton = new Button(this);
		floatButton.setText("用户中心");
		// A Service context has no activity task, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		floatButton.setOnClickListener(v -> startActivity(new Intent(this, InfomationActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
		// TYPE_APPLICATION_OVERLAY draws above other windows and needs the draw-over-apps
		// permission. FLAG_NOT_FOCUSABLE lets key input keep going to the game window underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		getSystemService(WindowManager.class).addView(floatButton, params);
	}

	@Override
	public void onDestroy() {
		// Removes the view added in onCreate; without this the button would stay on screen after
		// the service stops.
		getSystemService(WindowManager.class).removeView(floatButton);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is only started and stopped.
		return null;
	}
}
