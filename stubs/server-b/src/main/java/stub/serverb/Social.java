// Stand-in for app B's REST backend, which can't be had here: search and browse, boosts, let's-meet cards, likes and matches, visitors, favours, winks, block/report and the badge counts.
package stub.serverb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stub.serverb.Profiles.str;
import static stub.serverb.ServerB.ok;

final class Social {
    /** Filter fields the app sends as a sum of option bits, and the profile key each one tests. */
    private static final Map<String, String> BIT_FILTERS = Map.of("match_ethnicity", "ethnicity", "match_body", "body_type",
            "match_religion", "religion", "match_smoker", "smoking");
    private static final long BOOST_MS = 30 * 60_000L;
    private static int searches;

    static void register(ServerB s) throws IOException {
        Store st = s.store;
        // The wink texts by type, from the list the app ships (its wink_types.json, see the pom).
        Map<String, String> winkTexts = new HashMap<>();
        try (InputStream in = Social.class.getResourceAsStream("/wink_types.json")) {
            for (JSONObject w : JSON.<JSONObject>parseObject(in, JSONObject.class).getJSONArray("res").toJavaList(JSONObject.class))
                winkTexts.put(w.getString("wink_type"), w.getString("wink_text"));
        }
        s.on("match_filter", r -> browse(st, r, u -> true));
        s.on("certified_millionaires", r -> browse(st, r, u -> "1".equals(str(u, "income_verify"))));
        s.on("boosts", r -> {
            Map<String, Object> b = browse(st, r, Social::boosting);
            b.put("count", ((List<?>) b.get("list")).size());
            return b;
        });
        s.on("start_boosts", r -> {
            int left = Integer.parseInt("0" + str(r.me, "boosts"));
            if (left <= 0) throw new ServerB.Fail("-1", "You have no boosts left");
            r.me.put("boosts", String.valueOf(left - 1));
            r.me.put("boost_until", System.currentTimeMillis() + BOOST_MS);
            return ok();
        });
        s.on("get_boost_visitor_list", r -> {
            List<Object> res = incoming(st, r, "visit", false);
            if (!r.get("rank").isEmpty()) r.me.put("boost_rank", r.get("rank"));
            return ok("res", res, "results", res.size(), "boosts_times", Integer.parseInt("0" + str(r.me, "boosts")));
        });
        s.on("meet_recommend", r -> {
            List<Map<String, Object>> cards = candidates(st, r, u -> u != r.me && !liked(st, r.me, u, "like") && !liked(st, r.me, u, "pass")
                    && fits(r.me, u));
            List<Object> res = new ArrayList<>();
            for (Map<String, Object> u : ServerB.page(cards, 0, r.num("offset", 0) > 0 ? r.num("offset", 0) : 20)) {
                Map<String, Object> item = Profiles.item(st, r, u, r.me);
                item.put("pictures", Photos.pictures(st, r, u, "1"));
                res.add(item);
            }
            return ok("res", res, "usr_id", r.me.get("usr_id"), "username", r.me.get("username"));
        });
        s.on("meet_", r -> {
            List<Object> matched = new ArrayList<>();
            for (String id : Profiles.csv(r.get("pass_id"))) if (st.user(id) != null) st.link("pass", (String) r.me.get("usr_id"), id);
            for (String id : Profiles.csv(r.get("match_id"))) {
                Map<String, Object> u = st.user(id);
                if (u == null) continue;
                st.remove("pass", "from", r.me.get("usr_id"), "to", id);
                if (st.link("like", (String) r.me.get("usr_id"), id) && liked(st, u, r.me, "like")) {
                    st.add("match", "from", r.me.get("usr_id"), "to", id, "seen", 0);
                    st.add("match", "from", id, "to", r.me.get("usr_id"), "seen", 0);
                    matched.add(Profiles.item(st, r, u, r.me));
                }
            }
            return ok("matched_list", matched);
        });
        s.on("meet_likes_me", r -> seenList(st, r, "like", true));
        s.on("meet_you_like", r -> ok("res", ServerB.page(outgoing(st, r, "like"), r.num("from", 0), r.num("offset", 25))));
        s.on("meet_my_matched", r -> seenList(st, r, "match", false));
        s.on("meet_delete_match", r -> {
            st.link("pass", (String) r.me.get("usr_id"), r.get("match_id"));
            return ok("res", List.of());
        });
        s.on("set_meet_unmatch", r -> {
            unlike(st, r.me, r.get("match_id"));
            return ok();
        });
        s.on("un_like", r -> {
            unlike(st, r.me, r.get("prof_id"));
            return ok();
        });
        s.on("interested_in_me", r -> seenList(st, r, "favor", true));
        s.on("my_favors", r -> ok("res", ServerB.page(outgoing(st, r, "favor"), 25 * r.num("page_num", 0), 25)));
        s.on("add_favor", r -> {
            if (st.user(r.get("prof_id")) == null) throw new ServerB.Fail("125", "This profile is not available");
            st.link("favor", (String) r.me.get("usr_id"), r.get("prof_id"));
            st.remove("favor_seen", "to", r.get("prof_id"));
            return ok("is_favorite_each_other", st.has("favor", "from", r.get("prof_id"), "to", r.me.get("usr_id")) ? 1 : 0);
        });
        s.on("remove_favor", r -> removeLink(st, "favor", r.me.get("usr_id"), r.get("prof_id")));
        s.on("remove_interested_in_me", r -> removeLink(st, "favor", r.get("prof_id"), r.me.get("usr_id")));
        s.on("remove_visitor", r -> removeLink(st, "visit", r.get("prof_id"), r.me.get("usr_id")));
        s.on("get_visitor_list", r -> seenList(st, r, "visit", true));
        s.on("send_wink", r -> {
            Map<String, Object> u = st.user(r.get("prof_id"));
            if (u == null || Profiles.blocked(st, u, r.me)) throw new ServerB.Fail("125", "This profile is not available");
            boolean first = st.link("wink", (String) r.me.get("usr_id"), r.get("prof_id"));
            st.first("wink", "from", r.me.get("usr_id"), "to", r.get("prof_id")).put("winktype", r.get("winktype"));
            return ok("results", first ? 1 : 0, "content", winkTexts.get(r.get("winktype")), "mail_sent", "0");
        });
        s.on("reminder_of_delete_wink", r -> {
            int n = st.remove("wink", "from", r.get("prof_id"), "to", r.me.get("usr_id"));
            return ok("results", n);
        });
        s.on("block", r -> {
            if ("un_block".equals(r.get("action"))) st.remove("block", "from", r.me.get("usr_id"), "to", r.get("prof_id"));
            else if (st.user(r.get("prof_id")) != null) st.link("block", (String) r.me.get("usr_id"), r.get("prof_id"));
            return ok();
        });
        for (String op : new String[]{"report", "report_moments", "report_blog", "report_message_photo"}) {
            s.on(op, r -> {
                Map<String, Object> row = st.add("report", "from", r.me.get("usr_id"), "kind", r.op);
                row.putAll(r.p);
                row.put("screenshots", r.files.size());
                if ("1".equals(r.get("block_directly")) && st.user(r.get("prof_id")) != null)
                    st.link("block", (String) r.me.get("usr_id"), r.get("prof_id"));
                return ok();
            });
        }
        s.on("get_block_list", r -> {
            List<Object> res = new ArrayList<>();
            for (Map<String, Object> b : st.find("block", "from", r.me.get("usr_id"))) {
                Map<String, Object> u = st.user((String) b.get("to"));
                if (u != null) res.add(Profiles.item(st, r, u, r.me));
            }
            return ok("res", ServerB.page(res, 25 * r.num("page", 0), 25));
        });
        s.on("get_new_messages", r -> notices(st, r));
    }

