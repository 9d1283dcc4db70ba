package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.linktech.linksmspayment.utiltools.ResourceTool;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentProviderFactory;
import mobi.zendanix.sdk.billing.net.RequestFactory;
import mobi.zendanix.sdk.billing.net.response.BillingResponse;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * Process-wide singleton. The first caller's context fixes its state.
 */
public class BillingSDK {
    private static BillingSDK instance;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    private String gameName;

    private String servicePhone;

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    private Context appContext;

    private long baseTime;

    public ZendaNixSDK getCore() {
        return core;
    }

    private ZendaNixSDK core;

    private List<PaymentMethod> paymentMethods;

    private SmsReceiver smsReceiver;

    private BillingSDK(Context context) {
        // Keeps only the application context, so the singleton never pins an Activity.
        this.appContext = context.getApplicationContext();
        this.core = ZendaNixSDK.getInstance(context);

        paymentMethods = new ArrayList<PaymentMethod>();
    }

    public static BillingSDK getInstance(Context context) {
        if (instance == null) {
            instance = new BillingSDK(context);
        }
        return instance;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Zero means unset. The first call freezes the local clock, and later only an incoming SMS
     * replaces it; the value does not advance.
     */
    public long getGlobalTime() {
        if (baseTime == 0) {
            baseTime = System.currentTimeMillis();
        }
        return baseTime;
    }

    /**
     * 初始化SDK核心
     */
    public void init() {
        // A failed registration is swallowed, but smsReceiver is already assigned, so it is not
        // retried.
        try {
            if (smsReceiver == null) {
                smsReceiver = new SmsReceiver();
                appContext.registerReceiver(smsReceiver, new IntentFilter(IntentActions.ACTION_SMS_RECEIVED));
            }
        } catch (Exception ex) {

        }

        // Local methods are added only when an IMSI is known. Its first five digits pick the
        // carrier group, and each method also needs its config asset.
        DeviceInfo deviceInfo = core.getDeviceInfo();
        String imsi = deviceInfo.getImsi();
        if (!StringUtil.isEmpty(imsi)) {
            // Order matters: the one-argument startPay uses the first entry. WO_STORE therefore
            // wins over CHINA_UNICOM, and EWING wins over CHINA_TELECOM.
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                if (core.isAssetExists("china_mobile.json")) {
                    paymentMethods.add(PaymentMethod.CHINA_MOBILE);
                }
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                if (core.isAssetExists("china_unicom_wostore.json")) {
                    paymentMethods.add(PaymentMethod.CHINA_UNICOM_WO_STORE);
                }

                if (core.isAssetExists("china_unicom.json")) {
                    paymentMethods.add(PaymentMethod.CHINA_UNICOM);
                }
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
                if (core.isAssetExists("china_telecom_ewing.json")) {
                    paymentMethods.add(PaymentMethod.CHINA_TELECOM_EWING);
                }
                
                if (core.isAssetExists("china_telecom.json")) {
                    paymentMethods.add(PaymentMethod.CHINA_TELECOM);
                }
            }

            // A provider that throws during loadLocalCodes is logged but stays in the list.
            for (PaymentMethod method : paymentMethods) {
                try {
                    PaymentMethodInterface payment = PaymentProviderFactory.getProvider(method);
                    if (payment != null) {
                        payment.loadLocalCodes(this);
                    }
                } catch (Exception ex) {
                    Logger.e(ex);
                }

            }
        }

        if (core.isNetworkAvaliable()) {
            core.makeRequest(RequestFactory.createInitRequest(this), new ServerCallback() {
                @Override
                public void onResonse(Object o) {
                    handleResponse((BillingResponse) o);
                }

                public void handleResponse(BillingResponse response) {
                	if(ServerResponse.isOK(response)){
	                	  if(response.getCustomeServiceInfo() != null){
	                     	 // Stored so getCustomeServiceInfo can return it in later sessions.
	                     	 core.getStorage().putString("customer_service_info", response.getCustomeServiceInfo());
	                      }
	                	  if(response.getPaymentMethods() != null){
	                         String str = response.getPaymentMethods();
	                         // Each name must match a PaymentMethod constant exactly, with no
	                         // spaces, because valueOf throws on anything else. A name already
	                         // found locally is added again.
	                         String[] methods = str.split(",");
	                         for(String method : methods){
	                         	PaymentMethod paymentMethod = PaymentMethod.valueOf(method);
	                         	paymentMethods.add(paymentMethod);
	                         	try {
	                				PaymentMethodInterface payment = PaymentProviderFactory.getProvider(paymentMethod);
	                				if(payment != null){
	                					payment.loadServerCodes(BillingSDK.this);
	                				}
	                			} catch (Exception e) {
	                				Logger.e(e);
	                			}
	                         }
	                     }	            		
                	}

                }
            });
        }
    }

