/* Stand-in for app A's backend, which can't be had here: coins. A member's coins come only from
 * purchases, which this stand-in never verifies (see Misc); spending them and the history of what
 * they were spent on are kept per member. */
package stub.servera;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stub.servera.ServerA.Route;

final class Payment extends Group {

    Payment(Store s, Map<String, Route> r) {
        super(s, r);
        on("POST v1/coins/deduct/coins", q -> {
            int coins = Integer.parseInt(String.valueOf(q.me().getOrDefault("coins", "0"))), cost = q.i("coins", 1);
            need(coins >= cost, 30005001, "Not enough coins.");
            q.me().put("coins", coins - cost);
            s.add("coin_spends", "owner", q.meId(), "prof_id", q.p("profId"), "type", q.i("type", 2), "coins", cost);
            return ok();
        });
        // CoinsSpentRecordEntity rows, newest first: what was spent, on whom, and whether that profile can still be opened
        on("GET v1/coins/get/history", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : q.page(s.find("coin_spends", "owner", q.meId()), 30)) {
                Map<String, Object> u = s.users.get(String.valueOf(row.get("prof_id")));
                Map<String, Object> c = new LinkedHashMap<>(row);
                c.remove("owner");
                c.put("user_id", row.get("prof_id"));
                c.put("username", u == null ? "" : u.get("username"));
                c.put("is_show_profile", u != null && Store.active(u) == 1 ? 1 : 0);
                out.add(c);
            }
            return out;
        });
    }
}
