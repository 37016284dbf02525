/*
 * Drives OrderSummeryActivity under Robolectric against a local BackendServer and a Checkout whose
 * outcome each test sets with setPaid. Each test opens the summary through
 * SubcriptionPlanActivity, as the app does, and then acts through views and helpers. The main
 * looper is idled so that server answers and checkout callbacks run before the asserts. setUp
 * gives every test a fresh server on a free port, an unpaid checkout and an inline AsyncTask
 * executor, and tearDown stops the server. Orders the server recorded are read back to check what
 * the screen sent.
 */
package com.briritix.com.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.briritix.backend.BackendServer;
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.UserPaymentHistoryActivity;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.razorpay.Checkout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OrderSummeryActivityTest {
    BackendServer backend;
    SubcriptionPlanActivity plan;
    /**
     * The controller is kept so a test can call recreate(); summary is then replaced by the new
     * instance.
     */
    ActivityController<OrderSummeryActivity> screen;
    OrderSummeryActivity summary;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0);
        MyConstats.server_url_api = backend.url();
        // The paid flag is static, so it is reset here; otherwise one test's setPaid(true) would
        // carry into the next.
        Checkout.setPaid(false);
        // a device grants the manifest's permissions at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // each server call runs at once; its answer waits on the main looper like on a device
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Stopping frees the port. Each setUp starts a new server with an empty order table.
        backend.stop();
    }

    // the app's start: the plan screen opens the order summary with the chosen plan
    void open(String price, String isRecurring) {
        // Board "2", board "CBSE" and class "10" are the values the paid test expects in
        // preferences, and package "7" is reused by the unknown-order test.
        Intent intent = new Intent().putExtra("Price", price).putExtra("Package_Id", "7").putExtra("board_id", "2")
                .putExtra("board_name", "CBSE").putExtra("class_id", "10").putExtra("Is_Recurring", isRecurring);
        plan = Robolectric.buildActivity(SubcriptionPlanActivity.class, intent).setup().get();
        screen = Robolectric.buildActivity(OrderSummeryActivity.class, shadowOf(plan).getNextStartedActivity()).setup();
        summary = screen.get();
    }

    String text(int id) {
        return ((TextView) summary.findViewById(id)).getText().toString();
    }

    void click(int id) {
        summary.findViewById(id).performClick();
        // idle() runs every queued main-thread task, including ones posted while it runs. One call
        // therefore completes a chain of requests, answers and checkout callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void applyPromo(String code) {
        ((EditText) summary.findViewById(R.id.edit_promo_code)).setText(code);
        click(R.id.text_apply);
    }

    // the success or failure dialog (custom_alert_view) that shows now, or null
    Dialog resultDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only dialogs holding text_payment_title count, so a plain alert such as a promo message
        // gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.text_payment_title) != null ? dialog : null;
    }

    String dialogText(int id) {
        return ((TextView) resultDialog().findViewById(id)).getText().toString();
    }

    String alertMessage() {
        // Reads the standard message view of the newest dialog, as used by an AlertDialog built
        // with a message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    BackendServer.Order onlyOrder() {
        // Fails unless exactly one order was created, then returns it.
        assertEquals(1, backend.orders.size());
        return backend.orders.values().iterator().next();
    }

    void choosePaymentMethod(int position) {
        // Looks up the fragment by the tag the screen shows it with. It then checks the label
        // order that maps row 0 to emandate and row 1 to card.
        DialogFragment options = (DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("Payment Option Dialog");
        AlertDialog dialog = (AlertDialog) options.getDialog();
        assertEquals("E-mandate", dialog.getListView().getAdapter().getItem(0).toString());
        assertEquals("Card", dialog.getListView().getAdapter().getItem(1).toString());
        // Fires the setItems listener with this index, as a tap on that row would.
        dialog.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheOrderSummaryOfThePlan() {
        open("499", "0");
        assertEquals("₹ 499", text(R.id.text_money));
        assertEquals("-₹ 0", text(R.id.text_discount_money));
        assertEquals("₹ 499", text(R.id.text_final_money));
        assertFalse(summary.getSupportActionBar().isShowing());
    }

    @Test
    public void backArrowClosesTheScreen() {
        open("499", "0");
        click(R.id.image_view_back);
        assertTrue(summary.isFinishing());
    }

    @Test
    public void resumingSendsTheScreenViewToTheTracker() {
        open("499", "0");
        // "&cd" is Google Analytics' screen-name parameter, so this reads the name set when the
        // screen resumed.
        assertEquals("Order Summary Promo page", ((Application) summary.getApplication()).getDefaultTracker().get("&cd"));
    }

    @Test
    public void priceAndPercentPromoCodesLowerTheTotal() {
        Locale.setDefault(Locale.GERMANY); // a locale that writes decimals with a comma
        open("499", "0");
        applyPromo("SAVE100");
        // SAVE100 takes a flat 100 from 499, leaving 399.
        assertEquals("-₹ 100", text(R.id.text_discount_money));
        assertEquals("₹ 399", text(R.id.text_final_money));
        applyPromo("OFF20");
        assertEquals("Discount Applied (%)", text(R.id.text_discount));
        // OFF20 replaces the earlier discount rather than adding to it. 20% of 499 is 99.8, and
        // the test expects it shown as 99, with 499 − 99 = 400 as the total, written without a
        // locale comma.
        assertEquals("-₹ 99", text(R.id.text_discount_money));
        assertEquals("₹ 400", text(R.id.text_final_money));
    }

    @Test
    public void refusedPromoCodesShowTheServersMessage() {
        open("499", "0");
        applyPromo("SAVE100");
        // A refused code is expected to drop the earlier SAVE100 discount, putting the total back
        // to 499.
        applyPromo("NOSUCHCODE");
        assertEquals("Invalid promo code", alertMessage());
        assertEquals("₹ 499", text(R.id.text_final_money));
        applyPromo("");
        // This text matches the server's reply for an empty promo_code.
        assertEquals("Please enter a promo code", alertMessage());
    }

    @Test
    public void serverAnswersGoToTheirCallbacks() throws Exception {
        open("499", "0");
        List<String> calls = new ArrayList<>();
        OnSuccess_result listener = new OnSuccess_result() {
            public void onSuccess(String result, int request_code) { calls.add("success " + request_code); }
            public void onFailure(String result, int request_code) { calls.add("failure " + request_code); }
            public void onServerError(String result, int request_code) { calls.add("server error " + request_code); }
        };
        JSONObject data = new JSONObject().put("promo_code", "OFF20");
        // Request codes 1, 2 and 3 hit a known endpoint (200), an unknown endpoint (404) and a
        // stopped server (connection error, code 0).
        new AllAsysnktask(false, 1, listener, summary, backend.url() + "subscriptionPromo", MyConstats.POST, data).execute();
        new AllAsysnktask(false, 2, listener, summary, backend.url() + "noSuchEndpoint", MyConstats.POST, data).execute();
        backend.stop();
        new AllAsysnktask(false, 3, listener, summary, backend.url() + "subscriptionPromo", MyConstats.POST, data).execute();
        // The three answers wait on the main looper and arrive in the order the tasks ran.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success 1", "server error 2", "failure 3"), calls);
    }

    @Test
    public void unpaidCheckoutReportsTheErrorAndShowsPaymentFailed() {
        // "499.00" checks that a decimal price reaches the server as "499" and Checkout as 49900
        // paise.
        open("499.00", "0");
        click(R.id.proceed_now_btn);
        BackendServer.Order order = onlyOrder();
        assertEquals("499", order.amount);
        assertEquals("failed", order.status);
        // The server keeps the error text the screen sends, which is expected to carry Checkout's
        // message with the paise amount and the order id.
        assertTrue(order.error, order.error.contains("49900 paise for " + order.id));
        assertEquals("Payment Failed", dialogText(R.id.text_payment_title));
        // In the failure dialog, text_invoice closes the dialog without finishing the screen;
        // text_continue, further down, finishes it.
        resultDialog().findViewById(R.id.text_invoice).performClick();
        assertNull(resultDialog());
        assertFalse(summary.isFinishing());
        click(R.id.proceed_now_btn);
        resultDialog().findViewById(R.id.text_continue).performClick();
        assertTrue(summary.isFinishing());
    }

    @Test
    public void paidCheckoutIsRecordedAndShowsTheSuccessDialog() {
        open("499", "0");
        // Set before the proceed click, because Checkout copies the flag when open() is called.
        Checkout.setPaid(true);
        applyPromo("SAVE100");
        click(R.id.proceed_now_btn);
        BackendServer.Order order = onlyOrder();
        // 399 is 499 − 100 from SAVE100, and the discount is sent separately as "100".
        assertEquals("399", order.amount);
        assertEquals("paid", order.status);
        assertTrue(order.transactionId.startsWith("pay_"));
        assertEquals("100", order.discount);
        MySharedPrefsHelper prefs = MySharedPrefsHelper.getInstance();
        // A paid order is expected to store the plan's board and class in preferences.
        assertEquals("2", prefs.get(MySharedPrefsHelper.Board_id, ""));
        assertEquals("CBSE", prefs.get(MySharedPrefsHelper.Board_Name, ""));
        assertEquals("10", prefs.get(MySharedPrefsHelper.Class_id, ""));
        assertEquals("Congratulation! You have subscribed this package", dialogText(R.id.text_payment_message));

        resultDialog().findViewById(R.id.text_continue).performClick();
        Intent home = shadowOf(summary).getNextStartedActivity();
        // After a success, text_continue opens HomeActivity on its "Subject" fragment and clears
        // the task.
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Subject", home.getStringExtra("Fragment"));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        click(R.id.proceed_now_btn);
        // After a success, text_invoice opens the payment history and finishes both this screen
        // and the plan screen.
        resultDialog().findViewById(R.id.text_invoice).performClick();
        Intent invoice = shadowOf(summary).getNextStartedActivity();
        assertEquals(UserPaymentHistoryActivity.class.getName(), invoice.getComponent().getClassName());
        assertTrue(summary.isFinishing());
        assertTrue(plan.isFinishing());
    }

    @Test
    public void paymentAnsweredToTheRecreatedScreenIsRecorded() {
        open("499", "0");
        click(R.id.proceed_now_btn);
        // the checkout answers again, now to the screen that the system recreated while the checkout was open
        summary = screen.recreate().get();
        // The first checkout answered unpaid, leaving the order failed; the server still accepts a
        // payment for a failed order. The new instance must still know the order created before
        // recreation, because the server refuses unknown order ids.
        summary.onPaymentSuccess("pay_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pay_1", onlyOrder().transactionId);
    }

    @Test
    public void paymentForAnUnknownOrderIsRefused() throws Exception {
        open("499", "0");
        // Server ids start at 1, so "order_0" is refused as unknown and no result dialog is
        // expected.
        summary.setPaymentSuccess("order_0", "pay_1", "7");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(resultDialog());
    }

    @Test
    public void fullDiscountIsPaidWithoutCheckout() {
        open("499", "0");
        Checkout.setPaid(true);
        // FREE100 is 100 percent off, making the total 0. No checkout payment id exists, so the
        // order is expected with amount "0" and an empty transaction id.
        applyPromo("FREE100");
        assertEquals("₹ 0", text(R.id.text_final_money));
        click(R.id.proceed_now_btn);
        BackendServer.Order order = onlyOrder();
        assertEquals("0", order.amount);
        assertEquals("paid", order.status);
        assertEquals("", order.transactionId);
        assertEquals("Payment Successful", dialogText(R.id.text_payment_title));
    }

    @Test
    public void recurringPlanPaysByCardWithAToken() {
        open("299", "1");
        Checkout.setPaid(true);
        click(R.id.proceed_now_btn);
        // Row 1 is card. The recurring order is expected to carry a server-made customer id.
        choosePaymentMethod(1);
        BackendServer.Order order = onlyOrder();
        assertEquals("card", order.paymentMethod);
        assertTrue(order.customerId.startsWith("cust_"));
        // The server saves "token_" plus the id sent for the token, so this equality shows that
        // the same payment id was used for the token and for the success.
        assertEquals("token_" + order.transactionId, order.token);
        assertEquals("paid", order.status);
        assertEquals("Payment Successful", dialogText(R.id.text_payment_title));
    }

    @Test
    public void emandateIsSentAsTheRecurringPaymentMethod() {
        open("299", "1");
        click(R.id.proceed_now_btn);
        choosePaymentMethod(0);
        // Checkout stays unpaid here, so only the method stored with the order is checked.
        assertEquals("emandate", onlyOrder().paymentMethod);
    }
}
