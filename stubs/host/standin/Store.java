/*
 * Stand-in for the app's web service (issue 7): the service's state, kept in memory, and one
 * method per call the app makes (RequestManger's /service/<name> paths and Getlocation's
 * update_trigger_positions). Every reply is computed from that state, in the shape the app's
 * handlers read: "status" ("success"/"failure"), "msg" and "error_code" on failure, and the keys
 * each handler reads, all as strings. WebService serves it over HTTP. Plans are the service's own
 * table; no promo code is issued (a test may put one in `promos`). Like the service, it can't see
 * the store: the app asks active_plan for a plan that costs money only after its billing says paid.
 */
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * call() is the entry for each request: it keeps the parameters in q, which p() and me() read, and
 * dispatch() switches on the call name, while a Fail becomes a failure reply carrying its code and
 * any other exception a "Bad request" failure, both echoing join_key. State is plain collections
 * linked by string ids that nid() draws from one counter, and groups are found by id or by
 * case-insensitive join key. deleteGroup() clears a group's members, clues, flags and its keys in
 * the favourite and grant sets together. notify() records a notification and, when the recipient
 * has an FCM token, queues a push that pushes() hands over and removes.
 */
public class Store {
    /** Where the app's FTP uploads are served (WebService answers this path through the proxy). */
    static final String FILES = "http://photos.example/assets/uploads/profile/resize/";

    static class User {
        String id, defaultId, email = "", phone = "", password = "", name = "", image = "", userPlan = "",
                loginType = "", device = "", isShow = "0", isContact = "0", showPersonal = "0", isOverwrite = "0",
                station = "", current = "", tracker = "1", planId = "", fcm = "";
        long planStart;
        String lat = "", lon = "", accuracy = "0", altitude = "0", speed = "0", bearing = "", sensor = "";
        long seen; // last position, epoch seconds; 0 = never
        final List<JSONObject> history = new ArrayList<JSONObject>();
    }

    static class Group {
        String id, key, desc = "", type = "private", locType = "mobile", lat = "", lon = "", admin, available = "1",
                protect = "0", allowDeny = "0", password = "";
    }

    static class Member {
        String group, user, type, view = "1", blocked = "0", fav = "0";
    }

    static class Clue {
        String id, group, user, name, lat, lon, image, notes;
        long created;
    }

    static class Plan {
        String id, name, validity, participants, description, cost, type;
    }

    final File uploads;
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    final List<Member> members = new ArrayList<Member>();
    final List<Clue> clues = new ArrayList<Clue>();
    final List<JSONObject> flags = new ArrayList<JSONObject>();
    /** Notifications: msg_id, to, user_id (the sender), message (JSON text), is_viewed, date_created. */
    final List<Map<String, String>> notes = new ArrayList<Map<String, String>>();
    /** Pushes for FCM to deliver, by the token that update_fcm_token saved for the user they are for. */
    final Map<String, List<Map<String, String>>> pushes = new HashMap<String, List<Map<String, String>>>();
    /** "user|group|favourite user" of member favourites. */
    final Set<String> favs = new HashSet<String>();
    /** "user|group": unlocked by password, allowed by the admin, waiting for the admin. */
    final Set<String> grants = new HashSet<String>(), approved = new HashSet<String>(), pending = new HashSet<String>();
    final Set<String> apps = new HashSet<String>();
    /**
     * By e-mail address, the password-reset link that forgot_password would mail (no mail is sent): an
     * intent: URI that opens NewPassword_Activity for the user. And promo code → plan id.
     */
    public final Map<String, String> links = new HashMap<String, String>();
    public final Map<String, String> promos = new HashMap<String, String>();
    final Map<String, Plan> plans = new LinkedHashMap<String, Plan>();
    final Random random = new Random();
    int seq;
    Map<String, String> q;

    Store(File uploads) {
        this.uploads = uploads;
        plan("1", "Free", "Unlimited", "10", "Private and public maps with up to 10 participants", "0", "app");
        plan("2", "Pro", "30", "100", "Maps with up to 100 participants for 30 days", "4.99", "inapp");
    }

    private void plan(String id, String name, String validity, String participants, String description, String cost, String type) {
        Plan p = new Plan();
        p.id = id; p.name = name; p.validity = validity; p.participants = participants;
        p.description = description; p.cost = cost; p.type = type;
        plans.put(id, p);
    }

    static class Fail extends Exception {
        final String code;
        Fail(String msg) { this(msg, ""); }
        Fail(String msg, String code) { super(msg); this.code = code; }
    }

