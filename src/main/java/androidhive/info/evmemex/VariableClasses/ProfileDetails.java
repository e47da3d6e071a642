package androidhive.info.evmemex.VariableClasses;

import android.support.v4.app.Fragment;

/**
 * The profile being edited, read back by FileUpload when it saves the profile after an upload.
 */
public class ProfileDetails {
    public static String user_id;
    public static String default_id;
    public static String emailid;
    public static String phoneno;
    public static String profileimg;
    public static String pass;
    public static Fragment frag;
}
