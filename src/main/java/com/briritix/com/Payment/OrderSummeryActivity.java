/*
 * Drives the checkout for one subscription package: it shows the price from the launching intent,
 * lets the user apply a promo code, asks the server for an order id, opens Razorpay Checkout and
 * then reports the outcome back to the server. Every server call goes through AllAsysnktask with a
 * request code, and onSuccess routes each reply by that code to the next step. The normal chain is
 * proceed click, then getOrderId or the recurring order request, then startPayment, then
 * onPaymentSuccess or onPaymentError, then setPaymentSuccess or setPaymentError, and finally a
 * result dialog. Recurring payments add a token request between the Razorpay callback and
 * setPaymentSuccess, and a zero final price skips Checkout entirely. The steps share state through
 * fields: final_price, applied_code, package_id, user_order_id, checkout_order_id and
 * transaction_id.
 */
package com.briritix.com.Payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.UserPaymentHistoryActivity;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Implements three callbacks: Razorpay's payment result, the network result keyed by request code,
 * and the option pick whose data argument becomes the payment method.
 */
public class OrderSummeryActivity extends AppCompatActivity implements PaymentResultListener, OnSuccess_result, BookmarksdataClickEvent {
    ImageView back_image;
    Button btn_proceed;
    MySharedPrefsHelper mySharedPrefsHelper;
    TextView text_moneyView, text_moneyFinalView, text_apply, text_discount_money,text_discount_percent;
    EditText edit_promo_code;
    /**
     * The list price from the intent with any fractional part cut off in onCreate; the discount
     * math and the promo reset both start from this value.
     */
    String pay_amount = "";
    /**
     * Whole-rupee amount captured on the proceed click; BookmarksdataClickEvent reuses it, so the
     * recurring flow depends on proceed having run first.
     */
    String price;
    AllAsysnktask allAsysnktask;
    /**
     * Endpoint paths appended to MyConstats.server_url_api; getOrderId posts to this one,
     * getOrderIdRecurring to the next.
     */
    String url_get_order_id = "getOrderIdRecurring";
    String url_get_order_id_recurring = "razorpayRecurringOrderProcess";
    String url_payment_success = "paymentSuccess";
    String url_payment_token = "getRazorpayPaymentToken";
    String url_payment_Error = "paymentError";
    String url_subscription_promo = "subscriptionPromo";
    String url_full_promo_suscription="getFullDiscountOrderId";

    /**
     * Both order id fields receive the same server order id; they are saved in onSaveInstanceState
     * so the Razorpay callbacks can still report it if the activity is recreated meanwhile.
     * transaction_id keeps the Razorpay payment id between onPaymentSuccess and the token reply.
     */
    String checkout_order_id, user_order_id = "", package_id = "", transaction_id;
    String is_recurring = "0";
    /**
     * Amount to charge after any discount, as a string; "0" selects the full-discount path on
     * proceed.
     */
    String final_price="";
    /**
     * Promo code the server accepted, empty when none; sent as promo_code and shown as the
     * Checkout description.
     */
    String applied_code = "";

