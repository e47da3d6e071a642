package com.evmemex.webservice;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Sets up TLS for the web service's https connections: the default socket factory becomes a TLS
 * context checked against the platform's trusted certificates.
 */
public class SSLCertificate {

    public SSLCertificate() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            System.out.println("ssl " + e.getMessage());
        }
    }
}
