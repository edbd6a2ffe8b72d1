/*
 * Wraps the BillingPlus SDK for a Cocos2d-x activity. The constructor sets up the SDK with a
 * single PlusCallback and detects the SIM operator. Purchase requests enter through onIAPEvent,
 * and every SDK result goes back to native game code through the three static native methods.
 * mIsRequest is set when a payment starts and cleared only in doPayResult, so at most one purchase
 * is pending at a time. mBuyIndex carries the requested product index from the request to its
 * result, and most toasts appear only when GameJavaHelper.showToast is set.
 */
package org;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.billing.sdkplus.callback.PlusCallback;
import com.billing.sdkplus.plus.BillingPlus;

import org.cocos2dx.lib.Cocos2dxActivity;

class GameIAPCNHelper
{
	protected Cocos2dxActivity mainAct;
	/**
	 * True from the moment doPay is called until doPayResult arrives; while it is set, onIAPEvent
	 * ignores new purchases.
	 */
	private boolean mIsRequest;
	/**
	 * Becomes true only when both SDK setup calls finish without throwing; while it is false,
	 * purchases are refused at once through native code.
	 */
	private boolean mIsInit;
	private String mBuyingProduct;
	/**
	 * Product index of the pending purchase, sent back to native code in doPayResult because the
	 * SDK result carries only the pay code.
	 */
	private int mBuyIndex;
	private boolean mBuying;
	/**
	 * Operator code from getOper, 1 to 4; it holds 1 until the constructor finishes detection.
	 */
	private int mOperator;
	
	public GameIAPCNHelper(Cocos2dxActivity act) 
	{
		mainAct = act;
		mIsRequest = false;
		mIsInit = false;
		mOperator = 1;
		
		// InitIAP runs before operator detection and passes plusCallback, which is already
		// assigned because field initializers run before the constructor body.
		InitIAP();
	    mOperator = getOper(mainAct);
	}
	
	public void exitIAP() {
		BillingPlus.getInstance().exit(mainAct);
    }
	
	public void IAPmoreGame() {
		BillingPlus.getInstance().moreGame(mainAct);
	}
	
	public void onStart() {
        // Sends the detected operator to native code under product code 5, so it must run after
        // construction has set mOperator.
        onIAPProdectsCall(5, "", mOperator);
	}
	
	public void InitIAP()
	{
		// Once setup has succeeded, further calls do nothing; after a failure, a later call
		// retries both steps.
		if (!mIsInit) {
			try {
				BillingPlus.getInstance().onCreate(mainAct,plusCallback);
				// If this throws after onCreate succeeded, mIsInit stays false and a retry calls
				// onCreate again.
				BillingPlus.getInstance().commonWidgetLoad(mainAct);
				mIsInit = true;
			} catch (Exception e) {
				mIsInit = false;
			}
		}
	}
	
