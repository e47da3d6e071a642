/*
 * Keeps time-stamped position strings per user id in the User_Position table of its own SQLite
 * file. The constructor opens a writable database through the nested OpenHelper. OpenHelper
 * creates the table on first use, and drops and recreates it when the version changes. Updates and
 * deletes match on userid, so they act on every row that has that id. GetID returns all of a
 * user's rows, highest id first, in the static DATA list, which all instances share and which each
 * call overwrites.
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

/**
 * Owns the Evmemex.db file with the User_Position table. userid is not unique, so one user can have
 * several rows.
 */
public class SqlitePositionUpdate {

    static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id INTEGER PRIMARY KEY aliases the rowid, so insertData returns the new id.
            db.execSQL("CREATE TABLE IF NOT EXISTS User_Position(id INTEGER PRIMARY KEY, userid TEXT, time TEXT, user_position TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards every stored position row before the table is recreated.
            db.execSQL("DROP TABLE IF EXISTS User_Position");
            onCreate(db);
        }
    }

    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "Evmemex.db";
    private static final String TABLE = "User_Position";
    /**
     * Each array GetID adds holds userid, time and user_position in slots 0 to 2; slot 3 stays
     * null.
     */
    public static ArrayList<String[]> DATA = new ArrayList<String[]>();
    public static ArrayList<HashMap<String, String>> arrayhash = new ArrayList<HashMap<String, String>>();
    private Context context;
    private SQLiteDatabase db = null;
    OpenHelper openHelper;

    public SqlitePositionUpdate(Context context) {
        this.context = context;

        if (db != null && db.isOpen())
            db.close();

        openHelper = new OpenHelper(this.context);
        db = openHelper.getWritableDatabase();

    }

    public void close() {
        if (openHelper != null)
            openHelper.close();
    }

    public int insertData(String user_id, String time, String user_position) {
        ContentValues values = new ContentValues();
        values.put("userid", user_id);
        values.put("time", time);
        values.put("user_position", user_position);
        // Returns the new row id, or -1 on failure. Calling this twice for one user leaves two
        // rows rather than replacing the first.
        return (int) db.insert(TABLE, null, values);
    }

    public int updateData(String user_id, String user_position) {
        ContentValues values = new ContentValues();
        values.put("user_position", user_position);
        // Changes user_position on every row whose userid matches and leaves time unchanged. It
        // returns the number of rows changed, which is 0 when the user has no rows.
        return db.update(TABLE, values, "userid=?", new String[]{user_id});
    }

    public int updateData(String user_id, String update_time, String user_position) {
        ContentValues values = new ContentValues();
        values.put("time", update_time);
        values.put("user_position", user_position);
        // Uses the same match as the two-argument form but also overwrites time; for example, a
        // user with three rows gets all three set to the same time and position.
        return db.update(TABLE, values, "userid=?", new String[]{user_id});
    }

    public int DeleteData(String userid) {

        // A null id matches no rows
        int entryId = userid == null ? 0 : db.delete(TABLE, "userid=?", new String[]{userid});

        // entryId is the number of rows deleted, and it is printed to standard output.
        System.out.println("delte " + entryId);

        return entryId;
    }

    public ArrayList<String[]> GetID(String userid) {
        DATA.clear();

        // This cursor only supplies the column names; User_Position has four, so the width check
        // below holds for every row of the SELECT *.
        Cursor dbCursor = db.query(TABLE, null, null, null, null, null, null);
        String[] columnNames = dbCursor.getColumnNames();

        for (int i = 0; i < columnNames.length; i++) {
            Log.v("Column", columnNames[i]);
        }

        Cursor c = db.rawQuery("SELECT * FROM User_Position WHERE userid = ? ORDER BY id DESC",
                new String[]{String.valueOf(userid)});

        if (c.moveToFirst()) {
            do {
                if (c.getColumnCount() == columnNames.length) {
                    String[] str = new String[c.getColumnCount()];
                    // Column 0 (id) is skipped, so the row (7, "u1", "10:00", "pos") becomes
                    // {"u1", "10:00", "pos", null}.
                    str[0] = c.getString(1);
                    str[1] = c.getString(2);
                    str[2] = c.getString(3);
                    DATA.add(str);
                }
            } while (c.moveToNext());
        }

        // Both cursors are closed before DATA is returned.
        if (dbCursor != null && !dbCursor.isClosed()) {
            dbCursor.close();
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return DATA;
    }
}
