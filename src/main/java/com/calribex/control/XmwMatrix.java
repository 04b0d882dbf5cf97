/*
 * Static entry points that the host app calls to start the SDK screens and to fill the shared
 * XmwTimeData settings. initxmw reads the app id and version from manifest meta-data, the version
 * code from the package info and an agent id through Tools.ReadAssets, then posts an activation
 * record that includes the device id. The login and pay methods put the caller's callback and
 * PayInfo into the public static fields curcallback and payInfo before starting their activity, so
 * each call replaces what an earlier call stored. exitXMW asks for confirmation, then stops the
 * floating window service and ends the process. getbbslink fetches a forum URL and opens it in
 * AccountActivity.
 */
package com.calribex.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calribex.app.lib.R;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.PayInfo;
import com.calribex.util.Tools;
import com.calribex.view.ConAlertDialog;
import com.calribex.calribex.FloatingWindowService;
import com.calribex.calribex.InfomationActivity;
import com.calribex.calribex.PayActivity;
import com.calribex.calribex.XmwLoginActivity;
import com.calribex.webview.AccountActivity;

import java.net.URL;

/**
 * ClassName: XmwMatrix.java文件 <br/>
 * Function: 控制相关器 <br/>
 */
public class XmwMatrix {

	/**
	 * Tag used for the Log.i calls in this class.
	 */
	private final static String TAG = "XmwMatrix";

	// 详情看XmwIDispatcherCallback.java文件

	public static XmwIDispatcherCallback curcallback = null;

	// 详情看PayInfo.java文件

	public static PayInfo payInfo = null;

	/**
	 * Built once, when the class is loaded, from the ahost value at that moment. Reading the
	 * singleton here creates it if it does not exist yet, and later changes to ahost do not change
	 * this URL.
	 */
	private static String active_url = XmwTimeData.getInstance().ahost + "/devices/active";

