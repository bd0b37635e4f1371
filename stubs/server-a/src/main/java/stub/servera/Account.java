/* Stand-in for app A's backend, which can't be had here: tokens, sign-up / sign-in / sign-out,
 * social login, password, reactivation, phone and email verification, my profile and its settings. */
package stub.servera;

import java.util.List;
import java.util.Map;
import java.util.Set;
import stub.servera.ServerA.Err;
import stub.servera.ServerA.Req;
import stub.servera.ServerA.Route;

final class Account extends Group {

    /** Form keys whose UserEntity field has no @SerializedName, so the app's Gson reads them in snake_case. */
    private static final Set<String> SNAKE = Set.of("agreeGuidelines", "positiveSince", "googleUid", "googleEmail", "hideFromSearch");
    private static final Set<String> LOCATION = Set.of("country", "state", "city", "countryId", "stateId", "cityId");

    Account(Store s, Map<String, Route> r) {
        super(s, r);
        on("POST v1/access_token", this::token);
        on("POST v1/signup", this::signUp);
        on("POST v1/signin", this::signIn);
        on("POST v1/signout", q -> {
            q.session.userId = null;
            return ok();
        });
        on("GET v1/check_email", q -> {
            need(s.userBy("email", q.p("email")) == null, 30001001, "This email is already registered.");
            return ok();
        });
        on("GET v1/check_username", q -> {
            need(s.userBy("username", q.p("username")) == null, 30001001, "This username is already taken.");
            return ok();
        });
        on("POST v1/forget_password", q -> {
            Map<String, Object> u = s.userBy("email", q.p("email"));
            need(u != null, 30001007, "User is invalid.");
            String code = s.token().substring(0, 8);
            s.secret((String) u.get("userId")).put("reset", code);
            // In this stub the reset code is only stored and printed to the console. The real
            // service sends it to the user.
            System.out.println("server-a: password reset code for " + q.p("email") + ": " + code);
            return ok();
        });
        on("POST v1/enable/account", q -> {
            Map<String, Object> u = byPassword(q.p("email"), q.p("password"));
            u.put("status", 1);
            return signedIn(q, u);
        });
        on("POST v1/disable/account", q -> close(q, 3));
        on("POST v1/delete/account", q -> close(q, 4));
        on("POST v1/google/signin", q -> social(q, "google_uid", q.p("googleUid")));
        on("POST v1/login_with_facebook", q -> social(q, "facebookUid", q.p("facebookUid")));
        on("POST v1/bind_facebook", q -> bind(q, "facebookUid", q.p("facebookUid")));
        on("POST v1/unbind_facebook", q -> bind(q, "facebookUid", ""));
        on("POST v1/google/bind", q -> {
            q.me().put("google_email", q.p("googleEmail"));
            return bind(q, "google_uid", q.p("googleUid"));
        });
        on("POST v1/google/unbind", q -> bind(q, "google_uid", ""));
        on("POST v1/confirm_password", q -> {
            need(Store.hash(q.p("password")).equals(s.secret(q.meId()).get("password")), 30001008, "The password is incorrect.");
            return ok();
        });
        on("POST v1/change_password", q -> {
            need(Store.hash(q.p("oldPW")).equals(s.secret(q.meId()).get("password")), 30001008, "The password is incorrect.");
            s.secret(q.meId()).put("password", Store.hash(q.p("newPW")));
            return ok();
        });
        on("POST v1/change_email", q -> {
            need(Store.hash(q.p("password")).equals(s.secret(q.meId()).get("password")), 30001008, "The password is incorrect.");
            need(s.userBy("email", q.p("email")) == null, 30001001, "This email is already registered.");
            q.me().put("email", q.p("email"));
            q.me().put("emailVerified", 0);
            return ok();
        });
        on("POST v1/change_username", q -> {
            Map<String, Object> other = s.userBy("username", q.p("username"));
            need(other == null || other == q.me(), 30001001, "This username is already taken.");
            q.me().put("username", q.p("username"));
            return ok();
        });
        on("GET v1/email_verification_code", q -> Store.map("key", code(q, "email:" + q.p("email"))));
        on("POST v1/verify_email", q -> {
            check(q, "email:" + q.p("email"));
            q.me().put("email", q.p("email"));
            q.me().put("emailVerified", 1);
            return ok();
        });
        on("POST v1/check/phone", q -> {
            Map<String, Object> other = s.userBy("phone", q.p("countryCode") + q.p("phone"));
            need(other == null || other == q.me(), 30001001, "This phone number is already in use.");
            return ok();
        });
        on("POST v1/get/phone/code", q -> Store.map("key", code(q, "phone:" + q.p("countryCode") + q.p("phone"))));
        on("POST v1/verify/phone/code", q -> {
            check(q, "phone:" + q.p("countryCode") + q.p("phone"));
            q.me().put("phone", q.p("countryCode") + q.p("phone"));
            q.me().put("phoneVerified", 1);
            q.me().put("needVerifyPhone", 0);
            return ok();
        });
        on("POST v1/update_profile", q -> {
            apply(q.me(), q);
            return s.view(q.me(), q.meId());
        });
        on("POST v1/set/device", q -> {
            q.me().put("device_id", q.p("deviceId"));
            return ok();
        });
        on("POST v1/set/user/location", q -> {
            Map<String, Object> loc = Store.map();
            for (String k : List.of("latitude", "longitude", "curCountryId", "curStateId", "curCityId", "curAddress")) {
                if (q.has(k)) loc.put(k.replaceAll("([A-Z])", "_$1").toLowerCase().replace("cur_", ""), q.p(k));
            }
            loc.put("cur_address", q.p("curAddress"));
            q.me().put("curLocation", loc);
            return ok();
        });
        on("GET v1/get_profile", q -> {
            String me = q.meId(), id = q.p("profId").isEmpty() ? me : q.p("profId");
            if (id.equals(me)) return s.view(q.me(), me);
            Map<String, Object> u = s.user(id);
            need(!s.blocked(id, me), 30001033, "The user has blocked you.");
            need(!"1".equals(String.valueOf(u.get("hidden"))), 30001024, "This profile is hidden. Please try again later.");
            if (q.i("isViewProfile", 0) == 1) {
                s.remove("visits", "from", me, "to", id);
                s.add("visits", "from", me, "to", id, "new", 1);
                s.notify(id, me, 1, "viewed your profile");
            }
            return s.view(u, me);
        });
    }

