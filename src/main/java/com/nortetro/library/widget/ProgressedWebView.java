/*
 * FrameLayout holding a WebView that fills it and a horizontal ProgressBar layered over its top
 * edge; the WebView's chrome client passes load progress to the bar. Callers reach the page
 * through getWebView.
 */
package com.nortetro.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top, shown while a page loads.
 */
public class ProgressedWebView extends FrameLayout {
    private final WebView webView;

    public ProgressedWebView(Context context) {
        this(context, null);
    }

    public ProgressedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        // 2 dp in pixels, which is 6 px at density 3.
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // A chrome client set later through getWebView replaces this one, and the bar then stops
        // updating.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress runs from 0 to 100; the bar shows below 100 and hides at completion.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }
}
