/*
 * Runs the sample game against VendorServer under Robolectric and prints what appears: whether the
 * latest dialog (the logo) is showing, the activation requests the server got, and the next
 * started activity. Its only check is the await on an activation.
 */
package com.calribex.control;

import static com.calribex.control.XmwMatrixTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.calribex.data.XmwTimeData;
import com.misavio.sanguoage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vendor.VendorServer;

/**
 * 启动运行（不是测试，mvn -B test 不选它）：mvn -B test -Dtest=StartRun
 * 启动厂商服务器替身与游戏 MainActivity，打印出现的LOGO、激活与打开的界面。
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

	@Test
	public void start() throws Exception {
		// ahost must point at VendorServer before MainActivity's SDK calls read it.
		XmwTimeData.getInstance().ahost = VendorServer.start();
		// Gives the telephony service a device id to send with activation.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		Robolectric.buildActivity(MainActivity.class).setup();
		System.out.println("== LOGO 显示：" + ShadowDialog.getLatestDialog().isShowing());
		// Activation is posted from a background thread. await polls until the server records it,
		// or fails after about 5 s.
		await(() -> !VendorServer.activations.isEmpty());
		System.out.println("== 服务器收到激活：" + VendorServer.activations);
		System.out.println("== 打开界面：" + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
	}
}
