/*
 * Empty AppCompatActivity subclass that serves as a launch target for intents.
 */
package com.briritix.com.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {
}
