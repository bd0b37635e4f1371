// Stand-in for app B's XMPP chat server, which can't be had here: XMPP with STARTTLS (offered when the JVM's
// javax.net.ssl.keyStore names its key), SASL PLAIN, bind, session,
// stream management (XEP-0198), ping, message and receipt relay (offline store), MUC rooms, retraction and the
// app's urn:xmpp:archive IQs (contact, history, history clear, unread), answered from the messages it relayed.
package stub.xmppb;

import static java.nio.charset.StandardCharsets.UTF_8;
import static javax.xml.stream.XMLStreamConstants.CDATA;
import static javax.xml.stream.XMLStreamConstants.CHARACTERS;
import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BiPredicate;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XmppServer {
    private static final String SM = "urn:xmpp:sm:3", ARCHIVE = "urn:xmpp:archive";
    /** Leaf elements of a message (ext-info, jabber:x:event, msgid) kept in the archive. */
    private static final Set<String> FIELDS = Set.of("type", "subtype", "androidxmppid", "mail_title", "ix", "iy", "link", "msgid");
    /** Whether the stand-in has a key to offer TLS with (the JDK's default server key store). */
    private static final boolean TLS = System.getProperty("javax.net.ssl.keyStore") != null;

    private final ServerSocket server;
    private final BiPredicate<String, String> auth;
    private final List<Session> all = new ArrayList<>();
    private final Map<String, List<Session>> online = new HashMap<>();
    private final Map<String, List<String>> offline = new HashMap<>();
    private final Map<String, Map<String, Session>> rooms = new HashMap<>();
    private final List<Msg> archive = new ArrayList<>();
    private long seq;

    private XmppServer(ServerSocket server, BiPredicate<String, String> auth) {
        this.server = server;
        this.auth = auth;
    }

    public static XmppServer start(int port, BiPredicate<String, String> auth) throws IOException {
        XmppServer x = new XmppServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), auth);
        daemon(x::accept);
        return x;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            all.forEach(Session::close);
        }
    }

    public static void main(String[] args) throws Exception {
        // Any account with a non-empty password is accepted here, whatever the user name; a real
        // XMPP server checks the credentials against the accounts it holds.
        XmppServer x = start(Integer.parseInt(args[0]), (user, password) -> !password.isEmpty());
        System.out.println("XMPP stand-in listening on 127.0.0.1:" + x.port());
        Thread.currentThread().join();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "xmpp-b");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        try {
            while (true) {
                Session s = new Session(server.accept());
                synchronized (this) {
                    all.add(s);
                }
                daemon(s);
            }
        } catch (IOException stopped) {
        }
    }

    private void route(String node, String xml) {
        List<Session> to = online.get(node);
        if (to == null || to.isEmpty()) {
            offline.computeIfAbsent(node, k -> new ArrayList<>()).add(xml);
        } else {
            to.forEach(s -> s.send(xml));
        }
    }

    private static String node(String jid) {
        return jid.indexOf('@') < 0 ? "" : jid.substring(0, jid.indexOf('@')).toLowerCase();
    }

    private static String bare(String jid) {
        return jid.indexOf('/') < 0 ? jid : jid.substring(0, jid.indexOf('/'));
    }

    private static boolean isRoom(String jid) {
        return jid != null && bare(jid).substring(jid.indexOf('@') + 1).startsWith("conference.");
    }

    /** The app's user id: the account name is {@code <usr_id>__<engine_id>}. */
    private static String uid(String node) {
        return node.contains("__") ? node.substring(0, node.indexOf("__")) : node;
    }

    private static SimpleDateFormat fmt() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static long time(String s) {
        if (s == null || s.isEmpty()) {
            return Long.MAX_VALUE;
        }
        try {
            return fmt().parse(s).getTime();
        } catch (ParseException e) {
            return Long.parseLong(s);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    private static class Msg {
        long id, time;
        String room, from, to, body;
        final Map<String, String> fields = new LinkedHashMap<>();
        final Set<String> hidden = new HashSet<>();
        boolean retracted, read;

        boolean of(String me) {
            return room == null && (me.equals(from) || me.equals(to)) && !hidden.contains(me);
        }

        String other(String me) {
            return me.equals(from) ? to : from;
        }

        String xml() {
            StringBuilder b = new StringBuilder("<message><id>" + id + "</id><time>" + fmt().format(new Date(time)) + "</time>");
            if (body != null) {
                b.append("<body>").append(esc(body)).append("</body>");
            }
            fields.forEach((k, v) -> b.append('<').append(k).append('>').append(esc(v)).append("</").append(k).append('>'));
            return b.append(retracted ? "<retracted/>" : "").append("</message>").toString();
        }
    }

    /** One element of a stanza, read whole from the stream. */
    private static class El {
        final String name, ns;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<El> kids = new ArrayList<>();
        final StringBuilder text = new StringBuilder();

        El(String name, String ns, String text) {
            this.name = name;
            this.ns = ns == null ? "" : ns;
            this.text.append(text);
        }

        static El read(XMLStreamReader r) throws XMLStreamException {
            El e = new El(r.getLocalName(), r.getNamespaceURI(), "");
            for (int i = 0; i < r.getAttributeCount(); i++) {
                String p = r.getAttributePrefix(i);
                e.attrs.put((p == null || p.isEmpty() ? "" : p + ":") + r.getAttributeLocalName(i), r.getAttributeValue(i));
            }
            while (true) {
                int ev = r.next();
                if (ev == START_ELEMENT) {
                    e.kids.add(read(r));
                } else if (ev == CHARACTERS || ev == CDATA) {
                    e.text.append(r.getText());
                } else if (ev == END_ELEMENT) {
                    return e;
                }
            }
        }

        El kid(String name) {
            return kids.stream().filter(k -> k.name.equals(name)).findFirst().orElse(null);
        }

        String attr(String name) {
            return attrs.get(name);
        }

        /** Copies the archived leaf texts; a type inside the x (jabber:x:event) element is the subtype. */
        void collect(Map<String, String> into) {
            for (El k : kids) {
                if (k.kids.isEmpty() && FIELDS.contains(k.name)) {
                    into.putIfAbsent("type".equals(k.name) && "x".equals(name) ? "subtype" : k.name, k.text.toString());
                } else {
                    k.collect(into);
                }
            }
        }

        String xml(String parentNs, String extra) {
            StringBuilder b = new StringBuilder("<").append(name);
            if (!ns.equals(parentNs)) {
                b.append(" xmlns='").append(esc(ns)).append('\'');
            }
            attrs.forEach((k, v) -> b.append(' ').append(k).append("='").append(esc(v)).append('\''));
            b.append('>').append(esc(text.toString()));
            kids.forEach(k -> b.append(k.xml(ns, "")));
            return b.append(extra).append("</").append(name).append('>').toString();
        }
    }

    private class Session implements Runnable {
        Socket sock;
        Writer out;
        final Map<String, El> roomPresence = new HashMap<>();
        String domain, node, jid;
        boolean authed, sm, tls;
        long handled;

        Session(Socket sock) throws IOException {
            this.sock = sock;
            this.out = new OutputStreamWriter(sock.getOutputStream(), UTF_8);
        }

        public void run() {
            try {
                XMLInputFactory f = XMLInputFactory.newFactory();
                f.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                XMLStreamReader r = f.createXMLStreamReader(sock.getInputStream(), "UTF-8");
                // The stream root never closes while the client talks: stanzas are read one by one below it,
                // and a restarted stream (after SASL) is just another stream start tag.
                while (r.hasNext()) {
                    int ev = r.next();
                    if (ev == START_ELEMENT && "stream".equals(r.getLocalName())) {
                        open(r.getAttributeValue(null, "to"));
                    } else if (ev == START_ELEMENT) {
                        El e = El.read(r);
                        synchronized (XmppServer.this) {
                            handle(e);
                        }
                        if (e.name.equals("starttls")) {
                            r = f.createXMLStreamReader(sock.getInputStream(), "UTF-8"); // the stream starts again over TLS
                        }
                    } else if (ev == END_ELEMENT) {
                        break;
                    }
                }
            } catch (Exception closed) {
            } finally {
                synchronized (XmppServer.this) {
                    gone();
                }
                send("</stream:stream>");
                close();
            }
        }

        synchronized void send(String xml) {
            try {
                out.write(xml);
                out.flush();
            } catch (IOException ignored) {
            }
        }

        void close() {
            try {
                sock.close();
            } catch (IOException ignored) {
            }
        }

        void open(String to) {
            domain = to;
            send("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' from='" + esc(String.valueOf(to))
                    + "' id='" + UUID.randomUUID() + "' version='1.0' xml:lang='en'><stream:features>"
                    + (authed ? "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'><optional/></session><sm xmlns='" + SM + "'/>"
                              : (TLS && !tls ? "<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>" : "") + "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>")
                    + "</stream:features>");
        }

        void handle(El e) {
            switch (e.name) {
                case "starttls" -> {
                    send("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
                    try {
                        SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(sock, null, sock.getPort(), true);
                        ssl.setUseClientMode(false);
                        sock = ssl;
                        out = new OutputStreamWriter(ssl.getOutputStream(), UTF_8);
                        tls = true;
                    } catch (IOException failed) {
                        close();
                    }
                }
                case "auth" -> {
                    // PLAIN: authzid NUL authcid NUL password
                    String[] p = new String(Base64.getDecoder().decode(e.text.toString().trim()), UTF_8).split("\0", -1);
                    authed = p.length == 3 && auth.test(p[1], p[2]);
                    node = authed ? p[1].toLowerCase() : null;
                    send(authed ? "<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>"
                                : "<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
                }
                // The enabled answer carries no resumption id, so a client that asks to resume
                // gets a session that cannot be resumed after a drop; XEP-0198 lets a server
                // decline resumption this way, but a server that supports it returns an id and
                // resume='true'.
                case "enable" -> {
                    sm = true;
                    send("<enabled xmlns='" + SM + "'/>");
                }
                case "r" -> send("<a xmlns='" + SM + "' h='" + handled + "'/>");
                case "iq", "message", "presence" -> {
                    if (sm) {
                        handled++;
                    }
                    String to = e.attr("to");
                    if (e.name.equals("iq")) {
                        iq(e, to);
                    } else if (e.name.equals("message")) {
                        message(e, to);
                    } else {
                        presence(e, to);
                    }
                }
                default -> { }
            }
        }

        void iq(El e, String to) {
            String type = e.attr("type");
            // An iq addressed to a user's JID is relayed even when that user has no session, and
            // is then held in the offline store like a message; RFC 6120 has the server answer
            // such an iq itself, with an error for an unavailable resource, rather than keep it
            // for later.
            if (to != null && to.contains("@") && !isRoom(to)) {
                e.attrs.put("from", jid);
                route(node(to), e.xml("jabber:client", ""));
                return;
            }
            if ("result".equals(type) || "error".equals(type)) {
                return;
            }
            El q = e.kids.isEmpty() ? new El("", "", "") : e.kids.get(0);
            String res;
            switch (q.ns) {
                case "urn:ietf:params:xml:ns:xmpp-bind" -> {
                    El r = q.kid("resource");
                    // The resource the client asks for is used as sent, even when another session
                    // of the same account is already bound to it; RFC 6120 has the server resolve
                    // such a conflict, and here both sessions stay in the online list and both
                    // receive what is routed to the account.
                    jid = node + "@" + domain + "/" + (r == null ? UUID.randomUUID() : r.text.toString().trim());
                    online.computeIfAbsent(node, k -> new ArrayList<>()).add(this);
                    res = "<bind xmlns='" + q.ns + "'><jid>" + esc(jid) + "</jid></bind>";
                }
                case "urn:ietf:params:xml:ns:xmpp-session", "urn:xmpp:ping" -> res = "";
                // The roster is always answered empty and nothing sent to it is stored; an RFC
                // 6121 server keeps each account's roster and returns its items.
                case "jabber:iq:roster" -> res = "<query xmlns='jabber:iq:roster'/>";
                case "http://jabber.org/protocol/disco#info" -> res = "<query xmlns='" + q.ns + "'>" + (isRoom(to)
                        ? "<identity category='conference' type='text'/><feature var='http://jabber.org/protocol/muc'/>"
                        : "<identity category='server' type='im'/><feature var='urn:xmpp:ping'/>") + "</query>";
                case ARCHIVE -> res = archive(q);
                default -> res = null;
            }
            send("<iq type='" + (res == null ? "error" : "result") + "' id='" + esc(String.valueOf(e.attr("id"))) + "'"
                    + (to == null ? "" : " from='" + esc(to) + "'") + " to='" + esc(jid) + "'>"
                    + (res == null ? "<error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>" : res)
                    + "</iq>");
        }

        /** Relays a message; one with a body is archived and gets the server's message id and time, which its sender gets back too. */
        void message(El e, String to) {
            if (to == null) {
                return;
            }
            String room = isRoom(to) ? node(to) : null, nick = room == null ? null : nick(room, to);
            e.attrs.put("from", room == null ? jid : bare(to) + "/" + nick);
            El retract = e.kid("retract"), body = e.kid("body");
            if (retract != null) {
                archive.stream().filter(m -> String.valueOf(m.id).equals(retract.attr("id"))).forEach(m -> m.retracted = true);
            } else if (body != null) {
                Msg m = new Msg();
                m.id = ++seq;
                m.time = System.currentTimeMillis() / 1000 * 1000;
                m.room = room;
                m.from = uid(node);
                m.to = room == null ? uid(node(to)) : null;
                m.body = body.text.toString();
                m.fields.put("senderid", m.from);
                m.fields.put(room == null ? "receiverid" : "sender", room == null ? m.to : nick);
                e.collect(m.fields);
                archive.add(m);
                e.kids.add(new El("messageid", "chat:extend:id", String.valueOf(m.id)));
                e.kids.add(new El("timestamp", "jabber:extend:event", fmt().format(new Date(m.time))));
            }
            String xml = e.xml("jabber:client", "");
            if (room != null) {
                rooms.getOrDefault(room, Map.of()).values().forEach(s -> s.send(xml));
                return;
            }
            route(node(to), xml);
            if (retract != null || body != null) {
                online.getOrDefault(node, List.of()).forEach(s -> s.send(xml));
            }
        }

        void presence(El e, String to) {
            String type = e.attr("type");
            if (to == null) {
                List<String> stored = type == null ? offline.remove(node) : null;
                if (stored != null) {
                    stored.forEach(this::send);
                }
                return;
            }
            if (!isRoom(to)) {
                e.attrs.put("from", jid);
                route(node(to), e.xml("jabber:client", ""));
                return;
            }
            String room = node(to);
            // A room comes into being on the first presence sent to it, and anyone may join any
            // room; under XEP-0045 the creator becomes its owner and a new room stays locked until
            // it is configured, neither of which happens here.
            Map<String, Session> occupants = rooms.computeIfAbsent(room, k -> new LinkedHashMap<>());
            e.kids.removeIf(k -> k.ns.startsWith("http://jabber.org/protocol/muc"));
            String nick = nick(room, to);
            e.attrs.remove("to");
            e.attrs.put("from", bare(to) + "/" + nick);
            if (!occupants.containsValue(this)) {
                occupants.values().forEach(o -> send(o.roomPresence.get(room).xml("jabber:client", mucUser(o, false))));
            }
            occupants.values().remove(this);
            if ("unavailable".equals(type)) {
                roomPresence.remove(room);
                send(e.xml("jabber:client", mucUser(this, true)));
            } else {
                occupants.put(nick, this);
                roomPresence.put(room, e);
            }
            occupants.values().forEach(o -> o.send(e.xml("jabber:client", mucUser(this, o == this))));
        }

        /** The nick in the room's JID, else the one this user has in the room (the app sends its status to the bare room JID). */
        String nick(String room, String to) {
            return to.contains("/") ? to.substring(to.indexOf('/') + 1) : rooms.getOrDefault(room, Map.of()).entrySet().stream()
                    .filter(o -> o.getValue() == this).map(Map.Entry::getKey).findFirst().orElse(uid(node));
        }

        /**
         * Every occupant is reported with affiliation none and role participant, the creator
         * included; XEP-0045 gives the creator owner affiliation and moderator role.
         */
        String mucUser(Session who, boolean self) {
            return "<x xmlns='http://jabber.org/protocol/muc#user'><item affiliation='none' role='participant' jid='" + esc(who.jid) + "'/>"
                    + (self ? "<status code='110'/>" : "") + "</x>";
        }

        void gone() {
            all.remove(this);
            if (jid == null) {
                return;
            }
            online.getOrDefault(node, new ArrayList<>()).remove(this);
            roomPresence.forEach((room, p) -> {
                rooms.get(room).values().remove(this);
                p.attrs.put("type", "unavailable");
                p.kids.clear();
                rooms.get(room).values().forEach(o -> o.send(p.xml("jabber:client", mucUser(this, false))));
            });
        }

        String archive(El q) {
            String me = uid(node), c = q.attr("contact"), count = q.attr("count");
            int left = count == null ? Integer.MAX_VALUE : Integer.parseInt(count);
            StringBuilder b = new StringBuilder();
            switch (q.name) {
                case "contact" -> {
                    // Conversations by their latest message, newest first; paging starts after message fromIndex.
                    long from = q.attr("fromIndex") == null ? Long.MAX_VALUE : Long.parseLong(q.attr("fromIndex"));
                    Set<String> seen = new HashSet<>();
                    for (int i = archive.size() - 1; i >= 0 && left > 0; i--) {
                        Msg m = archive.get(i);
                        if (m.of(me) && seen.add(m.other(me)) && m.id < from) {
                            b.append("<contactitem><id>").append(esc(m.other(me))).append("</id>").append(m.xml()).append("</contactitem>");
                            left--;
                        }
                    }
                    return "<contact xmlns='" + ARCHIVE + "'>" + b + "</contact>";
                }
                case "history" -> {
                    String peer = c.substring(0, c.indexOf('@'));
                    boolean group = c.endsWith("@groupchat");
                    long before = time(q.attr("timepoint"));
                    for (int i = archive.size() - 1; i >= 0; i--) {
                        Msg m = archive.get(i);
                        if (group ? peer.equalsIgnoreCase(m.room) : m.of(me) && peer.equals(m.other(me))) {
                            if ("1".equals(q.attr("clear"))) {
                                m.hidden.add(me);
                            } else if (m.time < before && left-- > 0) {
                                b.append(m.xml());
                            }
                        }
                    }
                    return "<history xmlns='" + ARCHIVE + "'>" + b + "</history>";
                }
                case "unread" -> {
                    String id = q.attr("messageid");
                    for (Msg m : archive) {
                        if (m.of(me) && me.equals(m.to) && !m.read) {
                            if (id == null && c == null) {
                                b.append(m.xml());
                            } else if (String.valueOf(m.id).equals(id) || m.from.equals(c)) {
                                m.read = true;
                            }
                        }
                    }
                    return id == null && c == null ? "<unread xmlns='" + ARCHIVE + "'>" + b + "</unread>" : "";
                }
                default -> {
                    return null;
                }
            }
        }
    }
}
