package com.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from their URLs: into an ImageView, or as a Bitmap.
 */
public class ImageLoader {

    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Shows the placeholder until the image has loaded, and keeps it when there is no URL or the
     * load fails.
     */
    public void DisplayImage(String url, int placeholder, ImageView imageView) {
        if (url == null || url.equals("")) {
            imageView.setImageResource(placeholder);
        } else {
            Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /**
     * Downloads and decodes the image before returning. The download runs on its own thread, since
     * map markers are drawn on the main thread, where Android refuses network calls. Returns null
     * when the reply is not an image.
     */
    public static Bitmap getBitmap(final String url) throws Exception {
        final Bitmap[] bitmap = new Bitmap[1];
        final Exception[] error = new Exception[1];
        Thread download = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    try {
                        InputStream is = conn.getInputStream();
                        bitmap[0] = BitmapFactory.decodeStream(is);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    error[0] = e;
                }
            }
        });
        download.start();
        download.join();
        if (error[0] != null) {
            throw error[0];
        }
        return bitmap[0];
    }
}
