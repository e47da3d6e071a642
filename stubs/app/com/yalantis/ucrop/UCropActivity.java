/*
 * The crop screen of the uCrop replacement (see UCrop): with no user to frame the crop, it takes the
 * centre of the source image at the asked aspect ratio, scales it down to fit the maximum size, writes
 * it as JPEG into the destination Uri (a content/file Uri or a plain path) and finishes with RESULT_OK
 * and the output Uri, or with UCrop.RESULT_ERROR and the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri destination = in.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            Bitmap image = crop(in.<Uri>getParcelableExtra(UCrop.EXTRA_SOURCE),
                    in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0),
                    in.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0), in.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0));
            try (OutputStream out = destination.getScheme() == null
                    ? new FileOutputStream(destination.getPath()) : getContentResolver().openOutputStream(destination)) {
                if (!image.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("cannot write " + destination);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, destination));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap crop(Uri source, float aspectX, float aspectY, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a power-of-two reduction that still leaves at least twice the maximum size.
        options.inSampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0 && bounds.outWidth / (options.inSampleSize * 2) >= 2 * maxWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= 2 * maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap image;
        try (InputStream in = open(source)) {
            image = BitmapFactory.decodeStream(in, null, options);
        }
        if (image == null) throw new IOException("cannot decode " + source);
        int w = image.getWidth(), h = image.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            float ratio = aspectX / aspectY;
            if (w > h * ratio) w = Math.max(1, Math.round(h * ratio));
            else h = Math.max(1, Math.round(w / ratio));
            image = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
        }
        if (maxWidth > 0 && maxHeight > 0 && (w > maxWidth || h > maxHeight)) {
            float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);
            image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        return image;
    }

    private InputStream open(Uri uri) throws IOException {
        return uri.getScheme() == null ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }
}
