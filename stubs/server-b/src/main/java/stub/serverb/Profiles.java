// Stand-in for app B's REST backend, which can't be had here: user replies (UserBean, UserProfileBean, UserProfileItemBean shapes) and the profile, privacy and settings operations.
package stub.serverb;

import com.alibaba.fastjson.JSON;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stub.serverb.ServerB.ok;

final class Profiles {
    /** Profile keys by the part of UserProfileBean that holds them. */
    static final List<String> ABOUT = List.of("match_gender", "match_age_min", "match_age_max", "relationship_status", "looking_for",
            "about_me", "headline", "firstidea", "about_my_match", "positive_for", "positive_since", "disability", "m_type",
            "match_weight_max", "match_weight_min", "passenger_type", "distance", "current_location", "my_hobby", "my_dislike");
    static final List<String> BASICS = List.of("weight", "height", "eyes_color", "hair_color", "body_type", "ethnicity",
            "transgender_type", "role_type", "kink_type");
    static final List<String> PERSONAL = List.of("astrological_sign", "education", "enjoy_music", "language", "occupation",
            "personality", "political", "religion");
    static final List<String> LIFESTYLE = List.of("smoking", "want_children", "have_children", "drinking", "have_pets");
    static final List<String> OTHER = List.of("i_interested_in", "car_owner", "learned_from_experience");
    static final List<String> WORTH = List.of("net_worth", "income");
    /** PrivacyBean keys -> the keys change_profile_privacy stores them under. */
    static final Map<String, String> PRIVACY = Map.ofEntries(Map.entry("hidden_from_all", "hidden_from_all"),
            Map.entry("is_hide_current_location", "hide_current_location"), Map.entry("only_same_country_can_see", "only_same_country_can_see"),
            Map.entry("anonymous", "anonymous"), Map.entry("hidden_online", "hidden_online"), Map.entry("is_hide_living_with", "hide_living_with"),
            Map.entry("only_favorite_cansee", "only_favorite_cansee"), Map.entry("only_favorite_cansee_photo", "only_favorite_cansee_photo"),
            Map.entry("hidden_account_from_guest", "hidden_account_from_guest"), Map.entry("hide_from_same_city", "hide_from_same_city"),
            Map.entry("not_accepting_flirting", "not_accepting_flirting"), Map.entry("only_same_state_can_see", "only_same_state_can_see"),
            Map.entry("hide_gps_info", "hide_gps_info"), Map.entry("privacy", "hidden_by_gender_value"));
    /** UserProfileHiddenStatus keys -> stored keys. */
    private static final Map<String, String> HIDDEN = Map.of("hidden_from_all", "hidden_from_all", "only_same_country_can_see",
            "only_same_country_can_see", "hide_from_same_city", "hide_from_same_city", "hidden_by_gender", "hidden_by_gender_value",
            "only_same_state_can_see", "only_same_state_can_see", "only_favorite_can_see", "only_favorite_cansee",
            "hidden_account_from_guest", "hidden_account_from_guest");
    /** Names the edit screens send for keys the profile shows under another name. */
    static final Map<String, String> ALIAS = Map.ofEntries(Map.entry("title", "headline"), Map.entry("about", "about_me"),
            Map.entry("match_about", "about_my_match"), Map.entry("marital", "relationship_status"), Map.entry("relation", "looking_for"),
            Map.entry("perfect_date", "firstidea"), Map.entry("body", "body_type"), Map.entry("eyes", "eyes_color"),
            Map.entry("hair", "hair_color"), Map.entry("smoker", "smoking"), Map.entry("drinker", "drinking"), Map.entry("pets", "have_pets"),
            Map.entry("political_beliefs", "political"), Map.entry("type", "income"), Map.entry("height_all", "height"));
    /** The profile questions the app can ask (QuestionManager's types), in its order. */
    private static final List<String> QUESTIONS = List.of("about", "match_about", "title", "perfect_date", "my_hobby", "marital", "relation",
            "height", "ethnicity", "eyes", "hair", "body", "smoker", "drinker", "have_children", "want_children", "pets", "language",
            "education", "occupation", "religion", "political_beliefs", "distance", "type", "profileimage");
    private static final List<String> SETTINGS = List.of("message_notice_on", "connection_notice_on", "private_album_req_notice_on",
            "no_mail_to_real_email");

