// Stand-in for app B's REST backend, which can't be had here: captcha, sign-up checks, register, login (password and Facebook), forgotten password, sessions and account state.
package stub.serverb;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import static stub.serverb.ServerB.ok;

final class Auth {
    static final String ENGINE_ID = "b";
    /** Wrong passwords in a row after which a login needs the captcha (errcode 129). */
    private static final int FAILS_BEFORE_CAPTCHA = 3;

    static void register(ServerB s) {
        Store st = s.store;
        s.open("get_captcha", r -> {
            String code = String.valueOf(10000 + st.randomInt(90000));
            Map<String, Object> c = st.add("captcha", "key", st.token(), "code", code, "username", r.get("username"));
            r.ex.getResponseHeaders().set("GDSI-Key", (String) c.get("key"));
            r.ex.getResponseHeaders().set("GDSI-Time", String.valueOf(c.get("time")));
            return ok("data", r.base() + "/captcha/" + c.get("key") + ".png");
        });
        s.open("check_email", r -> {
            if (!r.get("email").contains("@")) throw new ServerB.Fail("117", "Please enter a valid email");
            if (st.userBy("email", r.get("email")) != null) throw new ServerB.Fail("118", "This email already exists");
            return ok();
        });
        s.open("check_nickname", r -> {
            if (st.userBy("username", r.get("nickname")) != null) throw new ServerB.Fail("110", "This name is taken");
            return ok();
        });
        s.open("register", r -> {
            // The app shows a sign-up error on the step its message names, reading it from "errs".
            try {
                return register(s, r);
            } catch (ServerB.Fail f) {
                return ok("errcode", f.code, "errmsg", f.getMessage(), "errs", List.of(ok("errmsg", f.getMessage())));
            }
        });
        s.open("forgot_password", r -> {
            // A reset code for the account (printed, as there is no mail here).
            Map<String, Object> u = st.userBy("email", r.get("email"));
            if (u == null) throw new ServerB.Fail("119", "No account uses this email");
            u.put("reset_code", st.token());
            System.out.println("forgot_password reset code for " + u.get("real_username") + ": " + u.get("reset_code"));
            return ok();
        });
        s.open("login", r -> login(s, r));
        s.open("enable_account", r -> {
            Map<String, Object> u = byLogin(st, r.get("username"));
            if (u == null || !r.get("password").equals(u.get("password"))) throw new ServerB.Fail("-1", "Incorrect username or password");
            u.remove("disabled");
            return signIn(s, r, u);
        });
        s.open("authorize_login", r -> {
            // "send" makes a code for the user (printed, as there is no mail here); "authorize" checks it.
            Map<String, Object> u = byLogin(st, r.get("username"));
            if (u == null) return ok("results", 0);
            if ("send".equals(r.get("action"))) {
                u.put("auth_code", String.valueOf(100000 + st.randomInt(900000)));
                System.out.println("authorize_login code for " + u.get("real_username") + ": " + u.get("auth_code"));
                return ok("results", 1);
            }
            boolean good = r.get("auth_code").equals(u.get("auth_code"));
            if (good) u.put("authorized", 1);
            return ok("results", good ? 1 : 0);
        });
        // Open: the sign-out that follows a disable comes from a session the disable already ended.
        s.open("log_out", r -> {
            st.sessions.remove(r.session);
            if (r.me != null) r.me.remove("im_token");
            return ok();
        });
        s.on("get_sig", r -> {
            r.me.put("im_token", st.token());
            return ok("sig", r.me.get("im_token"));
        });
        s.on("disable_account", r -> {
            if (!r.get("original_password").equals(r.me.get("password"))) throw new ServerB.Fail("127", "Incorrect password");
            if ("1".equals(r.get("delete_account"))) st.users.remove((String) r.me.get("usr_id"));
            else r.me.put("disabled", 1);
            r.me.remove("im_token");
            st.sessions.values().removeIf(id -> id.equals(r.me.get("usr_id")));
            return ok();
        });
        s.on("update_device_id", r -> {
            r.me.put("device_id", r.get("device_id"));
            return ok();
        });
    }

