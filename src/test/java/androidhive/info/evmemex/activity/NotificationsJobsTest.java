/*
 * Exercises alice's notification inbox for the map "team". start() seeds a text and a file from
 * bob and a join request from carl, then opens screen 5. The list shows the newest first: row 0 is
 * carl's request, row 1 the file and row 2 the text. The helpers read rows through the adapter and
 * check each action against the service's copy of alice's notifications. The last test signs in
 * for real, so that pushes delivered through the fcm helper reach the app.
 */
package androidhive.info.evmemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.JoineMapDetails;

import com.evmemex.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NotificationsJobsTest extends ChannelJobs {
    ListView list;

    /** alice (signed in) runs "team": bob sent her a text and a file there, then carl asked to join. */
    void start() throws Exception {
        team();
        call("sendMessageToGroupMembers", "sender_id", bob, "join_key", "team", "message", "hello", "image_path", "");
        // Writes the file into the upload folder so that the message's image_path points at real
        // content.
        Files.write(new File(ws.ftp.uploads, "plan.pdf").toPath(), "%PDF".getBytes());
        call("sendMessageToGroupMembers", "sender_id", bob, "join_key", "team", "message", "the plan",
                "image_path", "assets/uploads/profile/resize/plan.pdf");
        call("allowdeny_send_notification", "user_id", carl, "join_key", "team");
        // The inbox reads the map key from this static field.
        AssignValues.join_key = "team";
        main = open(5, alice);
        list = (ListView) main.findViewById(R.id.list_notifications);
        // All three notifications must have arrived before the tests use row indexes.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }

    View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    int background(int i) {
        // The row background tells read from unread: white 0xFFFFFFFF before reading, 0xFFEEEEEE
        // after.
        return ((ColorDrawable) row(i).findViewById(R.id.lin_back).getBackground()).getColor();
    }

    AlertDialog read(int i) {
        row(i).findViewById(R.id.txt_notification).performClick();
        return dialog();
    }

    /** alice's notification whose text starts with msg, as the stand-in keeps it. */
    JSONObject note(String msg) throws Exception {
        JSONArray a = call("user_notifications", "user_id", alice).getJSONArray("message_list");
        for (int i = 0; i < a.length(); i++) {
            // Each notification's message field is itself a JSON string, so it is parsed again to
            // reach msg.
            if (new JSONObject(a.getJSONObject(i).getString("message")).getString("msg").startsWith(msg)) return a.getJSONObject(i);
        }
        // Gives null once the notification is deleted, which the delete check relies on.
        return null;
    }

    @Test
    public void readsSharesDeletesAndRepliesToMessages() throws Exception {
        start();
        assertEquals(0xFFFFFFFF, background(2));
        AlertDialog hello = read(2);
        assertEquals("hello", text(hello, R.id.txt_msg));
        click(hello, R.id.btn_ok);
        // Only OK on the dialog marks the message read, both on screen and on the service.
        waitFor(() -> background(2) == 0xFFEEEEEE);
        assertEquals("1", note("hello").getString("is_viewed"));

        click(read(2), R.id.btn_share);
        // Sharing goes through a chooser, so the actual share intent sits in its EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Message hello"));
        click(read(2), R.id.btn_delete);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertNull(note("hello"));

        click(read(0), R.id.btn_reply);
        assertEquals(SendMessage.class.getName(), started().getComponent().getClassName());
        // Replying starts SendMessage and stores the map key in JoineMapDetails for it.
        assertEquals("team", new JoineMapDetails(main).getDetail().get(JoineMapDetails.JOIN_KEY));
    }

    @Test
    public void opensASharedFileAndApprovesAJoinRequest() throws Exception {
        start();
        row(1).findViewById(R.id.img_icon).performClick();
        // The tap passes through ViewData, which opens the file's full URL.
        follow(main, ViewData.class);
        assertEquals("http://photos.example/assets/uploads/profile/resize/plan.pdf", started().getDataString());

        assertTrue(shown(row(0).findViewById(R.id.lin_allow_deny)));
        // Row 1 drawn into row 0's view must still show the request's allow/deny buttons.
        assertTrue(shown(list.getAdapter().getView(0, row(1), list).findViewById(R.id.lin_allow_deny)));
        row(0).findViewById(R.id.txt_allow).performClick();
        waitFor(() -> !shown(row(0).findViewById(R.id.lin_allow_deny)));
        assertEquals("1", note("carl asks").getString("is_viewed"));
        // Allowing the request makes carl a member and marks the request viewed.
        assertEquals("member", inMap("team", carl).getString("user_type"));
    }

    /** bob's message to "team" as FCM delivers it to alice's app: gives how many pushes came. */
    int push(String message) {
        call("sendMessageToGroupMembers", "sender_id", bob, "join_key", "team", "message", message, "image_path", "");
        // Delivering the push returns how many messages reached the app, and each test expects
        // exactly one.
        return fcm.deliver();
    }

    @Test
    public void aPushCountsOnTheMapReloadsTheOpenInboxAndItsTapOpensTheInbox() throws Exception {
        team();
        // The app is driven through LoginActivity and NextActivity, so that MainActivity starts
        // with the intent that sign-in really produces.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.ed_defaultid)).setText("alice");
        ((TextView) login.findViewById(R.id.ed_pass)).setText("pw");
        login.findViewById(R.id.txt_signin).performClick();
        NextActivity next = follow(login, NextActivity.class);
        Intent[] in = new Intent[1];
        waitFor(() -> (in[0] = shadowOf(next).getNextStartedActivity()) != null);
        ActivityController<MainActivity> map = Robolectric.buildActivity(MainActivity.class, in[0]).setup();
        main = map.get();
        // 177 gives the stand-in the token that FCM gave the app's service
        waitFor(() -> fcm.token.equals(AccountJobsTest.get(((Map<?, ?>) AccountJobsTest.get(ws.store, "users")).get(alice), "fcm")));

        // The push is counted on the map screen.
        assertEquals(1, push("hello"));
        // The count is read only after a pause and resume cycle, and the test expects it shown
        // then.
        map.pause().resume();
        assertEquals("1", text(main, R.id.txt_noticnt));
        drawer(main, 8);
        waitFor(() -> screen(main) instanceof NotificationsFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        // Opening the inbox and going back clears the count to an empty label.
        assertEquals("", text(main, R.id.txt_noticnt));

        drawer(main, 8);
        waitFor(() -> (list = (ListView) main.findViewById(R.id.list_notifications)) != null
                && list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A push while the inbox is open reloads its list from 1 to 2 entries.
        assertEquals(1, push("the plan"));
        waitFor(() -> list.getAdapter().getCount() == 2);

        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("the plan", shadowOf(shown.get(shown.size() - 1)).getContentText().toString());
        // Tapping the newest system notification relaunches through SplashScreen with an ID extra,
        // then through NextActivity into MainActivity, which opens the inbox.
        shown.get(shown.size() - 1).contentIntent.send();
        SplashScreen splash = follow(main, SplashScreen.class);
        assertTrue(splash.getIntent().hasExtra("ID"));
        MainActivity inbox = follow(follow(splash, NextActivity.class), MainActivity.class);
        waitFor(() -> screen(inbox) instanceof NotificationsFragment);
    }
}
