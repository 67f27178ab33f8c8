package com.taldatec.sea.login.base;

public interface BaseInterface {

    /**
     * 替换Containner中的fragment
     * @param fragment
     * @param addToBack 是否添加到回退栈
     */
    void onReplaceFragment(BaseFragment fragment, boolean addToBack);

    /**
     * 销毁当前fragment
     */
    void onBackFragment();
}
