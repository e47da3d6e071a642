/*
 * Lets a user set a new password. It checks that both fields are filled and match, then sends the
 * change with this activity as its listener. On success it closes and opens the login screen;
 * otherwise it shows the server's "msg" text. The entries and the user id are stored in static
 * fields, and the request call receives only the activity.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.webservice.RequestManger;

import org.json.JSONObject;

public class NewPassword_Activity extends Activity implements ResponseListener{

	EditText ed_pass,ed_confirmpass;
	public static  String pass,confirmpass,userid;
	Button btn_save;
	Context context;
	AlertDialogManager  alert=new AlertDialogManager();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpassword);
		ed_pass=(EditText) findViewById(R.id.ed_pass);
		ed_confirmpass=(EditText) findViewById(R.id.ed_confmpass);
		btn_save=(Button) findViewById(R.id.btn_setpass);
		context=this;
		// The user id comes from the "Userid" extra of the launching intent.
		userid=getIntent().getStringExtra("Userid");
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				pass=ed_pass.getText().toString();
				confirmpass=ed_confirmpass.getText().toString();
				// Blank input is rejected first, so the mismatch message appears only when both
				// fields have text.
				if(!pass.isEmpty()&&!confirmpass.isEmpty())
				{
				if(pass.equals(confirmpass))
				{
				RequestManger.ChangePass(NewPassword_Activity.this, NewPassword_Activity.this);	
				}
				else
				{
					Toast.makeText(context, "You must enter the same password twice in order to confirm it.", Toast.LENGTH_LONG).show();		
				}
				}
				else
				{
					Toast.makeText(context, "You cannot use a blank password.", Toast.LENGTH_LONG).show();	
				}
			}
		});
	}

	
	
	public void onResponseReceived(JSONObject responseObj, int requestType) {
		
		System.out.println("Response "+"\t"+responseObj);
		try {
		// Any status other than "success" shows the server's message in a dialog, and the user
		// stays on this screen to try again.
		if (responseObj.getString("status").equals("success")) 
		{
			Intent login=new Intent(NewPassword_Activity.this,LoginActivity.class);
		    finish();
			context.startActivity(login);
		
		}
		
		else
		{
			alert.showAlertDialog(context, "Error!", responseObj.getString("msg"),false);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	}
}
