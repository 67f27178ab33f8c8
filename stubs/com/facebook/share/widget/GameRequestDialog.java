// Stand-in for the Facebook SDK's GameRequestDialog; the real SDK is not available here.
// show opens the outside screen "com.facebook.stub.GAME_REQUEST" for a result; RESULT_OK carries
// "request_id" and "recipients" (comma-separated ids), RESULT_CANCELED is a cancel, an "error" extra a failure.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {

    public static final String ACTION_GAME_REQUEST = "com.facebook.stub.GAME_REQUEST";
    public static final int REQUEST_CODE_GAME_REQUEST = 0xFB03;

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        private Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }

        @Override
        public String toString() {
            return "Result{requestId=" + requestId + ", recipients=" + recipients + "}";
        }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE_GAME_REQUEST, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> recipients = new ArrayList<>();
                    String ids = data.getStringExtra("recipients");
                    if (!TextUtils.isEmpty(ids)) {
                        for (String id : ids.split(",")) {
                            recipients.add(id.trim());
                        }
                    }
                    callback.onSuccess(new Result(data.getStringExtra("request_id"), recipients));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Content goes out only as its toString text, unchecked; the SDK's dialog validates the
     * content first and fails with FacebookException when it is invalid.
     */
    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        intent.putExtra("content", content.toString());
        activity.startActivityForResult(intent, REQUEST_CODE_GAME_REQUEST);
    }
}
