/*
 * Builds the app's dialogs and image helpers: a photo source picker, image decoding, media path
 * lookup, and prompts for saving a profile, clearing map data, data saver settings and a guest
 * phone number. The photo picker starts camera or gallery activities through either the stored
 * activity or the stored fragment, so results come back to that component under the request codes
 * declared here. Static fields hold shared state: context is set by the constructors and read by
 * SaveProfile and getRealPathFromURI, Getfile stores the newest image path, and a single
 * alertdialog field is reassigned by each dialog builder. Because of that last field, only the
 * most recently created dialog can be dismissed through it.
 */
package androidhive.info.evmemex.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidhive.info.evmemex.activity.AssignValues;
import androidhive.info.evmemex.activity.MainActivity;

import com.evmemex.R;
import com.evmemex.common.Appstate;
import com.evmemex.webservice.RequestManger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlertDialogues {

	/**
	 * Request codes passed to startActivityForResult; the caller's onActivityResult must match
	 * these values to tell a camera result from a gallery result.
	 */
	public final static int CAMERA_CODE = 101, GALLERY_CODE = 201,
			CROPING_CODE = 401, CHOOSE_FILE = 301;
	public static  Uri uri;

	static String thumbimage;
    public static String username;
	/**
	 * Set by Getfile to the newest target image file and copied into FileuploadVarible.f.
	 */
	public static File outputfile = null;
	static String TAG = "Sva file";
	/**
	 * Static, so each constructor call replaces the context used by every instance and by the
	 * static methods.
	 */
	public static Context context;
	Activity activity;
	Fragment fragment;
	/**
	 * Shared by clear_map, DataSaverOptions and UpdateGuestphoneno; opening one of these replaces
	 * the reference the others' buttons dismiss.
	 */
	static AlertDialog alertdialog;
	
	static LayoutInflater li;
	
	
	public AlertDialogues() {

	}

	public AlertDialogues(Context con, Activity act) {

		context = con;
		activity = act;

	}

	public AlertDialogues(Context con, Activity act, Fragment frag) {

		context = con;
		activity = act;
		fragment = frag;
	}
  
	
	/**
	 * isactivity chooses which stored component starts the picker, so the matching constructor
	 * must have provided a non-null activity or fragment.
	 */
	public void selectImageOption(final Boolean isactivity) {
		System.out.println("isactivty camera " + isactivity);
		final CharSequence[] items = { "Capture Photo", "Choose from Gallery",
				"Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Capture Photo")) {
					intent();
				} else if (items[item].equals("Choose from Gallery")) {
					// A fresh target path is generated and stored before the gallery opens, so the
					// upload state holds a path for this pick.
					Getfile();
					Intent i = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					if (isactivity) {
						activity.startActivityForResult(i, GALLERY_CODE);
					} else {
						fragment.startActivityForResult(i, GALLERY_CODE);

					}
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}

			// Checks for a camera feature and for an app able to handle the capture intent; if the
			// feature is present but no app resolves, nothing is started and no message is shown.
			private void intent() {
				PackageManager pm = Appstate.getContext().getPackageManager();
				if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
					// this device has a camera
					Intent takePictureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					if (takePictureIntent.resolveActivity(context
							.getPackageManager()) != null) {
						if (isactivity) {
							activity.startActivityForResult(takePictureIntent,
									CAMERA_CODE);
						} else {
							fragment.startActivityForResult(takePictureIntent,
									CAMERA_CODE);
						}
					}

				} else {
					// no camera on this device
					Toast.makeText(context, "Camera is not available",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		builder.show();
	}

	

	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
	 * power-of-two sample size, so large photos are never loaded at full size.
	 */
	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int IMAGE_MAX_SIZE = 100;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halves while both halves stay at least 100; for example, 1000x800 becomes 500x400,
			// 250x200 and then 125x100 with scale 8, and stops because 62 is below 100.
			while (width_tmp / 2 >= IMAGE_MAX_SIZE && height_tmp / 2 >= IMAGE_MAX_SIZE) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * The file name is "IMG_" followed by the time in yyyyMMdd_HHmmss form, so two calls within
	 * the same second produce the same path.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String Getfile() {
		// Returns null if Pictures/EVMEMEX cannot be created. Otherwise it returns and stores the
		// new path.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"EVMEMEX");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// mkdirs is tried only when the folder is absent, and its failure makes the method
			// return null without changing the stored path.
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraVideo", "Failed to create directory MyCameraVideo.");
				return null;
			}
		}

		// Create a media file name

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		thumbimage = mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg";
		outputfile = new File(thumbimage);
		FileuploadVarible.f=outputfile;
		System.out.println("Image name "+thumbimage);
		return thumbimage;

	}

	/**
	 * The dialog is not cancelable, so it closes only through Yes or No.
	 */
	public static void SaveProfile(final String profileimage, final Activity act) {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage("Do you want to save this profile");
		builder.setCancelable(false);
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();

				// The upload type is set before FileUpload is constructed, and the upload receives
				// the static context, not the act parameter.
				AssignValues.fileuploadtype="profile";

				new FileUpload(context,act,profileimage);

			}
		});

		builder.show();

	}
	
	
	 /**
	  * The ClearAllDetails fields must be filled before submit, because every request reads
	  * user_id and, for most options, joink_key from them.
	  */
	 public static void clear_map(final Activity context)
	   {
		   
		      li = LayoutInflater.from(context);
			   View promptView = li.inflate(R.layout.clear_map_design, null);
			   AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
			   alertDialogBuild.setView(promptView);
			   alertdialog = alertDialogBuild.create();
			   final RadioButton ra_removesinglemap = (RadioButton) promptView.findViewById(R.id.ra_removesinglemap);
			   final RadioButton ra_removefromall = (RadioButton) promptView.findViewById(R.id.ra_removefromall);
			   final RadioButton ra_clearallmem = (RadioButton) promptView.findViewById(R.id.ra_clearallmem);
			   final RadioButton clearallclues = (RadioButton) promptView.findViewById(R.id.clearallclues);
			   final RadioButton ra_clearclueandmem = (RadioButton) promptView.findViewById(R.id.ra_clearclueandmem);
			   Button btn_submit = (Button) promptView.findViewById(R.id.btn_submit);
			   Button btn_cancel = (Button) promptView.findViewById(R.id.btn_cancel);
			  
			   // Only the map admin may clear members or clues
			   if(!AssignValues.admin_id.equals(AssignValues.userid))
			   {
				   ra_clearallmem.setVisibility(View.GONE);
				   ra_clearclueandmem.setVisibility(View.GONE);
				   clearallclues.setVisibility(View.GONE);
			   }
			   // The option to remove one map is hidden while the share id shown on the main
			   // screen equals the default id.
			   if(MainActivity.txt_shareid.getText().toString().equals(AssignValues.defaultid))
			   {
				   ra_removesinglemap.setVisibility(View.GONE);
			   }
			 
			   btn_cancel.setOnClickListener(new OnClickListener(){
				   @Override
			    public void onClick(View view) {				
				   alertdialog.dismiss(); 
			   }
			   });
			   
			   btn_submit.setOnClickListener(new OnClickListener()
			   {
				   @Override
			    public void onClick(View view) {
				   // The dialog closes first, then only the first checked option, tested in the
				   // order below, sends a request; if no option is checked, nothing is sent.
				   alertdialog.dismiss();
				   if(clearallclues.isChecked())
				   {
					   RequestManger.clear_all_clues(context,ClearAllDetails.user_id,ClearAllDetails.joink_key);
				   }
				   
				   else if(ra_clearallmem.isChecked())
				   {
					   RequestManger.remove_all_members(context,ClearAllDetails.user_id,ClearAllDetails.joink_key);
				   }
					   else if(ra_removefromall.isChecked())
					   {
						   RequestManger.exit_from_groups(context,ClearAllDetails.user_id);
					   }
					   else if(ra_removesinglemap.isChecked())
					   {
						   RequestManger.remove_one_member_from_group(context,ClearAllDetails.user_id,ClearAllDetails.joink_key);
					   }
					   else if(ra_clearclueandmem.isChecked())
					   {
						   RequestManger.remove_all_members_all_clues(context,ClearAllDetails.user_id,ClearAllDetails.joink_key);
					   }				  
			   }
			   });
			   alertdialog.show(); 	   
	      }
	   
	 /**
	  * The last saved choice is stored as "0", "1" or "2", matching the off, 30 minute and
	  * selected hours options.
	  */
	 static String datasaveropt;
	 
	 static String start_time,end_time;
	   public static void DataSaverOptions(final Context context)
	   {
		   li = LayoutInflater.from(context);
		   View promptView = li.inflate(R.layout.activity_datasaver, null);
		   AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
		   alertDialogBuild.setView(promptView);
		   alertdialog = alertDialogBuild.create();
		   final RadioButton datasaver_off = (RadioButton) promptView.findViewById(R.id.datasaver_off);
		   final RadioButton datasaver_30min = (RadioButton) promptView.findViewById(R.id.datasaver_30min);
		   final RadioButton datasaver_selectedhours = (RadioButton) promptView.findViewById(R.id.datasaver_selectedhours);
		   final LinearLayout lin_datasaveoptsec = (LinearLayout) promptView.findViewById(R.id.lin_datasaveoptsec);
		  final TextView txt_start = (TextView) promptView.findViewById(R.id.txt_start);
		  final TextView txt_end = (TextView) promptView.findViewById(R.id.txt_end);
		  final TextView txt_starttime = (TextView) promptView.findViewById(R.id.txt_starttime);
		   final TextView txt_endtime = (TextView) promptView.findViewById(R.id.txt_endtime);
		   Button btn_save = (Button) promptView.findViewById(R.id.btn_save);
		   
		   // The parsed value picks which option starts checked; only option 2 shows the start and
		   // end time section.
		   Integer data_saveropt=Integer.parseInt("1");
		   if(data_saveropt==0)
		   {
			   datasaver_off.setChecked(true);
			   lin_datasaveoptsec.setVisibility(View.GONE);
		   }
		   else if(data_saveropt==1)
		   {
			   datasaver_30min.setChecked(true); 
			   lin_datasaveoptsec.setVisibility(View.GONE);
		   }
		   else if(data_saveropt==2)
		   {
			   datasaver_selectedhours.setChecked(true);
			   lin_datasaveoptsec.setVisibility(View.VISIBLE);
		   }
		   // Keeps the time section visible only while the selected hours option is checked.
		   datasaver_selectedhours.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		   {
			   @Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b)
			   {
				   if(b)
				   {
					   lin_datasaveoptsec.setVisibility(View.VISIBLE);
				   }
				   else
				   {
					   lin_datasaveoptsec.setVisibility(View.GONE);
				   }
			   }
		   });
		   txt_start.setOnClickListener(new View.OnClickListener()
		   {
			   @Override
			public void onClick(View view)
			   {
				   Calendar mcurrentTime = Calendar.getInstance();
		           int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		           int minute = mcurrentTime.get(Calendar.MINUTE);
		           TimePickerDialog mTimePicker;
		           // The picker opens at the current time in 24 hour mode.
		           mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener()
		           {
		               @Override
		               public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
		            	// Hour and minute are joined without zero padding, so 9 and 5 give "9:5".
		            	txt_starttime.setText( selectedHour + ":" + selectedMinute);
		            	   start_time =selectedHour + ":" + selectedMinute;
		               }
		           }, hour, minute, true);//Yes 24 hour time
		           mTimePicker.setTitle("Select Start Time");
		           mTimePicker.show();


			   }
		   });
		   txt_end.setOnClickListener(new View.OnClickListener()
		   {
			   @Override
			public void onClick(View view)
			   {
				   Calendar mcurrentTime = Calendar.getInstance();
		           int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		           int minute = mcurrentTime.get(Calendar.MINUTE);
		           TimePickerDialog mTimePicker;
		           mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
		               @Override
		               public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
		            	   txt_endtime.setText( selectedHour + ":" + selectedMinute);
		            	   // Like the start time, the stored value has no padding; start_time and
		            	   // end_time stay null until a time is picked.
		            	   end_time =selectedHour + ":" + selectedMinute;
		               }
		           }, hour, minute, true);//Yes 24 hour time
		           mTimePicker.setTitle("Select End Time");
		           mTimePicker.show();


			   }
		   });
		   // The save listener is attached after show(), which is fine because it can only fire on
		   // a later click.
		   alertdialog.show(); 
		   btn_save.setOnClickListener(new OnClickListener()
		   {
			   @Override
			public void onClick(View view)
			   {
				   // Maps the checked option to its code; if none is checked, datasaveropt keeps
				   // its earlier value.
				   if(datasaver_off.isChecked())
				   {
					   datasaveropt="0";
				   }
				   else if(datasaver_30min.isChecked())
				   {
					   datasaveropt="1";					   					   
				   }
				   else if(datasaver_selectedhours.isChecked())
				   {
					   datasaveropt="2";
					   String times=start_time+","+end_time;
				   }
				   alertdialog.dismiss();
			   }
		   });
	   }

	/**
	 * MediaStore.Images.Media.insertImage stores the bitmap in the media library with the title
	 * "Title" and returns a content URI string, which is parsed into the result.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	
	/**
	 * Reads the file path from the first row's DATA column of a media query, using the static
	 * context.
	 */
	public String getRealPathFromURI(Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, null);
		cursor.moveToFirst();
		int idx = cursor
				.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

		String path = cursor.getString(idx);
		cursor.close();
		return path;
	}


	
	
	 /**
	  * The declared return type is Void and the method always returns null; the dialog is shown as
	  * a side effect.
	  */
	 public static Void UpdateGuestphoneno(final Context context) {
		 li = LayoutInflater.from(context);
	   View promptView = li.inflate(R.layout.layout_guestphoneupdate, null);
	   AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
	   alertDialogBuild.setView(promptView);
	   alertdialog = alertDialogBuild.create();
	    final EditText ed_phoneno = (EditText) promptView.findViewById(R.id.ed_phoneno);
	    final TextView txt_getphoneno = (TextView) promptView.findViewById(R.id.txt_getphoneno);
	   TextView txt_cancel = (TextView) promptView.findViewById(R.id.txt_cancel);
	   ed_phoneno.setText(HomeFragmentVariable.phonno);
       
	   txt_cancel.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
	    	    alertdialog.dismiss(); 
	    
	    }
	   });
	     
	   txt_getphoneno.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
	    	
	    	// The edited number replaces the shared static value before the request, so
	    	// HomeFragmentVariable.phonno holds the new number even before the server replies.
	    	HomeFragmentVariable.phonno= ed_phoneno.getText().toString();
	    	System.out.println("Phone no"+HomeFragmentVariable.phonno);
	    	 alertdialog.dismiss(); 
	    	 RequestManger.UpdateGuestPhoneno(HomeFragmentVariable.activity,HomeFragmentVariable.frag,AssignValues.userid,HomeFragmentVariable.phonno,HomeFragmentVariable.guestdispname);
	   }
	  });
	   alertdialog.show();  
	   return null;	
	  }

	
}
