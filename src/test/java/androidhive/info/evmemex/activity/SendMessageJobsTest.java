/*
 * Follows bob composing messages to alice's map "team" in SendMessage. start() opens his inbox and
 * taps through to SendMessage. received() returns to the inbox and reads the newest message alice
 * got from the service. sendPicked and the camera test stand in for the chooser and the camera by
 * handing results straight back to the activity, while uploaded() reads the file from the FTP
 * upload folder. The tests cover text, picked files, content URIs, files with no extension, camera
 * photos, and the spinner after a failure.
 */
package androidhive.info.evmemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.evmemex.R;
import com.evmemex.common.DeviceIdGen;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class SendMessageJobsTest extends ChannelJobs {
    /**
     * Set by start() and used by all the helpers below.
     */
    SendMessage send;

    /** bob (signed in) is on alice's map "team" and writes from his inbox. */
    void start() throws Exception {
        team();
        AssignValues.join_key = "team";
        main = open(5, bob);
        main.findViewById(R.id.lin_sendmsg).performClick();
        send = follow(main, SendMessage.class);
    }

    /** The message alice got last, once SendMessage is back in the inbox. */
    JSONObject received() throws Exception {
        // After a send, SendMessage finishes and returns to MainActivity, which opens the
        // notifications screen.
        MainActivity back = follow(send, MainActivity.class);
        waitFor(() -> screen(back) instanceof NotificationsFragment);
        assertTrue(send.isFinishing());
        JSONArray list = call("user_notifications", "user_id", alice).getJSONArray("message_list");
        // Index 0 is taken as the newest message, and its message field is parsed again as JSON.
        return new JSONObject(list.getJSONObject(0).getString("message"));
    }

    @Test
    public void sendsATextToTheMap() throws Exception {
        start();
        EditText text = (EditText) send.findViewById(R.id.ed_msg);
        // The ampersand, plus sign and accented letter check that the text reaches the service
        // unchanged.
        text.setText("fish & chips, 2+2 at the café");
        int x = text.getWidth() - text.getCompoundPaddingRight() - 40; // within the icon's extra touch area
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        JSONObject got = received();
        assertEquals("fish & chips, 2+2 at the café", got.getString("msg"));
        assertEquals("bob", got.getString("sender"));
    }

    /** The file chooser hands back uri; the caption is typed and the file sent. */
    void sendPicked(Uri uri, String caption) {
        send.findViewById(R.id.img_uploadfile).performClick();
        started();
        // The result is handed back as if the user had picked uri in the chooser.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(uri));
        ((EditText) send.findViewById(R.id.ed_msgtosend)).setText(caption);
        send.findViewById(R.id.txt_sendimg).performClick();
    }

    /** The content of the uploaded file that image names. */
    String uploaded(String image) throws Exception {
        // The name is cut from its last '/' on, and File resolves that leading slash inside the
        // upload folder.
        return new String(Files.readAllBytes(new File(ws.ftp.uploads, image.substring(image.lastIndexOf('/'))).toPath()));
    }

    @Test
    public void aFailedOrOfflineSendTakesTheSpinnerAway() throws Exception {
        start();
        // Clearing the proxy leaves the service unreachable, so the send shows Failed!.
        System.clearProperty("http.proxyHost"); // the web service can't be reached
        write("see you at noon");
        waitFor(() -> "Failed!".equals(String.valueOf(shadowOf(dialog()).getTitle())));
        assertFalse(spinning());
        // With no active network the error dialog appears at once, so no waiting is needed.
        shadowOf((ConnectivityManager) send.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        write("see you at noon");
        assertEquals("Internet Connection Error", String.valueOf(shadowOf(dialog()).getTitle()));
        assertFalse(spinning());
    }

    /** Types the text and taps the send icon at the field's right. */
    void write(String message) {
        EditText text = (EditText) send.findViewById(R.id.ed_msg);
        text.setText(message);
        // The touch at the field's right edge lands on the send icon.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, text.getRight(), 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, text.getRight(), 5, 0));
    }

    static boolean spinning() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Any progress dialog still showing counts as spinning.
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void sendsAFileUploadedByFtp() throws Exception {
        start();
        File file = File.createTempFile("route", ".pdf");
        Files.write(file.toPath(), "%PDF route".getBytes());
        sendPicked(Uri.fromFile(file), "our route");
        JSONObject got = received();
        assertEquals("our route", got.getString("msg"));
        String image = got.getString("image");
        assertTrue(image.endsWith(".pdf"));
        assertEquals("%PDF route", uploaded(image));
    }

    @Test
    public void sendsADocumentTheChooserGivesAsAContentUri() throws Exception {
        start();
        Uri doc = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Froute.pdf");
        // The content resolver serves these bytes for the document URI, so the upload has to read
        // through the resolver rather than a file path.
        shadowOf(send.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream("%PDF route".getBytes()));
        sendPicked(doc, "our route");
        String image = received().getString("image");
        assertTrue(image.endsWith(".pdf"));
        assertEquals("%PDF route", uploaded(image));
    }

    @Test
    public void aFailedUploadPostsNothingThenAFileWithNoExtensionIsSent() throws Exception {
        start();
        // An empty suffix leaves the temp file with no extension at all.
        File file = File.createTempFile("notes", "");
        Files.write(file.toPath(), "meet at noon".getBytes());
        String pass = DeviceIdGen.pass;
        // A wrong FTP password makes the upload fail, so no message may reach alice.
        DeviceIdGen.pass = "wrong";
        sendPicked(Uri.fromFile(file), "notes");
        waitFor(() -> message().equals("File upload fails"));
        assertEquals(0, call("user_notifications", "user_id", alice).getJSONArray("message_list").length());
        DeviceIdGen.pass = pass;
        // With the password restored, tapping send again retries the file that is still picked.
        send.findViewById(R.id.txt_sendimg).performClick();
        String image = received().getString("image");
        // The uploaded name keeps the missing extension.
        assertFalse(image.substring(image.lastIndexOf('/')).contains("."));
        assertEquals("meet at noon", uploaded(image));
    }

    @Test
    public void showsAndSendsTheCameraPhoto() throws Exception {
        start();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "Camera";
        // Registers a camera so that the capture intent has an activity to resolve to.
        shadowOf(send.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        send.findViewById(R.id.img_cameraup).performClick();
        IntentForResult shot = shadowOf(send).getNextStartedActivityForResult();
        // The photo must be written to the EXTRA_OUTPUT location the app asked for, since the
        // result carries no data.
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            // A small 8×8 JPEG is enough for the preview to decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(send).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ImageView preview = (ImageView) send.findViewById(R.id.img_preview);
        assertTrue(shown(preview));
        assertNotNull(preview.getDrawable());
        assertTrue(shown(send.findViewById(R.id.txt_sendimg)));
        started();
        send.findViewById(R.id.txt_sendimg).performClick();
        // A camera photo is uploaded as a .jpg file.
        assertTrue(received().getString("image").endsWith(".jpg"));
    }
}