    String board_id = "1", board_name;
    String class_id = "";
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the payment screen out of screenshots, screen recordings and the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_order_summery);
        getSupportActionBar().hide();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTracker = ((Application) getApplication()).getDefaultTracker();
        back_image = findViewById(R.id.image_view_back);
        btn_proceed = findViewById(R.id.proceed_now_btn);
        text_moneyView = findViewById(R.id.text_money);
        text_moneyFinalView = findViewById(R.id.text_final_money);
        edit_promo_code = findViewById(R.id.edit_promo_code);
        text_apply = findViewById(R.id.text_apply);
        text_discount_money = findViewById(R.id.text_discount_money);
        text_discount_percent=findViewById(R.id.text_discount);

        // Extra keys must match what the launching screen puts in; a missing extra leaves the
        // field null.
        Intent intent = getIntent();
        pay_amount = intent.getStringExtra("Price");
        package_id = intent.getStringExtra("Package_Id");
        board_id = intent.getStringExtra("board_id");
        class_id = intent.getStringExtra("class_id");
        board_name = intent.getStringExtra("board_name");
        is_recurring = intent.getStringExtra("Is_Recurring");
        // Copied before the truncation below, so final_price may still hold a fraction; the
        // proceed click and startPayment cut it off again.
        final_price=pay_amount;
        // Restores the order ids written by onSaveInstanceState, so a payment result arriving
        // after recreation still carries the order.
        if (savedInstanceState != null) {
            user_order_id = savedInstanceState.getString("user_order_id", "");
            checkout_order_id = savedInstanceState.getString("checkout_order_id");
        }
        try {
        // The split takes an escaped dot because a bare "." is a regex matching any character;
        // "499.00" becomes "499".
        if (pay_amount.contains(".")) {
            String[] price = pay_amount.split("\\.");
                pay_amount = price[0];
            }
        }catch (Exception e){}
        text_moneyView.setText(getResources().getString(R.string.Rs_Indian) + " " + pay_amount);
        text_discount_money.setText("-" + getResources().getString(R.string.Rs_Indian) + " 0");
        text_moneyFinalView.setText(getResources().getString(R.string.Rs_Indian) + " " + pay_amount);

        Log.d("payment_account","payment  "+pay_amount);
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Preloads Razorpay Checkout resources ahead of the first proceed tap.
        Checkout.preload(getApplicationContext());

        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops any fraction from the amount to charge, e.g. "450.75" becomes "450".
                price=final_price;
                if (price.contains(".")){
                    String[]price_s=price.split("\\.");
                    price=price_s[0];
                }
                try {
                    // A zero amount means the promo covered the whole price, so no Checkout opens;
                    // the server creates the order and the GetFullPromo reply records success with
                    // an empty transaction id.
                    if (price.equalsIgnoreCase("0")) {
                        getfullPromoOrderId("0", package_id);
                    } else {
                        // Recurring packages first ask for a payment method; the order request is
                        // then made from BookmarksdataClickEvent.
                        if (is_recurring.equalsIgnoreCase("1")) {
                            paymentOptionDialog();
                        } else {
                            getOrderId(price, package_id);
                        }
                    }
                }catch (Exception e){}
            }

        });

        text_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the discount, the final price and applied_code before asking the server,
                // so a rejected code leaves the full price in place; an accepted reply recomputes
                // them under GetDiscount.
                text_discount_money.setText("-" + getResources().getString(R.string.Rs_Indian) + " 0");
                text_moneyFinalView.setText(getResources().getString(R.string.Rs_Indian) + " " + pay_amount);
                final_price = pay_amount;
                applied_code = "";
                String promo_code = edit_promo_code.getText().toString();
                getDiscountFromPromo(promo_code);
                hideKeyboard(OrderSummeryActivity.this);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the order ids across recreation while Razorpay's screen is in front; onCreate
        // reads them back.
        outState.putString("user_order_id", user_order_id);
        outState.putString("checkout_order_id", checkout_order_id);
    }

    /**
     * Shows the payment-method chooser; this activity is passed in alongside the context.
     */
    public void paymentOptionDialog() {
        PaymentOptionDialogFragment paymentOptionDialogFragment = new PaymentOptionDialogFragment(OrderSummeryActivity.this, this);
        paymentOptionDialogFragment.show(getSupportFragmentManager(), "Payment Option Dialog");
    }

    /**
     * Posts the typed code with the stored payload, board and class; the reply arrives in
     * onSuccess under MyConstats.GetDiscount. An empty stored payload is sent as an empty string.
     */
    public void getDiscountFromPromo(String promo_code) {
        try {
            JSONObject dataToSend = new JSONObject();
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
            dataToSend.put("promo_code", promo_code);
            dataToSend.put("payload", payload);
            dataToSend.put("board_id", board_id);
            dataToSend.put("class_id", class_id);
            // The request code passed here is the only thing onSuccess uses to pick the branch
            // that handles the reply.
            allAsysnktask = new AllAsysnktask(true, MyConstats.GetDiscount, this, OrderSummeryActivity.this, MyConstats.server_url_api + url_subscription_promo, MyConstats.POST, dataToSend);
            allAsysnktask.execute();
        } catch (Exception e) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Sends a screen-view hit on every resume, including returns from Razorpay's screen.
            mTracker.setScreenName("Order Summary Promo page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){}
    }

    public void startPayment(String order_id, String customer_id) {
        // Razorpay takes the amount in the smallest currency unit, so "00" is appended to whole
        // rupees: "450" becomes "45000", while "450.75" becomes "45000" because the fraction is
        // dropped first.
        String samount=final_price;
        if (samount.contains(".")) {
            String[] amount = samount.split("\\.");
            samount=amount[0]+"00";
        }
        else{
            samount=samount+"00";
        }

        Log.d("final_prize","final prize"+samount);
        Checkout checkout = new Checkout();
        checkout.setKeyID(getResources().getString(R.string.razor_pay_key_id));
        checkout.setImage(R.drawable.logo);
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Briritix");
            options.put("description", applied_code);
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("order_id", order_id);
            options.put("currency", "INR");
            // Recurring orders also pass the customer id returned with the order and the recurring
            // flag.
            if (is_recurring.equalsIgnoreCase("1")) {
                options.put("customer_id", customer_id);
                options.put("recurring", "1");
            }
            options.put("amount", samount);
            // Opens Razorpay's UI; the result comes back through onPaymentSuccess or
            // onPaymentError.
            checkout.open(OrderSummeryActivity.this, options);
        } catch (Exception e) {
            Log.e("", "Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        Log.d("Payment_data", "payment_data success " + s);
        try{
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id,board_id);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Board_Name,board_name);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Class_id,class_id);
        transaction_id = s;
        // Recurring payments request a token first; the GeneratePaymentToken reply then calls
        // setPaymentSuccess with the transaction_id stored just above.
        if (is_recurring.equalsIgnoreCase("1")) {
            generatePaymentToken(user_order_id, s, package_id);
        } else {
            setPaymentSuccess(user_order_id, s, package_id);
        }
        }catch (Exception e){
        }

    }

    @Override
    public void onPaymentError(int i, String s) {

        Log.d("Payment_data", "payment_data Error " + s+" "+i);
        try {
            setPaymentError(user_order_id, s);
        }catch (Exception e){}
    }

    /**
     * Records the payment on the server; the SetPaymentSuccess reply shows the success dialog. The
     * discount is read back from its label, written as "-" + symbol + " " + amount, by taking the
     * second space-separated token, e.g. "50". With no usable token it stays "0".
     */
    public void setPaymentSuccess(String order_id, String transaction_id, String pack_id) throws JSONException {
        JSONObject dataToSend = new JSONObject();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        dataToSend.put("transaction_id", transaction_id);
        dataToSend.put("order_id", order_id);
        dataToSend.put("payload", payload);
        dataToSend.put("package_id", pack_id);
        dataToSend.put("promo_code", applied_code);
        dataToSend.put("board_id", board_id);
        dataToSend.put("class_id", class_id);
        String amount = "0";
        try {
            if (text_discount_money.getText().toString().contains(" ")) {
                String[] amount_array = text_discount_money.getText().toString().split(" ");
                amount = amount_array[1];
            }
        }catch (Exception e){}
        dataToSend.put("discount_amount", amount);
        allAsysnktask = new AllAsysnktask(true, MyConstats.SetPaymentSuccess, this, OrderSummeryActivity.this, MyConstats.server_url_api + url_payment_success, MyConstats.POST, dataToSend);
        allAsysnktask.execute();
    }

    /**
     * Same body as setPaymentSuccess, posted to the token endpoint under GeneratePaymentToken;
     * only a "true" reply goes on to record the payment.
     */
    public void generatePaymentToken(String order_id, String transaction_id, String pack_id) throws JSONException {
        JSONObject dataToSend = new JSONObject();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        dataToSend.put("transaction_id", transaction_id);
        dataToSend.put("order_id", order_id);
        dataToSend.put("payload", payload);
            dataToSend.put("package_id", pack_id);
        dataToSend.put("promo_code", applied_code);
            dataToSend.put("board_id", board_id);
        dataToSend.put("class_id", class_id);
        String amount = "0";
        try {
            if (text_discount_money.getText().toString().contains(" ")) {
                String[] amount_array = text_discount_money.getText().toString().split(" ");
                amount = amount_array[1];
            }
        }catch (Exception e){}
        dataToSend.put("discount_amount", amount);
        allAsysnktask = new AllAsysnktask(true, MyConstats.GeneratePaymentToken, this, OrderSummeryActivity.this, MyConstats.server_url_api + url_payment_token, MyConstats.POST, dataToSend);
        allAsysnktask.execute();
    }

    /**
     * The error description goes in the transaction_id field; the reply shows the failure dialog.
     */
    public void setPaymentError(String order_id, String error) throws JSONException {
        JSONObject dataToSend = new JSONObject();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        dataToSend.put("transaction_id", error);
        dataToSend.put("order_id", order_id);
        dataToSend.put("payload", payload);
            dataToSend.put("board_id", board_id);
        dataToSend.put("class_id", class_id);
        allAsysnktask = new AllAsysnktask(true, MyConstats.SetPaymentError, this, OrderSummeryActivity.this, MyConstats.server_url_api + url_payment_Error, MyConstats.POST, dataToSend);
        allAsysnktask.execute();
    }

    /**
     * Requests an order for a one-time payment; the reply is handled under GetPaymentOrderId,
     * which opens Checkout.
     */
    public void getOrderId(String amount, String pack_id) throws JSONException {
        JSONObject dataToSend = new JSONObject();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        dataToSend.put("package_id", pack_id);
        dataToSend.put("amount", amount);
        dataToSend.put("payload", payload);
            dataToSend.put("board_id", board_id);
        dataToSend.put("class_id", class_id);
        Log.d("json_Data", "Json data get order id " + dataToSend.toString());
        allAsysnktask = new AllAsysnktask(true, MyConstats.GetPaymentOrderId, this, OrderSummeryActivity.this, MyConstats.server_url_api + url_get_order_id, MyConstats.POST, dataToSend);
        allAsysnktask.execute();
    }

    /**
     * Adds payment_method and posts to the recurring endpoint, but reuses the GetPaymentOrderId
     * request code, so the same onSuccess branch opens Checkout with the returned customer id.
     */
    public void getOrderIdRecurring(String amount, String pack_id, String payment_method) throws JSONException {
        JSONObject dataToSend = new JSONObject();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        dataToSend.put("package_id", pack_id);
        dataToSend.put("amount", amount);
        dataToSend.put("payload", payload);
            dataToSend.put("board_id", board_id);
        dataToSend.put("class_id", class_id);
        dataToSend.put("payment_method", payment_method);
        Log.d("json_Data", "Json data get order id " + dataToSend.toString());
        allAsysnktask = new AllAsysnktask(true, MyConstats.GetPaymentOrderId, this, OrderSummeryActivity.this, MyConstats.server_url_api + url_get_order_id_recurring, MyConstats.POST, dataToSend);
        allAsysnktask.execute();
    }

    /**
     * Order request for a fully discounted package; its reply under GetFullPromo records the
     * payment directly.
     */
    public void getfullPromoOrderId(String amount, String pack_id) throws JSONException {
        JSONObject dataToSend = new JSONObject();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        dataToSend.put("package_id", pack_id);
        dataToSend.put("amount", amount);
        dataToSend.put("payload", payload);
        dataToSend.put("board_id", board_id);
        dataToSend.put("class_id", class_id);
        Log.d("json_Data", "Json data get order id " + dataToSend.toString());
        allAsysnktask = new AllAsysnktask(true, MyConstats.GetFullPromo, this, OrderSummeryActivity.this, MyConstats.server_url_api + url_full_promo_suscription, MyConstats.POST, dataToSend);
        allAsysnktask.execute();
    }

    @Override
    public void onSuccess(String result, int request_code) throws JSONException {

        if(request_code==MyConstats.GetFullPromo){
            JSONObject jsonObject=new JSONObject(result);
            String success=jsonObject.optString("success");
            if(success.equalsIgnoreCase("true")){
                String data=jsonObject.optString("data");
                JSONObject jsonObjectData=new JSONObject(data);
                String order_id=jsonObjectData.optString("order_id");
                String pack_id=jsonObjectData.optString("package_id");
                // Both ids are updated from the reply so setPaymentSuccess reports the order the
                // server just created.
                package_id=pack_id;
                user_order_id=order_id;
                setPaymentSuccess(order_id,"",package_id);
            }
        }

        if (request_code == MyConstats.GetPaymentOrderId) {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            if (success.equalsIgnoreCase("true")) {
                String data = jsonObject.optString("data");
                JSONObject jsonObjectData = new JSONObject(data);
                String order_id = jsonObjectData.optString("order_id");
                String pack_id = jsonObjectData.optString("package_id");
                String customer_id = jsonObjectData.optString("customer_id");
                // The same order id goes to checkout_order_id, used later by the token step, and
                // to user_order_id, used by the Razorpay callbacks.
                checkout_order_id = order_id;
                package_id = pack_id;
                user_order_id = order_id;
                startPayment(order_id, customer_id);
            }
        }

        if (request_code == MyConstats.GeneratePaymentToken) {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            if (success.equalsIgnoreCase("true")) {
                // Uses checkout_order_id and the transaction_id stored in onPaymentSuccess,
                // because this reply arrives after that callback has returned.
                setPaymentSuccess(checkout_order_id, transaction_id, package_id);
            }
        }
        if (request_code == MyConstats.SetPaymentSuccess) {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            if (success.equalsIgnoreCase("true")) {
                alertDialogShowSuccess("Congratulation! You have subscribed this package", "true");
            }
        }
        if (request_code == MyConstats.SetPaymentError) {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            // The failure dialog appears only after the server acknowledges the error report.
            if (success.equalsIgnoreCase("true")) {
                alertDialogShowFail("You can select other subscription and try again");
            }
        }
        if (request_code == MyConstats.GetDiscount) {

            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            String message = jsonObject.optString("message");
            if (success.equalsIgnoreCase("true")) {
                // The code is read again from the field, so it is whatever the field holds when
                // the reply arrives.
                applied_code = edit_promo_code.getText().toString();
                String discount = jsonObject.optString("discount");
                String type = jsonObject.optString("discount_type");
                // Any discount_type other than "price" is treated as a percentage of pay_amount:
                // 499 with discount 10 gives 49.9, which the split cuts down to "49".
                if (!type.equalsIgnoreCase("price")){
                    Float amount_f=Float.parseFloat(pay_amount)*Float.parseFloat(discount)/100f;
                    discount=String.valueOf(amount_f);
                    if (discount.contains("."))
                    {
                        String[]amount_array=discount.split("\\.");
                        discount=amount_array[0];
                    }
                    text_discount_percent.setText("Discount Applied (%)");

                }
                // This label is later parsed by setPaymentSuccess and generatePaymentToken to send
                // discount_amount.
                text_discount_money.setText("-" + getResources().getString(R.string.Rs_Indian) + " " + discount);
                try {
                    // With 499 and discount 49 the result is 450.0, formatted as "450.00" and cut
                    // to "450". Locale.US keeps the decimal separator a dot so that the split
                    // works.
                    Float final_amount = Float.parseFloat(pay_amount) - Float.parseFloat(discount);
                    String final_payAmount=String.format(Locale.US, "%.2f",final_amount);
                    if (final_payAmount.contains(".")) {
                        String[] prize = final_payAmount.split("\\.");
                        final_payAmount=prize[0];
                    }

                    text_moneyFinalView.setText(getResources().getString(R.string.Rs_Indian) + " " + final_payAmount);
                    final_price=final_payAmount;
                }catch (Exception e){
                    e.printStackTrace();
                    // On a parse failure the method returns, and final_price keeps the full price
                    // set when Apply was tapped.
                    return;
                }

                try{
                    if (final_price.contains(".")){
                        final_price=final_price.replace(".","");
                    }
                }catch (Exception e){}
            } else {
                // Rejected codes show the server's message; the reset done on the Apply click
                // stays in effect.
                alertMessage(message);
            }
        }

    }

    @Override
    public void onFailure(String result, int request_code) throws JSONException {

    }

    @Override
    public void onServerError(String result, int request_code) throws JSONException {

    }

    /**
     * Shows a non-cancelable message with a single OK button that only closes it; any exception
     * while building or styling the dialog is swallowed.
     */
    public void alertMessage(String message) {
try {
    AlertDialog.Builder builder = new AlertDialog.Builder(OrderSummeryActivity.this);
    builder.setMessage(message);
    builder.setCancelable(false);

    builder.setPositiveButton(
            getResources().getString(R.string.Ok),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
    AlertDialog alerDialog = builder.create();
    alerDialog.show();

    Button positiveButton = alerDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    Button negativeButton = alerDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

    positiveButton.setTextColor(getResources().getColor(R.color.color_accent));
    negativeButton.setTextColor(getResources().getColor(R.color.color_accent));
}catch (Exception e){}
    }

    /**
     * Shows the custom dialog only when success is "true". Because it cannot be cancelled, the
     * user has to choose Continue or Invoice.
     */
    public void alertDialogShowSuccess(String message, String success) {
        if (success.equalsIgnoreCase("true")) {
            final Dialog dialog = new Dialog(OrderSummeryActivity.this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_view);
            TextView text_title = dialog.findViewById(R.id.text_payment_title);
            TextView text_message = dialog.findViewById(R.id.text_payment_message);
            TextView text_continue = dialog.findViewById(R.id.text_continue);
            TextView text_invoice = dialog.findViewById(R.id.text_invoice);
            text_message.setText(message);
            text_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(OrderSummeryActivity.this, HomeActivity.class);
                    // Clears the task so that Back from home does not return to the payment
                    // screens; the extra asks home to open its Subject section.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("Fragment", "Subject");
                    startActivity(intent);
                }
            });
            text_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(OrderSummeryActivity.this, UserPaymentHistoryActivity.class);
                    startActivity(intent);
                    finish();
                    // Closes the plan-selection screen through its static activity reference, so
                    // Back from payment history skips it.
                    SubcriptionPlanActivity.activity.finish();
                }
            });
            dialog.show();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Reuses the success layout with a red title and relabelled buttons. Cancel finishes this
     * screen, while "Try again" only dismisses the dialog, so the user stays on the summary and
     * can proceed again.
     */
    public void alertDialogShowFail(String message) {
        try {
            final Dialog dialog = new Dialog(OrderSummeryActivity.this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_view);
            TextView text_title = dialog.findViewById(R.id.text_payment_title);
            TextView text_message = dialog.findViewById(R.id.text_payment_message);
            TextView text_continue = dialog.findViewById(R.id.text_continue);
            TextView text_invoice = dialog.findViewById(R.id.text_invoice);
            text_title.setText("Payment Failed");
            text_title.setTextColor(getResources().getColor(R.color.color_red_briritix));
            text_message.setText(message);
            text_continue.setText(getResources().getString(R.string.Cancel));
            text_invoice.setText("Try again");
            text_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            text_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }catch (Exception e){}
    }

    /**
     * Static so it works with any activity; hides the soft keyboard after Apply.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Offers e-mandate or card in a system list dialog and sends the matching lowercase method to
     * getOrderIdRecurring, using the price passed in rather than the field.
     */
    public void getPaymentOption(final String price) {
        try {
            final CharSequence[] items = {getResources().getString(R.string.Emandate),
                     getResources().getString(R.string.Card)};
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(OrderSummeryActivity.this);
            builder.setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Items are matched by their label text, not by index, so they depend on the
                    // same string resources used to build the list.
                    if (items[item].equals(getResources().getString(R.string.Emandate))) {
                        try {
                            getOrderIdRecurring(price, package_id, "emandate");
                            dialog.cancel();
                        } catch (Exception e) {
                        }
                    }
                    if (items[item].equals( getResources().getString(R.string.Card))) {
                        try {
                            getOrderIdRecurring(price, package_id, "card");
                            dialog.cancel();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            android.app.AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e){}
    }

    @Override
    public void BookmarksdataClickEvent(int pos, String data) {
        try {
            getOrderIdRecurring(price, package_id, data);
        } catch (Exception e) {
        }
    }
}
