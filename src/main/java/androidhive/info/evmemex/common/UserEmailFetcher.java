package androidhive.info.evmemex.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Finds the e-mail address of the device's Google account, to pre-fill the registration form.
 */
public class UserEmailFetcher {

    /**
     * Returns null when the device has no Google account or the accounts cannot be read.
     */
    public String getEmail(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            if (accounts.length > 0) {
                return accounts[0].name;
            }
        } catch (SecurityException e) {
            System.out.println("accounts " + e.getMessage());
        }
        return null;
    }
}
