/*
 * Walks the map screen of MainActivity under Robolectric, job by job. Each test registers users
 * and groups with direct calls to ws.store, then opens the screen with open(). That method grants
 * location permission, saves a login and resets the static state of AssignValues, MapFragment and
 * FileuploadVarible. Tests then tap markers, buttons and dialogs, and check the map through
 * MapProbe and the backend through group_members and user_notifications. dialog() always picks the
 * newest alert that is not a spinner, and click() idles the main looper, so each click's handler
 * has run before the next lookup.
 */
package androidhive.info.evmemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.TrackerManager;
import androidhive.info.evmemex.common.FileuploadVarible;

import com.evmemex.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapProbe;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.AppTest;

/** The map screen's jobs (issue 10), each from the screen the user is on, through the stand-ins. */
public class MapJobsTest extends AppTest {
    /**
     * Set by open(); each test reaches the screen's views through it.
     */
    MainActivity main;

    // ---- the map's jobs ----

    @Test
    public void searchDrawsEachMemberAndEachClue() throws Exception {
        JSONObject bob = user("bob", "40.1", "-75.1");
        JSONObject amy = user("amy", "40.2", "-75.2");
        ws.store.call("create_user_static_map", q("login_uid", id(bob), "group_id", "bob", "map_name", "well", "lat", "40.3", "lon", "-75.3"));
        open(amy, "bob");
        waitFor(() -> "bob".equals(AssignValues.join_key));
        // Three markers: the two users and the clue. The member count shown is 2, because only
        // people are counted.
        assertEquals(3, MapProbe.markers(map()).size());
        assertNotNull(marker(40.1, -75.1)); // labels and colours are not drawn in Robolectric's legacy graphics
        assertNotNull(marker(40.2, -75.2));
        // The clue's marker icon comes from the spot drawable, which tells it apart from member
        // markers.
        assertEquals(R.drawable.spot, shadowOf(icon(marker(40.3, -75.3))).getCreatedFromResId());
        assertEquals("2", text(main, R.id.txt_count));
        assertFalse(text(main, R.id.txt_refreshtime).isEmpty());
        CameraPosition camera = map().getCameraPosition();
        // The camera centres on the signed-in user at zoom 15, not on the group searched for.
        assertEquals(40.2, camera.target.latitude, 1e-9);
        assertEquals(15, camera.zoom, 0);
    }

