/*
 * Runs the app's start under Robolectric against a local BackendServer and prints the order
 * summary a user would see. It points MyConstats.server_url_api at that server and grants the
 * network permissions. It then builds the plan intent from system properties with defaults and
 * starts SubcriptionPlanActivity. Finally it builds OrderSummeryActivity from the intent that
 * screen started and prints the price, discount and total views.
 */
package com.briritix.com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.briritix.backend.BackendServer;
import com.briritix.com.Payment.OrderSummeryActivity;
import com.briritix.com.Payment.SubcriptionPlanActivity;
import com.briritix.com.Utils.MyConstats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app as its host would: the backend stand-in on localhost, then the plan screen with the plan given as
// -DPrice=499 -DPackage_Id=1 -Dboard_id=1 -Dboard_name=CBSE -Dclass_id=1 -DIs_Recurring=0, then prints the order summary.
// mvn -B test -Dtest=AppStart -DPrice=499
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and url() reports the chosen one. It must be
        // stored before any activity sends a request.
        BackendServer backend = new BackendServer(0);
        MyConstats.server_url_api = backend.url();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Intent plan = new Intent();
        for (String[] extra : new String[][]{{"Price", "499"}, {"Package_Id", "1"}, {"board_id", "1"},
                {"board_name", "CBSE"}, {"class_id", "1"}, {"Is_Recurring", "0"}}) {
            // Each -D property overrides its default. For example, -DPrice=299 gives Price "299"
            // while the other extras keep the listed values.
            plan.putExtra(extra[0], System.getProperty(extra[0], extra[1]));
        }
        Activity start = Robolectric.buildActivity(SubcriptionPlanActivity.class, plan).setup().get();
        // Robolectric records the started intent instead of launching the activity, so the summary
        // is built by hand from that intent.
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity summary = Robolectric.buildActivity(OrderSummeryActivity.class, next).setup().get();
        System.out.println("Backend stand-in: " + backend.url());
        System.out.println("Order summary (" + next.getExtras() + ")");
        System.out.println("  Price:    " + ((TextView) summary.findViewById(R.id.text_money)).getText());
        System.out.println("  " + ((TextView) summary.findViewById(R.id.text_discount)).getText() + ": "
                + ((TextView) summary.findViewById(R.id.text_discount_money)).getText());
        System.out.println("  Total:    " + ((TextView) summary.findViewById(R.id.text_final_money)).getText());
        backend.stop();
    }
}
