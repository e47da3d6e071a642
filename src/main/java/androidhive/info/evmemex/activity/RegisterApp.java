/*
 * Decides at launch, from the stored registration flag, whether the app still has to register
 * itself with the server. When the flag is "0" it sends an app registration request; otherwise it
 * goes straight to the splash screen. A successful appreg reply recomputes the app key, stores the
 * flag as "1", updates the device id in the login session and opens the splash screen.
 */
package androidhive.info.evmemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import androidhive.info.evmemex.SessionManger.RegisterSessoin;

import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.DeviceIdGen;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterApp extends AbsActivity implements ResponseListener {
    RegisterSessoin registerses;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);

        registerses = new RegisterSessoin(this);
        HashMap<String, String> regsesion = registerses.getRegistrationStatus();
        // The app key is set before the branch, so it is available on both paths.
        DeviceIdGen.appKey = DeviceIdGen.DeviceDetails(getApplicationContext());

        // checking registration status
        if (regsesion.get(RegisterSessoin.IS_REG).equals("0")) {
            RequestManger.Appreg(this, new LoginActivity());

        } else {
            Intent in = new Intent(this, SplashScreen.class);
            finish();
            startActivity(in);
        }


    }

    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {

        try {
            String status = responseObj.getString("status");
            // Replies that are not successful, or that have another request type, are ignored with
            // no message.
            if (status.equals("success")) {
                if (requestType == Constants.appreg) {

                    DeviceIdGen.appKey=DeviceIdGen.DeviceDetails(getApplicationContext());
                    registerses.SaveRegistrationses("1");  // registration status updating in preference


                    System.out.println("success");
                    //updating app key(regisatered key) in database
                    loginsession.UpdateDeviceId(DeviceIdGen.DeviceDetails(getApplicationContext()));
                    // Unlike the already-registered path, this one does not call finish, so this
                    // activity stays in the back stack.
                    Intent in = new Intent(this, SplashScreen.class);
                    startActivity(in);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, which leaves the user on this splash layout with no way
            // forward.
            System.out.println("reposne " + e.getMessage());
        }

    }
}
