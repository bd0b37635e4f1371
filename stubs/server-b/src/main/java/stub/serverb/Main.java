// Stand-in for app B's REST backend, which can't be had here: start it (in-process or from the command line) together with the chat server.
package stub.serverb;

import java.io.File;
import java.io.IOException;
import java.util.function.Function;

public final class Main {
    /**
     * Starts the XMPP server for a REST server that has just started and returns what stops it.
     * Joined to stub.xmppb.XmppServer as: rest -> { XmppServer x = XmppServer.start(0, rest::checkImToken);
     * rest.setXmpp("127.0.0.1", x.port()); return x::stop; }
     */
    static Function<ServerB, Runnable> chat = rest -> () -> { };

    private Main() {
    }

    /** Starts the REST server on 127.0.0.1 (port 0 = a free one) with its files under dataDir, and its chat server. */
    public static ServerB start(int port, File dataDir) throws IOException {
        ServerB s = new ServerB(port, dataDir);
        s.chatStop = chat.apply(s);
        return s;
    }

    /** Arguments: [port [data dir]]. Prints the base URL the app's setting takes, then serves until killed. */
    public static void main(String[] args) throws IOException, InterruptedException {
        ServerB s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, new File(args.length > 1 ? args[1] : "server-b-data"));
        System.out.println("http://127.0.0.1:" + s.port() + "/api/");
        Thread.currentThread().join();
    }
}
