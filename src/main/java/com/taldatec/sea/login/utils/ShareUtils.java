/*
 * Passes SDK share requests on to external targets: Facebook link and picture shares go through
 * FBClient with their results forwarded to an LKShareListener, and a Band share is launched as an
 * intent. Share details arrive as a JSON string whose fields are read with optString, so missing
 * fields become empty strings. Empty input or malformed JSON ends the call without notifying the
 * listener.
 */
package com.taldatec.sea.login.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.taldatec.sea.login.interf.LKShareListener;
import com.lk.facebook.listener.FBShareListener;
import com.lk.facebook.utils.FBClient;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {

    private static String TAG = "LK_Platform";
    public static final int GOOGLE_SHARE_CODE = -101;

    public static void fbShareLink(final Activity activity, String shareInfo, final LKShareListener listener) {
        Logger.i("fbShareLink shareInfo:" + shareInfo);
        // The link share is posted to the UI thread, so this method returns without waiting for
        // the share to start.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(shareInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(shareInfo);
                        FBClient.getInstance().share(activity,
                                jsonObject.optString("linkUrl"),
                                jsonObject.optString("imageUrl"),
                                jsonObject.optString("shareTitle"),
                                jsonObject.optString("shareContent"),
                                new FBShareListener() {
                                    @Override
                                    public void onShareSuccess() {
                                        listener.onShareSuccess();
                                    }

                                    @Override
                                    public void onShareFailed() {
                                        listener.onShareFailed();
                                    }
                                });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    public static void fbSharePicture(final Activity activity, String shareInfo, final LKShareListener listener) {
        Logger.i("fbSharePicture shareInfo:" + shareInfo);
        if (!TextUtils.isEmpty(shareInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(shareInfo);
                // Unlike fbShareLink, this runs on the calling thread; the bitmap is loaded from
                // the imagePath file first and may be null.
                FBClient.getInstance().share(activity,
                        getBitmapFromSD(jsonObject.optString("imagePath")),
                        new FBShareListener() {
                            @Override
                            public void onShareSuccess() {
                                listener.onShareSuccess();
                            }

                            @Override
                            public void onShareFailed() {
                                listener.onShareFailed();
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从sd卡获取图片资源
     *
     * @return 图片，读取或关闭失败时为 null
     */
    public static Bitmap getBitmapFromSD(String imagePath) {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(imagePath);
            bis = new BufferedInputStream(fis);
            // decodeStream returns null for data it cannot decode, and the method passes that null
            // on unchanged.
            bitmap = BitmapFactory.decodeStream(bis);
        } catch (IOException e) {
            // Do nothing
        } finally {
            try {
                // Both streams are closed in finally so the file handle is released even when
                // decoding failed; the null checks cover the case where opening threw.
                if (bis != null) {
                    bis.close();
                }
                if (fis != null) {
                    fis.close();
                }

            } catch (IOException e) {
                bitmap = null;
            }
        }

        return bitmap;
    }


    /**
     * band 分享
     *
     * @param activity
     * @param shareInfo
     */
    public static void bandShare(Activity activity, String shareInfo) {
        String serviceDomain = "www.bloter.net";
        // shareInfo is URL-encoded into the query, next to a fixed route value; if no installed
        // app handles the bandapp scheme, startActivity throws ActivityNotFoundException, which
        // is caught.
        try {
            Uri uri = Uri.parse("bandapp://create/post?text=" + Uri.encode(shareInfo) + "&route=" + serviceDomain);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
