/*
 * Wraps a WebView in a FrameLayout with a horizontal progress bar laid over its top edge. The
 * WebViewClient keeps link navigation inside the view and tracks one failure flag per load:
 * onPageStarted clears it and shows the bar, onReceivedError sets it, and onPageFinished hides the
 * bar and reports the outcome to the page listener. The WebChromeClient feeds the load progress
 * into the bar.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar on top. Links open inside the view, and the end of each
 * page load is reported to an {@link OnPageListener}.
 */
public class CustomWebView extends FrameLayout {

    private WebView webView;
    private ProgressBar progressBar;
    private OnPageListener pageListener;
    /** Set when the page being loaded failed. */
    private boolean pageFailed;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the WebView, so the FrameLayout draws it over the page's top 3dp; its max of
        // 100 matches the 0 to 100 progress the WebChromeClient reports.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density + 0.5f)));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode zooms the page out to fit the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this view
                // instead of passing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared at each start, so a failure of the previous page does not mark the next
                // load as failed.
                pageFailed = false;
                progressBar.setVisibility(VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(GONE);
                if (pageListener != null) {
                    // Success is reported as the inverse of the failure flag set by
                    // onReceivedError during this load.
                    pageListener.onPageFinished(url, !pageFailed);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * @param readCache true to answer from the cache when it holds the page, false to always load
     *                  from the network
     */
    public void setReadCache(boolean readCache) {
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it is stale and goes to the network
        // only when none exists; LOAD_NO_CACHE always fetches.
        webView.getSettings().setCacheMode(readCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_NO_CACHE);
    }

    public void setOnPageListener(OnPageListener listener) {
        this.pageListener = listener;
    }

    public interface OnPageListener {
        /**
         * @param isSucceed false when loading the page failed
         */
        void onPageFinished(String url, boolean isSucceed);
    }
}