	/**
	 * Shared listener for every asynchronous SDK result; each method maps the SDK's string codes
	 * onto native calls and optional toasts.
	 */
	private PlusCallback plusCallback = new PlusCallback() {

		@Override
		public void verifyResult(String statusCode, String message,
								 String giftCode)
		{
			// Status "3" with gift code 8, 9 or 10 reports success with count0 set to 0, 1 or 2;
			// gift code 7 only shows a toast, and other gift codes do nothing. Statuses 4, 5 and 6
			// all report (0, 0, 0), and any other status is ignored.
			if (statusCode.equals("3")) {
				if (giftCode.equals("8")) {
					onGiftRequestCall(1, 0, 0);

					if (GameJavaHelper.showToast)
						Toast.makeText(mainAct, "验证通过！第一类兑换码！", Toast.LENGTH_LONG).show();
					
				} else if (giftCode.equals("9")) {
					onGiftRequestCall(1, 1, 0);
					
					if (GameJavaHelper.showToast)
						Toast.makeText(mainAct, "验证通过！第二类兑换码！", Toast.LENGTH_LONG).show();
					
				} else if (giftCode.equals("10")) {
					onGiftRequestCall(1, 2, 0);
					
					if (GameJavaHelper.showToast)
						Toast.makeText(mainAct, "验证通过！第三类兑换码！", Toast.LENGTH_LONG).show();
					
				} else if (giftCode.equals("7")) {
					if (GameJavaHelper.showToast)
						Toast.makeText(mainAct, "验证通过! " + message + " 所对应道具兑换码!", Toast.LENGTH_LONG).show();
				}
			} else if (statusCode.equals("6")) {
				onGiftRequestCall(0, 0, 0);

				if (GameJavaHelper.showToast)
					Toast.makeText(mainAct, "验证不通过！该兑换码已使用过！",Toast.LENGTH_LONG).show();
				
			} else if (statusCode.equals("4")) {
				onGiftRequestCall(0, 0, 0);

				if (GameJavaHelper.showToast)
					Toast.makeText(mainAct, "验证不通过！兑换码错误！", Toast.LENGTH_LONG).show();
				
			} else if (statusCode.equals("5")) {
				onGiftRequestCall(0, 0, 0);

				if (GameJavaHelper.showToast)
					Toast.makeText(mainAct, "取消验证！", Toast.LENGTH_LONG).show();
				
			}
		}

		@Override
		public void exitResult(boolean result)
		{
			if (result)
			{
				if (GameJavaHelper.showToast)
					Toast.makeText(mainAct, "退出游戏！",Toast.LENGTH_SHORT).show();
				// A confirmed exit is handed to the activity's own back handling instead of
				// finishing the activity here.
				mainAct.onBackPressed();
			}
		}

		@Override
		public void doPayResult(String payResult, String orderSerial,
								String payCode)
		{
			// Only "0" counts as success; any other string reports result 0 for the stored
			// mBuyIndex. Unlike the other callbacks, these toasts are shown whatever showToast is
			// set to.
			if (payResult.equals("0"))
			{
					onIAPResoultCall(2, 1, mBuyIndex);
					
					Toast.makeText(mainAct, payCode + "支付成功", Toast.LENGTH_SHORT).show();
					
			}
			else 
			{
					onIAPResoultCall(2, 0, mBuyIndex);
					
					Toast.makeText(mainAct, payCode + "支付失败", Toast.LENGTH_SHORT).show();
			}
			
			// Clearing the flag here is what lets the next onIAPEvent proceed.
			mIsRequest = false;
		}

		@Override
		public void checkPayResult(String code, String orderSerial)
		{
			// Only code "21" means an order needs its items reissued; this method only shows
			// toasts and tells native code nothing.
			if ("21".equals(code))
			{
				if (GameJavaHelper.showToast)
					Toast.makeText(mainAct, "需要补发" + orderSerial + "所对应的道具", Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (GameJavaHelper.showToast)
					Toast.makeText(mainAct, "未查到需要补发订单", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void commonWidgetLoadResult(boolean music, boolean about,
										   boolean moregame, boolean paypage, boolean offer360Show)
		{
			StringBuilder sb = new StringBuilder();

			Log.e("commonWidgetLoadResult", "111111111");
			// Each widget flag goes to native code as 1 or 0 under product codes 6 (music), 8
			// (more games) and 7 (about); paypage and offer360Show only change the toast text.
			if (music) {
				onIAPProdectsCall(6, "", 1);
				sb.append("打开游戏音效");
			} else {
				onIAPProdectsCall(6, "", 0);
				sb.append("关闭游戏音效");
			}

			Log.e("commonWidgetLoadResult", "22222222222");
			if (moregame) {
				onIAPProdectsCall(8, "", 1);

				Log.e("commonWidgetLoadResult", "moregame == true");
				sb.append(",显示更多按钮");
			} else {
				onIAPProdectsCall(8, "", 0);

				Log.e("commonWidgetLoadResult", "moregame == false");
				sb.append(",隐藏更多按钮");
			}

			Log.e("commonWidgetLoadResult", "333333333333333333");
			if (about) {
				onIAPProdectsCall(7, "", 1);

				Log.e("commonWidgetLoadResult", "about == true");
				sb.append(",显示关于按钮");
			} else {
				onIAPProdectsCall(7, "", 0);

				Log.e("commonWidgetLoadResult", "about == false");
				sb.append(",隐藏关于按钮");
			}



			if (paypage)
			{
				sb.append(",弹礼包");
			} else
			{
				sb.append(",不弹礼包");
			}

			if (offer360Show)
			{
				sb.append(",显示360折扣商城");
			} else
			{
				sb.append(",不显示360折扣商城");
			}



			if (GameJavaHelper.showToast)
				Toast.makeText(mainAct, sb.toString(), Toast.LENGTH_LONG).show();

		}

		@Override
		public void doOtherPayResult(String payResult, String orderSerial,
									 String payCode)
		{
			// Third-party pay results only produce toasts; mIsRequest and native code are left
			// untouched.
			if (payResult.equals("0"))
			{
				if (GameJavaHelper.showToast)
					Toast.makeText(mainAct, payCode + "第三方支付成功", Toast.LENGTH_SHORT)
							.show();
			}
			else
			{
				if (GameJavaHelper.showToast)
					Toast.makeText(mainAct, payCode + "第三方支付失败", Toast.LENGTH_SHORT)
							.show();
			}
		}
	};
	
	
	
	// 礼包请求
	public void onGiftRequest() 
	{	
		// The result arrives later, asynchronously, in plusCallback.verifyResult.
		BillingPlus.getInstance().verify(mainAct);
	}
	
	// 运营商判断
	public static int getOper(Context context) 
    {
    	// Any exception while reading the operator falls through to the default return value of 4.
    	try {
            TelephonyManager iPhoneManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String iNumeric = iPhoneManager.getSimOperator();
            
            
            // An empty operator string skips the checks and yields 4. For example, "46001" returns
            // 2, and any unlisted code returns 4.
            if (iNumeric.length() > 0) {
            	
                if (iNumeric.equals("46000") || iNumeric.equals("46002")) {
                    //中国移动
                	return 1;
                }

                if (iNumeric.equals("46001")) {
                    //中国联通
                	return 2;
                }

                if (iNumeric.equals("46003")) {
                    //中国电信
                	return 3;
                }
                
                
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

    	return 4;    	
    }
	
	
	/**
	 * The bodies of these methods live in the native library; calling one before that library is
	 * loaded throws UnsatisfiedLinkError.
	 */
	public static native void onIAPProdectsCall(int aProduct, String productId, int aPrice);	
	
	public static native void onIAPResoultCall(int cmd, int result, int aProduct);

	public static native void onGiftRequestCall(int type, int count0, int count1);
	
	public void onIAPEvent(int productIndex, String product, int val) 
	{
		Log.e("GameIAPCNHelper", "onIAPEvent productIndex:" + productIndex + " ,product:" + product + " ,price:" + val);
		
		// When a purchase is already pending, the new request is dropped silently, with no native
		// callback.
		if (mIsRequest) {
			return;
		}

		// Without SDK setup, the purchase fails at once with the same failure call that
		// doPayResult sends.
		if (!mIsInit) {
			onIAPResoultCall(2, 0, productIndex);
			return;
		}
				
		// The flag and index are set before doPay, so a result callback from the SDK already sees
		// them.
		mIsRequest = true;
		mBuyIndex = productIndex;
				  
		try
		{			
			BillingPlus.getInstance().doPay(mainAct, product);
		}
		catch (Exception e)
		{
			Log.e("GameIAPCNHelper", "BillingPlus.getInstance().doPay: Exception");
		}	
	}
}
