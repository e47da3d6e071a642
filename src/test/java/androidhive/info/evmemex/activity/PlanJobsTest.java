/*
 * Checks the plan screens against the service and the app's sessions. signedInOnTheFreePlan()
 * registers a user on the free plan and saves matching login and plan sessions before each test.
 * Billing.set decides whether the billing helper reports a purchase as paid or already owned.
 * open, marked and row read PlanActivity's list as it is laid out, and assertPlan compares the
 * stored session with the service's current plan.
 */
package androidhive.info.evmemex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.SessionManger.PlanSession;
import androidhive.info.evmemex.adapter.PlansservicesAdapter;

import com.evmemex.R;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.AppTest;
import standin.Store;
import util.Billing;

/** The plan jobs: list and services, free plan and promo code, paid plan through billing, plan at sign-in. */
public class PlanJobsTest extends AppTest {
    Context app;
    String uid;

    @Before
    public void signedInOnTheFreePlan() throws Exception {
        app = RuntimeEnvironment.getApplication();
        uid = ws.store.call("user_register", q("default", "planner", "password", "pw", "user_plan", "free")).getString("user_id");
        // These static fields and the saved sessions stand for a user who is already signed in, so
        // no login screen runs.
        AssignValues.userid = uid;
        AssignValues.is_view = "0";
        new LoginDetails(app).SaveProfile(uid, "pw", "planner", "", "", "", "planner", "planner", "0", "0");
        new PlanSession(app).SavePlanDetails("1", "Free");
        // Billing starts out reporting nothing paid, so a paid plan stays locked until a test
        // changes that.
        Billing.set(false);
    }