    private Object token(Req q) throws Err {
        if ("refresh_token".equals(q.p("grant_type"))) return Store.tokenJson(s.issue(s.byRefresh(q.p("refresh_token"))));
        return Store.tokenJson(s.issue(null));
    }

    private Object signUp(Req q) throws Err {
        String email = q.p("user[email]");
        need(!email.isEmpty() || q.has("user[facebook]") || q.has("user[googleUid]"), 30001001, "Email is required.");
        need(s.userBy("email", email) == null, 30001001, "This email is already registered.");
        String id = s.id();
        Map<String, Object> u = Store.map("userId", id, "usrId", id, "email", email, "status", 1, "member", 0,
                "created", Store.now(), "last_active_time", Store.now(), "location", Store.map());
        apply(u, q);
        s.users.put(id, u);
        return signedIn(q, u);
    }

    private Object signIn(Req q) throws Err {
        return signedIn(q, byPassword(q.p("email"), q.p("password")));
    }

    private Map<String, Object> byPassword(String email, String password) throws Err {
        Map<String, Object> u = s.userBy("email", email);
        need(u != null && Store.active(u) != 4, 30001007, "User is invalid.");
        need(Store.hash(password).equals(s.secret((String) u.get("userId")).get("password")), 30001008, "Email or password is incorrect.");
        return u;
    }

