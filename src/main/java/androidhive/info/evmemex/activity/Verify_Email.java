/*
 * Asks the server to send a password-reset link to an email address. An empty field shows an error
 * dialog instead of sending the request. A "status" of "success" tells the user to check their
 * mail, including the spam folder, and anything else shows the server's "msg". The back icon
 * closes this screen and opens LoginActivity.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.webservice.RequestManger;
import com.evmemex.webservice.RestClient;

import org.json.JSONObject;

// verify email class
public class Verify_Email extends Activity implements ResponseListener {

    TextView btn_search;
    EditText ed_email;
    /**
     * Static, so the last entered address can be read without an instance; it is set before the
     * request is made.
     */
    public static String email;
    AlertDialogManager alert = new AlertDialogManager();

    Context context;
    RestClient restclient;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_verification);

        btn_search = (TextView) findViewById(R.id.btn_search);
        ed_email = (EditText) findViewById(R.id.ed_email);
        img_back = (ImageView) findViewById(R.id.img_back);

        context = this;

        //click of search email id
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                email = ed_email.getText().toString();
                // Only a zero-length string is refused; spaces alone pass.
                if (email.isEmpty()) {
                    alert.showAlertDialog(context, "Error!", "Empty values not allowed.",false);
                } else {

                    RequestManger.VerifyEmail(Verify_Email.this, new Verify_Email());
                }

            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent in_login = new Intent(Verify_Email.this, LoginActivity.class);
                startActivity(in_login);
            }
        });
    }


    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {

        System.out.println("Response \t"+responseObj);

        // A reply missing "status" or "msg" ends in the catch block with no dialog.
        try {
            if (responseObj.getString("status").equals("success")){

                alert.showguest(Verify_Email.this, "Thank you.", "Please reset your Account Password by entering the New Password using link " +
                        " which has been sent to your registered Email id (please check your spam folder also)..", false);

            } else {
                // Error in verification request
                alert.showAlertDialog(context, "Error!", responseObj.getString("msg"),false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
