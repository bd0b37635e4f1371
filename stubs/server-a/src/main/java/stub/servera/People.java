/* Stand-in for app A's backend, which can't be had here: search with filters, likes / passes /
 * matches / visits, winks, boosts, badges, blocking, reports and hiding from search. */
package stub.servera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stub.servera.ServerA.Err;
import stub.servera.ServerA.Req;
import stub.servera.ServerA.Route;

final class People extends Group {

    static final long BOOST_SECONDS = 30 * 60;

    People(Store s, Map<String, Route> r) {
        super(s, r);
        on("GET v1/search", this::search);
        on("GET v1/new/search", this::search);
        on("GET v1/boosts/search", this::boostSearch);
        on("GET v1/boosts/new/search", this::boostSearch);
        on("POST v1/like_user", q -> like(q, q.p("userId")));
        on("POST v1/rematch/user", q -> like(q, q.p("profId")));
        on("POST v1/unlike_user", q -> {
            String me = q.meId();
            s.user(q.p("userId"));
            s.remove("likes", "from", me, "to", q.p("userId"));
            s.remove("passes", "from", me, "to", q.p("userId"));
            s.add("passes", "from", me, "to", q.p("userId"), "via", q.p("from"));
            return Store.map("matched", 0);
        });
        on("POST v1/cancel_like_user", q -> {
            String me = q.meId();
            s.remove("likes", "from", me, "to", q.p("userId"));
            s.remove("passes", "from", me, "to", q.p("userId"));
            return Store.map("matched", 0);
        });
        on("POST v1/delete_matched_user", q -> {
            s.remove("likes", "from", q.meId(), "to", q.p("userId"));
            return ok();
        });
        on("GET v1/likedme_users", q -> list(q, "likes", "to", "from", q.p("isFilterMatchedUsers").equals("true"), 20));
        on("GET v1/liked_users", q -> list(q, "likes", "from", "to", q.p("isFilterMatchedUsers").equals("true"), 30));
        on("GET v1/visitedme_users", q -> list(q, "visits", "to", "from", false, 30));
        on("POST v1/delete_liked_me_user", q -> dismiss(q, "likes"));
        on("POST v1/delete_visited_me_user", q -> dismiss(q, "visits"));
        on("GET v1/matched_users", q -> {
            String me = q.meId();
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> l : s.find("likes", "from", me)) {
                String other = (String) l.get("to");
                Map<String, Object> back = s.first("likes", "from", other, "to", me);
                if (back == null) continue;
                if (q.i("isNew", 0) == 1 && s.has("seen_matches", "owner", me, "other", other)) continue;
                if (q.i("isFilterChatUsers", 0) == 1 && !s.find("messages", "room_id", Store.roomId(me, other)).isEmpty()) continue;
                ids.add(other);
            }
            return q.page(views(ids, me), 30);
        });
        on("GET v1/new_badges", q -> {
            String me = q.meId();
            int newLikes = count(s.find("likes", "to", me, "new", 1)), newVisits = count(s.find("visits", "to", me, "new", 1));
            int matches = 0, newMatches = 0;
            for (Map<String, Object> l : s.find("likes", "to", me)) {
                if (!s.likes(me, (String) l.get("from"))) continue;
                matches++;
                if (!s.has("seen_matches", "owner", me, "other", l.get("from"))) newMatches++;
            }
            int unread = 0;
            for (Map<String, Object> m : s.find("messages", "to_uid", me, "read", 0)) unread++;
            return Store.map("likedMe", s.find("likes", "to", me).size(), "newLikedMe", newLikes, "visitedMe", s.find("visits", "to", me).size(),
                    "newVisitedMe", newVisits, "matched", matches, "newMatched", newMatches, "newMessage", unread,
                    "winkedMe", s.find("winks", "to", me).size(), "newWinkedMe", count(s.find("winks", "to", me, "new", 1)),
                    "requestedPriAlbum", s.find("photo_requests", "to", me).size(), "newRequestedPriAlbum", count(s.find("photo_requests", "to", me, "new", 1)),
                    "newSiteNotificationCount", count(s.find("notifications", "to", me, "is_new", 1)));
        });
        on("POST v1/delete_new", q -> {
            String me = q.meId();
            for (String other : q.p("userIds").split(",")) {
                switch (q.p("type")) {
                    case "match", "matched" -> s.add("seen_matches", "owner", me, "other", other.trim());
                    case "visit", "visited", "visitedMe" -> s.find("visits", "to", me, "from", other.trim()).forEach(v -> v.put("new", 0));
                    case "wink", "winked" -> s.find("winks", "to", me, "from", other.trim()).forEach(v -> v.put("new", 0));
                    default -> s.find("likes", "to", me, "from", other.trim()).forEach(v -> v.put("new", 0));
                }
            }
            return ok();
        });
        on("POST v1/set_winked_user", q -> {
            String me = q.meId(), to = q.p("userId").isEmpty() ? q.p("profId") : q.p("userId");
            s.user(to);
            need(!s.blocked(to, me), 30001033, "The user has blocked you.");
            s.add("winks", "from", me, "to", to, "msg", q.p("winkMsg"), "type", q.p("winkedType"), "new", 1);
            s.notify(to, me, 3, q.p("winkMsg"));
            return ok();
        });
        on("POST v1/boosts/start", q -> {
            String me = q.meId();
            need(remainingBoosts(me) > 0, 30001001, "No boosts left.");
            long now = Store.now();
            s.add("boosts", "owner", me, "start_time", now, "end_time", now + BOOST_SECONDS, "type", 1);
            return ok();
        });
        on("GET v1/boosts/info", q -> {
            Map<String, Object> b = s.first("boosts", "owner", q.meId());
            long left = b == null ? 0 : Math.max(0, ((Number) b.get("end_time")).longValue() - Store.now());
            return Store.map("boosts_remain_count", remainingBoosts(q.meId()), "normal_boosts_remain_time", left, "gift_boosts_remain_time", 0);
        });
        on("GET v1/boosts/histories", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : s.find("boosts", "owner", q.meId())) {
                out.add(Store.map("start_time", b.get("start_time"), "end_time", b.get("end_time"), "type", b.get("type"),
                        "user_id", Long.parseLong(q.meId()), "used_time", String.valueOf(((Number) b.get("end_time")).longValue() - ((Number) b.get("start_time")).longValue())));
            }
            return q.page(out, 30);
        });
        on("GET v1/boosts/date", q -> {
            long monthStart = java.time.LocalDate.now().withDayOfMonth(1).plusMonths(1).toEpochDay();
            return Store.map("next_days", monthStart - java.time.LocalDate.now().toEpochDay(),
                    "plan_date", java.time.LocalDate.now().withDayOfMonth(1).plusMonths(1).toString());
        });
        on("GET v1/boosts/results", q -> {
            List<String> ids = boostVisitors(q.meId());
            List<Map<String, Object>> users = views(ids, q.meId());
            return Store.map("list", users, "total_count", users.size(), "need_pop_up", 0, "type", 1);
        });
        on("POST v1/block_user", q -> {
            String me = q.meId(), to = q.p("userId");
            s.user(to);
            if (!s.blocked(me, to)) s.add("blocks", "from", me, "to", to, "note", q.p("note"));
            return ok();
        });
        on("POST v1/unblock_user", q -> {
            s.remove("blocks", "from", q.meId(), "to", q.p("userId"));
            return ok();
        });
        on("GET v1/blocked_users", q -> {
            List<String> ids = col(s.find("blocks", "from", q.meId()), "to");
            if (q.i("onlyUid", 0) == 1) return Store.map("uidList", ids);
            return q.page(views(ids, q.meId()), 20);
        });
        on("POST v1/report_user", q -> {
            Map<String, Object> row = rowData(q, "userId", "commentId", "content", "attachId", "reportType", "timelineId", "reportedAttachId", "blogId", "messageId");
            row.put("from", q.meId());
            s.t("reports").add(row);
            if (q.i("block", 0) == 1 && !s.blocked(q.meId(), q.p("userId"))) s.add("blocks", "from", q.meId(), "to", q.p("userId"), "note", q.p("content"));
            return ok();
        });
        for (String p : List.of("v1/hide_profile_from_search", "v1/hide/profile/from/search")) {
            on("POST " + p, q -> {
                if (!s.has("hides", "from", q.meId(), "to", q.p("userId"))) s.add("hides", "from", q.meId(), "to", q.p("userId"));
                return ok();
            });
        }
        for (String p : List.of("v1/unhide_profile_from_search", "v1/unhide/profile/from/search")) {
            on("POST " + p, q -> {
                s.remove("hides", "from", q.meId(), "to", q.p("userId"));
                return ok();
            });
        }
        for (String p : List.of("v1/search_hidden_users", "v1/new/search/hidden/users")) {
            on("GET " + p, q -> q.page(views(col(s.find("hides", "from", q.meId()), "to"), q.meId()), 30));
        }
    }

    private static int count(List<?> l) { return l.size(); }

    private int remainingBoosts(String me) {
        Object allowance = s.catalog("boosts_per_month", 0);
        long monthStart = java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        int used = 0;
        for (Map<String, Object> b : s.find("boosts", "owner", me)) if (((Number) b.get("start_time")).longValue() >= monthStart) used++;
        return Math.max(0, ((Number) allowance).intValue() - used);
    }

    /** Users who viewed or liked me while one of my boosts ran. */
    private List<String> boostVisitors(String me) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> b : s.find("boosts", "owner", me)) {
            long from = ((Number) b.get("start_time")).longValue(), to = ((Number) b.get("end_time")).longValue();
            for (String t : List.of("visits", "likes")) {
                for (Map<String, Object> v : s.find(t, "to", me)) {
                    long at = ((Number) v.get("created")).longValue();
                    if (at >= from && at <= to && !ids.contains(String.valueOf(v.get("from")))) ids.add(String.valueOf(v.get("from")));
                }
            }
        }
        return ids;
    }

    private Object boostSearch(Req q) throws Err {
        return q.page(views(boostVisitors(q.meId()), q.meId()), 30);
    }

    private Object like(Req q, String to) throws Err {
        String me = q.meId();
        s.user(to);
        need(!s.blocked(me, to), 30001032, "You have blocked the user.");
        need(!s.blocked(to, me), 30001033, "The user has blocked you.");
        s.remove("passes", "from", me, "to", to);
        if (!s.likes(me, to)) {
            s.add("likes", "from", me, "to", to, "via", q.p("from"), "new", 1);
            s.notify(to, me, 2, "liked you");
        }
        boolean matched = s.likes(to, me);
        if (matched) {
            s.notify(to, me, 4, "matched with you");
            s.notify(me, to, 4, "matched with you");
        }
        return Store.map("matched", matched ? 1 : 0, "ret", true);
    }

    /** Users in rows where I am mine-column, newest first; optionally without those I've matched. */
    private Object list(Req q, String table, String mine, String other, boolean filterMatched, int offset) throws Err {
        String me = q.meId();
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> row : s.find(table, mine, me)) {
            String id = String.valueOf(row.get(other));
            if (ids.contains(id) || row.containsKey("dismissed") || s.blocked(me, id)) continue;
            if (filterMatched && s.matched(me, id)) continue;
            ids.add(id);
        }
        return q.page(views(ids, me), offset);
    }

    private Object dismiss(Req q, String table) throws Err {
        s.find(table, "to", q.meId(), "from", q.p("userId")).forEach(r -> r.put("dismissed", 1));
        return ok();
    }

    /** v1/search and v1/new/search: other active users matching the find[...] filters. */
    private Object search(Req q) throws Err {
        String me = q.meId();
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> u : s.users.values()) {
            String id = (String) u.get("userId");
            if (id.equals(me) || Store.active(u) != 1 || s.blocked(me, id) || s.blocked(id, me)) continue;
            if (s.has("hides", "from", me, "to", id) || "1".equals(String.valueOf(u.get("hide_from_search")))) continue;
            if (Settings.hiddenFrom(s, u, me)) continue;
            if (!fits(u, q)) continue;
            ids.add(id);
        }
        return q.page(views(ids, me), 30);
    }

    private boolean fits(Map<String, Object> u, Req q) {
        int age = Store.age(u.get("birthday"));
        if (q.i("find[minAge]", 0) > 0 && age < q.i("find[minAge]", 0)) return false;
        if (q.i("find[maxAge]", 0) > 0 && age > q.i("find[maxAge]", 0)) return false;
        if (q.i("find[minHeight]", 0) > 0 && num(u.get("height")) < q.i("find[minHeight]", 0)) return false;
        if (q.i("find[maxHeight]", 0) > 0 && num(u.get("height")) > q.i("find[maxHeight]", 0)) return false;
        if (q.i("find[photo]", 0) == 1 && s.photos((String) u.get("userId"), 0, null).isEmpty()) return false;
        if (q.i("find[verified]", 0) == 1 && num(u.get("verified")) != 1) return false;
        // find[gender] is the searcher's own gender, find[seeking] whom they seek (gender bit sums)
        if (q.i("find[seeking]", 0) > 0 && (num(u.get("gender")) & q.i("find[seeking]", 0)) == 0) return false;
        if (q.i("find[gender]", 0) > 0 && num(u.get("matchGender")) > 0 && (num(u.get("matchGender")) & q.i("find[gender]", 0)) == 0) return false;
        Map<?, ?> loc = (Map<?, ?>) u.getOrDefault("location", Store.map());
        for (String k : List.of("country", "state", "city")) {
            String want = q.p("find[" + k + "]");
            if (!want.isEmpty() && !want.equals("0") && !want.equals(String.valueOf(loc.get(k + "_id"))) && !want.equals(String.valueOf(loc.get(k)))) return false;
        }
        for (String k : List.of("marital", "relation", "ethnicity", "smoke", "drink", "religion", "income", "disability")) {
            int want = q.i("find[" + k + "]", 0);
            if (want > 0 && num(u.get(k)) != want) return false;
        }
        return q.i("find[children]", 0) <= 0 || num(u.get("haveChildren")) == q.i("find[children]", 0);
    }

    static int num(Object o) {
        try {
            return (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
