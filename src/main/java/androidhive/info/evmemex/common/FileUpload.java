/*
 * Uploads one local image file to an FTP server on a background thread, then starts a follow-up
 * request or shows an error depending on static flags. The constructor builds a non-cancelable
 * progress dialog and at once starts UploadFile with the image path. onPreExecute shows the
 * dialog. doInBackground connects and stores the file under names chosen from
 * AssignValues.fileuploadtype and the user and map ids. onPostExecute hides the dialog and
 * branches on FileuploadVarible.profilesave, register_image and clue_imagesave. Set those fields
 * before construction, because the task reads them when it runs.
 */
package androidhive.info.evmemex.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.VariableClasses.ProfileDetails;
import androidhive.info.evmemex.activity.AssignValues;

import com.example.services.Getlocation;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.common.AlertDialogText;
import com.evmemex.common.DeviceIdGen;
import com.evmemex.webservice.RequestManger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.jibble.simpleftp.SimpleFTP;

public class FileUpload {
	private ProgressDialog pDialog;
	AlertDialogManager alert;
	Activity activity;
	Context context;
	public static String filename,user_id;
	String firstRemoteFile,secondRemoteFile,type;
	AlertDialogText adtmap;
	/**
	 * The dialog must be built before the task starts here, since onPreExecute shows it at once.
	 * The image argument is the local file path and becomes the task's only parameter.
	 */
	public FileUpload(Context ctx,Activity activ,String image) {
		System.out.println("save profile");
		context=ctx;
		activity=activ;
		alert=new AlertDialogManager();
		pDialog=new ProgressDialog(ctx);
		pDialog.setMessage("Save profile...");
		pDialog.setCancelable(false);
		new UploadFile().execute(image);
	}

	/**
	 * The result is true only when the chosen uploads reported success, and false when a store is
	 * refused or an IOException occurs before any success.
	 */
	public class UploadFile extends AsyncTask<String, Void, Boolean> {
		SimpleFTP ftp;
		/**
		 * Starts false so that a failed connect or login returns false.
		 */
		Boolean status = false;
		String ss;

