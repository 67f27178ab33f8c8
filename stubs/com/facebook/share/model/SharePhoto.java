// Stand-in for the Facebook SDK's SharePhoto; the real SDK is not available here.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {

    private final Bitmap bitmap;

    private SharePhoto(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return bitmap == null ? "no bitmap" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    public static final class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Only the bitmap is kept; the SDK also takes caption, image URL.
         */
        public SharePhoto build() {
            return new SharePhoto(bitmap);
        }
    }
}
