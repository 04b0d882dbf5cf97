/*
 * Shows the order held in the static XmwMatrix.payInfo, which must be set before this activity
 * starts. On pay it posts the order with client id and access token to ahost + "/orders". The
 * server's raw reply goes to XmwMatrix.curcallback and into a tip dialog.
 */
package com.calribex.calribex;

import android.app.Activity;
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

import java.net.URL;

/**
 * Function: 支付界面；ispandapay 时为充值熊猫币 <br/>
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "ispandapay" only changes the title; the order data is the same either way.
		setTitle(getIntent().getBooleanExtra("ispandapay", false) ? "充值熊猫币" : "支付");
		setContentView(R.layout.xmw_pay);
		((TextView) findViewById(R.id.xmw_pay_info))
				.setText(XmwMatrix.payInfo.getApp_subject() + "：" + XmwMatrix.payInfo.getAmount() + "元");
	}

	/**
	 * payInfo is read again at click time, so the posted values are whatever is set then.
	 */
	public void pay(View v) {
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		params.put("access_token", XmwTimeData.getInstance().access_token);
		params.put("amount", XmwMatrix.payInfo.getAmount());
		params.put("subject", XmwMatrix.payInfo.getApp_subject());
		AsyncHttpConnection.getInstance().Bpost(XmwTimeData.getInstance().ahost + "/orders", params,
				new StringResponseHandler() {

					@Override
					protected void onResponse(String result, URL requestUrl, int respondCode) {
						// The callback gets the reply whatever the status code, including an error
						// body or an exception string with code -1.
						if (XmwMatrix.curcallback != null)
							XmwMatrix.curcallback.onFinished(result);
						// The same raw text is shown to the player.
						new XmwTipDialog(PayActivity.this, result);
					}
				});
	}
}
