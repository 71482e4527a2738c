/*
 * Shows a support page in a WebView with JavaScript and DOM storage turned on. Both start methods
 * put the page's address into the "url" extra, and onCreate loads that extra. Back first walks
 * through the page's history and leaves the screen only when no history is left. onDestroy
 * destroys the WebView before the activity itself goes.
 */
package com.melviza.router.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melviza.router.R;
import com.melviza.router.core.GUActivity;

import app.ui.binding.HelpCenterBinding;
import app.urls.ApiUrls;

/** The help centre: the feedback page in a web view, its list or, with an action, a new feedback. */
public class HelpCenterActivity extends GUActivity {
    private static final String EXTRA_URL = "url";

    private HelpCenterBinding binding;

    /** Opens the help centre's page. */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HelpCenterActivity.class)
                .putExtra(EXTRA_URL, ApiUrls.SupportUrls.getFeedbackUrl()));
    }

    /** Opens the feedback page for an action such as "add", telling it the entry and url given. */
    public static void start(Context context, String action, String entry, String url) {
        // Parameters are appended to the feedback URL and encoded by Uri.Builder, so action "add"
        // with entry "x" gives ...?action=add&entry=x; a null entry or url adds nothing.
        Uri.Builder page = Uri.parse(ApiUrls.SupportUrls.getFeedbackUrl()).buildUpon()
                .appendQueryParameter("action", action);
        if (entry != null) page.appendQueryParameter("entry", entry);
        if (url != null) page.appendQueryParameter("url", url);
        Intent intent = new Intent(context, HelpCenterActivity.class)
                .putExtra(EXTRA_URL, page.build().toString());
        // A context that is not an Activity, such as the application, has no task to start into,
        // so Android needs FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = HelpCenterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.actionBar.title.setText(R.string.help_center);
        binding.actionBar.back.setOnClickListener(v -> onBackPressed());
        WebView webView = binding.webview;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progress.setProgress(newProgress);
                binding.progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's page and native resources as the screen goes, so the view must
        // not be used after this point.
        binding.webview.destroy();
        super.onDestroy();
    }
}