    @Test
    public void drawerOpensThePlansWithTheirServicesAndTheCurrentPlanMarked() throws Exception {
        // The static position is set before the activity is built, so the drawer starts in a known
        // state.
        MainActivity.currentposition = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ListView) main.findViewById(R.id.drawerList)).performItemClick(10);
        PlanActivity plan = follow(main, PlanActivity.class);
        // The selected mark appears only after the plan list reply, so the test waits for it.
        waitFor(() -> marked(plan).equals("Free"));
        View pro = row(plan, 1);
        assertEquals("Pro $4.99 visible", text(pro, R.id.txt_planame) + " " + text(pro, R.id.txt_plancost) + " "
                + (pro.findViewById(R.id.txt_planupdate).getVisibility() == View.VISIBLE ? "visible" : "gone"));

        pro.findViewById(R.id.img_expnad).performClick();
        ListView services = pro.findViewById(R.id.list_plans);
        // The services load only when a row is expanded, which fills its inner list with a
        // PlansservicesAdapter.
        waitFor(() -> services.getAdapter() instanceof PlansservicesAdapter);
        assertEquals(View.VISIBLE, services.getVisibility());
        View first = services.getAdapter().getView(0, null, services);
        assertEquals("Up to 100 participants on a map", text(first, R.id.txt_desc));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_indicator).getVisibility());
    }

    @Test
    public void theFifthPlanShowsItsServices() throws Exception {
        Class<?>[] strings = new Class<?>[7];
        Arrays.fill(strings, String.class);
        // Store.plan is private and takes seven strings, so reflection reaches it to add plans 3,
        // 4 and 5 and make a fifth row exist.
        Method plan = Store.class.getDeclaredMethod("plan", strings);
        plan.setAccessible(true);
        for (String id : new String[] {"3", "4", "5"}) plan.invoke(ws.store, id, "Team" + id, "30", "500", "Team maps", "9.99", "inapp");
        ListView list = open().findViewById(R.id.list);
        View fifth = list.getAdapter().getView(4, null, list);
        fifth.findViewById(R.id.img_expnad).performClick();
        ListView services = fifth.findViewById(R.id.list_plans);
        waitFor(() -> services.getAdapter() instanceof PlansservicesAdapter);
        // The participant count in the service text comes from the plan's fourth field, here 500.
        assertEquals("Up to 500 participants on a map", text(services.getAdapter().getView(0, null, services), R.id.txt_desc));
    }

    @Test
    public void promoCodeAndFreePlanAreActivatedAndAWrongCodeChangesNothing() throws Exception {
        // The promo code unlocks plan id 2, Pro.
        ws.store.promos.put("PRO30", "2");
        PlanActivity plan = open();
        EditText code = plan.findViewById(R.id.ed_unclockcode);
        code.setText("PRO30");
        plan.findViewById(R.id.btn_submitpromocode).performClick();
        waitFor(() -> marked(plan).equals("Pro"));
        assertPlan("2", "Pro");

        row(plan, 0).findViewById(R.id.txt_planupdate).performClick();
        // Switching back to Free asks for confirmation first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> marked(plan).equals("Free"));
        assertPlan("1", "Free");

        // The stand-in answers "Invalid promo code."; the screen shows nothing and the plan stays.
        code.setText("WRONG");
        plan.findViewById(R.id.btn_submitpromocode).performClick();
        settle();
        assertPlan("1", "Free");
    }

    @Test
    public void paidPlanIsActivatedOnlyOnceTheBillingStandInSaysPaid() throws Exception {
        PlanActivity plan = open();
        row(plan, 1).findViewById(R.id.txt_planupdate).performClick();
        // With billing unpaid nothing on screen changes, so settle waits before checking.
        settle();
        assertEquals("Free", marked(plan));
        assertPlan("1", "Free");

        Billing.set(true);
        row(plan, 1).findViewById(R.id.txt_planupdate).performClick();
        waitFor(() -> marked(plan).equals("Pro"));
        assertPlan("2", "Pro");
    }

    @Test
    public void anOwnedPlanIsActivatedOnceTheUserConfirms() throws Exception {
        // Billing reports this product as already owned, so the purchase is replaced by a confirm
        // dialog.
        Billing.set(true, "hmps_proplan");
        PlanActivity plan = open();
        row(plan, 1).findViewById(R.id.txt_planupdate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> marked(plan).equals("Pro"));
        assertPlan("2", "Pro");
    }

    @Test
    public void signInKeepsTheStoredPlan() throws Exception {
        // No plan selected yet: NextActivity activates the free one (159) and later asks for the current one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_defaultid)).setText("planner");
        ((EditText) login.findViewById(R.id.ed_pass)).setText("pw");
        login.findViewById(R.id.txt_signin).performClick();
        follow(follow(login, NextActivity.class), MainActivity.class);
        assertPlan("1", "Free");
        // Sign-in also stores plan status "1" in the login session.
        assertEquals("1", new LoginDetails(app).getplanstatus().get(LoginDetails.PLAN_STATUS));

        // Pro bought meanwhile: the next launch gets it (161) and keeps it.
        ws.store.call("active_plan", q("user_id", uid, "plan_id", "2", "type", "inapp"));
        follow(Robolectric.buildActivity(NextActivity.class).setup().get(), MainActivity.class);
        assertPlan("2", "Pro");
    }

    PlanActivity open() throws Exception {
        // is_register "0" opens the screen as a signed-in user.
        Intent in = new Intent(app, PlanActivity.class).putExtra("is_register", "0");
        PlanActivity plan = Robolectric.buildActivity(PlanActivity.class, in).setup().get();
        waitFor(() -> marked(plan).equals("Free"));
        return plan;
    }

    /** The names of the rows shown as selected. */
    static String marked(PlanActivity plan) {
        ListView list = plan.findViewById(R.id.list);
        String names = "";
        // getChildCount covers only the rows laid out, so a row that is not shown is never
        // counted, and the result is "" before layout.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.txt_planselected).getVisibility() == View.VISIBLE) {
                names += text(list.getChildAt(i), R.id.txt_planame);
            }
        }
        return names;
    }

    static View row(PlanActivity plan, int i) {
        // Gives null for an index beyond the rows laid out.
        return ((ListView) plan.findViewById(R.id.list)).getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The plan in the app's session and on the service. */
    void assertPlan(String id, String name) throws Exception {
        HashMap<String, String> stored = new PlanSession(app).getPlanDetails();
        // The session's id and name are joined so that a single assertion checks both.
        assertEquals(id + " " + name, stored.get(PlanSession.PLAN_ID) + " " + stored.get(PlanSession.PLAN_NAME));
        // The service's own record must agree with the session.
        assertEquals(id, ws.store.call("user_current_plan", q("user_id", uid)).getJSONObject("plan_data").getString("plan_id"));
    }

    /** Lets a reply that changes nothing on screen arrive. */
    static void settle() throws Exception {
        // Idles for about half a second (10 × 50 ms) while the main looper runs any reply.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    static Map<String, String> q(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        // Arguments are taken as key, value pairs; an odd count throws on the last key, and a
        // repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
