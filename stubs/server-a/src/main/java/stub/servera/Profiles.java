/* Stand-in for app A's backend, which can't be had here: asking to see a member's private album
 * (the answers, share / accept / reject, are Media's) and sending income proof for review. */
package stub.servera;

import java.util.Map;
import stub.servera.ServerA.Route;

final class Profiles extends Group {

    Profiles(Store s, Map<String, Route> r) {
        super(s, r);
        on("POST v1/request/private/album", q -> {
            String me = q.meId(), to = q.p("userId");
            s.user(to);
            need(!s.blocked(to, me), 30001033, "The user has blocked you.");
            need(!s.has("album_access", "owner", to, "viewer", me), 30001001, "You can already see these photos.");
            s.remove("album_requests", "from", me, "to", to);
            s.add("album_requests", "from", me, "to", to, "status", 1, "new", 1);
            s.notify(to, me, 16, "asked to see your private photos");
            return ok();
        });
        on("POST v1/profile/verify/income", q -> {
            for (String key : new String[] {"incomeAttachIdString", "idCardAttachIdString"}) {
                need(!q.p(key).isEmpty(), 30001001, "Photos are missing.");
                for (String id : q.p(key).split(",")) need(s.uploads.containsKey(id), 30001001, "No such upload.");
            }
            need(!q.p("firstName").isEmpty() && !q.p("lastName").isEmpty(), 30001001, "The name is missing.");
            Map<String, Object> review = rowData(q, "incomeAttachIdString", "idCardAttachIdString", "firstName", "lastName");
            review.put("owner", q.meId());
            s.t("income_reviews").add(review);
            // pending until staff review it
            q.me().put("verifiedIncome", 2);
            return ok();
        });
    }
}