		@Override
		protected Boolean doInBackground(String... params) {
			ss = params[0];
			FTPClient con = new FTPClient();
			try {
				con.connect(DeviceIdGen.host, DeviceIdGen.port);
				con.login(DeviceIdGen.user, DeviceIdGen.pass);
				con.enterLocalPassiveMode();
				// Every remote name below is relative to this directory, so the change must happen
				// before any store.
				con.changeWorkingDirectory("heresmygps/assets/uploads/profile/resize/");
				// Binary mode keeps the JPEG bytes unchanged, whereas the library's default ASCII
				// type may rewrite line endings.
				con.setFileType(FTP.BINARY_FILE_TYPE);
				File firstLocalFile = new File(params[0]);
					System.out.println("file upload type "+AssignValues.fileuploadtype);
				// The same local file is stored twice, as large_<userid>.jpg and
				// thumb_<userid>.jpg. No resizing happens here, so both remote copies hold
				// identical bytes.
				if(AssignValues.fileuploadtype.equals("profile")){
					firstRemoteFile = "large_"+AssignValues.userid+".jpg";
					secondRemoteFile = "thumb_"+AssignValues.userid+".jpg";
					System.out.println("filename "+firstRemoteFile);
					InputStream inputStream = new FileInputStream(firstLocalFile);
					System.out.println("Start uploading first file");
					boolean done;
					try {
						done = con.storeFile(firstRemoteFile, inputStream);
					} finally {
						inputStream.close();
					}
					System.out.println("Done " + done);
					if (done) {
						status = true;
					}
	
					File secondLocalFile = new File(params[0]);
					System.out.println("filename "+secondRemoteFile);
					InputStream secondinputStream = new FileInputStream(secondLocalFile);
					System.out.println("Start uploading second file");
					boolean donne;
					try {
						donne = con.storeFile(secondRemoteFile, secondinputStream);
					} finally {
						secondinputStream.close();
					}
					System.out.println("Done "+donne);
					System.out.println("newly inserted");
					// Status ends true only if both stores succeed: the first success sets it, and
					// a failed second store clears it. If the first store fails, status stays
					// false whatever the second does.
					if (!donne) {
						status = false;
					}
				}else if(AssignValues.fileuploadtype.equals("filesharing")){
					// The name joins the user id and current milliseconds. For example, user 42 at
					// 12345 ms gives 42_12345.jpg. It is saved in FileuploadVarible.filename so
					// later code can refer to it, and only this one file is sent.
					String timestamp =AssignValues.userid+"_"+String.valueOf(System.currentTimeMillis())+".jpg";
					FileuploadVarible.filename=timestamp;
					System.out.println("filename "+timestamp);
					InputStream inputStream = new FileInputStream(firstLocalFile);
					System.out.println("Start uploading first file");
					boolean done;
					try {
						done = con.storeFile(timestamp, inputStream);
					} finally {
						inputStream.close();
					}
					System.out.println("Done " + done);
					if (done) {
						status = true;
					}
				}else{
					// Any other type uses the map group, user and static map ids. For example,
					// group 3, user 42 and map 7 give large_static_3_42_7.jpg and
					// thumb_static_3_42_7.jpg, with the same two-store status rule.
					firstRemoteFile = "large_static_"+AssignValues.map_group_id+"_"+AssignValues.userid+"_"+AssignValues.staticmap_id+".jpg";
					secondRemoteFile = "thumb_static_"+AssignValues.map_group_id+"_"+AssignValues.userid+"_"+AssignValues.staticmap_id+".jpg";
					System.out.println("filename "+firstRemoteFile);
					InputStream inputStream = new FileInputStream(firstLocalFile);
					System.out.println("Start uploading first file");
					boolean done;
					try {
						done = con.storeFile(firstRemoteFile, inputStream);
					} finally {
						inputStream.close();
					}
					System.out.println("Done " + done);
					if (done) {
						status = true;
					}
	
					File secondLocalFile = new File(params[0]);
					System.out.println("filename "+secondRemoteFile);
					InputStream secondinputStream = new FileInputStream(secondLocalFile);
					System.out.println("Start uploading second file");
					boolean donne;
					try {
						donne = con.storeFile(secondRemoteFile, secondinputStream);
					} finally {
						secondinputStream.close();
					}
					System.out.println("Done "+donne);
					System.out.println("newly inserted");
					if (!donne) {
						status = false;
					}
				}
				// After this normal close, the check in finally sees no connection and does
				// nothing; that check still closes the connection when an exception skipped this
				// step.
				if (con.isConnected()) {
					con.logout();
					con.disconnect();
				}
				
			} catch (IOException ex) {
				System.out.println("Error: " + ex.getMessage());
				ex.printStackTrace();
			} finally {
				try {
					if (con.isConnected()) {
						con.logout();
						con.disconnect();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
					System.out.println("Exception\t " + ex.getMessage());
				}
			}
			return status;
		}

		@Override
		protected void onPostExecute(Boolean s) {
			super.onPostExecute(s);
            hideProgressDialog();
            System.out.println("filename "+filename);
			if (s) {
				FileuploadVarible.fileuploaaded=true;
				if(FileuploadVarible.profilesave){
	               // The profile update sends the remote thumbnail path for this user along with
	               // the current ProfileDetails values.
	               RequestManger.UpdateProfile(FileUpload.this.activity, ProfileDetails.user_id, ProfileDetails.emailid, ProfileDetails.default_id, ProfileDetails.phoneno, "", "https://photos.example/assets/uploads/profile/resize/thumb_"+AssignValues.userid+".jpg",ProfileDetails.pass,"new",ProfileDetails.frag);
				}else if(FileuploadVarible.register_image){
					String s1="heresmygps/assets/uploads/profile/resize/large_"+AssignValues.userid+".jpg";
					// Logs in again with the default id and password read from the stored login
					// session.
					LoginDetails loginsesion=new LoginDetails(activity);
					HashMap<String,String> lognsesion=loginsesion.getProfile();
					System.out.println("default id "+lognsesion.get(LoginDetails.DEFAULT_ID));
					RequestManger.EvmemexLogin(AssignValues.activity, lognsesion.get(LoginDetails.DEFAULT_ID), lognsesion.get(LoginDetails.PROFILE_PASSWORD));
				}else if(FileuploadVarible.clue_imagesave){
					Getlocation gt=new Getlocation();
					gt.Update_server();
				}
			} else {
		// A failed clue image upload calls AlertDialogText.updateclueimage instead of showing the
		// generic error alert.
		if(FileuploadVarible.clue_imagesave){
					AlertDialogText.updateclueimage();	
				}else{
					alert.showAlertDialog( FileUpload.this.context, "Error!",
							"File upload fails", true);
				}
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
