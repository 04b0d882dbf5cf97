/*
 * Shows a web page in a WebView under a title bar, with the URL and title taken from the intent
 * extras titleurl and title. Links to the same host load in place, and links to other hosts go to
 * an external viewer through ACTION_VIEW. The page calls back through a JavaScript object named
 * jsObject. It reports a page number that controls title bar visibility and back behavior, and it
 * can close the screen, copy text to the clipboard and open a coin top-up dialog that leads to
 * XmwMatrix.invokePaypanda. A progress dialog covers each page load.
 */
package com.calribex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.control.XmwMatrix;
import com.calribex.model.PayInfo;
import com.calribex.view.XMCoinAlertDialog;
import com.calribex.view.XMWCustomProgressDialog;
import com.calribex.view.XmwTipDialog;

import java.io.File;

public class AccountActivity extends Activity {

	private static final String TAG = "AccountActivity";
	/**
	 * Appended to getFilesDir() to form the WebView database path, and removed again by
	 * clearWebViewCache.
	 */
	private static final String APP_CACHE_DIRNAME = "/webcache";
	private Intent intent;
	// 显示游戏标题文本信息
	private WebView inf_webaccount;
	// 返回键父布局
	private LinearLayout inf_hotnews_fanhui;
	// 返回游戏布局
	private LinearLayout inf_hotnews_fanhuiyouxi;
	/**
	 * Progress dialog currently shown, or null when none is shown.
	 */
	XMWCustomProgressDialog m_Dialog;


	/**
	 * JavaScript interface methods run on a WebView background thread, so thisPage posts title
	 * changes to this handler, which was created on the UI thread.
	 */
	private Handler titleHandler;

