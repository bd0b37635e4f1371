/* Stand-in for app A's backend, which can't be had here: a member's settings (notification switches,
 * privacy: who may find the profile), what members write to support (feedback, and appeals of a
 * suspended account behind a captcha), and the operator's moderation (suspending an account,
 * reading reports and feedback). */
package stub.servera;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import stub.servera.ServerA.Req;
import stub.servera.ServerA.Route;

final class Settings extends Group {

    /** The UserEntity field each set_profile_privacy type sets. */
    private static final Map<String, String> PRIVACY = Map.of("hidden_all", "hidden", "hidden_except_liked", "hidden",
            "hidden_except_same_disability", "hidden", "hidden_gender", "hiddenGender", "hidden_view", "hiddenView",
            "hidden_online", "hiddenOnline", "hidden_current_location", "hiddenCurrentLocation");
    private static final String NOTIFICATIONS = "notification_status";

    Settings(Store s, Map<String, Route> r) {
        super(s, r);
        on("POST v1/set_notification", q -> {
            notifications(q).put(q.p("type"), q.i("status", 0));
            return ok();
        });
        on("POST v1/set/notification/status", q -> {
            for (Map.Entry<String, List<String>> e : q.params.entrySet()) notifications(q).put(e.getKey(), People.num(e.getValue().get(0)));
            return ok();
        });
        on("GET v1/get/notification/status", q -> {
            Map<String, Object> st = notifications(q);
            return Store.map("activity", st.getOrDefault("activity", 1), "connection", st.getOrDefault("connection", 1), "message", st.getOrDefault("message", 1));
        });
        on("POST v1/set_profile_privacy", q -> {
            String field = PRIVACY.get(q.p("type"));
            need(field != null, 30001002, "Unknown privacy setting.");
            int value = q.i("status", 0);
            Map<String, Object> me = q.me();
            me.put(field, value);
            // hidden holds one choice at a time, and hiding from everyone excludes hiding from one gender
            if (field.equals("hidden") && value != 0) me.put("hiddenGender", 0);
            if (field.equals("hiddenGender") && value != 0 && People.num(me.get("hidden")) == 1) me.put("hidden", 0);
            return ok();
        });
        on("GET v1/get_captcha", q -> {
            StringBuilder code = new StringBuilder();
            for (char c : s.token().substring(0, 6).toUpperCase().toCharArray()) code.append(c == '0' ? 'Z' : c == '1' ? 'Y' : c);
            s.remove("captchas", "session", q.session.access);
            s.add("captchas", "session", q.session.access, "captcha", code.toString());
            System.out.println("server-a: captcha: " + code);
            return Store.map("captcha", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code.toString())));
        });
        on("POST v1/feedback", q -> {
            if (q.has("code")) {
                need(s.has("captchas", "session", q.session.access, "captcha", q.p("code").trim().toUpperCase()), 30001009, "The verification code is incorrect.");
                s.remove("captchas", "session", q.session.access);
            }
            Map<String, Object> row = s.add("feedback", "from", q.session.userId == null ? "" : q.session.userId);
            for (Map.Entry<String, List<String>> e : q.params.entrySet()) row.put(e.getKey(), e.getValue().get(0));
            return Store.map("feedback_id", row.get("id"), "ret", true);
        });
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> notifications(Req q) throws ServerA.Err {
        return (Map<String, Object>) q.me().computeIfAbsent(NOTIFICATIONS, k -> new LinkedHashMap<>());
    }

    /**
     * Whether u's privacy keeps u from viewer: hidden 1 from everyone, 3 from all but members u
     * likes, 4 from all but those and premium members, 5 from all but members of u's condition;
     * hiddenGender from members of that gender.
     */
    static boolean hiddenFrom(Store s, Map<String, Object> u, String viewer) {
        Map<String, Object> v = s.users.getOrDefault(viewer, Store.map());
        boolean liked = s.likes((String) u.get("userId"), viewer);
        switch (People.num(u.get("hidden"))) {
            case 1: return true;
            case 3: if (!liked) return true; break;
            case 4: if (!liked && People.num(v.get("member")) < 1) return true; break;
            case 5: if (People.num(u.get("disability")) != People.num(v.get("disability"))) return true; break;
            default: break;
        }
        int gender = People.num(u.get("hiddenGender"));
        return gender != 0 && gender == People.num(v.get("gender"));
    }

    /** The operator's moderation: suspends the account of email, ending its sessions. */
    static void suspend(Store s, String email) {
        Map<String, Object> u = s.userBy("email", email);
        if (u == null) throw new IllegalArgumentException("no account " + email);
        u.put("status", 2);
        s.dropSessionsOf((String) u.get("userId"));
    }

    /** The operator's view of a table (reports, feedback ...): copies of its rows, newest first. */
    static List<Map<String, Object>> rows(Store s, String table) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : s.find(table)) out.add(new LinkedHashMap<>(row));
        return out;
    }

    /** The code drawn as a PNG, as the app shows it. */
    private static byte[] png(String code) {
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
        g.drawString(code, 10, 29);
        g.dispose();
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
