package com.melviza.router.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melviza.router.utils.AppContextProvider;

/**
 * Debug settings: the server that requests for the cloud API go to instead of its host
 * (scheme://host[:port]; empty for the host itself). It takes effect at the next start.
 */
public class DebugActivity extends Activity {
    private static final String PREFS = "debug";
    private static final String KEY_SERVER_URL = "server_url";
    private static final String KEY_SSDP_ADDRESS = "ssdp_address";

    public static String getServerUrl() {
        return AppContextProvider.getAppContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER_URL, "");
    }

    /** Where SSDP searches for routers go: the multicast group unless set. */
    public static String getSsdpAddress() {
        return AppContextProvider.getAppContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_SSDP_ADDRESS, "239.255.255.250");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText serverUrl = new EditText(this);
        serverUrl.setHint("http://host:port");
        serverUrl.setText(getServerUrl());
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> {
            getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                    .putString(KEY_SERVER_URL, serverUrl.getText().toString().trim()).apply();
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(serverUrl);
        layout.addView(save);
        setContentView(layout);
    }
}
