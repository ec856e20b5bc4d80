/*
 * Caches one Apache HttpClient, built lazily under the class lock, with a pooled connection
 * manager that opens http through the plain factory and https through TlsSocketFactory. The one
 * timeout value governs connecting, reading and waiting for a pooled connection. Changing it
 * through setTimeout drops the cached client, so the next getHttpClient call builds a fresh client
 * and pool; requests already holding the old client keep its settings.
 */
package com.http.request;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * Description: 共用的HttpClient，超时改变时重建。
 * https由TlsSocketFactory连接：框架自带的org.apache.http.conn.ssl旧类与HttpClient 4.5的SSLConnectionSocketFactory不兼容
 */
public class HttpClientFactory {

    /**
     * Milliseconds; 60000 gives one minute to each of the three waits set in getHttpClient.
     */
    private static int timeout = 60000;

    private static HttpClient httpClient;

    public static synchronized void setTimeout(int millis) {
        // Setting the same value keeps the client and its pooled connections; only a change forces
        // a rebuild.
        if (millis != timeout) {
            timeout = millis;
            httpClient = null;
        }
    }

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
                    .setSocketTimeout(timeout).setConnectionRequestTimeout(timeout).build();
            PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory())
                            .register("https", new TlsSocketFactory()).build());
            httpClient = HttpClientBuilder.create().setConnectionManager(connectionManager)
                    .setDefaultRequestConfig(config).build();
        }
        return httpClient;
    }

    /**
     * TLS over the platform's default SSLSocketFactory, with the host name checked against the certificate.
     */
    static class TlsSocketFactory implements LayeredConnectionSocketFactory {

        /**
         * Returns an unconnected socket; connectSocket connects it and then wraps it in TLS.
         */
        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            // Binds to the local address when one is given and connects within connectTimeout. It
            // then passes the socket to createLayeredSocket with the host name, not the resolved
            // address, as the name checked against the certificate.
            Socket plain = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                plain.bind(localAddress);
            }
            plain.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // The final true makes closing the TLS socket close the plain socket beneath it too.
            SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters parameters = sslSocket.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            sslSocket.setSSLParameters(parameters);
            // Handshaking here rather than on first write makes a certificate or host-name
            // mismatch fail the connect with an IOException.
            sslSocket.startHandshake();
            return sslSocket;
        }
    }
}
