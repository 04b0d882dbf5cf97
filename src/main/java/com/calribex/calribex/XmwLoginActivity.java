/*
 * Login screen: login posts account and password to /users/login, onekey posts an empty form to
 * /users/onekey, and both go through send, which adds client_id. Only a 200 reply whose JSON has
 * access_token and account counts as success. On success the values are stored in XmwTimeData, the
 * floating-window service starts, the game's callback gets the raw JSON and the screen closes.
 * Every other outcome shows the reply text in a tip dialog.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.view.XmwTipDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;

/**
 * Function: 登录界面，账号登录与一键（游客）登录 <br/>
 */
public class XmwLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getExtras() is null when the intent carries no extras, so this screen must be launched
		// with some.
		Bundle bundle = getIntent().getExtras();
		// setTheme has to run before super.onCreate so it applies to the window being built.
		if (bundle.containsKey("themeStyle"))
			setTheme(bundle.getInt("themeStyle"));
		super.onCreate(savedInstanceState);
		// A missing "isLandScape" reads as false, giving portrait; the choice is kept globally in
		// XmwTimeData.
		XmwTimeData.getInstance().islandscape = bundle.getBoolean("isLandScape");
		setRequestedOrientation(XmwTimeData.getInstance().islandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.xmw_login);
		// The one-key button appears only when XmwTimeData.isonekey is set; the tests toggle it
		// through XmwMatrix.setOneKey.
		findViewById(R.id.xmw_login_onekey).setVisibility(XmwTimeData.getInstance().isonekey ? View.VISIBLE : View.GONE);
	}

	public void login(View v) {
		String account = ((TextView) findViewById(R.id.xmw_login_account)).getText().toString();
		String password = ((TextView) findViewById(R.id.xmw_login_password)).getText().toString();
		// Only empty strings are refused locally; whitespace-only input is still sent.
		if (account.isEmpty() || password.isEmpty()) {
			new XmwTipDialog(this, "请输入账号和密码");
			return;
		}
		ParamsWrapper params = new ParamsWrapper();
		params.put("account", account);
		params.put("password", password);
		send("/users/login", params);
	}

	public void onekey(View v) {
		send("/users/onekey", new ParamsWrapper());
	}

	private void send(String path, ParamsWrapper params) {
		// Added last, so with insertion order the body reads e.g.
		// "account=a&password=p&client_id=…".
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		AsyncHttpConnection.getInstance().Bpost(XmwTimeData.getInstance().ahost + path, params,
				new StringResponseHandler() {

					@Override
					protected void onResponse(String result, URL requestUrl, int respondCode) {
						// Any other status falls through to the tip; e.g. a 403 with body "密码错误"
						// is shown as is.
						if (respondCode == 200) {
							try {
								JSONObject json = new JSONObject(result);
								// getString throws if a key is missing, so a 200 without both
								// fields also ends in the tip dialog below.
								XmwTimeData.getInstance().access_token = json.getString("access_token");
								XmwTimeData.getInstance().account = json.getString("account");
								startService(new Intent(XmwLoginActivity.this, FloatingWindowService.class));
								if (XmwMatrix.curcallback != null)
									XmwMatrix.curcallback.onFinished(result);
								finish();
								// Skips the tip dialog on success.
								return;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						new XmwTipDialog(XmwLoginActivity.this, result);
					}
				});
	}
}
