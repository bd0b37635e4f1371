// Stand-in for app B's REST backend, which can't be had here.
package stub.serverb;

final class Social {
    static void register(ServerB s) {
    }
}
