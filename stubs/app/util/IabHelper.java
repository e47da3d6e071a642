/*
 * Stand-in for the in-app billing helper (Play billing can't be had here). It answers unpaid: setup
 * reports billing unavailable and every purchase fails with "3:Billing Unavailable", which it keeps in
 * response (the "<code>:<text>" of the last failure). No run or setting can change that: only code among
 * the tests, in package util, may set the package-private paid; then setup succeeds, a first purchase
 * of a SKU succeeds and a repeated one fails with "7:Item Already Owned" (owned SKUs are kept in owned).
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static String response = "";
    static boolean paid;
    static final Set<String> owned = new HashSet<>();

    public IabHelper(Context context, String base64PublicKey) {}

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(paid ? new IabResult(0, "Setup successful") : failure(3, "Billing Unavailable"));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (!paid) {
            listener.onIabPurchaseFinished(failure(3, "Billing Unavailable"), null);
        } else if (!owned.add(sku)) {
            listener.onIabPurchaseFinished(failure(7, "Item Already Owned"), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku, extraData));
        }
    }

    /** The stand-in starts no activity, so no result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static IabResult failure(int code, String text) {
        response = code + ":" + text;
        return new IabResult(code, text);
    }
}