    /** Answers one call: name is the last path segment, params the decoded query (and form body). */
    public synchronized JSONObject call(String name, Map<String, String> params) {
        q = params;
        try {
            try {
                return dispatch(name);
            } catch (Fail f) {
                return o("status", "failure", "msg", f.getMessage(), "error_code", f.code, "join_key", p("join_key"));
            } catch (Exception e) {
                return o("status", "failure", "msg", "Bad request: " + e.getMessage(), "error_code", "", "join_key", p("join_key"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    String p(String k) {
        String v = q.get(k);
        return v == null ? "" : v;
    }

    String nid() { return String.valueOf(++seq); }

    static long now() { return System.currentTimeMillis() / 1000; }

    static boolean num(String s) {
        try {
            Double.parseDouble(s);
            return !s.trim().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    static JSONObject o(Object... kv) throws JSONException {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return j;
    }

    static JSONObject ok(Object... kv) throws JSONException {
        return o(kv).put("status", "success");
    }

    User user(String id) throws Fail {
        User u = users.get(id);
        if (u == null) throw new Fail("User doesn't exists.");
        return u;
    }

    /** The acting user: login_uid when it names one, else user_id. */
    User me() throws Fail {
        User u = users.get(p("login_uid"));
        return u != null ? u : user(p("user_id"));
    }

    Group byKey(String key) {
        for (Group g : groups.values()) if (g.key.equalsIgnoreCase(key)) return g;
        return null;
    }

    /** A group named by join key (or, failing that, by id). */
    Group group(String v) throws Fail {
        Group g = byKey(v);
        if (g == null) g = groups.get(v);
        if (g == null) throw new Fail("Group doesn't exists.");
        return g;
    }

    /** A group named by id (or, failing that, by join key). */
    Group groupId(String v) throws Fail {
        Group g = groups.get(v);
        return g != null ? g : group(v);
    }

    Member mem(Group g, User u) {
        for (Member m : members) if (m.group.equals(g.id) && m.user.equals(u.id)) return m;
        return null;
    }

    Member member(Group g, User u) throws Fail {
        Member m = mem(g, u);
        if (m == null) throw new Fail("You are not a member of this map.");
        return m;
    }

    void admin(Group g, User u) throws Fail {
        if (!g.admin.equals(u.id)) throw new Fail("Only the admin of this map can do this.");
    }

    List<Member> of(Group g) {
        List<Member> l = new ArrayList<Member>();
        for (Member m : members) if (m.group.equals(g.id)) l.add(m);
        return l;
    }

    boolean taken(String key) {
        if (byKey(key) != null) return true;
        for (User u : users.values()) if (u.defaultId.equalsIgnoreCase(key) || u.phone.equalsIgnoreCase(key)) return true;
        return false;
    }

    Plan plan(User u) {
        Plan p = plans.get(u.planId);
        if (p == null) return plans.get("1");
        if (num(p.validity) && now() - u.planStart > Long.parseLong(p.validity) * 86400) return plans.get("1");
        return p;
    }

    String image(User u, boolean nonEmpty) {
        File f = new File(uploads, "thumb_" + u.id + ".jpg");
        if (f.isFile()) return FILES + f.getName() + "?v=" + f.lastModified();
        if (u.image.startsWith("http")) return u.image;
        return nonEmpty ? FILES + f.getName() : "";
    }

    String file(String name) {
        name = name.substring(name.lastIndexOf('/') + 1);
        return !name.isEmpty() && new File(uploads, name).isFile() ? FILES + name : "";
    }

    String lat(Group g, boolean lat) {
        String v = lat ? g.lat : g.lon;
        if (num(v)) return v;
        User a = users.get(g.admin);
        v = a == null ? "" : lat ? a.lat : a.lon;
        return num(v) ? v : "0";
    }

    String password(Group g, User u) { return g.admin.equals(u.id) ? g.password : ""; }

    long lastSeen(Group g) {
        long t = 0;
        for (Member m : of(g)) t = Math.max(t, users.get(m.user).seen);
        return t;
    }

    Group current(User u) {
        Group g = groups.get(u.current);
        return g != null && mem(g, u) != null ? g : byKey(u.station);
    }

    JSONArray array(List<JSONObject> l) {
        JSONArray a = new JSONArray();
        for (JSONObject j : l) a.put(j);
        return a;
    }

    void notify(User to, User from, JSONObject message) {
        Map<String, String> n = new HashMap<String, String>();
        n.put("msg_id", nid()); n.put("to", to.id); n.put("user_id", from.id); n.put("message", message.toString());
        n.put("is_viewed", "0"); n.put("date_created", String.valueOf(now()));
        notes.add(n);
        if (to.fcm.isEmpty()) return;
        Map<String, String> push = new HashMap<String, String>();
        push.put("msg_id", n.get("msg_id")); push.put("title", from.defaultId); push.put("message", message.optString("msg"));
        if (!pushes.containsKey(to.fcm)) pushes.put(to.fcm, new ArrayList<Map<String, String>>());
        pushes.get(to.fcm).add(push);
    }

    /** Takes the pushes queued for an FCM token (msg_id, title, message), which Fcm hands to the app. */
    public synchronized List<Map<String, String>> pushes(String token) {
        List<Map<String, String>> l = pushes.remove(token);
        return l == null ? new ArrayList<Map<String, String>>() : l;
    }

    Map<String, String> note(String id) throws Fail {
        for (Map<String, String> n : notes) {
            if (n.get("msg_id").equals(id) && (!users.containsKey(p("login_uid")) || n.get("to").equals(p("login_uid")))) return n;
        }
        throw new Fail("Notification doesn't exists.");
    }

    // ---- users, channels and groups ----

    User newUser(String def, String phone, String email, String userPlan) throws Fail {
        if (def.isEmpty() || def.equals("null")) throw new Fail("User ID is required.");
        for (User x : users.values()) {
            if (x.defaultId.equalsIgnoreCase(def)) throw new Fail("User ID already exists.");
            if (!email.isEmpty() && x.email.equalsIgnoreCase(email)) throw new Fail("Email already exists.");
        }
        if (byKey(def) != null) throw new Fail("User ID already exists.");
        User u = new User();
        u.id = nid(); u.defaultId = def; u.phone = phone; u.email = email; u.name = def; u.userPlan = userPlan;
        u.password = p("password"); u.loginType = p("login_type"); u.device = p("device_id");
        if (p("profile_image").startsWith("http")) u.image = p("profile_image");
        users.put(u.id, u);
        Group g = channel(u, def);
        g.protect = p("password_protect").equals("1") ? "1" : "0";
        g.allowDeny = p("allow_deny").equals("1") ? "1" : "0";
        g.password = p("group_password");
        u.station = g.key; u.current = g.id;
        if (!phone.isEmpty() && byKey(phone) == null) channel(u, phone);
        return u;
    }

    Group channel(User u, String key) {
        Group g = new Group();
        g.id = nid(); g.key = key; g.desc = u.name; g.admin = u.id;
        groups.put(g.id, g);
        Member m = new Member();
        m.group = g.id; m.user = u.id; m.type = "admin";
        members.add(m);
        return g;
    }

    /** Renames the user's own channel `from` to `to` (a changed user ID or phone). */
    void rename(User u, String from, String to) throws Fail {
        if (from.equalsIgnoreCase(to) || to.isEmpty()) return;
        if (taken(to)) throw new Fail("ID already exists.");
        Group g = byKey(from);
        if (g != null && g.admin.equals(u.id)) {
            g.key = to;
            if (u.station.equalsIgnoreCase(from)) u.station = to;
        } else if (from.isEmpty()) {
            channel(u, to);
        }
    }

    JSONObject account(User u) throws JSONException {
        return ok("user_id", u.id, "default_id", u.defaultId, "phonenumber", u.phone, "email", u.email,
                "profile_image", image(u, true), "display_name", u.name, "is_show", u.isShow, "is_contact", u.isContact,
                "plan_selected", u.planId.isEmpty() ? "no" : "yes", "join_key", u.station);
    }

    /** Lets u into g (as search_map, join_group and user_current_group_active do). */
    Member join(Group g, User u) throws Fail {
        Member m = mem(g, u);
        if (m != null) {
            if (m.blocked.equals("1")) throw new Fail("You dont have access to this map");
            return m;
        }
        boolean admin = g.admin.equals(u.id);
        if (!admin) {
            String k = u.id + "|" + g.id;
            if (g.protect.equals("1") && !grants.contains(k)) throw new Fail("This map is password protected.", "113");
            if (g.allowDeny.equals("1") && !approved.contains(k)) throw new Fail("This map needs the admin's permission.", "107");
            if (users.get(g.admin).tracker.equals("0")) throw new Fail("The admin of this map is offline. Send a join request?");
            if (of(g).size() >= Integer.parseInt(plan(users.get(g.admin)).participants)) {
                throw new Fail("This map is full: the admin's plan has been expired!");
            }
        }
        m = new Member();
        m.group = g.id; m.user = u.id; m.type = admin ? "admin" : "member";
        members.add(m);
        return m;
    }

    void deleteGroup(Group g) {
        groups.remove(g.id);
        for (Iterator<Member> i = members.iterator(); i.hasNext(); ) if (i.next().group.equals(g.id)) i.remove();
        for (Iterator<Clue> i = clues.iterator(); i.hasNext(); ) if (i.next().group.equals(g.id)) i.remove();
        for (Iterator<JSONObject> i = flags.iterator(); i.hasNext(); ) if (i.next().optString("group_id").equals(g.id)) i.remove();
        for (Set<String> s : java.util.Arrays.asList(favs, grants, approved, pending)) {
            for (Iterator<String> i = s.iterator(); i.hasNext(); ) if (i.next().split("\\|")[1].equals(g.id)) i.remove();
        }
        for (User u : users.values()) {
            if (u.current.equals(g.id)) u.current = "";
            if (u.station.equalsIgnoreCase(g.key)) u.station = u.defaultId;
        }
    }

    // ---- reply pieces ----

    JSONObject position(User u) throws JSONException {
        return o("lat", u.lat, "lon", u.lon, "accuracy", u.accuracy, "altitude", u.altitude, "speed", u.speed,
                "bearing", u.bearing, "sensor_speed", u.sensor);
    }

    /** A member as search_map's "members" items nest it. */
    JSONObject nested(Group g, Member m, User u) throws JSONException {
        String flag = m.blocked.equals("1") || u.tracker.equals("0") ? "0" : "1";
        return o("user", o(
                "group", o("id", g.id, "join_key", g.key, "description", g.desc, "type", g.type, "status", "1",
                        "view", m.view, "last_seen_time", String.valueOf(u.seen)),
                "profile", o("id", u.id, "user_type", m.type, "display_name", u.name, "default_id", u.defaultId,
                        "profile_image", image(u, false), "flag", flag, "phonenumber", u.phone, "email", u.email,
                        "satiation_id", u.station, "is_overwrite", u.isOverwrite, "is_show", u.isShow, "is_contact", u.isContact),
                "position", position(u),
                "account", o("plan_name", u.userPlan.equals("guest") ? "guest" : plan(u).name)));
    }

    /** A member as group_members and get_user_information give it. */
    JSONObject flat(Group g, Member m, User u) throws JSONException {
        return o("default_id", u.defaultId, "display_name", u.name, "description", g.desc, "profile_image", image(u, false),
                "group_id", g.id, "user_id", u.id, "lat", num(u.lat) ? u.lat : "0", "lon", num(u.lon) ? u.lon : "0",
                "accuracy", u.accuracy, "user_type", m.type, "email", u.email, "phonenumber", u.phone, "join_key", g.key,
                "blocked", m.blocked, "is_view", m.view, "invisible", u.tracker.equals("0") ? "1" : "0",
                "satiation_id", u.station, "is_overwrite", u.isOverwrite, "is_show", u.isShow, "is_contact", u.isContact,
                "last_seen_time", String.valueOf(u.seen));
    }

    JSONObject clue(Clue c) throws JSONException {
        User u = users.get(c.user);
        String image = file("thumb_static_" + c.group + "_" + c.user + "_" + c.id + ".jpg");
        if (image.isEmpty()) image = c.image.startsWith("http") ? c.image : file(c.image);
        return o("id", c.id, "group_id", c.group, "user_id", c.user, "map_name", c.name, "lat", c.lat, "lon", c.lon,
                "notes", c.notes, "status", "1", "created_time", String.valueOf(c.created), "clue_image", image,
                "email", u.email, "profile_image", image(u, false), "phonenumber", u.phone, "default_id", u.defaultId);
    }

    JSONArray clues(Group g) throws JSONException {
        JSONArray a = new JSONArray();
        for (Clue c : clues) if (c.group.equals(g.id)) a.put(clue(c));
        return a;
    }

    /** The map itself, as search_map gives it (and update_user_tracker_status for the current map). */
    JSONObject map(JSONObject r, Group g, User u) throws JSONException {
        Member me = mem(g, u);
        JSONArray a = new JSONArray();
        for (Member m : of(g)) {
            User x = users.get(m.user);
            if (num(x.lat) && num(x.lon)) a.put(nested(g, m, x));
        }
        return r.put("join_key", g.key).put("location_type", g.locType).put("type", g.type).put("description", g.desc)
                .put("is_view", me == null ? "1" : me.view).put("lat", lat(g, true)).put("lon", lat(g, false))
                .put("user_id", g.admin).put("members", a).put("static_maps", clues(g));
    }

    /** The map made current, as user_current_group_active gives it. */
    JSONObject active(Group g, User u) throws JSONException {
        Member m = mem(g, u);
        return ok("join_key", g.key, "admin_id", g.admin, "type", g.type, "location_type", g.locType,
                "password_protect", g.protect, "allow_deny", g.allowDeny, "password", password(g, u), "description", g.desc,
                "is_view", m == null ? "1" : m.view, "group_id", g.id, "is_favourite", m == null ? "0" : m.fav,
                "lat", lat(g, true), "lon", lat(g, false));
    }

    JSONObject listItem(Group g, Member m, User u) throws JSONException {
        User a = users.get(g.admin);
        return o("name", g.key, "type", g.type, "id", g.id, "join_key", g.key, "description", g.desc,
                "default_id", a.defaultId, "is_favourite", m.fav, "members_count", String.valueOf(of(g).size()),
                "last_seen_time", String.valueOf(lastSeen(g)), "user_id", g.admin, "user_type", m.type,
                "location_type", g.locType, "profile_image", image(a, false), "password_protect", g.protect,
                "allow_deny", g.allowDeny, "password", password(g, u), "lat", lat(g, true), "lon", lat(g, false));
    }

    JSONObject groupList(User u, int which) throws JSONException {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (Member m : members) {
            Group g = groups.get(m.group);
            if (m.user.equals(u.id) && (which == 0 || which == 1 && m.fav.equals("1") || which == 2 && g.admin.equals(u.id))) {
                l.add(listItem(g, m, u));
            }
        }
        return ok("list", array(l));
    }

    /** manage_channel_ids (all the user's maps) and blocked_members (own maps, blocked members only). */
    JSONObject channels(User u, boolean blocked) throws JSONException {
        JSONArray a = new JSONArray();
        for (Member m : members) {
            Group g = groups.get(m.group);
            if (!m.user.equals(u.id) || blocked && !g.admin.equals(u.id)) continue;
            JSONArray ms = new JSONArray();
            for (Member m2 : of(g)) {
                if (m2.user.equals(u.id) || blocked && !m2.blocked.equals("1")) continue;
                User x = users.get(m2.user);
                boolean flagged = false;
                for (JSONObject f : flags) flagged |= f.optString("group_id").equals(g.id) && f.optString("flag_user_id").equals(x.id);
                ms.put(o("default_id", x.defaultId, "user_id", x.id, "phonenumber", x.phone, "display_name", x.name,
                        "email", x.email, "profile_image", image(x, false), "flag", flagged ? "1" : "0", "block", m2.blocked,
                        "favourite", favs.contains(u.id + "|" + g.id + "|" + x.id) ? "1" : "0",
                        "last_seen_time", String.valueOf(x.seen)));
            }
            a.put(o("channel_id", g.key, "group_id", g.id, "admin_id", g.admin, "last_seen_time", String.valueOf(lastSeen(g)),
                    "type", g.type, "is_favourite", m.fav, "members", ms));
        }
        return ok("channels", a);
    }

    JSONObject planData(User u) throws JSONException {
        Plan p = plan(u);
        return ok("plan_data", o("plan_id", p.id, "detail", new JSONArray().put(o("pname", p.name))));
    }

    void history(User u, String lat, String lon, String flag, long ms, String speed) throws JSONException {
        int i = u.history.size();
        while (i > 0 && Long.parseLong(u.history.get(i - 1).getString("update_time")) > ms) i--;
        u.history.add(i, o("lat", lat, "lon", lon, "flag", flag, "update_time", String.valueOf(ms), "speed", speed));
    }

    static String first(JSONObject j, String... keys) {
        for (String k : keys) if (j.has(k)) return j.optString(k);
        return "";
    }

    // ---- the calls ----

    JSONObject dispatch(String name) throws Exception {
        User u;
        Group g;
        Member m;
        switch (name) {
            case "register_app":
                if (p("app_id").isEmpty()) throw new Fail("Registration Failed.");
                apps.add(p("app_id"));
                return ok();
            case "user_register": {
                boolean guest = p("user_plan").equals("guest");
                if (guest) {
                    for (User x : users.values()) if (x.userPlan.equals("guest") && x.defaultId.equals(p("default"))) return account(x);
                } else if (p("password").isEmpty()) {
                    throw new Fail("Password is required.");
                }
                return account(newUser(p("default"), p("phonenumber"), p("email"), p("user_plan")));
            }
            case "social_login":
                for (User x : users.values()) {
                    if (!p("email").isEmpty() && x.email.equalsIgnoreCase(p("email")) || x.defaultId.equals(p("default"))) return account(x);
                }
                u = newUser(p("default"), p("phonenumber"), p("email"), p("user_plan"));
                u.loginType = "facebook";
                return account(u);
            case "login":
                for (User x : users.values()) {
                    boolean id = x.defaultId.equalsIgnoreCase(p("val")) || !x.email.isEmpty() && x.email.equalsIgnoreCase(p("val"))
                            || !x.phone.isEmpty() && x.phone.equals(p("val"));
                    if (id && !x.password.isEmpty() && x.password.equals(p("password"))) return account(x);
                }
                throw new Fail("Invalid username or password.");
            case "forgot_password":
            case "username_recovery":
                for (User x : users.values()) {
                    if (!x.email.isEmpty() && x.email.equalsIgnoreCase(p("email"))) {
                        if (name.equals("username_recovery")) return ok("msg", "Your user ID has been sent to " + x.email);
                        links.put(x.email, "intent://reset#Intent;scheme=evmemex;S.Userid=" + x.id + ";end");
                        return ok("msg", "A link to reset your password has been sent to " + x.email);
                    }
                }
                throw new Fail("Email not registered.");
            case "change_password":
                u = user(p("user_id"));
                if (p("password").isEmpty() || !p("password").equals(p("confirm_password"))) throw new Fail("Passwords do not match.");
                u.password = p("password");
                return ok("msg", "Password changed.");
            case "user_profile_save": {
                u = user(p("user_id"));
                String def = q.containsKey("default") ? p("default") : u.defaultId;
                for (User x : users.values()) {
                    if (x != u && x.defaultId.equalsIgnoreCase(def)) throw new Fail("User ID already exists.");
                    if (x != u && !p("email").isEmpty() && x.email.equalsIgnoreCase(p("email"))) throw new Fail("Email already exists.");
                }
                boolean one = u.phone.equalsIgnoreCase(u.defaultId); // a guest's ID and phone are one channel
                rename(u, u.defaultId, def);
                if (!one) rename(u, u.phone, p("phonenumber"));
                u.defaultId = def; u.phone = p("phonenumber"); u.email = p("email");
                if (!p("password").isEmpty()) u.password = p("password");
                if (!p("display_name").isEmpty()) u.name = p("display_name");
                if (p("image_type").equals("new")) u.image = "";
                else if (p("profile_image").startsWith("http")) u.image = p("profile_image");
                return account(u);
            }
            case "update_user_info":
                u = user(p("user_id"));
                u.phone = p("phone_number");
                if (!p("display_name").isEmpty()) u.name = p("display_name");
                return ok();
            case "updateMapID":
                u = user(p("user_id"));
                if (taken(p("channel_id"))) throw new Fail("ID already exists.");
                g = group(u.station);
                admin(g, u);
                if (u.defaultId.equalsIgnoreCase(g.key)) u.defaultId = p("channel_id");
                if (u.phone.equalsIgnoreCase(g.key)) u.phone = p("channel_id");
                g.key = u.station = p("channel_id");
                return ok("join_key", g.key);
            case "update_guest_user_displayname_and_channel":
                u = user(p("user_id"));
                u.name = p("displayname");
                g = byKey(p("join_key"));
                if (g != null && g.admin.equals(u.id)) g.desc = u.name;
                return ok();
            case "user_update_display_name":
            case "update_display_name":
                u = user(p("user_id"));
                u.name = p("display_name");
                return ok();
            case "user_is_show_update":
                user(p("user_id")).isShow = p("is_show");
                return ok();
            case "user_is_contact_update":
                user(p("user_id")).isContact = p("is_contact");
                return ok();
            case "user_is_show_personal_locator":
                user(p("user_id")).showPersonal = p("show_personal");
                return ok();
            case "user_update_is_overwrite":
                user(p("user_id")).isOverwrite = p("is_overwrite");
                return ok();
            case "logout":
                u = me();
                u.tracker = "0";
                u.fcm = "";
                return o("status", "logout", "msg", "Logged out.");
            case "update_fcm_token":
                u = me();
                u.fcm = p("fcm_token");
                return ok();

            // ---- plans ----
            case "pro_plans": {
                JSONArray a = new JSONArray();
                for (Plan p : plans.values()) {
                    a.put(o("plan_id", p.id, "name", p.name, "validity", p.validity, "participant_count", p.participants,
                            "description", p.description, "cost", p.cost, "type", p.type));
                }
                return ok("plans", a);
            }
            case "plan_details": {
                Plan p = plans.get(p("plan_id"));
                if (p == null) throw new Fail("Plan doesn't exists.");
                JSONArray a = new JSONArray()
                        .put(o("access_key", "Up to " + p.participants + " participants on a map", "is_available", "1"))
                        .put(o("access_key", "Valid for " + (num(p.validity) ? p.validity + " days" : p.validity), "is_available", "1"));
                return ok("plans", o("plan_id", p.id, "name", p.name, "access", a));
            }
            case "active_plan": {
                u = user(p("user_id"));
                Plan p;
                if (q.containsKey("promo_id")) {
                    p = plans.get(promos.get(p("promo_id")));
                    if (p == null) throw new Fail("Invalid promo code.");
                } else {
                    p = plans.containsKey(p("plan_id")) ? plans.get(p("plan_id")) : plan(u);
                }
                if (!p.id.equals(plan(u).id)) u.planStart = now();
                u.planId = p.id;
                return planData(u);
            }
            case "user_current_plan":
                u = user(p("user_id"));
                if (u.planId.isEmpty()) {
                    u.planId = "1";
                    u.planStart = now();
                }
                return planData(u);

            // ---- maps ----
            case "random_number_generation": {
                String id;
                do id = String.valueOf(10000000 + random.nextInt(90000000)); while (taken(id));
                return ok("random_id", id);
            }
            case "group_save": {
                u = me();
                String key = p("join_key");
                if (key.isEmpty() || key.equals("null")) throw new Fail("Map ID is required.");
                if (taken(key)) throw new Fail("Map ID '" + key + "' already exists.");
                boolean stat = p("location_type").equals("static");
                if (stat && (!num(p("lat")) || !num(p("lon")))) throw new Fail("A static map needs a location.");
                if (p("password_protect").equals("1") && p("password").isEmpty()) throw new Fail("Password is required.");
                g = channel(u, key);
                g.desc = p("description");
                g.type = p("type").equals("public") ? "public" : "private";
                g.locType = stat ? "static" : "mobile";
                g.lat = p("lat"); g.lon = p("lon");
                g.available = p("is_available").equals("0") ? "0" : "1";
                g.protect = p("password_protect").equals("1") ? "1" : "0";
                g.allowDeny = p("allow_deny").equals("1") ? "1" : "0";
                g.password = p("password");
                return ok("join_key", g.key, "group_id", g.id);
            }
            case "search_map":
                u = me();
                g = group(p("join_key"));
                join(g, u);
                return map(ok(), g, u);
            case "join_group":
                u = me();
                g = group(p("join_key"));
                join(g, u);
                return ok("join_key", g.key);
            case "check_group":
                return ok("join_key", group(p("join_key")).key);
            case "check_group_password":
                u = user(p("user_id"));
                g = group(p("join_key"));
                if (!g.password.equals(p("password"))) throw new Fail("Wrong password.");
                grants.add(u.id + "|" + g.id);
                return ok("join_key", g.key);
            case "user_current_group_active":
                u = me();
                g = group(p("group_id"));
                join(g, u);
                u.current = g.id;
                return active(g, u);
            case "get_user_current_group_active":
                u = me();
                g = current(u);
                if (g == null) throw new Fail("No map is active.");
                m = mem(g, u);
                return ok("group", o("join_key", g.key, "description", g.desc, "is_view", m == null ? "1" : m.view, "group_id", g.id));
            case "get_user_satiation_id":
                u = user(p("user_id"));
                g = byKey(u.station);
                return ok("user", o("satiation_id", u.station, "password_protect", g == null ? "0" : g.protect,
                        "allow_deny", g == null ? "0" : g.allowDeny, "group_password", g == null ? "" : g.password));
            case "user_update_satiation_id":
                u = user(p("user_id"));
                u.station = group(p("satiation_id")).key;
                return ok();
            case "user_own_channels": {
                u = user(p("user_id"));
                JSONArray a = new JSONArray();
                for (Group x : groups.values()) {
                    if (!x.admin.equals(u.id)) continue;
                    a.put(o("id", x.id, "user_id", x.admin, "name", x.key, "type", x.type, "group_description", x.desc,
                            "location_type", x.locType, "join_key", x.key, "lat", x.lat, "lon", x.lon, "satiation_id", u.station,
                            "is_overwrite", u.isOverwrite, "password_protect", x.protect, "allow_deny", x.allowDeny, "password", x.password));
                }
                return ok("channels", a);
            }
            case "group_update":
                u = me();
                g = groupId(p("group_id"));
                admin(g, u);
                if (p("password_protect").equals("1") && p("password").isEmpty()) throw new Fail("Password is required.");
                if (!p("channel_id").isEmpty() && !p("channel_id").equalsIgnoreCase(g.key)) {
                    if (taken(p("channel_id"))) throw new Fail("Map ID '" + p("channel_id") + "' already exists.");
                    if (u.station.equalsIgnoreCase(g.key)) u.station = p("channel_id");
                    g.key = p("channel_id");
                }
                if (!p("display_name").isEmpty()) g.desc = p("display_name");
                g.protect = p("password_protect").equals("1") ? "1" : "0";
                g.allowDeny = p("allow_deny").equals("1") ? "1" : "0";
                g.password = p("password");
                return ok("join_key", g.key);
            case "delete_groups":
                u = me();
                g = groupId(p("group_id"));
                admin(g, u);
                if (g.key.equalsIgnoreCase(u.defaultId) || g.key.equalsIgnoreCase(u.phone)) throw new Fail("Your default channels cannot be deleted.");
                deleteGroup(g);
                return ok("msg", "Deleted Successfully");
            case "group_leave":
                u = me();
                g = group(p("group_id"));
                members.remove(member(g, u));
                if (u.current.equals(g.id)) u.current = "";
                if (g.admin.equals(u.id) && g.available.equals("0")) deleteGroup(g);
                return ok("is_availabel", g.available, "join_key", g.key);
            case "joined_groups":
                return groupList(me(), 0);
            case "favourite_groups":
                return groupList(me(), 1);
            case "group_list":
                return groupList(me(), 2);
            case "favourite_group":
                u = me();
                m = member(group(p("group_id")), u);
                m.fav = p("favourite").equals("1") ? "1" : "0";
                return ok("favourite", m.fav);
            case "group_status":
                u = me();
                m = member(group(p("group_id")), u);
                m.view = p("view").equals("0") ? "0" : "1";
                return ok("view", m.view);
            case "update_user_tracker_status": {
                u = me();
                u.tracker = p("tracker").equals("0") ? "0" : "1";
                JSONObject r = ok("tracker", u.tracker);
                g = current(u);
                return g == null ? r : map(r, g, u);
            }
            case "manage_channel_ids":
                return channels(user(p("user_id")), false);
            case "blocked_members":
                return channels(me(), true);

            // ---- positions ----
            case "user_position_save":
                u = me();
                if (num(p("lat")) && num(p("lon"))) {
                    u.lat = p("lat"); u.lon = p("lon"); u.accuracy = p("accuracy"); u.altitude = p("altitude");
                    u.speed = p("speed"); u.bearing = p("bearing"); u.sensor = p("sensor_speed");
                    u.seen = now();
                    history(u, u.lat, u.lon, "0", System.currentTimeMillis(), u.speed);
                }
                return ok();
            case "update_trigger_positions": {
                u = me();
                Object v = new JSONTokener(p("positions")).nextValue();
                if (v instanceof JSONObject) {
                    JSONObject j = (JSONObject) v;
                    JSONArray inner = null;
                    for (Iterator<String> i = j.keys(); i.hasNext() && inner == null; ) inner = j.optJSONArray(i.next());
                    v = inner != null ? inner : new JSONArray().put(j);
                }
                if (!(v instanceof JSONArray)) throw new Fail("positions must be a JSON array.");
                JSONArray a = (JSONArray) v;
                int n = 0;
                for (int i = 0; i < a.length(); i++) {
                    JSONObject pt = a.optJSONObject(i);
                    if (pt == null) continue;
                    String lat = first(pt, "lat", "Lat", "latitude"), lon = first(pt, "lon", "Lon", "lng", "longitude");
                    if (!num(lat) || !num(lon)) continue;
                    String t = first(pt, "update_time", "time", "timestamp", "t");
                    long ms = num(t) ? (long) Double.parseDouble(t) : System.currentTimeMillis();
                    if (ms < 100000000000L) ms *= 1000;
                    String flag = first(pt, "flag", "status");
                    history(u, lat, lon, flag.isEmpty() ? "0" : flag, ms, first(pt, "speed", "Speed"));
                    n++;
                }
                return ok("count", String.valueOf(n));
            }
            case "get_trigger_positions": {
                JSONArray ids;
                try {
                    ids = new JSONArray(p("user_id"));
                } catch (JSONException e) {
                    ids = new JSONArray().put(p("user_id"));
                }
                String limit = p("time_limit");
                long from = System.currentTimeMillis() - (limit.equals("1") || limit.isEmpty() ? 600000L : 86400000L);
                JSONObject pos = new JSONObject();
                for (int i = 0; i < ids.length(); i++) {
                    User x = user(ids.optString(i));
                    JSONArray a = new JSONArray();
                    long last = 0;
                    for (JSONObject pt : x.history) {
                        long t = Long.parseLong(pt.getString("update_time"));
                        if (t < from || limit.equals("2") && t - last < 300000L) continue; // "2": a point per 5 minutes
                        a.put(pt);
                        last = t;
                    }
                    pos.put(x.id, a);
                }
                return ok("user_id", ids.toString(), "positions", pos);
            }

            // ---- members ----
            case "group_members": {
                g = group(p("join_key"));
                JSONArray a = new JSONArray();
                for (Member x : of(g)) a.put(flat(g, x, users.get(x.user)));
                return ok("members", a, "static_maps", clues(g));
            }
            case "get_user_information":
                g = group(p("join_key"));
                u = user(p("user_id"));
                return ok("user", flat(g, member(g, u), u));
            case "delete_member":
            case "update_user_block_status":
                g = groupId(p("group_id"));
                admin(g, user(p("login_uid")));
                m = member(g, user(p("user_id")));
                if (name.equals("delete_member")) members.remove(m);
                else m.blocked = p("blocked").equals("1") ? "1" : "0";
                return ok();
            case "delete_group_members":
            case "admin_remove_all_members_from_group":
            case "admin_remove_all_clues_from_group":
            case "remove_both_clues_and_members":
                u = me();
                g = group(p("join_key"));
                admin(g, u);
                if (!name.equals("admin_remove_all_clues_from_group")) {
                    for (Iterator<Member> i = members.iterator(); i.hasNext(); ) {
                        Member x = i.next();
                        if (x.group.equals(g.id) && !x.user.equals(g.admin)) i.remove();
                    }
                }
                if (name.contains("clues")) {
                    for (Iterator<Clue> i = clues.iterator(); i.hasNext(); ) if (i.next().group.equals(g.id)) i.remove();
                }
                return ok("msg", name.equals("admin_remove_all_clues_from_group") ? "All clues have been removed."
                        : name.contains("clues") ? "All members and clues have been removed." : "All members have been removed.");
            case "remove_user_from_all_groups":
                u = user(p("user_id"));
                for (Iterator<Member> i = members.iterator(); i.hasNext(); ) {
                    Member x = i.next();
                    if (x.user.equals(u.id) && !groups.get(x.group).admin.equals(u.id)) i.remove();
                }
                u.current = "";
                return ok("msg", "You have exited all maps.");
            case "remove_one_member_from_group":
                u = user(p("user_id"));
                g = group(p("group_id"));
                members.remove(member(g, u));
                if (u.current.equals(g.id)) u.current = "";
                return ok("msg", "You have left the map " + g.key + ".");

            // ---- clues ----
            case "create_user_static_map": {
                u = me();
                g = groupId(p("group_id"));
                member(g, u);
                if (p("map_name").isEmpty()) throw new Fail("Clue name is required.");
                if (!num(p("lat")) || !num(p("lon"))) throw new Fail("A clue needs a location.");
                Clue c = new Clue();
                c.id = nid(); c.group = g.id; c.user = u.id; c.name = p("map_name"); c.lat = p("lat"); c.lon = p("lon");
                c.image = p("clue_image"); c.notes = p("notes"); c.created = now();
                clues.add(c);
                return ok("group_id", g.id, "static_map_id", c.id, "map_name", c.name);
            }
            case "delete_user_static_map": {
                u = me();
                g = groupId(p("group_id"));
                if (!u.id.equals(p("user_id"))) admin(g, u);
                boolean found = false;
                for (Iterator<Clue> i = clues.iterator(); i.hasNext(); ) {
                    Clue c = i.next();
                    if (c.group.equals(g.id) && c.user.equals(p("user_id")) && c.name.equals(p("map_name"))) {
                        i.remove();
                        found = true;
                    }
                }
                if (!found) throw new Fail("Clue doesn't exists.");
                return ok("map_name", p("map_name"));
            }

            // ---- flags and favourite members ----
            case "flag_user":
                u = user(p("user_id"));
                g = groupId(p("group_id"));
                member(g, user(p("flag_user_id")));
                flags.add(o("flag_id", nid(), "user_id", u.id, "group_id", g.id, "flag_user_id", p("flag_user_id"),
                        "flag_message", p("flag_message")));
                return ok();
            case "flag_messages": {
                List<JSONObject> l = new ArrayList<JSONObject>();
                for (JSONObject f : flags) {
                    if (f.getString("group_id").equals(p("group_id")) && f.getString("flag_user_id").equals(p("flag_user_id"))) l.add(f);
                }
                return ok("flags", array(l));
            }
            case "delete_flag":
                for (Iterator<JSONObject> i = flags.iterator(); i.hasNext(); ) {
                    if (i.next().getString("flag_id").equals(p("flag_id"))) {
                        i.remove();
                        return ok();
                    }
                }
                throw new Fail("Flag doesn't exists.");
            case "favourite_user": {
                u = user(p("user_id"));
                g = groupId(p("group_id"));
                member(g, user(p("favourite_user_id")));
                String k = u.id + "|" + g.id + "|" + p("favourite_user_id");
                if (p("favourite").equals("1")) favs.add(k);
                else favs.remove(k);
                return ok("favourite", p("favourite"));
            }

            // ---- notifications ----
            case "user_notifications": {
                u = user(p("user_id"));
                List<JSONObject> l = new ArrayList<JSONObject>();
                for (int i = notes.size() - 1; i >= 0; i--) {
                    Map<String, String> n = notes.get(i);
                    if (!n.get("to").equals(u.id)) continue;
                    l.add(o("msg_id", n.get("msg_id"), "user_id", n.get("user_id"), "message", n.get("message"),
                            "is_viewed", n.get("is_viewed"), "date_created", n.get("date_created")));
                }
                return ok("message_list", array(l));
            }
            case "update_notification_view":
                note(p("msg_id")).put("is_viewed", "1");
                return ok();
            case "delete_notification_message":
                notes.remove(note(p("message_id")));
                return ok();
            case "sendMessageToGroupMembers": {
                u = user(p("sender_id"));
                g = group(p("join_key"));
                member(g, u);
                JSONObject msg = o("method", "send_message_to_group_members", "sender", u.defaultId, "msg", p("message"),
                        "image", file(p("image_path")));
                for (Member x : of(g)) if (!x.user.equals(u.id)) notify(users.get(x.user), u, msg);
                return ok("msg", "Message sent.");
            }
            case "send_offline_join_request":
                u = user(p("user_id"));
                g = group(p("join_key"));
                notify(users.get(g.admin), u, o("method", "join_request", "default_id", u.defaultId, "join_key", g.key,
                        "msg", u.defaultId + " asks to join your map " + g.key, "image", ""));
                return ok("msg", "Your request has been sent to the admin.");
            case "force_update": {
                u = user(p("user_id"));
                g = group(p("join_key"));
                User from = users.containsKey(p("login_uid")) ? users.get(p("login_uid")) : u;
                notify(u, from, o("method", "force_update", "default_id", from.defaultId, "join_key", g.key,
                        "msg", from.defaultId + " asks for your position on map " + g.key, "image", ""));
                return ok("msg", "Your request has been sent to " + u.defaultId + ".");
            }
            case "allowdeny_send_notification":
                u = user(p("user_id"));
                g = byKey(p("join_key"));
                if (g == null) throw new Fail("Group doesn't exists.", "102");
                m = mem(g, u);
                if (m != null && m.blocked.equals("1")) throw new Fail("You dont have access to this map", "101");
                pending.add(u.id + "|" + g.id);
                notify(users.get(g.admin), u, o("method", "allow_deny_send_notification", "default_id", u.defaultId,
                        "join_key", g.key, "msg", u.defaultId + " asks to join your map " + g.key, "image", ""));
                return ok();
            case "user_join_request_map":
                u = user(p("user_id"));
                g = group(p("join_key"));
                if (!pending.remove(u.id + "|" + g.id)) throw new Fail("No join request from this user.");
                approved.add(u.id + "|" + g.id);
                for (Map<String, String> n : notes) {
                    JSONObject j = new JSONObject(n.get("message"));
                    if (n.get("user_id").equals(u.id) && j.optString("method").equals("allow_deny_send_notification")
                            && j.optString("join_key").equalsIgnoreCase(g.key)) n.put("is_viewed", "1");
                }
                if (mem(g, u) == null) {
                    m = new Member();
                    m.group = g.id; m.user = u.id; m.type = "member";
                    members.add(m);
                }
                return ok("join_key", g.key);
            default:
                throw new Fail("Unknown call: " + name);
        }
    }
}
