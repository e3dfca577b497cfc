/*
 * Shows a web page inside the app. onCreate titles the toolbar from the "titre" extra, falling
 * back to the app name. It then loads the "link" extra into a WebView. The WebView's client shows
 * the progress bar while a page loads and hides it when loading finishes.
 */
package com.LanroDor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the article's source page (extra "link") in a WebView, with extra "titre" as the title.
 */
public class Loadpage extends AppCompatActivity {
    private WebView webview;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadpage);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        String titre = getIntent().getStringExtra("titre");
        toolbar.setTitle(titre != null ? titre : getString(R.string.app_name));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        loading = (ProgressBar) findViewById(R.id.loading);
        webview = (WebView) findViewById(R.id.webview);
        try {
            webview.getSettings().setJavaScriptEnabled(true);
            // Setting a WebViewClient keeps followed links inside this WebView instead of handing
            // them to a browser. Its callbacks drive the progress bar for every page, including
            // later navigations.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    loading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    loading.setVisibility(View.GONE);
                }
            });
            webview.loadUrl(getIntent().getStringExtra("link"));
        } catch (Exception e) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the page and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
