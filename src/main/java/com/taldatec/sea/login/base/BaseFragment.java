package com.taldatec.sea.login.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the login SDK's pages. Placed in a container it is a plain fragment whose view comes
 * from getLayoutId (0: no view); shown with show(manager, tag) its dialog is the one showDialog
 * builds.
 */
public abstract class BaseFragment extends DialogFragment {

    protected BaseActivity mActivity;
    protected BaseInterface mInterface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
        mInterface = (BaseInterface) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return null;
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        setListener(view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = showDialog();
        return dialog != null ? dialog : super.onCreateDialog(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected abstract void setListener(View rootView);

    protected abstract Dialog showDialog();
}
