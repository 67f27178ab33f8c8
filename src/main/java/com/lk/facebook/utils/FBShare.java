/*
 * Opens the Facebook share dialog for either a link (title, description, image URL) or a single
 * bitmap photo, and reports the result to an FBShareListener. Each call creates a new ShareDialog
 * on the given activity, registers the one shared callback on FBClient.callbackManager and shows
 * the content. The callback reads the listener field at delivery time, so the listener from the
 * most recent share call receives the outcome. Results arrive only when the activity forwards
 * onActivityResult through FBClient.
 */
package com.lk.facebook.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.lk.facebook.listener.FBShareListener;

public class FBShare {

	private static FBShare _instance = new FBShare();

	private String TAG = "LK_Platform";
	private FBShareListener listener;

	private FBShare() {

	}

	public static FBShare getInstance() {
		if (null == _instance) {
			_instance = new FBShare();
		}
		return _instance;
	}

	public void share(Activity activity, String url, String picUrl,
			String title, String description, FBShareListener flistener) {
		// Must be set before show, because the shared callback reads this field.
		listener = flistener;
		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(FBClient.callbackManager, shareCallback);

		ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
				.setContentTitle(title)
				.setContentDescription(description)
				.setContentUrl(Uri.parse(url))
				.setImageUrl(Uri.parse(picUrl))
				.build();
		shareDialog.show(shareLinkContent);
	}

	public void share(Activity activity, Bitmap bitmap, FBShareListener listener) {
		// Same ordering as the link variant: listener first, then registration and show.
		this.listener = listener;
		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(FBClient.callbackManager, shareCallback);
		SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(bitmap)
				.build();
		SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.build();
		shareDialog.show(sharePhotoContent);
	}

	// 分享的回调逻辑 成功/失败/错误
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			FBLog.d("FacebookCallback onCancel");
			if (listener != null)
				listener.onShareFailed();
		}

		@Override
		public void onError(FacebookException error) {
			FBLog.d("FacebookCallback onError = " + error.getMessage());
			if (listener != null)
				listener.onShareFailed();
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			FBLog.d("FacebookCallback onSuccess");
			if (listener != null)
				listener.onShareSuccess();
		}
	};

}