    static void register(ServerB s) {
        Store st = s.store;
        s.on("get_user_profile", r -> {
            Map<String, Object> u = !r.get("prof_id").isEmpty() ? st.user(r.get("prof_id")) : st.userBy("username", r.get("username"));
            if (u == null || blocked(st, u, r.me)) throw new ServerB.Fail("125", "This profile is not available");
            if (u != r.me && !"0".equals(r.get("update_viewed")) && !"1".equals(r.me.get("anonymous"))) {
                st.remove("visit", "from", r.me.get("usr_id"), "to", u.get("usr_id"));
                st.add("visit", "from", r.me.get("usr_id"), "to", u.get("usr_id"), "seen", 0);
            }
            return profile(st, r, u, r.me);
        });
        s.on("users_profile", r -> {
            List<Object> data = new ArrayList<>();
            String ids = r.get("prof_ids");
            for (String key : (ids.isEmpty() ? r.get("users") : ids).split(",")) {
                Map<String, Object> u = ids.isEmpty() ? st.userBy("username", key.trim()) : st.user(key.trim());
                if (u != null && !blocked(st, u, r.me)) data.add(item(st, r, u, r.me));
                if (data.size() == r.num("limit", Integer.MAX_VALUE)) break;
            }
            return ok("data", data);
        });
        s.on("get_im_user_info", r -> {
            Map<String, Object> u = !r.get("prof_id").isEmpty() ? st.user(r.get("prof_id")) : st.userBy("username", r.get("username"));
            if (u == null) throw new ServerB.Fail("125", "This profile is not available");
            Map<String, Object> m = item(st, r, u, r.me);
            m.put("pictures", Photos.pictures(st, r, u, "1"));
            m.put("private_pictures", Photos.canSeePrivate(st, u, r.me) ? Photos.pictures(st, r, u, "11") : List.of());
            m.put("likeme", m.get("like_me"));
            m.put("like", m.get("i_like"));
            m.put("can_reply", relation(st, u, r.me).get("can_reply"));
            m.put("block_by_me", st.has("block", "from", r.me.get("usr_id"), "to", u.get("usr_id")) ? "1" : "0");
            return m;
        });
        s.on("update_profile", r -> {
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                String k = ALIAS.getOrDefault(e.getKey(), e.getKey());
                if (!k.equals("password") && !k.equals("usr_id")) r.me.put(k, e.getValue());
            }
            if (r.p.containsKey("r_country")) r.me.put("country", r.get("r_country"));
            if (r.p.containsKey("r_state")) r.me.put("state", r.get("r_state"));
            if (r.p.containsKey("r_city")) r.me.put("city", r.get("r_city"));
            return profile(st, r, r.me, r.me);
        });
        s.on("change_profile_privacy", r -> {
            r.p.forEach(r.me::put);
            return ok();
        });
        s.on("change_anonymous_browse", r -> {
            r.me.put("anonymous", r.get("anonymous"));
            return ok();
        });
        s.on("get_profile_privacy", r -> {
            Map<String, Object> m = ok();
            PRIVACY.forEach((k, stored) -> m.put(k, str(r.me, stored).isEmpty() ? "0" : str(r.me, stored)));
            // privacy: the genders hidden from, as the JSON text {"<gender key>": {"profile_hidden": 1}} (one entry per bit of the stored sum)
            Map<String, Object> byGender = ok();
            int mask = num(r.me, "hidden_by_gender_value");
            for (int bit = 1; bit > 0 && bit <= mask; bit <<= 1) if ((mask & bit) != 0) byGender.put(String.valueOf(bit), ok("profile_hidden", 1));
            m.put("privacy", JSON.toJSONString(byGender));
            return m;
        });
        // spark reads this one as text: hidden_from_all, and per gender key whether the photos are hidden from it.
        s.on("profile_privacy", r -> {
            int mask = num(r.me, "hidden_by_gender_value");
            return ok("hidden_from_all", num(r.me, "hidden_from_all"),
                    "privacy", ok("1", ok("photo_hidden", mask & 1), "2", ok("photo_hidden", (mask & 2) >> 1)));
        });
        s.on("set_notification", r -> {
            r.p.forEach(r.me::put);
            Map<String, Object> m = ok();
            for (String k : SETTINGS) m.put(k, r.me.getOrDefault(k, "1"));
            return m;
        });
        s.on("update_some_thing", r -> {
            if ("update_current_location".equals(r.get("action"))) {
                r.me.put("current_location", r.get("current_location"));
                if (!r.get("gps_latitude").isEmpty()) r.me.put("gps_lat", r.get("gps_latitude"));
                if (!r.get("gps_longitude").isEmpty()) r.me.put("gps_lon", r.get("gps_longitude"));
            }
            return ok();
        });
        s.on("check_service_and_privacy", r -> {
            if ("1".equals(r.get("update"))) r.me.put("agree_service_and_privacy", 1);
            return ok("results", r.me.containsKey("agree_service_and_privacy") ? 1 : 0);
        });
        // The next profile question: the first one the member has not answered.
        s.on("question", r -> {
            for (String q : QUESTIONS) {
                boolean answered = q.equals("profileimage") ? !st.find("photo", "owner", r.me.get("usr_id"), "album", "1").isEmpty()
                        : !str(r.me, ALIAS.getOrDefault(q, q)).isEmpty();
                if (!answered) return ok("action", q, "description", q.replace('_', ' '));
            }
            return ok("action", "");
        });
        s.on("agree_guide_line", r -> {
            r.me.put("agree_guide_line", 1);
            return ok();
        });
    }

    static String str(Map<String, Object> u, String k) {
        Object v = u.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static int num(Map<String, Object> u, String k) {
        return Integer.parseInt("0" + str(u, k).replaceAll("\\D", ""));
    }

    static boolean blocked(Store st, Map<String, Object> a, Map<String, Object> b) {
        return st.has("block", "from", a.get("usr_id"), "to", b.get("usr_id")) || st.has("block", "from", b.get("usr_id"), "to", a.get("usr_id"));
    }

    static int age(Map<String, Object> u) {
        try {
            if (!str(u, "age_year").isEmpty()) {
                LocalDate birth = LocalDate.of(Integer.parseInt(str(u, "age_year")),
                        Math.max(1, Integer.parseInt("0" + str(u, "age_month"))), Math.max(1, Integer.parseInt("0" + str(u, "age_day"))));
                return birth.until(LocalDate.now()).getYears();
            }
            return Integer.parseInt(str(u, "age"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean online(Map<String, Object> u) {
        Object t = u.get("last_seen");
        return t != null && System.currentTimeMillis() - (Long) t < 15 * 60_000L && !"1".equals(u.get("hidden_online"));
    }

    /** Miles between the two users' last GPS points, or -1 when either has none. */
    static double miles(Map<String, Object> a, Map<String, Object> b) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(str(a, "gps_lat"))), lo1 = Math.toRadians(Double.parseDouble(str(a, "gps_lon")));
            double la2 = Math.toRadians(Double.parseDouble(str(b, "gps_lat"))), lo2 = Math.toRadians(Double.parseDouble(str(b, "gps_lon")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 3958.8 * 2 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, Object> pick(Map<String, Object> u, List<String> keys) {
        Map<String, Object> m = ok();
        for (String k : keys) if (u.containsKey(k)) m.put(k, str(u, k));
        return m;
    }

    /** Every key of a profile part, "" where the member has not said. */
    private static Map<String, Object> fields(Map<String, Object> u, List<String> keys) {
        Map<String, Object> m = ok();
        for (String k : keys) m.put(k, str(u, k));
        return m;
    }

    private static Map<String, Object> account(Map<String, Object> u) {
        Map<String, Object> a = pick(u, List.of("usr_id", "username", "gender", "country", "country_name", "state", "state_name", "city", "zip"));
        a.put("age", age(u));
        a.put("state_name", str(u, "state_name").isEmpty() ? str(u, "state") : str(u, "state_name"));
        a.put("country_i_from", str(u, "country"));
        a.put("state_id_i_from", str(u, "state_id"));
        a.put("city_i_from", str(u, "city"));
        a.put("zip_i_from", str(u, "zip"));
        return a;
    }

    /** The relation flags between the viewer and u, as the list items and the profile status carry them. */
    private static Map<String, Object> relation(Store st, Map<String, Object> u, Map<String, Object> me) {
        Object a = me.get("usr_id"), b = u.get("usr_id");
        boolean like = st.has("like", "from", a, "to", b), likeMe = st.has("like", "from", b, "to", a);
        return ok("isFavorite", st.has("favor", "from", a, "to", b) ? "1" : "0",
                "like", like ? "1" : "0", "like_me", likeMe ? "1" : "0", "mutually_like", like && likeMe ? "1" : "0",
                "isWinked", st.has("wink", "from", a, "to", b) ? "1" : "0", "user_winked_me", st.has("wink", "from", b, "to", a) ? 1 : 0,
                "isBlocked", st.has("block", "from", a, "to", b) ? "1" : "0", "block_by_user", st.has("block", "from", b, "to", a) ? "1" : "0",
                "online", online(u) ? "1" : "0", "isGuest", "1", "can_reply", 1,
                "user_can_access_my_private_ablum", Photos.canSeePrivate(st, me, u) ? "1" : "0",
                "requsted_private_album", st.has("album_request", "from", a, "to", b) ? "1" : "0",
                "requested_private_album_approved", Photos.canSeePrivate(st, u, me) ? "1" : "0");
    }

    /** A member in a list: the app's UserProfileItemBean. */
    static Map<String, Object> item(Store st, Req r, Map<String, Object> u, Map<String, Object> me) {
        Map<String, Object> rel = relation(st, u, me);
        Map<String, Object> m = pick(u, List.of("usr_id", "username", "real_username", "gender", "country", "country_name", "state",
                "city", "headline", "income", "height", "body_type", "education", "occupation", "current_location", "ethnicity"));
        m.put("age", String.valueOf(age(u)));
        // the country as the lists show it: its name, not its id
        m.put("country", str(u, "country_name"));
        m.put("picture", Photos.mainPicture(st, r, u));
        m.put("icon", ((Map<?, ?>) m.get("picture")).get("icon"));
        m.put("numberofpictures", String.valueOf(Photos.pictures(st, r, u, "1").size()));
        m.put("number_of_private_pictures", String.valueOf(st.find("photo", "owner", u.get("usr_id"), "album", "11").size()));
        m.put("online", rel.get("online"));
        m.put("isFavorite", "1".equals(rel.get("isFavorite")));
        m.put("is_favorite", Integer.parseInt((String) rel.get("isFavorite")));
        m.put("i_like", Integer.parseInt((String) rel.get("like")));
        m.put("like_me", Integer.parseInt((String) rel.get("like_me")));
        m.put("mutually_like", Integer.parseInt((String) rel.get("mutually_like")));
        m.put("isWinked", Integer.parseInt((String) rel.get("isWinked")));
        m.put("user_is_winked", rel.get("user_winked_me"));
        m.put("is_blocked_by_me", rel.get("isBlocked"));
        m.put("user_can_access_my_private_ablum", Integer.parseInt((String) rel.get("user_can_access_my_private_ablum")));
        m.put("photo_verify", "0");
        m.put("income_verify", "0");
        m.put("isGuest", "1");
        double d = miles(me, u);
        if (d >= 0) {
            m.put("distance", String.format("%.1f", d));
            m.put("distance_miles", (int) Math.round(d));
        }
        Object seen = u.getOrDefault("last_seen", u.get("joined"));
        m.put("log_timestamp", String.valueOf((Long) seen / 1000));
        m.put("log_time", String.valueOf(seen));
        return m;
    }

    /** A whole profile: the app's UserProfileBean. */
    static Map<String, Object> profile(Store st, Req r, Map<String, Object> u, Map<String, Object> me) {
        Map<String, Object> status = relation(st, u, me);
        int filled = 0;
        for (String k : ABOUT) if (!str(u, k).isEmpty()) filled++;
        status.put("profile_completion_rate", 100 * filled / ABOUT.size());
        status.put("facebook_connected", str(u, "facebook_id").isEmpty() ? 0 : 1);
        status.put("photo_verify", 0);
        status.put("android_membership_status", 0);
        status.put("log_timestamp", (Long) u.getOrDefault("last_seen", u.get("joined")) / 1000);
        Map<String, Object> hidden = ok();
        HIDDEN.forEach((k, stored) -> hidden.put(k, num(u, stored)));
        // A member hidden from everyone shows only to itself.
        Map<String, Object> privacy = ok("isOpenProfile", u == me || num(u, "hidden_from_all") == 0 ? "1" : "0",
                "user_can_access_my_private_ablum", status.get("user_can_access_my_private_ablum"),
                "requsted_private_album", status.get("requsted_private_album"), "isBlocked", status.get("isBlocked"),
                "requested_private_album_approved", status.get("requested_private_album_approved"), "hidden_status", hidden);
        boolean own = u == me;
        // the private album is listed to everyone: the app shows it blurred, with "request access", until the owner grants it
        List<Object> priv = Photos.pictures(st, r, u, "11");
        Map<String, Object> p = ok("status", status, "about", fields(u, ABOUT), "account", account(u),
                "detail", ok("basics", fields(u, BASICS), "personalinfo", fields(u, PERSONAL), "lifestyle", fields(u, LIFESTYLE),
                        "other", fields(u, OTHER), "worth", fields(u, WORTH)),
                "privacy", privacy, "photo", Photos.mainPicture(st, r, u), "pictures", Photos.pictures(st, r, u, "1"),
                "private_pictures", priv, "extra_pictures", ok("9", own ? Photos.pictures(st, r, u, "9") : List.of()),
                "numberofpictures", Photos.pictures(st, r, u, "1").size(),
                "number_of_private_pictures", st.find("photo", "owner", u.get("usr_id"), "album", "11").size(),
                "private_album_request_num", String.valueOf(st.find("album_request", "to", u.get("usr_id")).size()),
                "approved_private_album_count", String.valueOf(st.find("album_grant", "from", u.get("usr_id")).size()),
                "coins", 0, "profile_approved", 1, "log_time", String.valueOf(u.getOrDefault("last_seen", u.get("joined"))));
        p.put("verified_email", num(u, "email_verified"));
        if (own) Payment.own(st, u, p);
        if (u.containsKey("instagram_pictures")) p.put("instagram_pictures", u.get("instagram_pictures"));
        double d = miles(me, u);
        if (d >= 0) p.put("distance_from_me", d);
        return p;
    }

    /** The signed-in user: the app's UserBean (login, register and enable_account replies). */
    static Map<String, Object> userBean(ServerB s, Req r, Map<String, Object> u) {
        Map<String, Object> b = pick(u, List.of("usr_id", "username", "real_username", "email", "gender", "match_gender", "age_year",
                "age_month", "age_day", "country", "country_name", "state", "state_name", "city", "zip", "im_token", "facebook_id"));
        b.put("age", String.valueOf(age(u)));
        b.put("city_name", str(u, "city"));
        b.put("state_short_name", str(u, "state"));
        b.put("country_i_from", str(u, "country"));
        b.put("state_id_i_from", str(u, "state_id"));
        b.put("city_i_from", str(u, "city"));
        b.put("zip_i_from", str(u, "zip"));
        b.put("match_age_min", Integer.parseInt("0" + str(u, "match_age_min").replaceAll("\\D", "")));
        b.put("match_age_max", Integer.parseInt("0" + str(u, "match_age_max").replaceAll("\\D", "")));
        // im_host is "@" + the XMPP domain: the app strips the first character to get the host.
        b.put("im_host", "@" + s.xmppHost);
        b.put("im_port", s.xmppPort);
        b.put("engine_id", Auth.ENGINE_ID);
        b.put("chatroom_name", "room" + (str(u, "country").isEmpty() ? "" : "_" + str(u, "country")).replaceAll("\\W", ""));
        b.put("isGold", 0);
        b.put("golden", false);
        b.put("isGuest", "1");
        b.put("user_suspended", 0);
        b.put("phone_verify", 0);
        b.put("income_verify", 0);
        b.put("agreeServiceAndPrivacy", u.containsKey("agree_service_and_privacy"));
        for (String k : SETTINGS) b.put(k, str(u, k).isEmpty() ? "1" : str(u, k));
        b.put("complete_profile_info", profile(s.store, r, u, u));
        return b;
    }

    static List<String> csv(String s) {
        return s.isEmpty() ? List.of() : Arrays.asList(s.split(","));
    }
}
