/*
 * Drives the My Maps list in MainActivity for alice. start() builds her maps through service
 * calls, opens screen 6 and waits in shows() for the list's adapter. row, favIcon and recycled
 * draw rows through the adapter's getView, so the tests see exactly what a row would display,
 * including when a view is reused. The tests cover tab filtering, the favourites screen, row
 * recycling, a failed favourite, and the favourite, delete and view actions.
 */
package androidhive.info.evmemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidhive.info.evmemex.model.MymapItem;

import com.evmemex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MyMapsJobsTest extends ChannelJobs {
    /**
     * Rebound by shows whenever a new screen appears, so that row and favIcon always read the
     * current list.
     */
    ListView list;

    /** alice (signed in) runs the private "team", her favourite, and the public "fair"; she joined bob's "bobs". */
    void start() throws Exception {
        team();
        call("group_save", "login_uid", alice, "join_key", "fair", "type", "public");
        call("group_save", "login_uid", bob, "join_key", "bobs", "type", "private");
        join(alice, "bobs");
        call("favourite_group", "login_uid", alice, "group_id", "team", "favourite", "1");
        // These fields are static, so they must be set before open creates the fragment, or values
        // from an earlier test would carry over.
        MyMapsFragment.requesttype = 1;
        MyMapsFragment.type = 0;
        shows(open(6, alice));
    }

    void shows(MainActivity main) throws Exception {
        this.main = main;
        list = (ListView) main.findViewById(R.id.list_myapp);
        // The adapter is set only after the service replies, so the test polls until it is there.
        waitFor(() -> list.getAdapter() != null);
    }

    View row(String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row; a key that is not listed
            // gives null.
            if (((MymapItem) list.getAdapter().getItem(i)).getMapid().equals(key)) return list.getAdapter().getView(i, null, list);
        }
        return null;
    }

    int favIcon(String key) {
        return favIcon(row(key));
    }

    int favIcon(View row) {
        // Robolectric remembers the resource a drawable was created from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId();
    }

    /** The row of key drawn into the view the list recycles from the row of old. */
    View recycled(String old, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing old's row as convertView makes the adapter reuse it, so any field it sets
            // only in some cases would leak from old into key's row.
            if (((MymapItem) list.getAdapter().getItem(i)).getMapid().equals(key)) return list.getAdapter().getView(i, row(old), list);
        }
        return null;
    }

    /** OK on the thank-you dialog reloads the screen through RefreshActivity. */
    void refreshed() throws Exception {
        yes();
        // The reload passes through RefreshActivity into a new MainActivity, whose list must then
        // be rebound.
        shows(follow(follow(main, RefreshActivity.class), MainActivity.class));
    }

    @Test
    public void listsJoinedMapsByTabAndTheFavourites() throws Exception {
        start();
        // The all tab lists team, fair and bobs.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Team map", text(row("team"), R.id.txt_displaynmae));
        assertEquals(R.drawable.fav, favIcon("team"));
        // bob owns bobs, so its delete control is hidden, and a click on it still answers with a
        // toast.
        assertFalse(shown(row("bobs").findViewById(R.id.lin_delete)));
        row("bobs").findViewById(R.id.lin_delete).performClick();
        assertEquals("You don't have access to edit this group", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.txt_public).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("fair", text(row("fair"), R.id.txt_chid));

        main.findViewById(R.id.txt_private).performClick();
        // Drawer item 4 is the favourites screen, which shows only team.
        drawer(main, 4);
        ListView all = list;
        // Waits for the new fragment's list to replace the old one, so shows does not rebind the
        // stale view.
        waitFor(() -> main.findViewById(R.id.list_myapp) != all);
        shows(main);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("team", ((MymapItem) list.getAdapter().getItem(0)).getMapid());
    }

    @Test
    public void aRecycledRowShowsItsOwnMap() throws Exception {
        start();
        // bobs' row has no description and no admin rights, so team drawn into it must switch
        // those views back on.
        View team = recycled("bobs", "team"); // from a member's map with no description
        assertTrue(shown(team.findViewById(R.id.txt_displaynmae)));
        assertTrue(shown(team.findViewById(R.id.img_adminsym)));
        assertTrue(shown(team.findViewById(R.id.lin_delete)));
        // team's row shows the favourite icon, so bobs drawn into it must reset it to the off
        // star.
        assertEquals(android.R.drawable.btn_star_big_off, favIcon(recycled("team", "bobs"))); // from a favourite
    }

    @Test
    public void theTabsStillListTheMapsAfterAFailedFavourite() throws Exception {
        start();
        // Deleting bobs on the service makes alice's favourite request for it fail.
        call("delete_groups", "login_uid", bob, "group_id", "bobs"); // bob deletes his map meanwhile
        row("bobs").findViewById(R.id.lin_fav).performClick();
        // Nothing on screen marks the failed reply, so the test idles for about 2 s (40 × 50 ms)
        // and then checks that the tabs still work.
        for (int i = 0; i < 40; i++) { // the failed reply shows nothing
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        main.findViewById(R.id.txt_public).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("fair", text(row("fair"), R.id.txt_chid));
    }

    @Test
    public void favouritesDeletesAndViewsAMap() throws Exception {
        start();
        main.findViewById(R.id.txt_public).performClick();
        row("fair").findViewById(R.id.lin_fav).performClick();
        waitFor(() -> message().equals("Added to Favorite"));
        refreshed();
        assertEquals(R.drawable.fav, favIcon("fair"));
        row("fair").findViewById(R.id.lin_delete).performClick();
        yes();
        waitFor(() -> message().equals("Deleted Successfully"));
        refreshed();
        assertEquals(0, list.getAdapter().getCount());
        // After the delete, the service no longer lists fair among alice's joined groups.
        assertNull(row(call("joined_groups", "login_uid", alice), "list", "join_key", "fair"));

        main.findViewById(R.id.txt_private).performClick();
        row("team").findViewById(R.id.lin_view).performClick();
        waitFor(() -> screen(main) instanceof MapFragment);
        // Viewing a map opens MapFragment with that map's key as the route text.
        assertEquals("team", MapFragment.sRouteText);
    }
}
