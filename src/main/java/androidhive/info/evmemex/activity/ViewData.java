/*
 * Opens the "filename" extra as a URI with ACTION_VIEW so another app displays it. This activity
 * sets no layout of its own, and a missing extra makes Uri.parse throw.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class ViewData extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String fName=getIntent().getStringExtra("filename");

        System.out.println("file name " + fName);

        Intent intenthelp = new Intent(Intent.ACTION_VIEW, Uri.parse(fName));
        startActivity(intenthelp);
    }
}
