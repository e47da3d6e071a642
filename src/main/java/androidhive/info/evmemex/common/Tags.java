/*
 * Shared string values, each equal to its field name except Landing, whose value is "landing". The
 * fields are public static and not final, so any code can reassign them.
 */
package androidhive.info.evmemex.common;

public class Tags {

	public static String home = "home";
	public static String map = "map";
	public static String mymaps = "mymaps";
	public static String fav = "fav";
	public static String participants = "participants";
	public static String remember = "remember";
	public static String exit = "exit";
	public static String clear_partcipants = "clear_partcipants";

	public static String logout = "logout";
	
	public static String view_notifications = "view_notifications";
	public static String profile="profile";
	
	public static String Landing = "landing";
}