	/**
	 * init 初始化 <br/>
	 * 
	 * @param con
	 *            上下文 <br/>
	 *            void
	 */
	public static void initxmw(Context con, String para) {

		// Keeps the given context in R.conR. invokelogo, both invokeLogin overloads and invokePay
		// do the same, but invokePaypanda does not.
		R.conR = con;

		// Sets the same field as xmw_setpackage.
		XmwTimeData.getInstance().PackageName = para;

		// Only NameNotFoundException is caught. If it is thrown, the app id, version, version
		// code, agent id and the activation call are all skipped, and those fields keep their
		// earlier or default values.
		try {

			// GET_META_DATA is needed so that ai.metaData holds the manifest meta-data entries.
			ApplicationInfo ai = con.getPackageManager().getApplicationInfo(
					con.getPackageName(), PackageManager.GET_META_DATA);

			// Overwrites the placeholder app id from the XmwTimeData constructor. Bundle.getString
			// returns null when the XMWAPPID key is missing.
			XmwTimeData.getInstance().OAppId = ai.metaData.getString("XMWAPPID");

			XmwTimeData.getInstance().GameVersion = ai.metaData.getString("XMWVERSION");

			// Flags 0 are enough here, because only versionCode is read from the PackageInfo.
			XmwTimeData.getInstance().versionCode = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionCode;

			XmwTimeData.getInstance().agent_id = Tools.ReadAssets(con);

			// Runs last, so the activation post carries the app id and agent id that were just
			// loaded.
			sendActive(XmwTimeData.getInstance().OAppId, getimei(con),
					XmwTimeData.getInstance().agent_id);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * setOneKey:(是否是游客登陆). <br/>
	 * 
	 * @param isonekey
	 *            void
	 */
	public static void setOneKey(boolean isonekey) {
		// The singleton's default for this flag is true.
		XmwTimeData.getInstance().isonekey = isonekey;
	}

	/**
	 * invokelogo 启动LOGO画面 <br/>
	 * 
	 * @param con
	 *            上下文 <br/>
	 *            void
	 */
	public static void invokelogo(Context con) {

		Log.i(TAG, "invokelogo----->启动LOGO画面");

		R.conR = con;

		// 打开logo

		new LogoWindow(con);

	}

	/**
	 * invokeLogin 启动登录界面 <br/>
	 * 
	 * @param isLandscape
	 *            true 代表横屏 false 代表竖屏 <br/>
	 *            void
	 */
	public static void invokeLogin(Context con,
			XmwIDispatcherCallback callback, boolean isLandScape,
			int themeStyle) {

		// Replaces any callback stored by an earlier login or pay call.
		curcallback = callback;
		R.conR = con;

		try {
			// Reads the manifest values again, so OAppId and GameVersion come from the manifest
			// even when initxmw was never called.
			ApplicationInfo ai = con.getPackageManager().getApplicationInfo(
					con.getPackageName(), PackageManager.GET_META_DATA);

			XmwTimeData.getInstance().OAppId = ai.metaData.getString("XMWAPPID");

			XmwTimeData.getInstance().GameVersion = ai.metaData.getString("XMWVERSION");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "invokeLogin----->启动Login画面");
		// XmwLoginActivity receives the orientation and theme as the extras isLandScape and
		// themeStyle.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isLandScape", isLandScape);
		bundle.putInt("themeStyle", themeStyle);

		System.out.println("Oappid1" + "=" + XmwTimeData.getInstance().OAppId);
		Intent intent = new Intent(con, XmwLoginActivity.class);
		intent.putExtras(bundle);

		// No FLAG_ACTIVITY_NEW_TASK is set, so con must be an Activity context for startActivity
		// to work.
		con.startActivity(intent);
	}

	

	public static void xmw_setpackage(String para) {

		XmwTimeData.getInstance().PackageName = para;

	}

	/**
	 * Stores the token, then opens InfomationActivity with istip set to true. NEW_TASK lets a
	 * non-Activity context start it, and CLEAR_TOP removes any activities stacked above an
	 * existing instance.
	 */
	public static void xmw_settoken(Context con, String para) {
		XmwTimeData.getInstance().access_token = para;

		Bundle bundle = new Bundle();
		bundle.putBoolean("istip", true);

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(con, InfomationActivity.class);
		intent.putExtras(bundle);
		con.startActivity(intent);
	}

	/**
	 * Same steps as the overload above, except that the bundle carries no themeStyle extra.
	 */
	public static void invokeLogin(Context con,
			XmwIDispatcherCallback callback, boolean isLandScape) {
		curcallback = callback;
		R.conR = con;

		try {
			ApplicationInfo ai = con.getPackageManager().getApplicationInfo(
					con.getPackageName(), PackageManager.GET_META_DATA);

			XmwTimeData.getInstance().OAppId = ai.metaData.getString("XMWAPPID");

			XmwTimeData.getInstance().GameVersion = ai.metaData.getString("XMWVERSION");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("启动Login画面");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isLandScape", isLandScape);

		System.out.println("Oappid1" + "=" + XmwTimeData.getInstance().OAppId);
		Intent intent = new Intent(con, XmwLoginActivity.class);
		intent.putExtras(bundle);

		con.startActivity(intent);
	}

	/**
	 * invokePay 启动支付画面 <br/>
	 * 
	 * @param con
	 * @param callback
	 *            回调接口 <br/>
	 *            void
	 */
	public static void invokePay(Context con,
			XmwIDispatcherCallback callback, PayInfo payinfo) {
		// The PayInfo is handed over only through the static field, because PayActivity is started
		// with no extras.
		curcallback = callback;
		payInfo = payinfo;

		R.conR = con;
		Log.i(TAG, "invokePay----->启动Pay画面");
		Intent intent = new Intent(con, PayActivity.class);
		con.startActivity(intent);

	}

	

	/**
	 * Differs from invokePay in two ways: it leaves R.conR unchanged and it adds ispandapay=true.
	 * AccountActivity calls it with a null callback, which sets curcallback to null.
	 */
	public static void invokePaypanda(Context con,
			XmwIDispatcherCallback callback, PayInfo payinfo) {
		curcallback = callback;
		payInfo = payinfo;

		Log.i(TAG, "invokePaypanda----->启动Pay画面");

		Intent intent = new Intent(con, PayActivity.class);

		Bundle bundle = new Bundle();
		bundle.putBoolean("ispandapay", true);

		intent.putExtras(bundle);

		con.startActivity(intent);

	}

	/**
	 * closeXmw 关闭悬浮窗服务 <br/>
	 * 
	 * @param con
	 *            void
	 */
	public static void closeXmw(Context con) {

		// Uses an explicit intent for FloatingWindowService. stopService does nothing if the
		// service is not running.
		Intent intent = new Intent(con, FloatingWindowService.class);

		con.stopService(intent);

	}

	/**
	 * 退出游戏dialog <br/>
	 * 
	 * @param con
	 *            void
	 */
	public static void exitXMW(final Context con) {
		// Anonymous ConAlertDialog subclass that supplies the title, message, button labels and
		// button actions.
		new ConAlertDialog(con) {
			@Override
			protected String content() {
				return "是否退出游戏？";
			}

			@Override
			protected String Title() {
				return "退出游戏";
			}

			@Override
			protected String Positivetext() {
				return "退出游戏";
			}

			@Override
			protected String Negativetext() {
				return "还玩一会";
			}

			@Override
			protected void onPositiveButton() {
				// The service is stopped before System.exit, because nothing runs after the
				// process ends.
				closeXmw(con);
				System.exit(0);
			}

			@Override
			protected void onNegativeButton() {
				dismiss();
			}

		};

	}

	/**
	 * getbbslink 向服务器取论坛链接并打开 <br/>
	 */
	public static void getbbslink(final Context con) {
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);

		// Only a 200 response is acted on, and any other code is ignored. The response body itself
		// is used as the forum URL and is also cached in bbslink.
		AsyncHttpConnection.getInstance().Bpost(XmwTimeData.getInstance().ahost + "/bbs", params,
				new StringResponseHandler() {

					@Override
					protected void onResponse(String result, URL requestUrl, int respondCode) {
						if (respondCode == 200) {
							XmwTimeData.getInstance().bbslink = result;
							Intent intent = new Intent(con, AccountActivity.class);
							// NEW_TASK lets this start even when con is not an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("titleurl", result);
							intent.putExtra("title", "论坛");
							con.startActivity(intent);
						}
					}
				});
	}

	/**
	 * sendActive:(统计). <br/>
	 * 
	 * @param client_id
	 * @param imei void
	 */
	private static void sendActive(final String client_id, final String imei,
			final String agent_id) {
		System.out.println("发送统计！");
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", client_id);
		params.put("imei", imei);
		params.put("agent_id", agent_id);

		// The response is only logged. A failed activation is neither retried nor reported to the
		// caller.
		AsyncHttpConnection.getInstance().Bpost(active_url, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String result, URL requestUrl, int respondCode) {
				System.out.println("code:" + respondCode + " content:" + result);
				switch (respondCode) {
				case 200:

					System.out.println("统计成功！");
					break;
				default:
					break;
				}
			}
		});
	}

	/***
	 * 方法描述：getimei 手机IMEI码
	 */
	private static String getimei(final Context con) {
		// getDeviceId needs the READ_PHONE_STATE permission.
		TelephonyManager telManager = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getDeviceId();// 获取当前手机的imei码
	}

}
