// Stand-in for Razorpay's checkout (a billing service, not rebuilt here), with only the members the app calls.
// open() checks the options it is given and answers UNPAID through onPaymentError; only a test's own call to
// setPaid(true) makes it answer onPaymentSuccess with a new payment id.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    public static final int INVALID_OPTIONS = 3;
    private static boolean paid;
    private String keyId;

    public static void preload(Context context) {
    }

    public static void setPaid(boolean paid) {
        Checkout.paid = paid;
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void setImage(int image) {
    }

    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        String orderId = options.optString("order_id");
        String amount = options.optString("amount");
        String problem = null;
        if (keyId == null || keyId.isEmpty()) {
            problem = "key id is not set";
        } else if (orderId.isEmpty()) {
            problem = "order_id is missing";
        } else if (!amount.matches("[1-9][0-9]*")) {
            problem = "amount '" + amount + "' is not a positive number of paise";
        } else if (options.optString("recurring").equals("1") && options.optString("customer_id").isEmpty()) {
            problem = "customer_id is missing for a recurring payment";
        }
        String error = problem;
        boolean pays = paid;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onPaymentError(INVALID_OPTIONS, error);
            } else if (pays) {
                listener.onPaymentSuccess("pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
            } else {
                listener.onPaymentError(PAYMENT_CANCELED, "Payment of " + amount + " paise for " + orderId + " was not completed");
            }
        });
    }
}
