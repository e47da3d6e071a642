/*
 * Shows a bitmap in a modal dialog built from the preview_image layout, with a close button that
 * dismisses it; each call inflates a fresh view and builds a new dialog.
 */
package com.Image;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evmemex.R;

public class ImagePreview {

    public void PreviewImage(Context context, Bitmap bmp) {
        View PreviewImage_layout = LayoutInflater.from(context).inflate(R.layout.preview_image, null);

        Button btnClose = (Button) PreviewImage_layout.findViewById(R.id.btnIvClose);

        ImageView IvPreview = (ImageView) PreviewImage_layout.findViewById(R.id.iv_preview_image);
        IvPreview.setImageBitmap(bmp);

        AlertDialog.Builder alertDialogBuilds = new AlertDialog.Builder(context);
        alertDialogBuilds.setView(PreviewImage_layout);
        // The dialog is created before the listener is set, so the click handler can capture it as
        // a final local and dismiss exactly this dialog.
        final AlertDialog alertdialogs = alertDialogBuilds.create();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialogs.dismiss();
            }
        });

        alertdialogs.show();
    }

}
