/*
 * Process-wide static state shared across screens for image upload and map positions. FileUpload
 * reads the three mode flags and writes fileuploaaded and filename, and the values last until code
 * resets them.
 */
package androidhive.info.evmemex.common;

import java.io.File;

public class FileuploadVarible {
    public static  String picturepath;
    public static  Boolean fileuploaaded=false;
    public static  File f;
    public static  String filename;
    public static  Boolean profilesave=false;
    public static  Boolean clue_imagesave=false;
    /**
     * Unlike the initialized flags, this Boolean is null until assigned, so unboxing it first
     * would throw.
     */
    public static  Boolean clueimg_selected;
    public static  Double lat;
    public static  Double lon;
    public static  Double adlat;
    public static  Double adlon;
    public static  Double planlat;
    public static  Double planlon;
    public static  Double zoomlat;
    public static  Double zoomlon;
    public static Boolean register_image=false;
    public static Boolean showpopup=false;
    public static Boolean userchnagecamera=false;
    public static Boolean turnofftracking=false;
    public static String userid="";
    public static String username="";
    public static  String is_view;
    public static  String joinkey="";
}
