/*
 * Lets the user post a group message, either as bare text from the icon on the message field or
 * with an image or file attached. The gallery (201), camera (101), any-file (301) and crop pickers
 * return through onActivityResult, which turns the choice into a local path in userfile and shows
 * a preview. The send label runs UploadFile, which puts that file on the FTP server under a name
 * built from the user id and the current time, then posts the message with the file's relative
 * path. Every server reply reaches onResponseReceived, which closes this screen and reopens
 * MainActivity on position 5. AssignValues.userid and join_key are shared with the upload and are
 * reloaded from the stored session on every picker result.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.JoineMapDetails;
import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.common.AlertDialogues;
import androidhive.info.evmemex.common.FileuploadVarible;
import androidhive.info.evmemex.common.MKEditText;

import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.common.Appstate;
import com.evmemex.common.DeviceIdGen;
import com.evmemex.webservice.RequestManger;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONObject;

public class SendMessage extends Activity implements ResponseListener {

    RelativeLayout lin_imagepreview;
    LinearLayout lin_sendmsg;
    ImageView img_preview;

    EditText ed_msgtosend;
    TextView txt_filename;

    public static Boolean is_openaddmsg=false;
    ImageView img_imageupload, iimg_cameraupload, img_fileupload;
    TextView txt_sendimg;
    private ProgressDialog pDialog;
    /**
     * mCurrentPhotoPath is written by createImageFile and read by the camera branch of
     * onActivityResult; userfile is the local path later handed to UploadFile as its first
     * parameter.
     */
    String mCurrentPhotoPath, userfile, userfilesmall;
    private boolean fileselected;

    ListView list_notifications;

    AlertDialogues alertDialogues;

    LoginDetails loginsession;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifrag_addmessage);
        // Final so the icon listener below can read its text when clicked.
        final MKEditText ed_msg=(MKEditText)findViewById(R.id.ed_msg);
        TextView txt_cancel=(TextView)findViewById(R.id.txt_cancel);
        txt_sendimg = (TextView) findViewById(R.id.txt_sendimg);
        ed_msgtosend = (EditText) findViewById(R.id.ed_msgtosend);
        txt_filename = (TextView) findViewById(R.id.txt_filename);
        img_imageupload = (ImageView) findViewById(R.id.img_upload);
        iimg_cameraupload = (ImageView) findViewById(R.id.img_cameraup);
        img_fileupload = (ImageView) findViewById(R.id.img_uploadfile);
        img_preview = (ImageView) findViewById(R.id.img_preview);
        lin_imagepreview=(RelativeLayout)findViewById(R.id.lin_imagepreview);

        ed_msg.showRightIcon();

        // The text-only route: the message goes out with an empty attachment path, and no upload
        // takes place.
        ed_msg.setIconClickListener(new MKEditText.IconClickListener() {
            @Override
            public void onClick() {

                String message=ed_msg.getText().toString();
                // These hold whatever AssignValues last held; in this class they are set only in
                // onActivityResult, so they are filled only after a picker has returned.
                String joinkey=AssignValues.join_key;
                String senderid=AssignValues.userid;

                RequestManger.add_group_message(SendMessage.this,senderid,joinkey,message,"");
            }
        });

        txt_sendimg.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                System.out.println("file " + userfile);

                // Parameter order matters: index 0 is the local file path and index 1 is the
                // message text. With no file chosen, userfile is null and the task reports
                // failure.
                new UploadFile().execute(userfile,ed_msgtosend.getText().toString());

            }
        });

        // Cancel closes this screen and reopens MainActivity on position 5, the same place a
        // successful send returns to.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                MainActivity.currentposition=5;
                Intent in_sendmsg=new Intent(SendMessage.this,MainActivity.class);
                startActivity(in_sendmsg);
            }
        });

        img_imageupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialogues.Getfile();

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Request code 201 selects the gallery branch in onActivityResult.
                SendMessage.this.startActivityForResult(Intent.createChooser(intent, "Please select a file to upload."), 201);
            }
        });

        iimg_cameraupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app can take a picture, and then the click
                // does nothing.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // EXTRA_OUTPUT makes the camera write the full-size photo into photoFile.
                        // The 101 branch therefore reads mCurrentPhotoPath and does not look at
                        // the returned intent.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        startActivityForResult(takePictureIntent, 101);
                    }
                }

            }
        });

        img_fileupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");

                Appstate.user_id=AssignValues.userid;
                Appstate.joinkey=AssignValues.join_key;

                System.out.println("userid " + Appstate.user_id);

                startActivityForResult(Intent.createChooser(intent, "Please select a file to upload."), 301);
            }
        });

        // A single dialog is shared with UploadFile, which shows it before the upload and hides it
        // afterwards.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Save profile...");
        pDialog.setCancelable(false);
    }

    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {

        // The reply is not inspected: whatever the response or requestType, the screen closes and
        // MainActivity opens on position 5.
        System.out.println("response send" + responseObj);

        finish();
        MainActivity.currentposition=5;
        Intent in=new Intent(SendMessage.this,MainActivity.class);
        startActivity(in);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The ids are reloaded here, before any branch runs, so they are current when UploadFile
        // and the send icon read AssignValues later.
        loginsession = new LoginDetails(this);
        JoineMapDetails mapdetail = new JoineMapDetails(getApplicationContext());
        HashMap<String, String> user = loginsession.getProfile();
        HashMap<String, String> joinedmap = mapdetail.getDetail();

        AssignValues.userid = user.get(LoginDetails.USER_ID);
        AssignValues.join_key = joinedmap.get(JoineMapDetails.JOIN_KEY);

        // Branch order matters. A crop result is tested first. The RESULT_ERROR branch checks only
        // resultCode, so it catches a crop error whatever the request code.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            img_preview.setImageURI(resultUri);
            img_preview.setVisibility(View.VISIBLE);
            txt_sendimg.setVisibility(View.VISIBLE);

            System.out.println("uri " + resultUri);
            // The path comes from the shared FileuploadVarible.f, not from resultUri.
            userfile = FileuploadVarible.f.getAbsolutePath();
            fileselected = true;

        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);

            System.out.println("crop image error " + cropError);
        } else if (requestCode == 201 && resultCode == RESULT_OK && null != data) {

            Uri selectedImage = data.getData();
            // The MediaStore DATA column holds a file-system path, but a provider may return no
            // row or no path, which leaves picturePath null.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }

            // a provider that gives no file path: a copy of its content
            userfile = picturePath != null ? picturePath : copyToCache(selectedImage);


            System.out.println("path " + picturePath);

            // The URI is kept in the static AlertDialogues.uri as well as being used for the
            // preview.
            AlertDialogues.uri = data.getData();

            img_preview.setImageURI(AlertDialogues.uri);
            img_preview.setVisibility(View.VISIBLE);
            txt_sendimg.setVisibility(View.VISIBLE);
            lin_imagepreview.setVisibility(View.VISIBLE);
        } else if (requestCode == 301 && resultCode == RESULT_OK && null != data) {
            // Picked documents are always copied into the cache; if that copy fails, userfile is
            // null.
            userfile = copyToCache(data.getData());
            AlertDialogues.uri = data.getData();
            txt_sendimg.setVisibility(View.VISIBLE);
            lin_imagepreview.setVisibility(View.VISIBLE);
            // A general file has no image preview, so the image view is hidden and its name is
            // shown in txt_filename.
            img_preview.setVisibility(View.GONE);
            txt_filename.setText(userfile);

        } else if (requestCode == 101 && resultCode == RESULT_OK) {

            // Both sizes are 0 until the view has been laid out; the guard below then skips
            // scaling.
            int targetW = img_preview.getWidth();
            int targetH = img_preview.getHeight();

            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight, with no pixel memory allocated.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

            // then its pixels, scaled down to the preview once the preview has a size
            bmOptions.inJustDecodeBounds = false;
            if (targetW > 0 && targetH > 0) {
                // The smaller ratio keeps both decoded sides at least as large as the preview.
                // Example: a 4000x3000 photo in a 400x400 view gives min(10, 7) = 7. Integer
                // division gives 0 when the photo is smaller than the view, and a value below 1
                // decodes at full size.
                bmOptions.inSampleSize = Math.min(bmOptions.outWidth / targetW, bmOptions.outHeight / targetH);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            img_preview.setImageBitmap(bitmap);
            img_preview.setVisibility(View.VISIBLE);
            userfile = mCurrentPhotoPath;
            txt_sendimg.setVisibility(View.VISIBLE);
            lin_imagepreview.setVisibility(View.VISIBLE);
        }

        // This runs after every result, including a cancelled one, and then shows the path that
        // was chosen before.
        txt_filename.setText(userfile);

    }

    /**
     * Makes a uniquely named file JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in the public Pictures
     * directory and remembers its path for the camera branch. It throws IOException if the file
     * cannot be created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /** A picked content URI has no file path: its content is copied into the cache under its name; null if it can't be read. */
    private String copyToCache(Uri uri) {
        // If the provider gives no DISPLAY_NAME, the last URI path segment is used as the name.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // getName drops any directory part, so the copy always lands directly in the cache
        // directory. A later file with the same name overwrites an earlier copy.
        File copy = new File(getCacheDir(), new File(name).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The path is returned before the streams are closed, and the finally block still
            // closes both of them.
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public class UploadFile extends AsyncTask<String, Void, Boolean> {
        /**
         * Stays false unless storeFile reports success; connection, login or IO errors leave it
         * false.
         */
        Boolean status = false;
        SimpleFTP ftp;

        String sourcePath,msg_tosend;

        @Override
        protected Boolean doInBackground(String... params) {

            // This is the same order as execute() in the send listener.
            sourcePath = params[0];
            msg_tosend=params[1];

            FTPClient ftpClient = new FTPClient();
            InputStream inputStream = null;

            // no file selected: nothing to upload
            if (sourcePath == null) {
                return status;
            }

            try {

                // Connection settings come from static DeviceIdGen fields. Passive mode makes the
                // client open the data connection.
                ftpClient.connect(DeviceIdGen.host, DeviceIdGen.port);
                ftpClient.login(DeviceIdGen.user, DeviceIdGen.pass);
                ftpClient.enterLocalPassiveMode();
                // The path is relative to the FTP login directory, and onPostExecute builds the
                // matching path for the message.
                ftpClient.changeWorkingDirectory("heresmygps/assets/uploads/profile/resize/");
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

                // first file
                File firstFile = new File(params[0]);
                System.out.println("file upload type " + AssignValues.fileuploadtype);
                // a name with no dot has no extension
                String exten = firstFile.getName().contains(".") ? firstFile.getName().substring(firstFile.getName().lastIndexOf(".")) : "";

                // Example: user "42" uploading "a.png" gives "42_<current millis>.png", so
                // repeated uploads by one user get different names.
                String remoteFile=AssignValues.userid+"_"+String.valueOf(System.currentTimeMillis())+exten;

                // Kept in a static field so that onPostExecute can build the stored path from it.
                FileuploadVarible.filename=remoteFile;

                System.out.println("filename " +remoteFile);

                inputStream = new FileInputStream(firstFile);

                System.out.println("Start uploading first file");
                // storeFile returns false when the server refuses the transfer, while an
                // IOException jumps to the catch block. Either way status stays false.
                boolean done = ftpClient.storeFile(remoteFile, inputStream);
                System.out.println("Done " + done);

                if (done) {
                    status = true;
                }

                // After a normal run the connection is closed here, so the finally block closes
                // only what an exception left open.
                if (ftpClient.isConnected()) {
                    ftpClient.logout();
                    ftpClient.disconnect();
                }

            } catch (IOException e) {
                System.out.println("Error: " + e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (ftpClient.isConnected()) {
                        ftpClient.logout();
                        ftpClient.disconnect();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    System.out.println("Exception\t " + ex.getMessage());
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);

            // The dialog is dismissed before either outcome is handled.
            hideProgressDialog();

            if (b) {
                String imagepath="assets/uploads/profile/resize/"+FileuploadVarible.filename;

                // The message is posted only after the file is on the server; its reply reaches
                // onResponseReceived.
                RequestManger.add_group_message(SendMessage.this,AssignValues.userid,AssignValues.join_key,msg_tosend,imagepath);
            } else {
                new AlertDialogManager().showAlertDialog(SendMessage.this, "Error!", "File upload fails", true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        /**
         * The isShowing checks make repeated show or hide calls harmless.
         */
        private void showProgressDialog() {
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }

        private void hideProgressDialog() {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
