/*
 * Shows the terms page in a WebView inside a box sized from the screen width, and closes by
 * popping the back stack. EmailRegistFragment opens it with addToBackStack, so closing it returns
 * to the registration page.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.utils.ScreenUtils;

public class ClauseFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLayout;
    private ImageView mExit;
    private WebView mWebView;

    @Override
    protected Dialog showDialog() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lksea_clause_test;
    }

    @Override
    protected void initView(View rootView) {
        mLayout = rootView.findViewById(R.id.clausefragment_layout);
        mExit = rootView.findViewById(R.id.clause_exit);
        mWebView = rootView.findViewById(R.id.clause_webview);
        // The cast requires the layout's parent to be a FrameLayout; other LayoutParams types
        // would throw ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayout.getLayoutParams();
        // The box is three quarters of the screen width, and its height is three quarters of that.
        // On a 1080-pixel screen it is 810 by 607, because integer division drops the .5.
        params.width = ScreenUtils.getWidth(getActivity()) * 3 / 4;
        params.height = params.width * 3 / 4;
        mLayout.setLayoutParams(params);
        WebSettings webSettings = mWebView.getSettings();
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        mWebView.loadUrl(Config.clauseUrl);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener(View rootView) {
        mExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.clause_exit){
            // This pops the entry that the opener added, which brings back the page underneath.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
