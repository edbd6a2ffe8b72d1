// Stand-in for the billing SDK's callback: the six answers that GameIAPCNHelper overrides.
package com.billing.sdkplus.callback;

public interface PlusCallback
{
	void verifyResult(String statusCode, String message, String giftCode);

	void exitResult(boolean result);

	void doPayResult(String payResult, String orderSerial, String payCode);

	void checkPayResult(String code, String orderSerial);

	void commonWidgetLoadResult(boolean music, boolean about, boolean moregame, boolean paypage, boolean offer360Show);

	void doOtherPayResult(String payResult, String orderSerial, String payCode);
}
