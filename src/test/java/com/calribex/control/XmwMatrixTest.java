/*
 * Robolectric tests that drive the SDK through XmwMatrix and its screens against VendorServer's
 * HTTP server on 127.0.0.1. VendorServer's lists and users and the XmwTimeData singleton keep
 * state between tests. Tests therefore compare against sizes taken before acting and invent unique
 * account names. await lets background HTTP replies land, next opens the activity the code under
 * test started, and child picks views by position in a layout.
 */
package com.calribex.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.calribex.*;
import com.calribex.data.XmwTimeData;
import com.calribex.model.PayInfo;
import com.calribex.webview.AccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class XmwMatrixTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private Activity game;

	@Before
	public void setUp() throws Exception {
		// 游戏先初始化SDK；服务器地址在 XmwMatrix 加载前指向替身
		XmwTimeData.getInstance().ahost = VendorServer.start();
		// R.layout and R.id fill their ids in static initialisers through conR. It must be set
		// before either is first used, or their class initialisation fails with a null conR.
		R.conR = app;
		// A bare Activity is the context handed to XmwMatrix calls.
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps (about 5 s), idling the main looper each round so
	 * posted HTTP callbacks run. The final assert turns a timeout into a failure.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Takes the next start recorded by the shadow application, checks its class, and builds the
	 * activity with that intent so its extras reach onCreate.
	 */
	static <T extends Activity> T next(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Relies on view order in the layout files, e.g. child 2 of xmw_login is the login button and
	 * child 3 the one-key button.
	 */
	static View child(Activity activity, int index) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
	}

	/**
	 * Fills both fields and clicks child 2, the login button.
	 */
	static void type(Activity login, String account, String password) {
		((TextView) login.findViewById(R.id.xmw_login_account)).setText(account);
		((TextView) login.findViewById(R.id.xmw_login_password)).setText(password);
		child(login, 2).performClick();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Message text of the most recently created dialog.
	 */
	static String tip() {
		return text(ShadowDialog.getLatestDialog(), R.id.xmw_dialog_message);
	}

	private static AccountActivity.JsObject js(AccountActivity page) {
		// Gets the object AccountActivity registered as "jsObject", so tests call it as page
		// script would.
		return (AccountActivity.JsObject) shadowOf(web(page)).getJavascriptInterface("jsObject");
	}

	private static WebView web(Activity page) {
		return page.findViewById(R.id.inf_webaccount);
	}

	private static AccountActivity page() {
		// The navigation test expects the page to stay on this URL.
		Intent intent = new Intent().putExtra("titleurl", "http://127.0.0.1/").putExtra("title", "账号中心");
		return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
	}

	/**
	 * Views the shadow WindowManager has recorded as added; the floating button is the last one.
	 */
	private static List<View> windowViews(Context context) {
		ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(WindowManager.class));
		return wm.getViews();
	}

	@Test
	public void initxmwActivatesDevice() throws Exception {
		// This id is expected as "imei" in the activation, alongside client_id "sanguoage" and
		// agent_id "10001".
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		// activations keeps entries from earlier tests, so the new one is looked up at index
		// before.
		int before = VendorServer.activations.size();
		XmwMatrix.initxmw(app, app.getPackageName());
		await(() -> VendorServer.activations.size() > before);
		assertEquals(Map.of("client_id", "sanguoage", "imei", "860000000000001", "agent_id", "10001"),
				VendorServer.activations.get(before));
	}

	@Test
	public void logoShowsThenGoes() {
		XmwMatrix.invokelogo(game);
		Dialog logo = ShadowDialog.getLatestDialog();
		assertTrue(logo.isShowing());
		// Moving the looper clock exactly SHOW_TIME fires the delayed dismiss.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LogoWindow.SHOW_TIME));
		assertFalse(logo.isShowing());
	}

	@Test
	public void exitDialogAsksAndStays() {
		XmwMatrix.exitXMW(game);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("退出游戏", text(exit, R.id.xmw_dialog_title));
		assertEquals("是否退出游戏？", tip());
		assertEquals("退出游戏", text(exit, R.id.xmw_dialog_ok));
		assertEquals("还玩一会", text(exit, R.id.xmw_dialog_cancel));
		// Cancel ("还玩一会") only closes the dialog.
		exit.findViewById(R.id.xmw_dialog_cancel).performClick();
		assertFalse(exit.isShowing());
	}

	@Test
	public void loginReachesGameAndStartsFloatingWindow() throws Exception {
		// One-element array lets the lambda store the reply.
		String[] answer = new String[1];
		XmwMatrix.invokeLogin(game, data -> answer[0] = data, true);
		XmwLoginActivity login = next(XmwLoginActivity.class);
		// A fresh name makes VendorServer register the account on first login, so no password from
		// another test applies.
		String account = "user" + System.nanoTime();
		type(login, account, "secret");
		await(() -> answer[0] != null);
		// The callback gets the raw JSON, which holds the token just stored.
		assertTrue(answer[0].contains(XmwTimeData.getInstance().access_token));
		assertEquals(account, XmwTimeData.getInstance().account);
		// The service start is only recorded by the shadow, not run.
		assertEquals(FloatingWindowService.class.getName(),
				shadowOf(game.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldAndWrongPassword() throws Exception {
		String account = "user" + System.nanoTime();
		// A null callback is allowed because curcallback is null-checked before use.
		XmwMatrix.invokeLogin(game, null, false);
		XmwLoginActivity login = next(XmwLoginActivity.class);
		// An empty password is refused locally, with no request.
		type(login, account, "");
		assertEquals("请输入账号和密码", tip());
		// This first login registers the new account with "secret".
		type(login, account, "secret");
		await(login::isFinishing);

		XmwMatrix.invokeLogin(game, null, false);
		XmwLoginActivity again = next(XmwLoginActivity.class);
		// Same account, other password: VendorServer answers 403 "密码错误", which becomes the tip,
		// and the screen stays open.
		type(again, account, "wrong");
		await(() -> "密码错误".equals(tip()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void oneKeyFollowsSetOneKey() throws Exception {
		XmwMatrix.setOneKey(false);
		XmwMatrix.invokeLogin(game, null, false);
		assertEquals(View.GONE, next(XmwLoginActivity.class).findViewById(R.id.xmw_login_onekey).getVisibility());
		XmwMatrix.setOneKey(true);
		// The overload with a theme exercises the "themeStyle" extra.
		XmwMatrix.invokeLogin(game, null, false, android.R.style.Theme_Material);
		XmwLoginActivity login = next(XmwLoginActivity.class);
		// Child 3 is the one-key button; VendorServer names such accounts "guest" plus a number.
		child(login, 3).performClick();
		await(login::isFinishing);
		assertTrue(XmwTimeData.getInstance().account.startsWith("guest"));
	}

	@Test
	public void floatingButtonOpensUserCentreUntilClosed() {
		// Only create() is run, so onCreate has added the overlay button.
		ServiceController<FloatingWindowService> service = Robolectric.buildService(FloatingWindowService.class).create();
		List<View> views = windowViews(service.get());
		View button = views.get(views.size() - 1);
		button.performClick();
		next(InfomationActivity.class);
		// The stop request is only recorded, so the test destroys the service itself to check that
		// the overlay view is removed.
		XmwMatrix.closeXmw(game);
		assertEquals(FloatingWindowService.class.getName(),
				shadowOf(game.getApplication()).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertFalse(windowViews(service.get()).contains(button));
	}

	@Test
	public void payShowsOrderAndAnswersUnpaid() throws Exception {
		PayInfo info = new PayInfo();
		info.setAmount("6");
		info.setApp_subject("60元宝");
		String[] answer = new String[1];
		XmwMatrix.invokePay(game, data -> answer[0] = data, info);
		PayActivity pay = next(PayActivity.class);
		// Child 0 is the order line, "subject：amount元".
		assertEquals("60元宝：6元", ((TextView) child(pay, 0)).getText().toString());
		child(pay, 1).performClick();
		await(() -> answer[0] != null);
		// VendorServer answers every order with status "unpaid"; the same text goes to the
		// callback and to the tip.
		assertTrue(answer[0].contains("\"unpaid\""));
		assertEquals(answer[0], tip());
		assertEquals("6", VendorServer.orders.get(VendorServer.orders.size() - 1).get("amount"));
	}

	@Test
	public void pagePayNeedsAmountThenStartsPandaRecharge() {
		// The page script's pay opens the coin dialog, the latest dialog afterwards.
		js(page()).pay(1, 0.1);
		Dialog coin = ShadowDialog.getLatestDialog();
		// OK with an empty amount yields the tip "请输入充值金额" and starts nothing.
		coin.findViewById(R.id.xmw_dialog_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入充值金额", tip());
		assertNull(shadowOf(game.getApplication()).getNextStartedActivity());
		((TextView) coin.findViewById(R.id.xmw_dialog_edit)).setText("30");
		coin.findViewById(R.id.xmw_dialog_ok).performClick();
		assertEquals("充值熊猫币", next(PayActivity.class).getTitle());
		assertEquals("30", XmwMatrix.payInfo.getAmount());
	}

	@Test
	public void userCentreOpensAccountPageAndForum() throws Exception {
		// Opens the user centre with the welcome tip; the token ends up in the account page URL.
		XmwMatrix.xmw_settoken(game, "tok123");
		InfomationActivity centre = next(InfomationActivity.class);
		assertEquals("欢迎进入用户中心", tip());
		child(centre, 1).performClick();
		AccountActivity page = next(AccountActivity.class);
		assertEquals(XmwTimeData.getInstance().ahost + "/users/account?access_token=tok123",
				shadowOf(web(page)).getLastLoadedUrl());
		assertEquals("账号中心", ((TextView) page.findViewById(R.id.xmw_top_title)).getText());
		// The forum link comes over HTTP, so await waits for the activity start. VendorServer
		// builds it from the Host header, which makes it ahost + "/forum".
		child(centre, 2).performClick();
		await(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
		AccountActivity forum = next(AccountActivity.class);
		assertEquals(XmwTimeData.getInstance().ahost + "/forum", XmwTimeData.getInstance().bbslink);
		assertEquals(XmwTimeData.getInstance().bbslink, shadowOf(web(forum)).getLastLoadedUrl());
	}

	@Test
	public void accountPageScriptDrivesTitleBackAndClipboard() {
		AccountActivity page = page();
		// thisPage(3) hides the inf_hotnews_ll2 bar and thisPage(1) shows it again.
		js(page).thisPage(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page.findViewById(R.id.inf_hotnews_ll2).getVisibility());
		js(page).thisPage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.inf_hotnews_ll2).getVisibility());
		// A link to another site is not followed; the last loaded URL stays the original.
		shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://other.example/");
		assertEquals("http://127.0.0.1/", shadowOf(web(page)).getLastLoadedUrl());
		js(page).copyCard("CARD-1");
		assertEquals("CARD-1", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// Back finishes the page, and so does getMessage on a fresh page below.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());

		AccountActivity other = page();
		js(other).getMessage("x");
		assertTrue(other.isFinishing());
	}
}
