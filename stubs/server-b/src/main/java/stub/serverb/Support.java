// Stand-in for app B's REST backend, which can't be had here: feedback to the support team (with or without a
// session), kept with its screenshots for the team to read.
package stub.serverb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Support {
    static void register(ServerB s) {
        Store st = s.store;
        s.open("feedback", r -> {
            if (r.get("text").trim().isEmpty()) throw new ServerB.Fail("-1", "Please tell us what happened");
            if (r.me == null && !r.get("email").contains("@")) throw new ServerB.Fail("117", "Please enter a valid email");
            List<String> shots = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) shots.add(st.saveFile(f.getValue(), ".jpg"));
            st.add("feedback", "owner", r.me == null ? "" : r.me.get("usr_id"), "email", r.get("email"), "subject", r.get("subject"),
                    "text", r.get("text"), "phone_number", r.get("phone_number"), "screen_shots", shots);
            return ServerB.ok();
        });
    }
}
