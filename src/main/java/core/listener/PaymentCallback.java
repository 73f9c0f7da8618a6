/*
 * Receives a purchase outcome: the product id on success, or a failure message.
 */
package core.listener;

public interface PaymentCallback {
	void onSuccessful(String productId);

	void onFail(String message);
}
