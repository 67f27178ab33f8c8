// Stand-in for the Facebook SDK's ShareDialog; the real SDK is not available here.
// show opens the outside screen "com.facebook.stub.SHARE" for a result, with the shared content
// described in the "content" extra; RESULT_OK is a share, RESULT_CANCELED a cancel, an "error" extra a failure.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    public static final String ACTION_SHARE = "com.facebook.stub.SHARE";
    public static final int REQUEST_CODE_SHARE = 0xFB02;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE_SHARE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareLinkContent content) {
        open(content.toString());
    }

    public void show(SharePhotoContent content) {
        open(content.toString());
    }

    private void open(String content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra("content", content);
        activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
    }
}
