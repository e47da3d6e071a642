/*
 * Static clue name and description, starting empty, and an entered flag starting false.
 */
package androidhive.info.evmemex.common;

public class ClueDetails {
	
	public static Boolean  isentered=false;
	public static String  cluename= "",cluedisc="";


}