	/**
	 * Last page number the page reported through thisPage. A value of 1 makes back clear the cache
	 * and close the screen, and 3 hides the title bar.
	 */
	private int pagenum = 0;
	/**
	 * Lets the first onResume pass without a reload.
	 */
	private boolean isfirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.informationnew_account);
		System.out.println("on accountAction!! create");
		// Created before the page loads, because JavaScript callbacks post to it.
		titleHandler = createHandler();
		intent = this.getIntent();
		String accounturl = intent.getStringExtra("titleurl");
		String titlestr = intent.getStringExtra("title");
		inf_webaccount = this.findViewById(R.id.inf_webaccount);
		
		/**
		 * 	初始化缓存等参数
		 */
		initWebView();
		
		inf_webaccount.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				// 其它站点交给浏览器
				if (Uri.parse(accounturl).getHost().equals(Uri.parse(url).getHost()))
					view.loadUrl(url);
				else
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i(TAG, "----->onPageStarted");
				// showProcess dismisses any dialog already shown, so redirects that start several
				// pages do not stack dialogs.
				showProcess("加载中.....");
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i(TAG, "----->onPageFinished");
				dismissProcess();
			}
			
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Errors are only logged. The dialog is closed by onPageFinished.
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.i(TAG, "----->onReceivedError");
			}
		});
		inf_webaccount.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
			// Replaces the native alert with an XmwTipDialog. Both buttons confirm the JsResult so
			// the script's alert() returns, and returning true tells the WebView the alert was
			// handled.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				/**
				 * alert框
				 */
				System.out.println("js str:"+message);
				final XmwTipDialog ad = new XmwTipDialog(AccountActivity.this);
				if(message != null && message != "")
					ad.setMessage(message);
				ad.setPositiveButton(

						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								result.confirm();
								ad.dismiss();
							}
						});
				ad.setcloseButton(

						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								result.confirm();
								ad.dismiss();
							}
						});
				return true;
			}
			
		});
		// Exposes JsObject to page scripts as jsObject. It is registered before loadUrl so the
		// first page can already use it.
		inf_webaccount.addJavascriptInterface(new JsObject(), "jsObject");
		inf_webaccount.loadUrl(accounturl);
		initTitle(titlestr);
	}

	/**
	 * 标题 <br/> 
	 * void
	 */
	public void initTitle(String titlestr) {
		System.out.println("init title!!!");
		// The title bar starts visible, and thisPage may hide it later.
		RelativeLayout layout = this.findViewById(R.id.inf_hotnews_ll2);
		layout.setVisibility(View.VISIBLE);
		// 设置游戏标题
		TextView title_tv = this.findViewById(R.id.xmw_top_title);
		title_tv.setText(titlestr);
		// 返回键
		inf_hotnews_fanhui = this.findViewById(R.id.inf_hotnews_fanhui);
		// 游戏键
		inf_hotnews_fanhuiyouxi = this.findViewById(R.id.inf_hotnews_fanhuiyouxi);
		inf_hotnews_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On page 1 the on-screen back button clears the cache and closes the screen.
				// Otherwise it steps back in history, and with no history it does nothing.
				if(pagenum==1){
					clearWebViewCache();
					finish();
				}
				else if (inf_webaccount.canGoBack()) {
					inf_webaccount.goBack();
				}
			}
		});

		inf_hotnews_fanhuiyouxi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes the screen without clearing the cache.
				finish();
			}
		});
	}
	
	/**
	 * Runs only through titleHandler message 1, so it stays on the UI thread.
	 */
	public void closeTitle() {
		this.findViewById(R.id.inf_hotnews_ll2).setVisibility(View.GONE);
	}
	public void showTitle() {
		this.findViewById(R.id.inf_hotnews_ll2).setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the window goes away, so it is not left attached to a
		// destroyed activity.
		dismissProcess();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume after the first, for example when returning from an activity the
		// page started.
		if(!isfirst)
			{inf_webaccount.reload();
			}else 
				isfirst = false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back: on page 1 it clears the cache, finishes and still falls through to the
		// default handling. With history it goes back and consumes the key. Otherwise the default
		// handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(pagenum==1){
				clearWebViewCache();
				finish();
			}
			else if (inf_webaccount.canGoBack()) {
				inf_webaccount.goBack(); // 返回前一个页面
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void showProcess(String message) {
		System.out.println("sdk tip2:" + message);
		if (m_Dialog != null) {
			dismissProcess();
		}
		m_Dialog = XMWCustomProgressDialog.createDialog(this);
		m_Dialog.setMessage(message);
		m_Dialog.show();
	}

	public void dismissProcess() { 
	    if(m_Dialog!=null) {
	    	m_Dialog.dismiss();
	    	m_Dialog = null;
		}
	}
	
	/**
	 * Posts through tipHandler so it can be called from the JavaScript thread. What=5 is the only
	 * code tipHandler handles.
	 */
	public void showMessage(String message) {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = message;
		tipHandler.sendMessage(msg);
	}
	/**
	 * Created as a field while the activity is constructed, so it handles messages on the UI
	 * thread.
	 */
	Handler tipHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				inittip((String) msg.obj, false);
				break;
			}
		};
	};
	/**
	 * 提示窗
	 * 
	 * @param str
	 *            提示信息
	 */
	private void inittip(String str,final boolean isclosexmw) {
		// With isclosexmw true, both buttons dismiss the dialog and close the screen. showMessage
		// passes false, so only the positive button is set, and it just dismisses.
		final XmwTipDialog ad = new XmwTipDialog(this);
		System.out.println("webview tip:"+str);
		if(str != null && str != "")
		ad.setMessage(str);

		ad.setPositiveButton(

				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						ad.dismiss();
						if (isclosexmw) {
							killMe();
						}

					}
				});
		if (isclosexmw) {
			ad.setcloseButton(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ad.dismiss();
					killMe();
				}
			});
		}
	}
	
		
	   /**
	    * Closes the progress dialog first, then finishes the activity.
	    */
	   public void killMe() {
			dismissProcess();
		finish();
	}

	   /**
		 * 初始化WebView设置及缓存路径
		 */
		private void initWebView(){
				WebSettings webSettings = inf_webaccount.getSettings();
				// JavaScript must be on for the pages and for jsObject to work.
				webSettings.setJavaScriptEnabled(true);
				
				webSettings.setDefaultTextEncodingName("utf-8");
				webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
				//设置缓存模式
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				// 开启DOM storage API 功能
			    webSettings.setDomStorageEnabled(true);
			    //开启database storage API功能
			    webSettings.setDatabaseEnabled(true);
			    // Sets the database path to the same directory that clearWebViewCache deletes.
			    String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
			    Log.i(TAG, "cacheDirPath----->" + cacheDirPath);
			    //设置  database  cache  路径
			    webSettings.setDatabasePath(cacheDirPath);
		}

		//供网页调用的js接口
		public class JsObject {
			
			private boolean ispaypanda = false;
			
			private PayInfo payinfopanda;
			/**
			 * 参数非空时关闭当前页面
			 */
			@JavascriptInterface
			public void getMessage(String string){
				// Any non-empty string closes the screen.
				if(string !=null && !"".equals(string)){
					finish();
				}
			}
			/**
			 * 当前页面编号，为3时隐藏标题栏，否则显示
			 */
			@JavascriptInterface
			public void thisPage(int n) {
				// Written on the JavaScript thread and read by the back handlers on the UI thread.
				// For example, thisPage(3) sends 1 and hides the title, while thisPage(1) sends 2
				// and shows it.
				pagenum = n;
				System.out.println("num:::::::::" + pagenum);
				if(pagenum==3){
					titleHandler.sendEmptyMessage(1);
				}else{
					titleHandler.sendEmptyMessage(2);
				}
			}
			
			@JavascriptInterface
			public void copyCard(String cardpass){
				// Uses the android.text ClipboardManager and replaces the clipboard content with
				// the given text.
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(cardpass); 
			}
			/**
			 * 充值熊猫币
			 */
			@JavascriptInterface
			public void pay(int level_id, double rebate) {
				// The dialog gets level_id and rebate. Its positive button refuses an empty amount
				// through showMessage, and otherwise passes the entered amount string and a fixed
				// subject to invokePaypanda with no callback.
				final XMCoinAlertDialog ad1 = new XMCoinAlertDialog(AccountActivity.this,level_id , rebate);
				ad1.setpaypanda();
				ad1.setTitle("充值熊猫币");
				ad1.setCancelable(false);// 点击屏幕是否可以取消对话框
				ad1.setMessage("1元等于10熊猫币+返利", 0, 1);
				ad1.setPositiveButton("", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ad1.getnum() == null || ad1.getnum().equalsIgnoreCase("")) {
							showMessage("请输入充值金额");
						} else {
							PayInfo payinfo = new PayInfo();
							payinfo.setAmount(ad1.getnum());
							payinfo.setApp_subject("充值熊猫币");
							XmwMatrix.invokePaypanda(AccountActivity.this, null, payinfo);
							ad1.dismiss();
						}

					}
				});
				ad1.setNegativeButton("取消",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ad1.dismiss();
							}
						});
			}
		}
		/**
		 * Message 1 hides the title bar, 2 shows it, and any other code is ignored.
		 */
		private Handler createHandler(){
			return new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						closeTitle();
						break;
					case 2:
						showTitle();
						break;
					default:
						break;
					}
				}
			};
		}
		/**
		 * 清理WebView缓存数据库及缓存目录
		 * 
		 */
		public void clearWebViewCache(){
			//清理Webview缓存数据库
		    try {
		        // Deletes two WebView database names. Any exception is caught and printed, so the
		        // directory cleanup below still runs.
		        this.deleteDatabase("webview.db");
		        this.deleteDatabase("webviewCache.db");
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    //WebView 缓存文件
		    File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME);
		    Log.i(TAG, "appCacheDir path----->" + appCacheDir.getAbsolutePath());
		    // WebView cache directory under the app cache dir, deleted together with the files-dir
		    // directory below.
		    File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
		    Log.i(TAG, "webviewCacheDir path----->" + webviewCacheDir.getAbsolutePath());
		    //删除webview 缓存目录
		    if(webviewCacheDir.exists()){
		        deleteFile(webviewCacheDir);
		    }
		  //删除webview 缓存 缓存目录
		    if(appCacheDir.exists()){
		        deleteFile(appCacheDir);
		    }
		}

		/**
		 * 递归删除 文件/文件夹
		 * @param file
		 */
		public void deleteFile(File file) {
			// Depth-first recursive delete. A directory's children are removed before the
			// directory itself, because File.delete cannot remove a directory that still has files
			// in it.
			Log.i(TAG, "delete file path----->" + file.getAbsolutePath());
			if (file.exists())  {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
				}
				file.delete();
			} else {
				Log.e(TAG, "delete file no exists----->" + file.getAbsolutePath());
			}
	 }
}
