package androidhive.info.evmemex.SessionManger;

/**
 * Every session class opens this same file, so their keys must all differ.
 */
public class FileName {
    // Sharedpref file name
    public static final String PREF_NAME = "evmemex_pref";

}
