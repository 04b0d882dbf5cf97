/*
 * User-centre screen showing the logged-in account from XmwTimeData. Its account, bbs and back
 * methods take a View as click handlers; the tests reach the first two by clicking children 1 and
 * 2 of the layout.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.view.XmwTipDialog;
import com.calribex.webview.AccountActivity;

/**
 * Function: 用户中心：账号中心、论坛、返回游戏 <br/>
 */
public class InfomationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmw_info);
		// Before any login the account is null and an empty name is shown.
		String account = XmwTimeData.getInstance().account;
		((TextView) findViewById(R.id.xmw_info_account)).setText("账号：" + (account == null ? "" : account));
		// The "istip" extra adds a welcome tip; the tests reach this path through
		// XmwMatrix.xmw_settoken.
		if (getIntent().getBooleanExtra("istip", false))
			new XmwTipDialog(this, "欢迎进入用户中心");
	}

	public void account(View v) {
		Intent intent = new Intent(this, AccountActivity.class);
		// The token travels as a query parameter, e.g. ahost +
		// "/users/account?access_token=tok123".
		intent.putExtra("titleurl", XmwTimeData.getInstance().ahost + "/users/account?access_token="
				+ XmwTimeData.getInstance().access_token);
		intent.putExtra("title", "账号中心");
		startActivity(intent);
	}

	public void bbs(View v) {
		XmwMatrix.getbbslink(this);
	}

	public void back(View v) {
		finish();
	}
}
