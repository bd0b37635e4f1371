// Stand-in for app B's REST backend, which can't be had here: account settings, verifications, coins, promo codes, location lookups and payment (purchases are never confirmed: unpaid).
package stub.serverb;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.serverb.Profiles.str;
import static stub.serverb.ServerB.ok;

final class Account {
    /** A new code for the member's e-mail, kept and printed (as there is no mail here): sent as the e-mail is set, and on Resend code. */
    static void mailEmailCode(Store st, Map<String, Object> u) {
        u.put("email_code", String.valueOf(100000 + st.randomInt(900000)));
        System.out.println("email code for " + u.get("email") + ": " + u.get("email_code"));
    }

    static void register(ServerB s) {
        Store st = s.store;
        s.on("verify_password", r -> {
            checkPassword(r, r.get("password"));
            return ok();
        });
        s.on("reset_psw", r -> {
            checkPassword(r, r.get("original_password"));
            if (r.get("new_password").isEmpty() || !r.get("new_password").equals(r.get("confirm_password")))
                throw new ServerB.Fail("-1", "The new passwords do not match");
            r.me.put("password", r.get("new_password"));
            return ok();
        });
        s.on("reset_email", r -> {
            checkPassword(r, r.get("password"));
            Map<String, Object> other = st.userBy("email", r.get("email"));
            if (other != null && other != r.me) throw new ServerB.Fail("118", "This email already exists");
            r.me.put("email", r.get("email"));
            r.me.remove("email_verified");
            mailEmailCode(st, r.me);
            return ok();
        });
        s.on("change_username", r -> {
            checkPassword(r, r.get("password"));
            Map<String, Object> other = st.userBy("username", r.get("username"));
            if (r.get("username").isEmpty() || (other != null && other != r.me)) throw new ServerB.Fail("110", "This name is taken");
            r.me.put("username", r.get("username"));
            return ok();
        });
        s.on("facebook_connect", r -> {
            Map<String, Object> other = st.userBy("facebook_id", r.get("facebook_id"));
            if (other != null && other != r.me) throw new ServerB.Fail("-1", "This Facebook account is linked to another member");
            r.me.put("facebook_id", r.get("facebook_id"));
            r.me.put("facebook_token", r.get("facebook_token"));
            return ok();
        });
        s.on("disconnect_facebook", r -> {
            if (str(r.me, "password").isEmpty()) throw new ServerB.Fail("-1", "Set a password before unlinking Facebook");
            r.me.remove("facebook_id");
            r.me.remove("facebook_token");
            return ok();
        });
        // Verifications: requests are kept for review; nothing here approves them.
        s.on("upload_verify", r -> {
            Map<String, Object> row = st.add("verify_request", "owner", r.me.get("usr_id"), "files", r.files.size());
            row.putAll(r.p);
            return ok();
        });
        s.on("get_upload_config", r -> {
            String key = st.token();
            new java.io.File(st.dir, "files").mkdirs();
            return ok("url", r.base() + "/upload", "view_url", r.base() + "/files/" + key + ".mp4", "fields", ok("key", key));
        });
        s.on("video_add", r -> {
            st.add("verify_request", "owner", r.me.get("usr_id"), "kind", "video", "files", r.files.size());
            return ok("results", 1);
        });
        s.on("get_verify_email_code", r -> {
            mailEmailCode(st, r.me);
            return ok("ret", 1, "email", r.me.get("email"));
        });
        s.on("verify_email_by_code", r -> {
            if (!r.get("code").equals(r.me.get("email_code"))) throw new ServerB.Fail("-1", "The code is not correct");
            r.me.put("email_verified", 1);
            return ok("ret", 1);
        });
        s.on("check_phone", r -> {
            Map<String, Object> other = st.userBy("phone", r.get("phone"));
            if (other != null && other != r.me) throw new ServerB.Fail("-1", "This phone number is already used");
            return ok("result", 1);
        });
        s.on("send_phone_code", r -> {
            r.me.put("phone_pin", String.valueOf(1000 + st.randomInt(9000)));
            // phone is the whole number (with its country code "code" in front)
            r.me.put("phone_pending", r.get("phone"));
            System.out.println("SMS pin for +" + r.me.get("phone_pending") + ": " + r.me.get("phone_pin"));
            return ok("result", 1);
        });
        s.on("verify_phone_code", r -> {
            if (!r.get("pin").equals(r.me.get("phone_pin")) || !r.get("phone").equals(r.me.get("phone_pending")))
                throw new ServerB.Fail("-1", "The code is not correct");
            r.me.put("phone", r.me.remove("phone_pending"));
            r.me.put("phone_verify", 1);
            return ok("result", 1);
        });
        // Coins: nothing here earns any, so balances stay at what the member has. The coin tasks start over at midnight
        // (countdown: the seconds until then).
        s.on("get_coin_detail", r -> ok("res", ok("total_coins", coins(r.me), "like_cnt", st.find("like", "from", r.me.get("usr_id")).size(),
                "wink_cnt", st.find("wink", "from", r.me.get("usr_id")).size(),
                "countdown", java.time.Duration.between(java.time.LocalDateTime.now(), java.time.LocalDate.now().plusDays(1).atStartOfDay()).getSeconds())));
        s.on("exchange_coins", r -> spend(r, 1));
        s.on("use_coins", r -> spend(r, 1));
        // No promo codes are issued here, so none is valid.
        s.on("verify_promo_code", r -> {
            throw new ServerB.Fail("-1", "This promo code is not valid");
        });
        // Payment: no receipt can be checked against the store here, so no purchase is ever confirmed.
        s.on("google_playstore_v3", r -> {
            st.add("purchase_attempt", "owner", r.me.get("usr_id"), "sku", r.get("sku"), "orderid", r.get("orderid"));
            throw new ServerB.Fail("909", "The purchase could not be verified");
        });
        s.on("get_purchase_history", r -> ok("res", List.of()));
        s.on("get_google_service_status", r -> ok("results", 0, "status", 0));
        s.on("get_three_day_defer", r -> {
            throw new ServerB.Fail("-1", "You have no subscription");
        });
        s.open("request_register_count", r -> ok("res", ok("members_count", String.valueOf(st.users.size()))));
        // Location lookups answer from the places members registered with.
        s.open("check_zip_code", r -> {
            for (Map<String, Object> u : st.users.values())
                if (r.get("r_zip").equalsIgnoreCase(str(u, "zip")) && r.get("r_country").equalsIgnoreCase(str(u, "country")))
                    return ok("zip_code", str(u, "zip"), "city", str(u, "city"), "state", str(u, "state"), "state_id", str(u, "state_id"),
                            "state2", str(u, "state_name").isEmpty() ? str(u, "state") : str(u, "state_name"));
            throw new ServerB.Fail("-1", "Unknown zip code");
        });
        s.open("get_city_by_state", r -> ok("res", cities(st, r, false)));
        s.open("get_city_with_gps_by_state", r -> ok("res", cities(st, r, true)));
    }

    private static void checkPassword(Req r, String password) {
        if (!password.equals(r.me.get("password"))) throw new ServerB.Fail("127", "Incorrect password");
    }

    private static int coins(Map<String, Object> u) {
        return Integer.parseInt("0" + str(u, "coins"));
    }

    private static Object spend(Req r, int price) {
        if (coins(r.me) < price) return ok("results", 0);
        r.me.put("coins", String.valueOf(coins(r.me) - price));
        return ok("results", 1);
    }

    private static List<Object> cities(Store st, Req r, boolean gps) {
        Set<String> seen = new LinkedHashSet<>();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : st.users.values()) {
            if (!r.get("cou_id").equalsIgnoreCase(str(u, "country")) || !r.get("stt_id").equals(str(u, "state_id"))
                    || str(u, "city").isEmpty() || !seen.add(str(u, "city"))) continue;
            Map<String, Object> c = ok("city", str(u, "city"), "name", str(u, "city"));
            if (gps) {
                c.put("latitude", str(u, "gps_lat"));
                c.put("longitude", str(u, "gps_lon"));
            }
            out.add(c);
        }
        return out;
    }
}
