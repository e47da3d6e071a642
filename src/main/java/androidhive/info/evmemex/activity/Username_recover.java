/*
 * Sends the typed email through RequestManger.Username_Recovery and reports the reply. A "status"
 * of "success" shows a thank-you note telling the user to check their mail; any other status shows
 * the server's "msg" text. The static email field keeps the last submitted address.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.webservice.RequestManger;

import org.json.JSONObject;

// recover username

public class Username_recover extends Activity implements ResponseListener {

    Button btn_search;
    AlertDialogManager alert=new AlertDialogManager();

    Context context;
    EditText ed_email;
    public static String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.username_recovery);

        btn_search=(Button)findViewById(R.id.btn_search);
        ed_email=(EditText)findViewById(R.id.ed_email);

        context=this;

        // submit the email to recover the username
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is sent as typed, even when it is empty.
                email=ed_email.getText().toString();

                RequestManger.Username_Recovery(Username_recover.this,email);
            }
        });
    }

    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {

        // A reply without "status" or "msg" throws JSONException, which is only printed, so no
        // dialog appears.
        try {

            if (responseObj.getString("status").equals("success")) {

                // alert when recovery succeeds
                alert.showguest(Username_recover.this, "Thank you.", "Please check your mail. We have sent " + "Username" + " to your mail ID.", false);
            } else {
                // alert when recovery fails
                alert.showAlertDialog(context, "Error!",  responseObj.getString("msg"),false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
