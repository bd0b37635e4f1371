/* Stand-in for app A's backend, which can't be had here: notifications, payment (purchases are never
 * verified: unpaid), fun questions, and the app configuration the splash and main screen load.
 * Option lists, plans and texts are the operator's: read from dataDir/catalog.json by path. */
package stub.servera;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stub.servera.ServerA.Err;
import stub.servera.ServerA.Req;
import stub.servera.ServerA.Route;

final class Misc extends Group {

    /** Endpoints whose answer is operator content: the catalog entry of their path, or empty. */
    private static final List<String> CATALOG_LISTS = List.of("v1/wink/type/list", "v1/report_items", "v1/block/reasons", "v1/faq/list",
            "v1/icebreaking/words", "v1/success/story/list", "v1/blog/hashtags");
    private static final List<String> CATALOG_OBJECTS = List.of("v1/profile_options", "v1/check/app/status", "v1/app/version",
            "v1/get/replace/words", "v1/advice/list", "v1/event/christmas/status", "v1/payment/plan");

    /** A first-date idea category's name, from the operator's profile options (perfectDataCategory). */
    @SuppressWarnings("unchecked")
    private String category(String id) {
        Map<String, Object> options = (Map<String, Object>) s.catalog("v1/profile_options", Store.map());
        for (Map<String, Object> c : (List<Map<String, Object>>) options.getOrDefault("perfectDataCategory", List.of())) {
            for (Map<String, Object> child : (List<Map<String, Object>>) c.getOrDefault("children", List.of())) {
                if (id.equals(String.valueOf(((Number) child.get("id")).intValue()))) return String.valueOf(child.get("category"));
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    Misc(Store s, Map<String, Route> r) {
        super(s, r);
        for (String p : CATALOG_LISTS) on("GET " + p, q -> s.catalog(p, List.of()));
        for (String p : CATALOG_OBJECTS) on("GET " + p, q -> s.catalog(p, Store.map()));
        on("GET v1/city_list", q -> ((Map<String, Object>) s.catalog("v1/city_list", Store.map())).getOrDefault(q.p("stateId"), List.of()));
        on("GET v1/member/count", q -> Store.map("member_count", String.valueOf(s.users.size()), "found_years", s.catalog("found_years", 0)));
        on("GET v1/service/config", q -> {
            String me = q.meId();
            long day = LocalDate.now(ZoneId.of(q.p("timezone").isEmpty() ? "UTC" : q.p("timezone"))).atStartOfDay(ZoneId.of(q.p("timezone").isEmpty() ? "UTC" : q.p("timezone"))).toEpochSecond();
            Map<String, Object> c = Store.map("cur_like_cnt", since(s.find("likes", "from", me), day), "cur_spark_cnt",
                    since(s.find("likes", "from", me), day) + since(s.find("passes", "from", me), day), "cur_wink_cnt", since(s.find("winks", "from", me), day),
                    "remain_time", day + 86400 - Store.now());
            c.putAll((Map<String, Object>) s.catalog("v1/service/config", Store.map()));
            return c;
        });
        on("GET v1/verify/required", q -> Store.map("userId", q.meId(), "winkedCnt", since(s.find("winks", "from", q.meId()),
                LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()), "verifyRequired", 0,
                "userVerifyRequired", "1".equals(String.valueOf(q.me().get("mandatoryVerificationFlag"))) ? 1 : 0));
        on("GET v1/get/verify/info", q -> Store.map("verify_info", Store.map("verified", q.me().getOrDefault("verified", 0),
                "email_verified", q.me().getOrDefault("emailVerified", 0), "phone_verified", q.me().getOrDefault("phoneVerified", 0))));
        for (String p : List.of("v1/get/search/condition", "v1/get/new/search/condition")) {
            on("GET " + p, q -> Store.map("search_condition", q.me().getOrDefault("search_condition", Store.map())));
        }
        on("GET v1/tlssign", q -> Store.map("tls_sig", ServerA.hmacHex(ServerA.APP_SECRET, q.meId() + ":" + Store.now() / 86400)));

        on("GET v1/notification/foreach", q -> {
            String types = q.p("type").replaceAll("[\\[\\] ]", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : s.find("notifications", "to", q.meId())) {
                if (types.isEmpty() || List.of(types.split(",")).contains(String.valueOf(n.get("type")))) out.add(n);
            }
            List<Map<String, Object>> page = q.page(out, 30);
            List<Map<String, Object>> copy = new ArrayList<>();
            for (Map<String, Object> n : page) {
                Map<String, Object> c = new java.util.LinkedHashMap<>(s.brief(String.valueOf(n.get("prof_id")), q.meId(), false));
                c.putAll(n);
                c.remove("to");
                copy.add(c);
                n.put("is_new", 0);
            }
            return copy;
        });
        on("POST v1/notification/delete", q -> {
            s.remove("notifications", "to", q.meId(), "id", q.p("notificationId"));
            return ok();
        });
        on("POST v1/set/show/popup/status", q -> {
            s.secret(q.meId()).put("popup:" + q.p("typeId"), q.p("status"));
            return Store.map("ret", 1);
        });
        on("GET v1/get/show/popup/status", q -> Store.map("status", Integer.parseInt(s.secret(q.meId()).getOrDefault("popup:" + q.p("typeId"), "0"))));
        on("POST v1/more/info/update", q -> {
            for (Map.Entry<String, List<String>> e : q.params.entrySet()) q.me().put(e.getKey().replaceAll("^\\w+\\[|\\]$", ""), e.getValue().get(0));
            return Store.map("ret", 1);
        });
        on("POST v1/perfect/date/update", q -> {
            // a member's one idea (PerfectDateEntity); its text and place wait for review, as pending
            Map<String, Object> idea = Store.map("category_id", q.i("firstDate[categoryId]", 0), "category", category(q.p("firstDate[categoryId]")),
                    "content_pending", q.p("firstDate[content]"), "place_pending", q.p("firstDate[place]"));
            for (String k : List.of("country", "state", "city")) {
                idea.put(k + "_id", q.p("firstDate[" + k + "Id]"));
                idea.put(k + "_name", s.placeName(k, q.p("firstDate[" + k + "Id]")));
            }
            q.me().put("perfect_date", List.of(idea));
            return Store.map("ret", 1);
        });
        on("POST v1/event/christmas/join", q -> {
            s.add("event_joins", "owner", q.meId(), "event", q.p("eventId"));
            return ok();
        });

        on("GET v1/fun_question/un_answered_list", q -> questions(q, false));
        on("GET v1/fun_question/answered_list", q -> questions(q, true));
        on("POST v1/fun_question/skip", q -> answer(q, "skip"));
        on("POST v1/fun_question/save", q -> answer(q, q.p("answerId")));
        on("POST v1/fun_question/update", q -> answer(q, q.p("answerId")));

        on("POST v1/verify_android_payment", q -> unpaid(q));
        on("POST v1/payment/verify_android_coin", q -> unpaid(q));
        on("POST v1/payment/promo/open", q -> {
            q.meId();
            return ok(false);
        });
        on("GET v1/payment_subscriptions", q -> Store.map("is_auto_renew", 0, "payment_list", s.find("payments", "owner", q.meId())));
    }

    private static int since(List<Map<String, Object>> rows, long from) {
        int n = 0;
        for (Map<String, Object> r : rows) if (((Number) r.get("created")).longValue() >= from) n++;
        return n;
    }

    /** Purchases can't be checked with the store here, so none is ever accepted: the user stays unpaid. */
    private Object unpaid(Req q) throws Err {
        s.add("purchase_attempts", "owner", q.meId(), "product", q.p("productId"), "token", q.p("purchaseToken"));
        throw new Err(30005001, "The purchase could not be verified.", ok(false));
    }

    /** The catalog's fun questions I have (or haven't) answered; answered ones carry my answer_id. */
    @SuppressWarnings("unchecked")
    private Object questions(Req q, boolean answered) throws Err {
        String who = q.p("profId").isEmpty() ? q.meId() : q.p("profId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<Object>) s.catalog("fun_questions", List.of())) {
            Map<String, Object> qu = new java.util.LinkedHashMap<>((Map<String, Object>) o);
            Map<String, Object> a = s.first("answers", "owner", who, "question", String.valueOf(qu.get("question_id")));
            if (answered != (a != null && !"skip".equals(a.get("answer")))) continue;
            if (!answered && a != null) continue;
            if (a != null) qu.put("answer_id", a.get("answer"));
            qu.put("answered_count", col(s.find("answers", "question", String.valueOf(qu.get("question_id"))), "owner").size());
            out.add(qu);
        }
        return out;
    }

    private Object answer(Req q, String answer) throws Err {
        s.remove("answers", "owner", q.meId(), "question", q.p("questionId"));
        s.add("answers", "owner", q.meId(), "question", q.p("questionId"), "answer", answer);
        return ok();
    }
}