    @Test
    public void protectedMapsAndAFailedSearchAskFirst() throws Exception {
        JSONObject amy = user("amy", "40.2", "-75.2");
        // The searched group is password protected, so opening it first asks for the password.
        user("bob", "40.1", "-75.1", "password_protect", "1", "group_password", "secret");
        // This user's allow_deny flag of "1" turns a search for them into a prompt to send a join
        // request.
        JSONObject cat = user("cat", "40.3", "-75.3", "allow_deny", "1");
        JSONObject dan = user("dan", "40.4", "-75.4");
        // A logged-out user's map cannot be joined. The failure dialog's positive button sends
        // that user a join_request notification instead.
        ws.store.call("logout", q("login_uid", id(dan)));
        open(amy, "bob");
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.ed_password) != null);
        ((TextView) dialog().findViewById(R.id.ed_password)).setText("secret");
        click(dialog(), R.id.txt_submit);
        waitFor(() -> "bob".equals(AssignValues.join_key));

        search("cat");
        waitFor(() -> String.valueOf(shadowOf(dialog()).getMessage()).contains("send a join request"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> notes(cat).contains("allow_deny_send_notification"));

        search("dan");
        waitFor(() -> "Failed to join map channel.".equals(String.valueOf(shadowOf(dialog()).getTitle())));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> notes(dan).contains("join_request") && "Thank you.".equals(String.valueOf(shadowOf(dialog()).getTitle())));
    }

    @Test
    public void newMapFromTheJoinDialogIsCreatedAndOpened() throws Exception {
        open(user("amy", "40.2", "-75.2"), "amy");
        waitFor(() -> "amy".equals(AssignValues.join_key));
        main.findViewById(R.id.bNewMap).performClick();
        click(dialog(), R.id.lin_join);
        click(dialog(), R.id.img_mapg);
        waitFor(() -> dialog().findViewById(R.id.btn_create) != null);
        // The suggested key is read from the dialog before create, so the test knows which group
        // should open.
        String key = text(dialog(), R.id.ed_customid);
        click(dialog(), R.id.btn_create);
        waitFor(() -> key.equals(AssignValues.join_key));
        // The creator is listed as a member of the new group, and its key is shown as the share
        // id.
        assertTrue(members(key).contains("\"default_id\":\"amy\""));
        assertEquals(key, text(main, R.id.txt_shareid));
        assertNotNull(marker(40.2, -75.2));
    }

    @Test
    public void clueWithAPhotoIsCreatedAndUploaded() throws Exception {
        open(user("amy", "40.2", "-75.2"), "amy");
        waitFor(() -> "amy".equals(AssignValues.join_key));
        // A long press on the map opens the dialog that places a clue there.
        MapProbe.press(map(), new LatLng(40.25, -75.25));
        click(dialog(), R.id.rad_clue);
        click(dialog(), R.id.btn_submit);
        click(dialog(), R.id.txt_addimg);
        // Item 1 of the picker list picks from the gallery. Its result hands back a file Uri of a
        // real JPEG, which the screen then sends on to cropping.
        shadowOf(dialog()).clickOnItem(1); // Choose from Gallery
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        File photo = jpeg(new File(main.getCacheDir(), "photo.jpg"));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop activity is built from the screen's own crop intent, and its result code and
        // data are fed back to the screen as the crop result.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ((TextView) dialog().findViewById(R.id.etJoinKey)).setText("well");
        click(dialog(), R.id.submit);
        // The clue is saved only once a thumb_static_ name appears in the group's data, so the
        // upload has finished before the name is checked.
        waitFor(() -> members("amy").contains("thumb_static_"));
        assertTrue(members("amy").contains("\"map_name\":\"well\""));
    }

    @Test
    public void cluePopupShowsTheUtmPositionAndDeletes() throws Exception {
        JSONObject amy = user("amy", "40.2", "-75.2", "profile_image", "http://photos.example/amy.jpg");
        ws.store.call("create_user_static_map", q("login_uid", id(amy), "group_id", "amy", "map_name", "well", "lat", "40.3", "lon", "-75.3"));
        open(amy, "amy");
        waitFor(() -> "amy".equals(AssignValues.join_key));
        Field picasso = Picasso.class.getDeclaredField("singleton"); // as on a fresh start: no image loaded yet
        picasso.setAccessible(true);
        picasso.set(null, null);
        MapProbe.tap(map(), marker(40.3, -75.3));
        assertEquals("well", text(dialog(), R.id.txt_clue));
        // A zone number of 18 at the start of the text proves the position was converted to UTM
        // rather than shown as degrees.
        assertTrue(text(dialog(), R.id.utm_coorinate).startsWith("18")); // UTM zone 18 holds 75.3 W
        click(dialog(), R.id.txt_delete);
        waitFor(() -> String.valueOf(shadowOf(dialog()).getTitle()).equals("static map was deleted successfully. well"));
        assertFalse(members("amy").contains("well"));
    }

    @Test
    public void memberPopupCallsAndAsksForAnUpdate() throws Exception {
        JSONObject bob = user("bob", "40.1", "-75.1", "phonenumber", "5551234");
        // Marking the member as a contact with is_contact "1" is what makes the contact card
        // appear in the popup.
        ws.store.call("user_is_contact_update", q("user_id", id(bob), "is_contact", "1"));
        open(user("amy", "40.2", "-75.2"), "bob");
        waitFor(() -> "bob".equals(AssignValues.join_key));
        MapProbe.tap(map(), marker(40.1, -75.1));
        assertEquals("bob", text(dialog(), R.id.txt_username));
        // Coordinates are shown as "lat 'N lon 'W", keeping the minus sign on the longitude.
        assertEquals("40.1 'N -75.1 'W", text(dialog(), R.id.txt_coorinate));
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.lin_contcard).getVisibility());
        click(dialog(), R.id.img_call);
        assertEquals("tel:5551234", started(Intent.ACTION_DIAL).getDataString());
        MapProbe.tap(map(), marker(40.1, -75.1));
        click(dialog(), R.id.txt_forceupdate);
        // The update request reaches the member as a force_update notification, and the screen
        // then thanks the user.
        waitFor(() -> notes(bob).contains("force_update") && "Thank you.".equals(String.valueOf(shadowOf(dialog()).getTitle())));
    }

    @Test
    public void panelFavouritesHidesStopsFollowingAndLeaves() throws Exception {
        user("bob", "40.1", "-75.1");
        JSONObject amy = user("amy", "40.2", "-75.2");
        open(amy, "bob");
        waitFor(() -> "bob".equals(AssignValues.join_key));
        main.findViewById(R.id.img_fav).performClick();
        // A successful favourite swaps in the unfavourite icon, and the backend lists the group
        // among the user's favourites.
        waitFor(() -> main.findViewById(R.id.img_unfav).getVisibility() == View.VISIBLE);
        assertTrue(ws.store.call("favourite_groups", q("login_uid", id(amy))).toString().contains("\"join_key\":\"bob\""));
        main.findViewById(R.id.bPlus).performClick();
        main.findViewById(R.id.bHide).performClick();
        waitFor(() -> main.findViewById(R.id.bView).getVisibility() == View.VISIBLE);
        // Hiding sets the user's is_view to "0" in the group and shows the view button.
        assertTrue(members("bob").contains("\"is_view\":\"0\""));
        main.findViewById(R.id.img_trackoff).performClick();
        assertTrue(FileuploadVarible.turnofftracking);
        // Stopping tracking sets the static flag and empties the tracked id.
        assertEquals("", new TrackerManager(main).getTrackerDetails().get(TrackerManager.TRACK_ID));
        main.findViewById(R.id.exit).performClick();
        // Leaving the group returns the screen to the user's own channel, whose key is the user's
        // default id.
        waitFor(() -> "amy".equals(AssignValues.join_key));
        assertEquals("You are exited from group bob", String.valueOf(shadowOf(dialog()).getTitle()));
        assertFalse(members("bob").contains("amy"));
    }

    @Test
    public void mapTypesRadiusCircleAndScale() throws Exception {
        open(user("amy", "40.2", "-75.2"), null);
        // With no search key, the screen centres on this GPS fix and puts the user's marker there.
        fix(40.2, -75.2);
        waitFor(() -> MapFragment.myMarker != null);
        assertEquals("15.0", new TrackerManager(main).getZoomLevel().get(TrackerManager.ZOOM_LEVEL)); // the scale bar's zoom
        ((SeekBar) main.findViewById(R.id.seekBar1)).setProgress(2);
        CircleOptions circle = MapProbe.circles(map()).get(0);
        assertEquals(2000, circle.getRadius(), 0);
        assertEquals(40.2, circle.getCenter().latitude, 1e-9);
        main.findViewById(R.id.map_street).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, MapProbe.type(map()));
        main.findViewById(R.id.map_satellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, MapProbe.type(map()));
        // Satellite turns traffic off and terrain turns it on.
        assertFalse(MapProbe.traffic(map()));
        main.findViewById(R.id.map_terrain).performClick();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, MapProbe.type(map()));
        assertTrue(MapProbe.traffic(map()));
    }

    @Test
    public void trackedMemberShowsHistoryBreadcrumbsAndTheRoute() throws Exception {
        JSONObject amy = user("amy", "40.2", "-75.2");
        JSONObject bob = user("bob", "40.1", "-75.1");
        // The second user joins the first user's map, so that user is drawn as a member of it.
        ws.store.call("search_map", q("login_uid", id(bob), "join_key", "amy"));
        open(amy, "amy");
        waitFor(() -> "amy".equals(AssignValues.join_key));
        // Member 1 in the group data is the joined user. The local history marker's title is that
        // user's last-seen time with three zeros appended.
        String seen = new JSONObject(members("amy")).getJSONArray("members").getJSONObject(1).getString("last_seen_time");
        MapProbe.tap(map(), marker(40.1, -75.1));
        click(dialog(), R.id.lin_viewpath); // the local history
        assertNotNull(titled(seen + "000"));
        MapProbe.tap(map(), marker(40.1, -75.1));
        ((CheckBox) dialog().findViewById(R.id.cb_track)).performClick();
        // The breadcrumb to look for is titled with the first position that get_trigger_positions
        // returns for the tracked user.
        String crumb = ws.store.call("get_trigger_positions", q("user_id", "[\"" + id(bob) + "\"]", "time_limit", "1"))
                .getJSONObject("positions").getJSONArray(id(bob)).getJSONObject(0).getString("update_time");
        waitFor(() -> titled(crumb) != null); // breadcrumbs (142)
        search("amy");
        // Searching the user's own map while tracking draws a route ending at the tracked user.
        // The camera moves there, and the distance text matches miles().
        waitFor(() -> near(last(MapProbe.lines(map())), 40.1, -75.1));
        assertEquals(40.1, map().getCameraPosition().target.latitude, 1e-9);
        assertEquals(miles(40.1, -75.1, 40.2, -75.2), text(main, R.id.txt_distance));
    }

    @Test
    public void shareWebsiteAndScreenshot() throws Exception {
        user("bob", "40.1", "-75.1");
        // These static flags make the screen open with the share dialog already showing.
        MapFragment.share = true;
        HomeFragment.shared = "bob";
        open(user("amy", "40.2", "-75.2"), "bob");
        waitFor(() -> "bob".equals(AssignValues.join_key));
        click(dialog(), R.id.lin_share);
        assertTrue(started(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT).startsWith("My Map ID is bob"));
        main.findViewById(R.id.img_home).performClick();
        click(dialog(), R.id.txt_gomap);
        assertEquals("https://www.mapsite.example/search/bob", started(Intent.ACTION_VIEW).getDataString());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream(); // the device's media store takes the image
        // Robolectric hands out insert ids by pre-incrementing, so starting at 0 makes the
        // screenshot's insert URI end in /1. That is the URI whose stream is captured here.
        shadowOf(main.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(main.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        main.findViewById(R.id.map_screencap).performClick();
        waitFor(() -> "screen shot is stored in the \"Pictures\" folder".equals(String.valueOf(shadowOf(dialog()).getMessage())));
        assertTrue(gallery.size() > 0);
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void joinDialogSearchesTheCityCallsForHelpAndListsLocalMaps() throws Exception {
        // The user's default id is the city's name, so joining by city opens that user's map.
        user("Springfield", "39.8", "-89.6");
        open(user("amy", "40.2", "-75.2"), null);
        fix(40.2, -75.2);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Springfield, IL 62701");
        address.setAddressLine(1, "USA");
        CityGeocoder.found = Arrays.asList(address);
        joinDialog();
        // The postal-code option shows the code taken from the geocoder's first address line.
        assertEquals("62701", text(dialog(), R.id.ra_postalcode));
        click(dialog(), R.id.ra_city);
        click(dialog(), R.id.txt_joined);
        waitFor(() -> "Springfield".equals(AssignValues.join_key));
        joinDialog();
        click(dialog(), R.id.ra_emergencymap);
        click(dialog(), R.id.txt_joined);
        // The emergency option dials 911 instead of joining a map.
        assertEquals("tel:911", started(Intent.ACTION_DIAL).getDataString());
        joinDialog();
        click(dialog(), R.id.ra_localmap);
        click(dialog(), R.id.txt_joined);
        // The local-maps option swaps the body of the screen to MyMapsFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof MyMapsFragment);
    }

    // ---- faults the jobs rest on ----

    @Test
    public void routeJoinsTheTwoDrawnMembersPastAHiddenOne() throws Exception {
        user("bob", "40.1", "-75.1");
        JSONObject cat = user("cat", "40.3", "-75.3");
        ws.store.call("search_map", q("login_uid", id(cat), "join_key", "bob"));
        // The middle user hides from the map with view "0", so the route should skip that user's
        // marker.
        ws.store.call("group_status", q("login_uid", id(cat), "group_id", "bob", "view", "0"));
        open(user("amy", "40.2", "-75.2"), "bob");
        waitFor(() -> !MapProbe.lines(map()).isEmpty());
        List<LatLng> route = MapProbe.lines(map()).get(0).getPoints();
        // The route starts at the first user and ends at the signed-in user, and the distance text
        // follows that order.
        assertEquals(40.1, route.get(0).latitude, 1e-5);
        assertTrue(near(MapProbe.lines(map()).get(0), 40.2, -75.2));
        assertEquals(miles(40.2, -75.2, 40.1, -75.1), text(main, R.id.txt_distance));
    }

    @Test
    public void clueShowsItsImageOnceItArrives() throws Exception {
        JSONObject amy = user("amy", "40.2", "-75.2");
        jpeg(new File(ws.ftp.uploads, "pond.jpg"));
        ws.store.call("create_user_static_map", q("login_uid", id(amy), "group_id", "amy", "map_name", "pond", "lat", "40.3", "lon", "-75.3",
                "clue_image", "pond.jpg"));
        open(amy, "amy");
        waitFor(() -> { // Picasso hands over in batches, by the clock
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The clue's 64x64 image is drawn as its marker icon, scaled to a width of 50.
            return marker(40.3, -75.3) != null && icon(marker(40.3, -75.3)).getWidth() == 50; // the image, scaled
        });
    }

    // ---- helpers ----

    /** The device's geocoder for the join dialog: the addresses it finds. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so it is set before the join dialog opens and keeps its value into later tests.
         */
        static List<Address> found;

        /**
         * Returns the prepared list whatever the position or maxResults.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    /** A user made through the stand-in's own calls, at a position. */
    JSONObject user(String id, String lat, String lon, String... more) throws Exception {
        // The extra pairs go in first and the fixed defaults are added after them, so extras
        // cannot override default, password or user_plan.
        Map<String, String> p = q(more);
        p.putAll(q("default", id, "password", "pw", "user_plan", "free"));
        JSONObject u = ws.store.call("user_register", p);
        // The position is saved using the user id returned by registration.
        ws.store.call("user_position_save", q("login_uid", id(u), "lat", lat, "lon", lon));
        return u;
    }

    static String id(JSONObject user) throws Exception {
        return user.getString("user_id");
    }

    /**
     * Reads the arguments as key, value pairs; a later duplicate key replaces an earlier one, and
     * an odd count fails on the last key.
     */
    static Map<String, String> q(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Both lookups return raw JSON text, so tests check it with contains.
     */
    String members(String key) {
        return ws.store.call("group_members", q("join_key", key)).toString();
    }

    String notes(JSONObject user) throws Exception {
        return ws.store.call("user_notifications", q("user_id", id(user))).toString();
    }

    /** Signs me in and opens the map screen as the landing screen hands on a search (key) or not. */
    void open(JSONObject me, String key) throws Exception {
        // Location permission is granted so the screen can use location without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        String def = me.getString("default_id");
        new LoginDetails(RuntimeEnvironment.getApplication()).SaveProfile(id(me), "pw", def, "", "", "", def, def, "0", "0");
        AssignValues.userid = id(me);
        AssignValues.current_channel = def;
        // Statics survive between tests in one JVM, so each one is reset here. homesearch is on
        // only when a key is given. The wait for the map ensures MapFragment has made its
        // GoogleMap before any probe runs.
        AssignValues.join_key = null;
        FileuploadVarible.turnofftracking = false;
        MapFragment.map = null;
        MapFragment.myMarker = null;
        MapFragment.curlat = MapFragment.curlon = null;
        MapFragment.zoomstatus = true;
        MapFragment.homesearch = key != null;
        MapFragment.sRouteText = key;
        MainActivity.currentposition = 3;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MapFragment.map != null);
    }

    static GoogleMap map() {
        return MapFragment.map;
    }

    void search(String key) {
        EditText box = (EditText) main.findViewById(R.id.etLocRoute);
        box.setText(key);
        // A touch released at the box's right edge, with the key already typed, starts the search.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getRight(), 1, 0));
    }

    void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        // The fake GPS fix reaches location listeners only once the main looper is idled.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        ShadowLooper.idleMainLooper();
    }

    void joinDialog() {
        main.findViewById(R.id.bNewMap).performClick();
        click(dialog(), R.id.lin_join);
    }

    /** The latest alert shown (the request spinner aside). */
    static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first. ProgressDialog is a subclass of AlertDialog, so it is skipped by
        // name. If nothing matches, the latest alert Robolectric knows, or null, is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) return (AlertDialog) shown.get(i);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling lets the click's posted work run before the caller looks at the result.
        ShadowLooper.idleMainLooper();
    }

    static String text(Object in, int id) {
        // Takes either an Activity or a Dialog; anything else fails the cast.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    Intent started(String action) throws Exception {
        // A one-slot array lets the lambda store the intent. Started intents with other actions
        // are removed from the queue while waiting and then lost.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && action.equals(next[0].getAction()));
        return next[0];
    }

    static Marker marker(double lat, double lon) {
        for (Marker m : MapProbe.markers(map()).keySet()) {
            // Matches position within 1e-9 degrees, so it finds only markers at exactly the seeded
            // coordinates, and returns null when none match.
            if (Math.abs(m.getPosition().latitude - lat) < 1e-9 && Math.abs(m.getPosition().longitude - lon) < 1e-9) return m;
        }
        return null;
    }

    static Marker titled(String title) {
        for (Map.Entry<Marker, com.google.android.gms.maps.model.MarkerOptions> e : MapProbe.markers(map()).entrySet()) {
            if (title.equals(e.getValue().getTitle())) return e.getKey();
        }
        return null;
    }

    static Bitmap icon(Marker m) {
        return MapProbe.markers(map()).get(m).getIcon().getBitmap();
    }

    static PolylineOptions last(List<PolylineOptions> lines) {
        // Returns null for no lines, which near() treats as not yet drawn.
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    /** The line ends at the point (the route's destination). */
    static boolean near(PolylineOptions line, double lat, double lon) {
        if (line == null) return false;
        LatLng end = line.getPoints().get(line.getPoints().size() - 1);
        // A looser 1e-5 tolerance, since route points are compared at the end of the line only.
        return Math.abs(end.latitude - lat) < 1e-5 && Math.abs(end.longitude - lon) < 1e-5;
    }

    static String miles(double lat1, double lon1, double lat2, double lon2) {
        // Uses the app's own distance formula and format, so the expected text matches exactly;
        // for example, 1.234 becomes "1.23 Mi ".
        return new DecimalFormat("##.##").format(MethodsManager.CalculationByDistanceinmiles(lat1, lon1, lat2, lon2)) + " Mi ";
    }

    static File jpeg(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 64x64 JPEG at quality 90: large enough to check the later scaling down to 50.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
