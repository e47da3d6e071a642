// Stand-in for the account chooser that Play services opens to resolve SIGN_IN_REQUIRED (Google sign-in
// can't be had here): it comes back RESULT_OK when the "google.identity" system property names an identity
// by the time it opens, which GoogleApiClient then signs in, else RESULT_CANCELED.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Bundle;

public class AccountChooser extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(GoogleApiClient.hasIdentity() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
