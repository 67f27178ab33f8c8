/*
 * Single-method callback, called once a web page has opened.
 */
package com.taltevel.utils;

/**
 * 打开网页的回调：网页已打开
 */
public interface FBOpenWebListener {
    void onOpenWebFinish();
}
