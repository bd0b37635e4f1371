// Stand-in for app B's REST backend, which can't be had here: the store's product catalog that the billing stand-in
// reads (play_store.json: plans and boosts), and what a member's own profile carries for the payment pages: the day of
// membership, the coins, and the half-price offer that the operator runs (<data dir>/offers.json, e.g.
// {"half_price_hours": 48}: new members get their first month at half price for that long; no file, no offer).
package stub.serverb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.serverb.Profiles.str;
import static stub.serverb.ServerB.ok;

final class Payment {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    static void register(ServerB s) throws IOException {
        List<JSONObject> catalog;
        try (InputStream in = Payment.class.getResourceAsStream("/play_store.json")) {
            catalog = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), JSONObject.class);
        }
        // The store's details of the asked products of one type ("subs" or "inapp"), in catalog order.
        s.open("play_store/sku_details", r -> {
            List<String> ids = Profiles.csv(r.get("skus"));
            List<Object> out = new ArrayList<>();
            for (JSONObject p : catalog)
                if (ids.contains(p.getString("productId")) && p.getString("type").equals(r.get("type"))) out.add(p);
            return out;
        });
    }

    /** The parts of the member's own profile that its offers read: membership day, coins, half-price countdown. */
    static void own(Store st, Map<String, Object> u, Map<String, Object> profile) {
        long joined = (Long) u.get("joined"), age = System.currentTimeMillis() - joined;
        // reg_days counts the day of joining as day 1.
        ((Map<String, Object>) profile.get("account")).put("reg_days", (int) (age / DAY_MS) + 1);
        profile.put("task_completion_status", ok("total_coins", Integer.parseInt("0" + str(u, "coins")),
                "exchanged_membership", "0"));
        File offers = new File(st.dir, "offers.json");
        long hours = 0;
        try {
            if (offers.isFile()) hours = JSON.parseObject(Files.readString(offers.toPath())).getLongValue("half_price_hours");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long left = (hours * 60 * 60 * 1000 - age) / 1000;
        Map<String, Object> status = (Map<String, Object>) profile.get("status");
        status.put("can_discount", left > 0 ? 1 : 0);
        status.put("discount_countdown", Math.max(left, 0));
    }
}
