/*
 * Socket factory given to the XMPP connection builder. The no-argument variant gives each socket a
 * 30 second read timeout and records it on the IMConnection singleton for its readiness checks.
 * The variants taking addresses return plain sockets that are not recorded.
 */
package com.norrovel.dating.messages.manager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

public class IMSocketFactory extends SocketFactory {
    @Override
    public Socket createSocket() throws IOException {
        Socket s = new Socket();
        // A read blocks at most 30 seconds before throwing SocketTimeoutException.
        s.setSoTimeout(30*1000);
        IMConnection.getInstance().setSocket(s);
        System.out.println("SMACK " + IMSocketFactory.class + " HashCode:" + s.hashCode());
        return s;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return new Socket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return new Socket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return new Socket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return new Socket(address, port,localAddress, localPort);
    }
}
