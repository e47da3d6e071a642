package util;

import java.util.Collections;

/** Test helper: sets the billing stand-in paid or unpaid, owning the given SKUs. */
public class Billing {
    public static void set(boolean paid, String... owned) {
        IabHelper.paid = paid;
        IabHelper.owned.clear();
        Collections.addAll(IabHelper.owned, owned);
    }
}
