/*
 * Checks SqlitePositionUpdate on a Robolectric database. Rows are kept per user and GetID returns
 * a user's rows newest first. Updates and deletes touch only the named user, and a delete with a
 * null id removes nothing.
 */
package androidhive.info.evmemex.Database;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlitePositionUpdateTest {

    @Test
    public void keepsEachUsersPositionsNewestFirst() {
        SqlitePositionUpdate db = new SqlitePositionUpdate(RuntimeEnvironment.getApplication());
        db.insertData("u1", "100", "1.0,2.0");
        db.insertData("u1", "200", "3.0,4.0");
        db.insertData("u2", "300", "5.0,6.0");

        ArrayList<String[]> rows = db.GetID("u1");
        assertEquals(2, rows.size());
        // In each row, index 1 holds the time and index 2 the position, so row 0 being time 200
        // shows newest-first order.
        assertEquals("200", rows.get(0)[1]);
        assertEquals("3.0,4.0", rows.get(0)[2]);

        // updateData rewrites every row of the user, so both u1 rows change and the count is 2.
        assertEquals(2, db.updateData("u1", "400", "7.0,8.0"));
        assertEquals("7.0,8.0", db.GetID("u1").get(1)[2]);
        assertEquals(2, db.DeleteData("u1"));
        assertEquals(0, db.GetID("u1").size());
        assertEquals(0, db.DeleteData(null));
        assertEquals(1, db.GetID("u2").size());
    }
}
