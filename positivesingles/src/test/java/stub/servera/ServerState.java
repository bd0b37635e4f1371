package stub.servera;

import java.util.List;
import java.util.Map;

/**
 * Tests only: the running stand-in's state, for what only a verified purchase gives (coins; the
 * stand-in verifies none), what no endpoint shows (the feedback the operator reads) and the operator's
 * content a test changes (the event it runs).
 */
public final class ServerState {

    private ServerState() {}

    /** The member with this email holds coins, as after buying them. */
    public static void giveCoins(ServerA.Handle server, String email, int coins) {
        synchronized (server.store) {
            server.store.userBy("email", email).put("coins", coins);
        }
    }

    /** The operator runs the festival event eventId (what v1/event/christmas/status tells the app). */
    public static void runEvent(ServerA.Handle server, String eventId) {
        synchronized (server.store) {
            server.store.catalog.put("v1/event/christmas/status", Map.of("event_id", eventId, "status", true));
        }
    }

    /** The feedback the server received, newest first. */
    public static List<Map<String, Object>> feedback(ServerA.Handle server) {
        synchronized (server.store) {
            return server.store.find("feedback");
        }
    }
}
