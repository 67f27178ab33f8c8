/*
 * Wraps a WebView with a progress bar laid over its top edge and turns page events into four
 * optional callbacks. The chrome client drives the bar and forwards titles; the view client checks
 * each page start for a result URL and forwards load errors. Each setter replaces the single
 * listener of its kind, and a null listener leaves that event silent.
 */
package com.taltevel.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar on top. It reports the page's title, a load error, and the
 * page reporting its result: the page reports by opening a URL whose last path segment starts
 * with "success" (for example http://host/psc/success) or with "fail" (http://host/psc/failed).
 */
public class ProgressWebView extends WebView {

    public interface TitleListener {
        void getTitle(String title);
    }

    public interface ErrorListener {
        void onError();
    }

    public interface SuccessListener {
        void onSuccess();
    }

    public interface FailedListener {
        void onFailed();
    }

    private TitleListener mTitleListener;
    private ErrorListener mErrorListener;
    private SuccessListener mSuccessListener;
    private FailedListener mFailedListener;
    private final ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style draws a 0 to 100 bar, the same range onProgressChanged reports.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so these parameters read width, height, x, y: full width,
        // 6 pixels high, at the top left, over the page.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(mProgressBar);
        getSettings().setJavaScriptEnabled(true);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar hides; the next load's lower progress shows it again.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleListener != null) {
                    mTitleListener.getTitle(title);
                }
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                String last = url == null ? null : Uri.parse(url).getLastPathSegment();
                if (last == null) {
                    return;
                }
                // Success is checked first, and any segment starting with "fail", such as "failed"
                // or "failure", counts as failed; the page keeps loading, since this only observes
                // the start.
                if (last.startsWith("success") && mSuccessListener != null) {
                    mSuccessListener.onSuccess();
                } else if (last.startsWith("fail") && mFailedListener != null) {
                    mFailedListener.onFailed();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error code, description and failing URL are not passed on.
                if (mErrorListener != null) {
                    mErrorListener.onError();
                }
            }
        });
    }

    public void setOnTitleListener(TitleListener listener) {
        mTitleListener = listener;
    }

    public void setOnErrorListener(ErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnSuccListener(SuccessListener listener) {
        mSuccessListener = listener;
    }

    public void setOnFailedListener(FailedListener listener) {
        mFailedListener = listener;
    }
}