    private static boolean boosting(Map<String, Object> u) {
        Object t = u.get("boost_until");
        return t != null && (Long) t > System.currentTimeMillis();
    }

    private static boolean liked(Store st, Map<String, Object> from, Map<String, Object> to, String table) {
        return st.has(table, "from", from.get("usr_id"), "to", to.get("usr_id"));
    }

    private static void unlike(Store st, Map<String, Object> me, String other) {
        st.remove("like", "from", me.get("usr_id"), "to", other);
        st.remove("match", "from", me.get("usr_id"), "to", other);
        st.remove("match", "from", other, "to", me.get("usr_id"));
    }

    private static Object removeLink(Store st, String table, Object from, Object to) {
        st.remove(table, "from", from, "to", to);
        return ok();
    }

    /** Whether u is the kind of member me looks for (gender and age range from me's profile). */
    private static boolean fits(Map<String, Object> me, Map<String, Object> u) {
        return genderFits(str(me, "match_gender"), str(u, "gender"))
                && ageFits(str(me, "match_age_min"), str(me, "match_age_max"), Profiles.age(u));
    }

    private static boolean genderFits(String wanted, String gender) {
        if (wanted.isEmpty() || wanted.equals("-1") || wanted.equals("0")) return true;
        if (Profiles.csv(wanted).contains(gender)) return true;
        try {
            return (Integer.parseInt(wanted) & Integer.parseInt(gender)) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean ageFits(String min, String max, int age) {
        return (min.isEmpty() || age >= Integer.parseInt(min.replaceAll("\\D", "0")))
                && (max.isEmpty() || age <= Integer.parseInt(max.replaceAll("\\D", "0")));
    }

    /** Every other member the caller may see: not disabled, not blocked either way, not hidden from all or from the caller's gender. */
    private static List<Map<String, Object>> candidates(Store st, Req r, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : st.users.values()) {
            if (u.get("disabled") != null || Profiles.blocked(st, u, r.me) || (u != r.me && "1".equals(str(u, "hidden_from_all")))) continue;
            if (u != r.me && (Profiles.num(u, "hidden_by_gender_value") & Profiles.num(r.me, "gender")) != 0) continue;
            if (test.test(u)) out.add(u);
        }
        return out;
    }

    /** The search every browse list shares: the filter fields of match_filter, its sorts and paging (page_num, offset, hst_id). */
    private static Map<String, Object> browse(Store st, Req r, Predicate<Map<String, Object>> extra) {
        String keywords = r.get("keywords").toLowerCase();
        Map<String, Object> here = ok("gps_lat", r.p.getOrDefault("city_lat", r.get("gps_lat")), "gps_lon", r.p.getOrDefault("city_lon", r.get("gps_lon")));
        List<Map<String, Object>> found = candidates(st, r, u -> {
            if (u == r.me) return false;
            if (!genderFits(r.get("match_gender"), str(u, "gender"))) return false;
            if (!ageFits(r.get("match_age_min"), r.get("match_age_max"), Profiles.age(u))) return false;
            if (!r.get("r_country").isEmpty() && !r.get("r_country").equalsIgnoreCase(str(u, "country"))) return false;
            if (!r.get("r_city").isEmpty() && !r.get("r_city").equalsIgnoreCase(str(u, "city"))) return false;
            if (!r.get("match_r_state_id").isEmpty() && !r.get("match_r_state_id").equals(str(u, "state_id"))) return false;
            if (!keywords.isEmpty() && !(str(u, "username") + " " + str(u, "headline") + " " + str(u, "about_me")).toLowerCase().contains(keywords))
                return false;
            if (!r.get("search_photo").isEmpty() && !"0".equals(r.get("search_photo")) && st.find("photo", "owner", u.get("usr_id"), "album", "1").isEmpty())
                return false;
            for (Map.Entry<String, String> f : BIT_FILTERS.entrySet()) {
                int mask = r.num(f.getKey(), 0), v = Integer.parseInt("0" + str(u, f.getValue()).replaceAll("\\D", ""));
                if (mask != 0 && v != 0 && (mask & v) == 0) return false;
            }
            double limit = r.num("custom_distance", r.num("distance", 0));
            if (limit > 0 && !here.get("gps_lat").toString().isEmpty()) {
                double d = Profiles.miles(here, u);
                if (d < 0 || d > limit) return false;
            }
            return extra.test(u);
        });
        Comparator<Map<String, Object>> order = switch (r.get("sort_by")) {
            case "1" -> Comparator.comparingDouble(u -> {
                double d = Profiles.miles(here.get("gps_lat").toString().isEmpty() ? r.me : here, u);
                return d < 0 ? Double.MAX_VALUE : d;
            });
            case "2" -> Comparator.comparingLong(u -> -(Long) u.get("joined"));
            default -> Comparator.comparingLong(u -> -(Long) u.getOrDefault("last_seen", u.get("joined")));
        };
        found.sort(order);
        int size = r.num("offset", 25) > 0 ? r.num("offset", 25) : 25;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> u : ServerB.page(found, r.num("page_num", 0) * size, size)) list.add(Profiles.item(st, r, u, r.me));
        int hst = r.num("hst_id", 0) > 0 ? r.num("hst_id", 0) : ++searches;
        int near = 0;
        for (Map<String, Object> u : found) {
            double d = Profiles.miles(r.me, u);
            if (d >= 0 && d < 100) near++;
        }
        return ok("list", list, "hst_id", hst, "page_record_count", list.size(), "less_hundred_mile_cnt", near);
    }