    /** Binds the request's session to the user; an account the user disabled answers 30001021 first. */
    private Object signedIn(Req q, Map<String, Object> u) throws Err {
        need(Store.active(u) != 3, 30001021, "User is inactive.");
        need(Store.active(u) == 1, 30001055, "Account Suspended.");
        String device = q.header("devicetoken");
        if (device != null && !device.isEmpty()) u.put("device_token", device);
        u.put("last_active_time", Store.now());
        q.session.userId = (String) u.get("userId");
        return s.view(u, q.session.userId);
    }

    private Object social(Req q, String key, String uid) throws Err {
        Map<String, Object> u = s.userBy(key, uid);
        need(u != null && Store.active(u) != 4, 30001007, "User is invalid.");
        if (Store.active(u) == 3 && q.i("enable", 0) == 1) u.put("status", 1);
        return signedIn(q, u);
    }

    private Object bind(Req q, String key, String uid) throws Err {
        Map<String, Object> other = s.userBy(key, uid);
        need(other == null || other == q.me(), 30001001, "This account is already linked to another user.");
        q.me().put(key, uid);
        return ok();
    }

    /** Disable (3) or delete (4) my account after checking the password; my sessions end. */
    private Object close(Req q, int status) throws Err {
        String me = q.meId();
        need(Store.hash(q.p("password")).equals(s.secret(me).get("password")), 30001008, "The password is incorrect.");
        q.me().put("status", status);
        q.me().put("close_reason", q.p("reason"));
        s.dropSessionsOf(me);
        return ok();
    }

    /** Makes a verification code for what (printed to the server log, where a mail or SMS would go) and returns its key. */
    private String code(Req q, String what) {
        String key = s.token(), code = String.valueOf(100000 + (int) (Math.abs(s.token().hashCode()) % 900000));
        s.add("codes", "key", key, "what", what, "code", code, "session", q.session.access);
        System.out.println("server-a: verification code for " + what + ": " + code);
        return key;
    }

    private void check(Req q, String what) throws Err {
        Map<String, Object> c = s.first("codes", "key", q.p("key"), "what", what);
        need(c != null && c.get("code").equals(q.p("code").trim()), 30001009, "The verification code is incorrect.");
        s.remove("codes", "key", q.p("key"));
    }

    /** Copies the user[...] fields of a sign-up or profile update into the stored user. */
    void apply(Map<String, Object> u, Req q) {
        @SuppressWarnings("unchecked")
        Map<String, Object> loc = (Map<String, Object>) u.computeIfAbsent("location", k -> Store.map());
        for (Map.Entry<String, List<String>> e : q.params.entrySet()) {
            if (!e.getKey().startsWith("user[")) continue;
            String k = e.getKey().substring(5, e.getKey().length() - 1), v = e.getValue().get(0);
            if (k.equals("password")) {
                s.secret((String) u.get("userId")).put("password", Store.hash(v));
            } else if (LOCATION.contains(k)) {
                loc.put(k.replace("Id", "_id"), v);
                // a place sent as ids takes the names that go with them
                if (k.endsWith("Id") && !q.has("user[" + k.replace("Id", "") + "]")) loc.put(k.replace("Id", ""), s.placeName(k.replace("Id", ""), v));
            } else if (k.equals("birthday")) {
                u.put(k, Store.birthday(v));
            } else if (k.equals("facebook")) {
                u.put("facebookUid", v);
            } else if (k.equals("avatar") && s.uploads.containsKey(v)) {
                u.put("avatar", s.uploads.get(v).url);
            } else if (v.isEmpty()) {
                u.remove(SNAKE.contains(k) ? k.replaceAll("([A-Z])", "_$1").toLowerCase() : k);
            } else {
                u.put(SNAKE.contains(k) ? k.replaceAll("([A-Z])", "_$1").toLowerCase() : k, v);
            }
        }
        if (u.containsKey("matchAgeMin") || u.containsKey("matchAgeMax")) {
            u.put("matchAge", Store.map("min", u.getOrDefault("matchAgeMin", 18), "max", u.getOrDefault("matchAgeMax", 99)));
        }
    }
}
