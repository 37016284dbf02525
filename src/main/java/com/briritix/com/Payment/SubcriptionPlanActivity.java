/*
 * Passes the plan extras it was started with, unchanged, to OrderSummeryActivity, and keeps the
 * latest instance in a static field.
 */
package com.briritix.com.Payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SubcriptionPlanActivity extends AppCompatActivity {
    /**
     * Overwritten on each onCreate, so it holds the most recently created instance.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // the chosen plan: Price, Package_Id, board_id, class_id, board_name, Is_Recurring
        Intent intent = new Intent(SubcriptionPlanActivity.this, OrderSummeryActivity.class);
        // Copies every extra of the incoming intent. This screen does not finish itself here.
        intent.putExtras(getIntent());
        startActivity(intent);
    }
}
