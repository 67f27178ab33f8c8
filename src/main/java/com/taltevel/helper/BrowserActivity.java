/*
 * Shows a web page whose address arrives in the launching Intent's "url" extra, inside a
 * ProgressWebView whose callbacks drive the screen. The page title fills the title bar, a load
 * error shows a message, and the success or failure callbacks close the activity with result code
 * 1001 or 1002. Back, whether from the key or from the doBack button handler, steps back through
 * the web history and finishes the activity only when there is no history left.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taldatec.bc.na.google.R;

public class BrowserActivity extends Activity {

    private TextView mTitleText;
    private TextView mNoneText;
    protected ProgressWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);

        mTitleText = findViewById(R.id.browser_title);
        mNoneText = findViewById(R.id.browser_none);
        mWebView = findViewById(R.id.browser_webview);
        // No default is applied if the "url" extra is absent.
        String initialUrl = getIntent().getStringExtra("url");

        Log.i("LK", "psc支付页面：" + initialUrl);

        mWebView.setOnTitleListener(new ProgressWebView.TitleListener() {
            @Override
            public void getTitle(String title) {
                mTitleText.setText(title);
            }
        });

        mWebView.setOnErrorListener(new ProgressWebView.ErrorListener() {
            @Override
            public void onError() {
                mNoneText.setText("URL loading failure");
            }
        });

        mWebView.setOnSuccListener(new ProgressWebView.SuccessListener() {
            @Override
            public void onSuccess() {
                // The caller tells success (1001) from failure (1002) by the result code alone,
                // because no data Intent is attached.
                setResult(1001);
                finish();
            }
        });

        mWebView.setOnFailedListener(new ProgressWebView.FailedListener() {
            @Override
            public void onFailed() {
                setResult(1002);
                finish();
            }
        });

        mWebView.loadUrl(initialUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void doBack(View view) {
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        }else{
            finish();
        }
    }

}