    private class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!IntentActions.ACTION_SMS_RECEIVED.equals(intent.getAction())) {
                return;
            }
            Bundle bundle = intent.getExtras();
            // The "pdus" extra holds one raw PDU per message part; only the first part's timestamp
            // is used.
            Object[] messages = (Object[]) bundle.get("pdus");
            SmsMessage[] sms = new SmsMessage[messages.length];
            for (int i = 0; i < messages.length; i++) {
                sms[i] = SmsMessage.createFromPdu((byte[]) messages[i]);
            }

            SmsMessage message = null;
            if (sms.length > 0) {
                message = sms[0];
            }

            if (message != null) {
                // Subtracts the raw zone offset, which ignores daylight saving. At UTC+8 that is
                // 28,800,000 ms, so baseTime is 8 hours earlier than the SMS timestamp.
                baseTime = message.getTimestampMillis() - TimeZone.getDefault().getRawOffset();
            }
        }
    }

    /**
     * Falls back to the first listed method, a local carrier pick if any, otherwise the first
     * remote one.
     */
    public void startPay(Activity activity, String payCode, BillingSDKListener listener) {
        PaymentMethod method = null;
        if (paymentMethods.size() > 0) {
            method = paymentMethods.get(0);
        }
        startPay(activity, method, payCode, 0, listener);
    }

    public void startPay(Activity activity, PaymentMethod method, String payCode, BillingSDKListener listener) {
        startPay(activity, method, payCode, 0, listener);

    }

    /**
     * The method must already be in paymentMethods. Otherwise, or when no provider exists, the
     * listener gets -100.
     */
    public void startPay(Activity activity, PaymentMethod method, String payCode, double amount, BillingSDKListener listener) {
        if (method != null && paymentMethods.contains(method)) {
            PaymentMethodInterface payment = PaymentProviderFactory.getProvider(method);
            if (payment != null) {
                payment.pay(activity, payCode, amount, listener);
                return;
            }
        }

        if (listener != null) {
            listener.onTransactionError(-100, "无可用的支付方式");
        }

    }

    /**
     * 获取客服信息
     */
    public String getCustomeServiceInfo() {
        String customeServiceInfo = core.getStorage().getString("customer_service_info");
        if (customeServiceInfo == null) {
            // Used only while the server has never supplied service info.
            customeServiceInfo = "客服电话：000-00000000 QQ：123456789";
        }
        return customeServiceInfo;
    }

    public void onResume(Context context) {
        if (context != null) {
            Intent resultIntent = new Intent(IntentActions.ACTION_ACTIVITY_RESUMED);
            // Limited to this app's own package, so no other app receives it.
            resultIntent.setPackage(context.getPackageName());
            context.sendBroadcast(resultIntent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == ResourceTool.SDK_DATA_REQ) {
            String errorstr;
            // data must be non-null for this request code. Result 0 means success; a missing extra
            // defaults to 1 and counts as failure. The broadcast inverts this, so success is sent
            // as 1.
            int result = data.getIntExtra("result", 1);
            if (result == 0) {
                result = 1;
                errorstr = "计费成功";
            } else {
                result = 0;
                errorstr = data.getStringExtra("errorstr");
            }

            Intent resultIntent = new Intent(IntentActions.ACTION_CHINAUNICOM_BILLING_COMPLETE);
            resultIntent.setPackage(activity.getPackageName());
            resultIntent.putExtra("success", result);
            resultIntent.putExtra("message", errorstr);
            activity.sendBroadcast(resultIntent);
        }
    }
}