    /** Members the caller has a row to in table (newest first). */
    private static List<Object> outgoing(Store st, Req r, String table) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> rows = st.find(table, "from", r.me.get("usr_id"));
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> u = st.user((String) rows.get(i).get("to"));
            if (u != null && !Profiles.blocked(st, u, r.me)) out.add(dated(Profiles.item(st, r, u, r.me), rows.get(i)));
        }
        return out;
    }

    /** Members with a row to the caller in table (newest first); with onlyUnseen, just those the caller has not listed yet. */
    private static List<Object> incoming(Store st, Req r, String table, boolean onlyUnseen) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> rows = st.find(table, "to", r.me.get("usr_id"));
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> row = rows.get(i);
            Map<String, Object> u = st.user((String) row.get("from"));
            if (u == null || Profiles.blocked(st, u, r.me) || (onlyUnseen && Boolean.TRUE.equals(row.get("seen")))) continue;
            if ("like".equals(table) && "1".equals(r.get("remove_liked_passed")) && (liked(st, r.me, u, "like") || liked(st, r.me, u, "pass")))
                continue;
            Map<String, Object> item = dated(Profiles.item(st, r, u, r.me), row);
            item.put("seen", Boolean.TRUE.equals(row.get("seen")));
            out.add(item);
        }
        return out;
    }

    private static Map<String, Object> dated(Map<String, Object> item, Map<String, Object> row) {
        long t = (Long) row.get("time");
        item.put("visit_date", String.valueOf(t));
        item.put("added_date", String.valueOf(t));
        item.put("added_timestamp", String.valueOf(t / 1000));
        item.put("meet_timestamp", String.valueOf(t / 1000));
        item.put("last_date_timestamp", t / 1000);
        return item;
    }

    /**
     * The lists with a "new" part (visitors, likes me, faved me, winked me, matches): res is the page,
     * un_see/had_see split it by whether the caller listed it before, unsee_list names the new ones.
     * Listing marks the rows seen.
     */
    private static Map<String, Object> seenList(Store st, Req r, String table, boolean toMe) {
        List<Object> all = toMe ? incoming(st, r, table, false) : outgoing(st, r, table);
        int start = r.p.containsKey("from") ? r.num("from", 0) : 25 * r.num("page_num", 0);
        List<Object> res = ServerB.page(all, start, r.num("offset", 25) > 0 ? r.num("offset", 25) : 25);
        List<Object> unSee = new ArrayList<>(), hadSee = new ArrayList<>(), unseeList = new ArrayList<>();
        for (Object o : res) {
            Map<?, ?> item = (Map<?, ?>) o;
            if (Boolean.TRUE.equals(item.get("seen"))) hadSee.add(o);
            else {
                unSee.add(o);
                unseeList.add(ok("usr_id", item.get("usr_id")));
            }
        }
        for (Map<String, Object> row : st.find(table, "to", r.me.get("usr_id"))) row.put("seen", true);
        int total = toMe ? all.size() : st.find(table, "to", r.me.get("usr_id")).size();
        return ok("res", res, "un_see", unSee, "had_see", hadSee, "unsee_list", unseeList, "count", all.size(),
                "meet_likes_me_count", total);
    }

    private static Map<String, Object> latest(Store st, Req r, String table) {
        List<Object> in = incoming(st, r, table, false);
        if (in.isEmpty()) return null;
        Map<?, ?> i = (Map<?, ?>) in.get(0);
        return ok("usr_id", i.get("usr_id"), "username", i.get("username"), "icon", i.get("icon"));
    }

    /** The badge counts the main page polls (NoticeBean): new = not listed yet by the caller. */
    private static Map<String, Object> notices(Store st, Req r) {
        int newViews = incoming(st, r, "visit", true).size(), newFaves = incoming(st, r, "favor", true).size();
        int newLikes = incoming(st, r, "like", true).size(), newMatches = incoming(st, r, "match", true).size();
        int notes = Feed.unreadNotifications(st, r.me);
        return ok("viewed_count", ok("new_count", newViews, "total", incoming(st, r, "visit", false).size()),
                "interested_count", ok("new_count", newFaves, "total", incoming(st, r, "favor", false).size()),
                "my_favorites_count", st.find("favor", "from", r.me.get("usr_id")).size(),
                "meet_like_me_count", newLikes, "meet_likes_me_count_total", incoming(st, r, "like", false).size(),
                "new_meet_count", newMatches,
                "requested_private_album_count", st.find("album_request", "to", r.me.get("usr_id")).size(),
                "new_request_my_photo_num", st.find("album_request", "to", r.me.get("usr_id")).size(),
                "new_notification_count", notes, "new_notification_cnt", notes, "moment_new_notification_count", notes,
                "viewed", latest(st, r, "visit"), "meet_like_me", latest(st, r, "like"), "favorite_me", latest(st, r, "favor"));
    }
}
