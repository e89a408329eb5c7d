/*
 * Passes every SSLSocketFactory call straight to the wrapped factory: both cipher-suite queries
 * and all six createSocket overloads. The sockets handed out and the suites reported are therefore
 * exactly the delegate's, and its IOExceptions pass through unchanged.
 */
package com.oplus.tblplayer.socketwrap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/** Hands every socket request to the wrapped SSL factory. */
public class SslSocketFactoryWrapper extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public SslSocketFactoryWrapper(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Both suite lists come from the delegate, so the wrapper reports the same default and
     * supported sets as the factory it wraps.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * SocketFactory's own version of this unconnected overload throws, so without this override
     * clients that connect the socket later would fail.
     */
    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    /**
     * The layering overload puts TLS over an already connected socket s. autoClose decides whether
     * closing the TLS socket also closes s, and both are passed on unchanged.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
