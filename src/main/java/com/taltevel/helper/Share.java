/*
 * Wraps sharing for the game. Each of the two Facebook share entry points parses a JSON string,
 * hands its fields to the FBClient singleton, and passes the result to the caller's
 * FBShareListener. A successful share is first reported through PlatformState. A third entry point
 * opens a share composer in the Band app through a custom-scheme URI, and getBitmapFromSD loads
 * the local image for the picture share.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lk.facebook.listener.FBShareListener;
import com.lk.facebook.utils.FBClient;
import com.taltevel.channel.PlatformState;
import com.taltevel.helper.utils.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Share {
	static String TAG = "LK_Platform";
	public final static int GOOGLE_SHARE_CODE = -101;

	/**
	 * 分享链接
	 * {"linkUrl": "链接", "shareTitle": "标题","shareContent": "内容", "imageUrl": "图片缩略图链接"}
	 **/
	public static void fbShareLink(final Activity activity,
								   final String shareInfo, final FBShareListener listener) {
		Logger.i("fbShareLink shareInfo:" + shareInfo);
		// The whole parse-and-share runs later on the activity's UI thread, so this method returns
		// before sharing starts; an empty shareInfo produces no callback at all.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(shareInfo)) {
					try {
						// A malformed shareInfo is printed and reported as a failed share.
						JSONObject info = new JSONObject(shareInfo);
						// optString yields an empty string for any absent key, so missing fields
						// reach FBClient as "" rather than null.
						String linkUrl = info.optString("linkUrl");
						String imageUrl = info.optString("imageUrl");
						String shareTitle = info.optString("shareTitle");
						String shareContent = info.optString("shareContent");

						FBClient.getInstance().share(activity, linkUrl,
								imageUrl, shareTitle, shareContent, new FBShareListener() {

									@Override
									public void onShareSuccess() {
										Log.i(TAG, "onShareSuccess");
										// PlatformState records the share before the caller's
										// listener is told of it.
										PlatformState.getInstance().submitData(
												activity, "share");
										listener.onShareSuccess();
									}

									@Override
									public void onShareFailed() {
										Log.i(TAG, "onShareFailed");
										listener.onShareFailed();
									}
								});
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onShareFailed();
					}

				}
			}
		});

	}

	/**
	 * 分享图片
	 * {"imagePath":"图片的本地地址"}
	 **/
	public static void fbSharePicture(final Activity activity,
			String shareInfo, final FBShareListener listener) {
		Logger.i("fbSharePicture shareInfo:" + shareInfo);
		// Unlike fbShareLink, this runs on the calling thread; an empty shareInfo again leaves the
		// listener uncalled.
		if (!TextUtils.isEmpty(shareInfo)) {
			try {
				JSONObject info = new JSONObject(shareInfo);
				String imagePath = info.optString("imagePath");
				// getBitmapFromSD returns null for a missing or unreadable file, and that null is
				// passed on to FBClient as is.
				FBClient.getInstance().share(activity,
						getBitmapFromSD(imagePath), new FBShareListener() {

							@Override
							public void onShareSuccess() {
								Logger.i("fbSharePicture onShareSuccess");
								PlatformState.getInstance().submitData(
										activity, "share");
								listener.onShareSuccess();
							}

							@Override
							public void onShareFailed() {
								Logger.i("fbSharePicture onShareFailed");
								listener.onShareFailed();
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onShareFailed();
			}

		}

	}

	/**
	 * Returns null when opening, decoding or closing fails; BitmapFactory itself returns null for
	 * data it cannot decode.
	 */
	public static Bitmap getBitmapFromSD(String path) {
		Bitmap bitmap = null;
		FileInputStream fileIn = null;
		BufferedInputStream bufferedIn = null;
		try {
			fileIn = new FileInputStream(path);
			bufferedIn = new BufferedInputStream(fileIn);
			bitmap = BitmapFactory.decodeStream(bufferedIn);
		} catch (IOException e) {
			// an unreadable file yields null
		} finally {
			try {
				if (bufferedIn != null) {
					bufferedIn.close();
				}
				if (fileIn != null) {
					fileIn.close();
				}
			} catch (IOException e) {
				// A failed close discards even a bitmap that decoded successfully.
				bitmap = null;
			}
		}
		return bitmap;

	}
	
	
	/**
	 * 调用Band分享
	 * @param activity
	 * @param shareInfo
	 */
	public static void bandShare(Activity activity, String shareInfo) {
		String scheme = "bandapp://create/post?";
        String key = "text";
        String serviceDomain = "www.bloter.net";

        // Uri.encode percent-escapes shareInfo so it stays one query value; for example "hi there"
        // becomes text=hi%20there, followed by &route= and the fixed domain.
        Uri uri = Uri.parse(scheme + key + "=" + Uri.encode(shareInfo) + "&route=" + serviceDomain);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
	}

}
