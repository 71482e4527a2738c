/*
 * Stand-in for the maker's framework library (com.ps.framework), which no open registry serves:
 * the activity base of the app's screens, an AppCompat activity.
 */
package com.ps.framework.core;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public Activity getActivity() {
        return this;
    }
}