    @SuppressWarnings("unchecked")
    private static Object register(ServerB s, Req r) throws IOException {
        Store st = s.store;
        String email = r.get("email"), name = r.get("username"), nick = r.get("nickname");
        if (r.get("password").isEmpty() && r.get("facebook_id").isEmpty()) throw new ServerB.Fail("-1", "Please enter a password");
        if (email.isEmpty() && name.isEmpty() && r.get("facebook_id").isEmpty()) throw new ServerB.Fail("117", "Please enter a valid email");
        if (!email.isEmpty() && st.userBy("email", email) != null) throw new ServerB.Fail("118", "This email already exists");
        if (!name.isEmpty() && st.userBy("real_username", name) != null) throw new ServerB.Fail("110", "This username is taken");
        if (!nick.isEmpty() && st.userBy("username", nick) != null) throw new ServerB.Fail("110", "This name is taken");
        if (!r.get("facebook_id").isEmpty() && st.userBy("facebook_id", r.get("facebook_id")) != null)
            throw new ServerB.Fail("-1", "This Facebook account is already registered");
        Map<String, Object> u = ok();
        u.putAll(r.p);
        String id = st.id();
        u.put("usr_id", id);
        u.put("real_username", !name.isEmpty() ? name : !email.isEmpty() ? email : "fb" + r.get("facebook_id"));
        u.put("username", !nick.isEmpty() ? nick : !name.isEmpty() ? name : email.contains("@") ? email.substring(0, email.indexOf('@')) : u.get("real_username"));
        // The app sends the residence as r_*; the profile keeps them under its own names.
        u.put("country", r.get("r_country"));
        u.put("country_name", r.get("r_country_name"));
        u.put("state", r.get("r_state"));
        u.put("state_id", r.get("r_state_id"));
        u.put("city", r.get("r_city"));
        u.put("zip", r.get("r_zip"));
        if (u.containsKey("type")) u.put("income", u.remove("type"));
        if (u.containsKey("height_all")) u.put("height", u.remove("height_all"));
        u.put("joined", System.currentTimeMillis());
        st.users.put(id, u);
        if (!email.isEmpty()) Account.mailEmailCode(st, u);
        if (r.files.containsKey("file")) Photos.addPhoto(st, u, "1", st.saveFile(r.files.get("file"), ".jpg"), "");
        else if (!r.get("picture_url").isEmpty()) Photos.addPhoto(st, u, "1", null, r.get("picture_url"));
        // The app puts the reply's picture into the new profile's pictures itself.
        Map<String, Object> bean = signIn(s, r, u);
        ((Map<String, Object>) bean.get("complete_profile_info")).put("pictures", List.of());
        bean.put("picture", Photos.mainPicture(st, r, u));
        return bean;
    }

    private static Object login(ServerB s, Req r) {
        Store st = s.store;
        Map<String, Object> u;
        if (!r.get("facebook_id").isEmpty()) {
            u = st.userBy("facebook_id", r.get("facebook_id"));
            if (u == null) throw new ServerB.Fail("109", "This Facebook account is not registered");
            u.put("facebook_token", r.get("facebook_token"));
        } else {
            u = byLogin(st, r.get("username"));
            if (u == null) throw new ServerB.Fail("-1", "Incorrect username or password");
            int fails = u.get("fails") == null ? 0 : (Integer) u.get("fails");
            if (fails >= FAILS_BEFORE_CAPTCHA && !captchaPassed(st, r)) throw new ServerB.Fail("129", "Please enter the verification code");
            if (!r.get("password").equals(u.get("password"))) {
                u.put("fails", fails + 1);
                throw new ServerB.Fail(fails + 1 >= FAILS_BEFORE_CAPTCHA ? "129" : "-2", "Incorrect username or password");
            }
            u.remove("fails");
        }
        if (u.get("disabled") != null) throw new ServerB.Fail("107", "This account is disabled");
        return signIn(s, r, u);
    }

    /** The captcha from get_captcha: its key comes back in the GDSI-Key header, the typed code as confirm_number. */
    private static boolean captchaPassed(Store st, Req r) {
        String key = r.ex.getRequestHeaders().getFirst("GDSI-Key");
        Map<String, Object> c = st.first("captcha", "key", key);
        if (c == null) return false;
        st.rows("captcha").remove(c);
        return c.get("code").equals(r.get("confirm_number"));
    }

    static Map<String, Object> byLogin(Store st, String login) {
        Map<String, Object> u = st.userBy("real_username", login);
        if (u == null) u = st.userBy("email", login);
        return u != null ? u : st.userBy("username", login);
    }

    /** New session and IM token; the reply is the app's UserBean. */
    private static Map<String, Object> signIn(ServerB s, Req r, Map<String, Object> u) {
        String sid = s.store.token();
        s.store.sessions.put(sid, (String) u.get("usr_id"));
        u.put("im_token", s.store.token());
        u.put("last_login", System.currentTimeMillis());
        u.put("last_seen", System.currentTimeMillis());
        for (String k : new String[]{"gps_lat", "gps_lon", "device_id", "app_version"}) if (!r.get(k).isEmpty()) u.put(k, r.get(k));
        Map<String, Object> bean = Profiles.userBean(s, r, u);
        bean.put("session_id", sid);
        return bean;
    }

    /** The captcha picture: its digits drawn with some noise. */
    static byte[] captchaImage(ServerB s, String key) throws IOException {
        Map<String, Object> c = s.store.first("captcha", "key", key);
        if (c == null) return null;
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.GRAY);
        for (int i = 0; i < 6; i++) g.drawLine(s.store.randomInt(120), s.store.randomInt(40), s.store.randomInt(120), s.store.randomInt(40));
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString((String) c.get("code"), 14, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
