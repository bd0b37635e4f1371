package stub.servera;

import java.util.List;
import java.util.Map;

/**
 * Tests only: the running stand-in's state, for what only a verified purchase gives (coins; the
 * stand-in verifies none) and what no endpoint shows (the feedback the operator reads).
 */
public final class ServerState {

    private ServerState() {}

    /** The member with this email holds coins, as after buying them. */
    public static void giveCoins(ServerA.Handle server, String email, int coins) {
        synchronized (server.store) {
            server.store.userBy("email", email).put("coins", coins);
        }
    }

    /** The feedback the server received, newest first. */
    public static List<Map<String, Object>> feedback(ServerA.Handle server) {
        synchronized (server.store) {
            return server.store.find("feedback");
        }
    }
}
