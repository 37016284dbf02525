// Stand-in for Razorpay's PaymentResultListener (a billing SDK, not rebuilt here): see Checkout.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String description);
}
