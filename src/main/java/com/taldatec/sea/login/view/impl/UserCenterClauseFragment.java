/*
 * Shows the terms page and closes it by popping the fragment back stack, which returns to
 * whichever screen added it with addToBackStack.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;

import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseFragment;

public class UserCenterClauseFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton mExit;

    @Override
    protected Dialog showDialog() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // The layout is looked up by name at run time in the app's own package; getIdentifier
        // returns 0 if no layout by that name exists.
        return mActivity.getResources()
                .getIdentifier("lksea_clause_webview", "layout", mActivity.getPackageName());
    }

    @Override
    protected void initView(View rootView) {
        mExit = rootView.findViewById(R.id.loginmain_exit);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener(View rootView) {
        mExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginmain_exit) {
            FragmentManager fm = getFragmentManager();
            fm.popBackStack();
        }
    }
}
