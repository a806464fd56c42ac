package com.cyralin.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

    /**
     * Shows the placeholder at once, then the image from the URL, loaded off the main thread. The
     * placeholder stays when the URL is empty or the load fails.
     */
    public static void loadImage(Context context, final ImageView imageView, final String url, final int placeholderId) {
        imageView.setImageResource(placeholderId);
        imageView.setTag(placeholderId, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                // A recycled row may have been bound to another URL meanwhile.
                                if (url.equals(imageView.getTag(placeholderId))) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
