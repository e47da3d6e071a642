/*
 * Stores rows in two tables of the Hmgpss.db SQLite file. Notification rows hold a user id, a map
 * id and a position string, and Push_Notification rows hold a message id, a title and a message
 * text. The constructor opens a writable database through the nested OpenHelper. OpenHelper
 * creates both tables on first use, and drops and recreates them when DATABASE_VERSION rises.
 * Every insert, update, delete and query method then uses that one db handle until close() is
 * called. GetID fills the static DATA list, which all instances share, and returns that same list,
 * so a later call overwrites what an earlier caller holds.
 */
package androidhive.info.evmemex.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class SQLiteHelper {

    static  class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id INTEGER PRIMARY KEY makes id an alias for the SQLite rowid, which is why insert
            // returns the new id. IF NOT EXISTS lets onUpgrade call this again after its drops.
            db.execSQL("CREATE TABLE IF NOT EXISTS Notification(id INTEGER PRIMARY KEY, userid TEXT, mapid TEXT, user_position TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Push_Notification(id INTEGER PRIMARY KEY, user_id TEXT, msg_id TEXT, title TEXT, message TEXT)");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Both tables are dropped before they are recreated, so moving from version 1 to 2
            // discards every stored notification row.
            db.execSQL("DROP TABLE IF EXISTS Notification");
            db.execSQL("DROP TABLE IF EXISTS Push_Notification");
            onCreate(db);
        }
    }

    /**
     * Raising this number makes the next getWritableDatabase call run onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * This is a separate file from the Evmemex.db that SqlitePositionUpdate opens, so the two
     * classes are versioned and upgraded on their own.
     */
    private static final String DATABASE_NAME = "Hmgpss.db";
    private static final String TABLE = "Notification";
    private static  final  String PUSH_TABLE = "Push_Notification";
    private static final String POS_TABLE = "User_Position";
    /**
     * Each array GetID adds has four slots, but only slot 0 (the id) and slot 1 (user_position)
     * are filled.
     */
    public static ArrayList<String[]> DATA = new ArrayList<String[]>();
    public static ArrayList<HashMap<String, String>> arrayhash = new ArrayList<HashMap<String,String>>();
    private Context context;
    private SQLiteDatabase db = null;
    OpenHelper openHelper;

    public SQLiteHelper(Context context) {
        this.context = context;

        if(db != null && db.isOpen())
            db.close();

        openHelper = new OpenHelper(this.context);
        // getWritableDatabase runs onCreate or onUpgrade as needed before it returns, and it
        // throws if the file cannot be opened.
        db = openHelper.getWritableDatabase();

    }

    public void close(){
        // Closing the helper also closes the db it handed out, so any later query on this instance
        // throws.
        if(openHelper != null)
            openHelper.close();
    }

    public int insertData(String user_id, String mapid, String user_position){
        ContentValues values = new ContentValues();
        values.put("userid", user_id);
        values.put("mapid", mapid);
        values.put("user_position", user_position);
        // insert returns the new row id, or -1 if the insert fails; the cast to int holds only
        // while row ids stay within the int range.
        return (int)db.insert(TABLE, null, values);
    }
    public int insertNotific(String msg_id , String title, String message) {

        ContentValues values = new ContentValues();
        // user_id is always stored here as an empty string, not as the caller's id.
        values.put("user_id", "");
        values.put("msg_id", msg_id);
        values.put("title", title);
        values.put("message",message);

        return (int)db.insert(PUSH_TABLE, null, values);
    }
    public Void DeleteNotific()
    {
        System.out.println("delte ");
            // Removes every row from Push_Notification. The Void return type means the method
            // always returns null.
            db.execSQL("delete from "+ PUSH_TABLE);
        return null ;
    }

    public int updateData(Integer id, String user_position){
        ContentValues values = new ContentValues();
        values.put("user_position", user_position);
        // Matches on the primary key, so at most one row changes, and it returns 0 if the id is
        // absent. id must not be null, because Integer.toString unboxes it.
        return db.update(TABLE, values, "id=?", new String[]{ Integer.toString(id) });
    }

    public ArrayList<String[]> GetID(String userid,String mapid)
    {
        DATA.clear();
        // This cursor only supplies the table's column names (id, userid, mapid, user_position),
        // and their count is used as the expected width below.
        Cursor dbCursor = db.query(TABLE, null, null, null, null,null,null);
        String[] columnNames = dbCursor.getColumnNames();

        for(int i = 0; i < columnNames.length; i++) {
            Log.v("Column",columnNames[i]);
        }

        // Rows come back in descending id order.
        Cursor c = db.rawQuery("SELECT * FROM Notification WHERE userid = ? AND  mapid = ? ORDER BY id DESC",
                new String[]{ String.valueOf(userid), String.valueOf(mapid) });

        if (c.moveToFirst()) {
            do {
                // Both cursors read all columns of the same table and report four, so every row
                // passes this check.
                if(c.getColumnCount() == columnNames.length) {
                    // For example, the row (5, "u1", "m2", "pos") becomes {"5", "pos", null,
                    // null}.
                    String [] str = new String[c.getColumnCount()];
                    str[0] = c.getString(0);
                    str[1] = c.getString(3);
                    DATA.add(str);
                }
            } while (c.moveToNext());
        }

        // Both cursors are closed before the method returns; DATA keeps only the strings that were
        // copied out of them.
        if(dbCursor != null && !dbCursor.isClosed()){
            dbCursor.close();
        }
        if(c != null && !c.isClosed()){
            c.close();
        }
        return DATA;
    }

    public int GetNotific()
    {

        int rowcount = 0;
        // Counts rows by opening a cursor over the whole of Push_Notification; the result is 0
        // when the table is empty.
        Cursor c = db.rawQuery("SELECT * FROM Push_Notification",null);
        rowcount = c.getCount();
        if (c != null && !c.isClosed()) {
            c.close();
        }

        return rowcount;

    }

}
