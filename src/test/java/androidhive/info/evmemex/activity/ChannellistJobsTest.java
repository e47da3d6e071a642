/*
 * Tests the channel list screen (position 12) with alice signed in. start builds three users and
 * two maps, makes team alice's favourite and waits until the expandable list holds three groups.
 * The helpers build group and child views straight from the adapter, open a member's menu dialog,
 * type into the search view and pick view modes from the settings popup. Each test then checks the
 * groups and children the list shows, and for menu actions the member rows the store returns.
 */
package androidhive.info.evmemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;

import androidhive.info.evmemex.model.Channels;

import com.evmemex.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class ChannellistJobsTest extends ChannelJobs {
    /**
     * Looked up again after every open, because each open builds a new activity.
     */
    ExpandableListView list;

    /** alice (signed in) has carl in "team", her favourite, and bob in it and in her public "fair". */
    void start() throws Exception {
        team();
        call("group_save", "login_uid", alice, "join_key", "fair", "type", "public");
        join(carl, "team");
        join(bob, "fair");
        // Only team is marked favourite, which the favourite view later relies on.
        call("favourite_group", "login_uid", alice, "group_id", "team", "favourite", "1");
        main = open(12, alice);
        list = (ExpandableListView) main.findViewById(R.id.exp_channel);
        // The adapter fills after a reply arrives, so the test waits until it exists and holds
        // alice, team and fair.
        waitFor(() -> adapter() != null && adapter().getGroupCount() == 3);
    }

    ExpandableListAdapter adapter() {
        return list.getExpandableListAdapter();
    }

    View member(int group, int child) {
        // Builds a fresh child view on each call, so tests read current state by calling again
        // rather than keeping an old view.
        return adapter().getChildView(group, child, false, null, list);
    }

    AlertDialog menu(int group, int child) {
        member(group, child).findViewById(R.id.img_menu).performClick();
        // The menu icon on the row opens a dialog, which is then the latest one.
        return dialog();
    }

    void search(String query) {
        ((SearchView) main.findViewById(R.id.search)).setQuery(query, false);
    }

    /** An entry of the settings popup: 0 blocked, 1 favourite, 2 private, 3 public, 4 all. */
    void view(int which) {
        ListView popup = (ListView) ((ChannellistFragment) screen(main)).popupWindowViewModes.getContentView();
        // Gets the popup from the fragment shown in container_body and clicks the item's own view
        // at that position.
        popup.performItemClick(popup.getAdapter().getView(which, null, popup), which, which);
    }

    void shows(String... channels) {
        assertEquals(channels.length, adapter().getGroupCount());
        // Checks order as well as count, by each group's channel id.
        for (int i = 0; i < channels.length; i++) assertEquals(channels[i], ((Channels) adapter().getGroup(i)).getChannelid());
    }

    String blocked(String uid) throws Exception {
        JSONObject m = inMap("team", uid);
        // Null once uid has left team's member list, which the removal test asserts for carl.
        return m == null ? null : m.getString("blocked");
    }

    @Test
    public void listsMapsAndMembersThenSearchesAndFilters() throws Exception {
        start();
        // Group 1 is team in the default order alice, team, fair; its two members are bob and
        // carl.
        View team = adapter().getGroupView(1, false, null, list);
        assertEquals("Members cnt :2", text(team, R.id.txt_memcnt));
        assertEquals("carl", text(member(1, 1), R.id.txt_defaultid));
        // Searching "ca" leaves only team, with carl as its one child.
        search("ca");
        shows("team");
        assertEquals(1, adapter().getChildrenCount(0));
        search("");
        // Favourite leaves team, private gives alice and team, public gives fair, and all restores
        // the three.
        view(1);
        shows("team");
        view(2);
        shows("alice", "team");
        view(3);
        shows("fair");
        view(4);
        shows("alice", "team", "fair");
    }

    @Test
    public void memberMenuActsOnTheMemberTheFilteredViewShows() throws Exception {
        start();
        view(3);
        // In the public view fair is group 0 and bob its only member, so bob becomes a favourite;
        // back in the full list he is fair's first child.
        click(menu(0, 0), R.id.lin_fav);
        waitFor(() -> adapter().getGroupCount() == 3 && shown(member(2, 0).findViewById(R.id.img_fav)));
        search("ca");
        // With "ca" searched, group 0 child 0 is carl in team, so carl is blocked after the
        // confirmation.
        click(menu(0, 0), R.id.lin_block);
        yes();
        waitFor(() -> adapter().getGroupCount() == 3 && "1".equals(blocked(carl)));
        view(0);
        // The blocked view lists only team, with carl marked blocked.
        waitFor(() -> adapter().getGroupCount() == 1 && shown(member(0, 0).findViewById(R.id.img_block)));
        search("");
        shows("team");
        // Still in the blocked view, team's first member is carl, so unblocking resets his flag to
        // "0".
        click(menu(0, 0), R.id.lin_unblock);
        yes();
        waitFor(() -> adapter().getGroupCount() == 3 && "0".equals(blocked(carl)));
    }

    @Test
    public void flagsAMemberShowsAndDeletesTheFlagThenRemovesAMember() throws Exception {
        start();
        // Group 1 child 0 is bob in team.
        AlertDialog menu = menu(1, 0);
        click(menu, R.id.lin_flag);
        ((EditText) menu.findViewById(R.id.ed_flagmsg)).setText("left early");
        click(menu, R.id.btn_flag);
        waitFor(() -> shown(member(1, 0).findViewById(R.id.img_flag)));
        View bobs = member(1, 0);
        bobs.findViewById(R.id.img_flag).performClick();
        ListView flags = (ListView) bobs.findViewById(R.id.list_flagmsgs);
        // Tapping the flag icon loads that member's flags into the row's list; wait for the one
        // just sent.
        waitFor(() -> flags.getAdapter() != null && flags.getAdapter().getCount() == 1);
        View flag = flags.getAdapter().getView(0, null, flags);
        assertEquals("left early", text(flag, R.id.txt_flgmsg));
        flag.findViewById(R.id.img_deletmsg).performClick();
        waitFor(() -> !shown(member(1, 0).findViewById(R.id.img_flag)));

        // Group 1 child 1 is carl; after removal team keeps one member and the store has no row
        // for carl.
        click(menu(1, 1), R.id.lin_delete);
        yes();
        waitFor(() -> adapter().getGroupCount() == 3 && adapter().getChildrenCount(1) == 1);
        assertNull(blocked(carl));
    }

    @Test
    public void aMapLastSeenAMonthAgoShowsItsDate() throws Exception {
        start();
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        // Reflection sets the seen field of every user in the store to a month ago, then the
        // screen is reopened so the list fetches the new times.
        Field users = ws.store.getClass().getDeclaredField("users");
        users.setAccessible(true);
        for (Object u : ((Map<?, ?>) users.get(ws.store)).values()) {
            Field seen = u.getClass().getDeclaredField("seen");
            seen.setAccessible(true);
            // Divided by 1000 because seen holds seconds.
            seen.setLong(u, month.getTimeInMillis() / 1000);
        }
        main = open(12, alice);
        list = (ExpandableListView) main.findViewById(R.id.exp_channel);
        waitFor(() -> adapter() != null && adapter().getGroupCount() == 3);
        String seen = text(adapter().getGroupView(1, false, null, list), R.id.txt_lastseen);
        // The label must not say Today and must contain the month name that DateFormat prints for
        // that date.
        assertFalse(seen, seen.startsWith("Today"));
        assertTrue(seen, seen.contains(DateFormat.format("MMMM", month)));
    }

    @Test
    public void textsAMemberShowsTheCardAndOpensTheMapOnTheMap() throws Exception {
        start();
        click(menu(1, 0), R.id.lin_msg);
        // The message item starts an SMS intent to bob's number, 555 followed by his id.
        assertEquals("smsto:555" + bob, started().getDataString());
        click(menu(1, 0), R.id.lin_contactcrd);
        assertEquals("bob@mail.example", text(dialog(), R.id.txt_mailid));
        // Tapping team's channel id hands it to the map screen, which then searches team.
        adapter().getGroupView(1, false, null, list).findViewById(R.id.txt_channelid).performClick();
        waitFor(() -> screen(main) instanceof MapFragment);
        assertEquals("team", MapFragment.sRouteText);
    }
}
