/*
 * Declares the SDK operations core code invokes: analytics tracking for payments, characters,
 * level-ups and tutorial completion, plus payment, login, logout and account-deletion calls. Those
 * calls report their outcome through the matching callback interface instead of a return value.
 */
package core.listener;

public interface SDKEventListener {

	void enableSandbox();
	
	void trackingOpenPayment(String trans_id, String packageId, String pricePoint, String payMethod, String payMethodName);

	void trackingSelectChar(String trans_id, String userInfo, String charId,
			String charName, String platform);

	void trackingCreateChar(String trans_id, String userInfo, String charId, String charName);

	void trackingLevelUp(String trans_id, String charId, String userInfo,
			String currentLevel, String oldLevel);

	/**
	 * The purchase result reaches payCallback, with the product id on success.
	 */
	void callPayment(String store, String product, PaymentCallback payCallback);

	void callLogIn(LoginCallback logCallback);

	void callLogOut(LogoutCallback logOutback);

	void callDellAcc(DellAccCallback dellAccCallback);

	void callCapcha(String capcha, String sms);

	void trackingFinishTutorial(String trans_id, String charId);
}
