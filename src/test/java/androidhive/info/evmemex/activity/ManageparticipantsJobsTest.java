/*
 * Drives the participants and clues screen for the group "team" through its views and dialogs,
 * then checks both what the lists show and what the backend holds afterwards. start() seeds the
 * group with backend calls, opens the screen as the signed-in admin and waits until the members
 * adapter has three rows. The helpers member, clue, tab and clearMap then work on the shared
 * fields main, members and clues. Every test except the recycled-row one begins with start(), so
 * those fields are set before any helper reads them.
 */
package androidhive.info.evmemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidhive.info.evmemex.SessionManger.TrackerManager;
import androidhive.info.evmemex.SessionManger.UserTag;
import androidhive.info.evmemex.model.Participants;

import com.evmemex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class ManageparticipantsJobsTest extends ChannelJobs {
    /**
     * Both lists are looked up once after the screen opens. Each helper reads their adapters again
     * on every call, so a refreshed adapter is still seen.
     */
    ListView members, clues;

    /** alice (signed in) runs "team" with carl and bob, who has a photo, hides from the map and left the clue "well". */
    void start() throws Exception {
        // Before the screen opens, the second member gets a phone number and a photo, is hidden
        // from the map with view "0" and leaves one clue carrying notes. A third member also
        // joins, so the group holds three people.
        team();
        call("user_profile_save", "user_id", bob, "phonenumber", "555" + bob, "profile_image", "http://photos.example/bob.jpg");
        join(carl, "team");
        call("group_status", "login_uid", bob, "group_id", "team", "view", "0");
        call("create_user_static_map", "login_uid", bob, "group_id", "team", "map_name", "well", "lat", "48.2", "lon", "11.6",
                "notes", "north gate");
        // The static group key is set before open, which it has to follow; a value left over from
        // an earlier test would otherwise still be in place.
        AssignValues.join_key = "team";
        main = open(7, alice);
        members = (ListView) main.findViewById(R.id.list_participants);
        clues = (ListView) main.findViewById(R.id.list_clues);
        // Three rows means the signed-in user plus the two joined members. The later show-all tab
        // count of 3 is checked against the same number.
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
    }

    /**
     * Scans the adapter for the row whose Participants user id matches and builds a fresh view for
     * it, with no view to recycle. It returns null when no row matches. Each call builds a new
     * view, so clicking one returned view and checking another works on two separate objects.
     */
    View member(String uid) {
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if (((Participants) members.getAdapter().getItem(i)).getUser_id().equals(uid)) return members.getAdapter().getView(i, null, members);
        }
        return null;
    }

    /**
     * Always builds the first clue row, so the clue list must hold at least one clue.
     */
    View clue() {
        return clues.getAdapter().getView(0, null, clues);
    }

    /**
     * The count is read straight after the click with no waiting, so the tab's filter must apply
     * synchronously.
     */
    int tab(int id) {
        main.findViewById(id).performClick();
        return members.getAdapter().getCount();
    }

    /**
     * Opens drawer entry 7, ticks the given radio option in the newest dialog and submits it. The
     * dialog is returned so callers can check which options it offered.
     */
    AlertDialog clearMap(int option) {
        drawer(main, 7);
        AlertDialog clear = dialog();
        ((RadioButton) clear.findViewById(option)).setChecked(true);
        click(clear, R.id.btn_submit);
        return clear;
    }

    @Test
    public void showsMembersAndCluesByTabAndSavesTagSettings() throws Exception {
        start();
        assertEquals("DN : carl", text(member(carl), R.id.txt_displayname));
        assertEquals("DN : well", text(clue(), R.id.txt_displayname));
        // Worked counts: with three members and one of them hidden, the hidden tab shows 1, the
        // visible tab shows 2 and show-all shows 3.
        assertEquals(1, tab(R.id.lin_invisible));
        assertTrue(shown(member(bob).findViewById(R.id.lin_invisible)));
        assertEquals(2, tab(R.id.lin_visible));
        tab(R.id.lin_clues);
        assertFalse(shown(members));
        assertTrue(shown(clues));
        assertEquals(3, tab(R.id.lin_showall));

        main.findViewById(R.id.img_setting).performClick();
        AlertDialog tags = dialog();
        ExpandableListView options = (ExpandableListView) tags.findViewById(R.id.list_tagoption);
        // Ticks child (0,0) and then child (1,1). After saving, the first line is stored as "-1"
        // and the second as "1".
        options.getExpandableListAdapter().getChildView(0, 0, false, null, options).findViewById(R.id.cb_selected).performClick();
        options.getExpandableListAdapter().getChildView(1, 1, false, null, options).findViewById(R.id.cb_selected).performClick();
        // the top line, unticked, stays unticked when the second line's tick redraws the list
        assertFalse(((CheckBox) options.getExpandableListAdapter().getChildView(0, 0, false, null, options).findViewById(R.id.cb_selected)).isChecked());
        click(tags, R.id.txt_save);
        assertEquals("-1", new UserTag(main).getTagOptions().get(UserTag.FIRST_LINE));
        assertEquals("1", new UserTag(main).getTagOptions().get(UserTag.SECOND_LINE));
    }

    @Test
    public void aRecycledRowShowsNoPhotoForAMemberWithoutOne() throws Exception {
        team();
        join(carl, "team");
        // An 8x8 JPEG written as thumb_<id>.jpg in the upload folder gives that member a photo,
        // while the third member has none.
        try (FileOutputStream out = new FileOutputStream(new File(ws.ftp.uploads, "thumb_" + bob + ".jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        call("user_is_show_update", "user_id", bob, "is_show", "1");
        call("user_is_show_update", "user_id", carl, "is_show", "1");
        AssignValues.join_key = "team";
        main = open(7, alice);
        members = (ListView) main.findViewById(R.id.list_participants);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
        View row = member(bob);
        ImageView photo = (ImageView) row.findViewById(R.id.img_profile);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); // Picasso hands its results over each 200 ms
            return shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.profpic;
        });
        // Finds the row index of the member without a photo. Binding that index into the photo
        // member's row makes the adapter reuse a view that already holds a loaded image.
        int c = 0;
        while (!((Participants) members.getAdapter().getItem(c)).getUser_id().equals(carl)) c++;
        members.getAdapter().getView(c, row, members);
        // The reused row must fall back to the profpic placeholder rather than keep the previous
        // member's photo.
        assertEquals(R.drawable.profpic, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tracksAMemberOnTheMap() throws Exception {
        start();
        member(carl).findViewById(R.id.img_view).performClick();
        waitFor(() -> screen(main) instanceof MapFragment);
        // Tapping a member's view icon stores that member's id as the tracked id in the
        // TrackerManager session.
        assertEquals(carl, new TrackerManager(main).getTrackerDetails().get(TrackerManager.TRACK_ID));
    }

    @Test
    public void callsBlocksAndRemovesMembersThenShowsAndRemovesAClue() throws Exception {
        start();
        member(bob).findViewById(R.id.img_popup).performClick();
        click(dialog(), R.id.img_call);
        // The call option dials "tel:" followed by the number saved in start().
        assertEquals("tel:555" + bob, started().getDataString());
        member(bob).findViewById(R.id.img_popup).performClick();
        click(dialog(), R.id.rel_blobk);
        yes();
        // Assumes the blocked member's row sits at adapter position 2; the block is confirmed once
        // that row's block status reads "1".
        waitFor(() -> "1".equals(((Participants) members.getAdapter().getItem(2)).getBlock_status()));
        member(carl).findViewById(R.id.img_popup).performClick();
        click(dialog(), R.id.rel_delete);
        yes();
        waitFor(() -> members.getAdapter().getCount() == 2);
        // Removing the member drops the list to two rows and also deletes that member from the
        // group on the backend.
        assertNull(inMap("team", carl));

        clue().findViewById(R.id.img_popup).performClick();
        // The clue popup shows the notes saved with the clue, not its name.
        assertEquals("north gate", text(dialog(), R.id.txt_disname));
        clue().findViewById(R.id.img_removeclue).performClick();
        waitFor(() -> clues.getAdapter().getCount() == 0);
        // Removing the only clue empties the clue list and also hides its header.
        assertFalse(shown(main.findViewById(R.id.txt_cluesheader)));
    }

    @Test
    public void adminClearsMembersAndCluesOfTheMapTheMapScreenShows() throws Exception {
        start();
        // These statics make the screen opened next run a search for "team". The group key is
        // cleared so the wait below proves that the screen itself loaded the group.
        AssignValues.current_channel = "team";
        AssignValues.join_key = null;
        MapFragment.homesearch = true;
        MapFragment.sRouteText = "team";
        main = open(3, alice);
        waitFor(() -> "team".equals(AssignValues.join_key));
        // For the admin, the option to clear both clues and members is shown; ticking it and
        // submitting clears both at once.
        assertTrue(shown(clearMap(R.id.ra_clearclueandmem).findViewById(R.id.ra_clearclueandmem)));
        waitFor(() -> message().equals("All members and clues have been removed."));
        JSONObject team = call("group_members", "join_key", "team");
        // Only the admin is left as a member, and every clue is gone.
        assertEquals(1, team.getJSONArray("members").length());
        assertEquals(0, team.getJSONArray("static_maps").length());
    }

    @Test
    public void memberLeavesTheMapThenAllMaps() throws Exception {
        start();
        call("group_save", "login_uid", alice, "join_key", "fair", "type", "public");
        join(bob, "fair");
        // Naming the first user as admin makes the user opened here a plain member. For that
        // member, the option to clear all members is not shown.
        AssignValues.admin_id = alice;
        main = open(7, bob);
        assertFalse(shown(clearMap(R.id.ra_removesinglemap).findViewById(R.id.ra_clearallmem)));
        waitFor(() -> message().equals("You have left the map team."));
        assertNull(inMap("team", bob));
        // Leaving every map also takes the member out of the second group, "fair", joined above.
        clearMap(R.id.ra_removefromall);
        waitFor(() -> message().equals("You are no longer visible and you have exited all maps."));
        assertNull(inMap("fair", bob));
    }
}
