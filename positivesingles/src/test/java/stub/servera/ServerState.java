package stub.servera;

import java.util.List;
import java.util.Map;

/**
 * Tests only: the running stand-in's state, for what only a verified purchase gives (coins; the
 * stand-in verifies none), what no endpoint shows (the feedback the operator reads) and the operator's
 * content a test changes.
 */
public final class ServerState {

    private ServerState() {}

    /** The member with this email holds coins, as after buying them. */
    public static void giveCoins(ServerA.Handle server, String email, int coins) {
        synchronized (server.store) {
            server.store.userBy("email", email).put("coins", coins);
        }
    }

    /** The operator's content at path changes, as the operator would change it (an event it runs, the app's status). */
    public static void setContent(ServerA.Handle server, String path, Map<String, Object> content) {
        synchronized (server.store) {
            server.store.catalog.put(path, content);
        }
    }

    /** The feedback the server received, newest first. */
    public static List<Map<String, Object>> feedback(ServerA.Handle server) {
        synchronized (server.store) {
            return server.store.find("feedback");
        }
    }
}
