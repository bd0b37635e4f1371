// Stand-in for app B's REST backend, which can't be had here: start it (in-process or from the command line) together with the chat server.
package stub.serverb;

import java.io.File;
import java.io.IOException;
import stub.xmppb.XmppServer;

public final class Main {
    /** The app connects to XMPP on the fixed port 5222, using im_host ("@" + host) as host and domain. */
    static final int XMPP_PORT = 5222;

    private Main() {
    }

    /** Starts the REST server on 127.0.0.1 (port 0 = a free one) with its files under dataDir, and its chat server. */
    public static ServerB start(int port, File dataDir) throws IOException {
        ServerB s = new ServerB(port, dataDir);
        XmppServer x = XmppServer.start(XMPP_PORT, s::checkImToken);
        s.setXmpp("localhost", x.port());
        s.chatStop = x::stop;
        return s;
    }

    /** Arguments: [port [data dir]]. Prints the base URL the app's setting takes, then serves until killed. */
    public static void main(String[] args) throws IOException, InterruptedException {
        ServerB s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, new File(args.length > 1 ? args[1] : "server-b-data"));
        System.out.println("http://127.0.0.1:" + s.port() + "/api/");
        Thread.currentThread().join();
    }
}
