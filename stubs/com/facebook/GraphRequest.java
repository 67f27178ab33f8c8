// Stand-in for the Facebook SDK's GraphRequest; the real SDK is not available here.
// Requests are answered from the signed-in stand-in user kept in the access token:
// "me" gives id and name, "me/friends" gives the friend ids entered at login.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters = new Bundle();
    private Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Answers each request from the token's stored profile on the main thread, with no network
     * call; parameters such as fields are ignored, and paths other than me and me/friends get an
     * error.
     */
    public static void executeBatchAsync(GraphRequestBatch batch) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (final GraphRequest request : batch.requests) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GraphResponse response = request.answer();
                    if (request.callback != null) {
                        request.callback.onCompleted(response);
                    }
                }
            });
        }
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError("no access token"));
        }
        Bundle profile = accessToken.getProfile();
        try {
            JSONObject json = new JSONObject();
            if ("me".equals(graphPath)) {
                json.put("id", accessToken.getUserId());
                json.put("name", profile.getString("name", ""));
            } else if ("me/friends".equals(graphPath)) {
                JSONArray data = new JSONArray();
                String friends = profile.getString("friends");
                if (!TextUtils.isEmpty(friends)) {
                    for (String id : friends.split(",")) {
                        data.put(new JSONObject().put("id", id.trim()));
                    }
                }
                json.put("data", data);
            } else {
                return new GraphResponse(null, new FacebookRequestError("unknown path " + graphPath));
            }
            return new GraphResponse(json, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
