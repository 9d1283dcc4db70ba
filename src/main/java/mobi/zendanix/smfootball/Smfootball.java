/*
 * Hosts a Cocos2d-x game and a billing SDK. onCreate fills the static s_instance and billingSDK
 * fields, which the static entry points sendString, pay and getDeviceInfo rely on, so onCreate
 * must run before any of them. A "payN" request goes through sendString on the UI thread to pay,
 * which starts a purchase with the code stored in string resource pay_N. onTransactionFinished
 * maps the returned code back to N and calls native paymentCompleted on the GL thread. The
 * activity also keeps immersive full-screen mode and reports resume and pause to analytics.
 */
package mobi.zendanix.smfootball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Smfootball extends Cocos2dxActivity implements BillingSDKListener {
	private static BillingSDK billingSDK;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		billingSDK.onActivityResult(this, requestCode, resultCode, data);
	}
	public static Smfootball s_instance;
	private static String TAG = "mobi.zendanix.smfootball.Smfootball";

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_instance = this;
		UmengUpdateAgent.update(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Re-applies the immersive flags each time system UI visibility changes, for example
			// after a swipe reveals the bars.
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					Smfootball.this.toggleHideBar();
				}
			});
		}
		// 计费初始化
		billingSDK = BillingSDK.getInstance(this);
		billingSDK.init();
		
		billingSDK.setGameName( s_instance.getString(R.string.app_name) );
		billingSDK.setServicePhone("000-00000000");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onResume() {
		super.onResume();
		toggleHideBar();
		MobclickAgent.onResume(this);
		billingSDK.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	public void toggleHideBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 隐藏导航栏和状态栏（沉浸模式）
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}

	}

	// 调用sdk写在这里！！！！！！！
	public static void sendString(final String content) {
		// Runs on the UI thread because it may show a Toast or start a payment. content must not
		// be null, or equals throws there.
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The first three keys do nothing. Any unmatched text, including payment status
				// messages, is shown as a short Toast.
				if (content.equals("ad_list")) {// 推荐软件列表
				} else if (content.equals("ad_popup")) {// 推荐软件弹框
				} else if (content.equals("feed_back")) {// 问题反馈
				} else if (content.equals("pay1")) {
					pay(1);
				} else if (content.equals("pay2")) {
					pay(2);
				} else if (content.equals("pay3")) {
					pay(3);
				} else if (content.equals("pay4")) {
					pay(4);
				} else if (content.equals("pay5")) {
					pay(5);
				} else {
					Toast.makeText(Smfootball.s_instance, content, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private static void pay(int id) {
		try {
			// Resolves the resource id by reflection. For example, id 3 reads field
			// R.string.pay_3, and its text is the pay code. A missing field only prints a stack
			// trace, and no payment starts.
			billingSDK.startPay(s_instance, s_instance.getString(R.string.class.getDeclaredField(
				"pay_" + id).getInt(s_instance)), s_instance);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	public static String getDeviceInfo(String info) {
		String ret = "";
		// Any value other than "imei" or "mac" yields an empty string.
		if ("imei".equals(info)) {
			TelephonyManager telephonyManager = (TelephonyManager)s_instance.getSystemService(Context.TELEPHONY_SERVICE);
			ret = telephonyManager.getDeviceId();
		} else if ("mac".equals(info)) {
			String mac = "";
			try {
				WifiManager wifiMgr = (WifiManager)s_instance.getSystemService(Context.WIFI_SERVICE);
				if (wifiMgr.isWifiEnabled()) {
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					if (wifiInfo != null) {
						mac = wifiInfo.getMacAddress();
					}
				} else {
					// When Wi-Fi is off, it is switched on only to read the address, then switched
					// off again. It comes on asynchronously, so the read waits for it, at most 3 s.
					boolean switching = wifiMgr.setWifiEnabled(true);
					// Polls every 100 ms, at most 30 times, and skips waiting if the enable
					// request was refused.
					for (int i = 0; switching && i < 30 && !wifiMgr.isWifiEnabled(); i++) {
						SystemClock.sleep(100);
					}
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					if (wifiInfo != null) {
						mac = wifiInfo.getMacAddress();
					}
					// Skipped if an exception was thrown earlier in this branch, since the catch
					// leaves Wi-Fi as it is.
					wifiMgr.setWifiEnabled(false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ret = mac;
		}
		return ret;
	}

	@Override
	public void onTransactionFinished(PaymentMethod paymentMethod,
			String payCode, double amount) {
		// 0 means payCode matched none of pay_1..pay_5. The first match wins.
		int ID = 0;
		// The resolved codes are compared in order. For example, a payCode equal to the text of
		// pay_2 gives ID 2.
		for (int i = 1; i <= 5; i++) {
			String s = "";
			try {
				s = s_instance.getString(R.string.class.getDeclaredField("pay_" + i)
						.getInt(s_instance));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			if (s.equals(payCode)) {
				ID = i;
				break;
			}
		}
		final int id = ID;
		// Calls the native side on the game's GL thread. sendString then posts the Toast back to
		// the UI thread.
		s_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (id != 0) {
					paymentCompleted(id);
					sendString("支付成功");
				} else {
					sendString("未知ID");
				}
			}
		});

	}

	@Override
	public void onTransactionError(int errCode, String msg) {
		// The message never matches a sendString key, so it always appears as a Toast.
		sendString("支付发生错误：" + msg);
	}

	public static native void paymentCompleted(int propertyID);

	static {
		// Loaded when the class initializes, before paymentCompleted can be called.
		System.loadLibrary("game");
	}
}
