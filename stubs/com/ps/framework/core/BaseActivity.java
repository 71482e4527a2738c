/*
 * Stand-in for the maker's framework library (com.ps.framework), which no open registry serves:
 * the activity base of the app's screens, an AppCompat activity whose requests go on the app's
 * queue and are cancelled when it is destroyed.
 */
package com.ps.framework.core;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import u5.RequestQueue;

public class BaseActivity extends AppCompatActivity {

    public Activity getActivity() {
        return this;
    }

    public void addRequest(Request<?> request) {
        request.setTag(this);
        RequestQueue.getInstance(this).add(request);
    }

    @Override
    protected void onDestroy() {
        RequestQueue.getInstance(this).cancelAll(this);
        super.onDestroy();
    }
}
