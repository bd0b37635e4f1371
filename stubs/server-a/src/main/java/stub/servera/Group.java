/* Stand-in for app A's backend, which can't be had here: the base of each endpoint group, with the
 * helpers the groups share (route registration, paging, list views). */
package stub.servera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stub.servera.ServerA.Err;
import stub.servera.ServerA.Req;
import stub.servera.ServerA.Route;

abstract class Group {
    final Store s;
    private final Map<String, Route> routes;

    Group(Store s, Map<String, Route> routes) {
        this.s = s;
        this.routes = routes;
    }

    /** Registers "METHOD path" (path without the leading slash). */
    void on(String spec, Route r) { routes.put(spec, r); }

    static Map<String, Object> ok() { return Store.map("ret", true, "msg", ""); }

    static Map<String, Object> ok(boolean ret) { return Store.map("ret", ret, "msg", ""); }

    static void need(boolean cond, int code, String msg) throws Err {
        if (!cond) throw new Err(code, msg);
    }

    /** Views of the users whose ids are listed, for the signed-in viewer, skipping unavailable ones. */
    List<Map<String, Object>> views(List<String> ids, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> u = s.users.get(id);
            if (u != null && Store.active(u) == 1) out.add(s.view(u, viewer));
        }
        return out;
    }

    /** The "col" values of rows (newest first), without repeats. */
    static List<String> col(List<Map<String, Object>> rows, String col) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : rows) if (!out.contains(String.valueOf(r.get(col)))) out.add(String.valueOf(r.get(col)));
        return out;
    }

    static Map<String, Object> rowData(Req r, Object... keys) {
        Map<String, Object> m = Store.map();
        for (Object k : keys) m.put((String) k, r.p((String) k));
        return m;
    }
}
