/*
 * Builds the transport for one connection address and registers that address's proxy in JVM-wide
 * state. Credentials with a user name but no API key select the EDI platform service; anything
 * else, including null credentials, selects the Docuway service. Proxies and proxy logins live in
 * static maps read by a ProxySelector and an Authenticator that are installed once for the whole
 * JVM. Every factory instance and every connection share that state, and each call either replaces
 * or removes the proxy entry for its own host and port.
 */
package net.valvavex.docudrive.common.transport;

import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import net.valvavex.docudrive.common.settings.docudrive.Credentials;
import net.valvavex.docudrive.common.settings.docudrive.ProxySettings;
import net.valvavex.docudrive.common.settings.docudrive.ProxyType;
import net.valvavex.docudrive.common.transport.docuway.soap.DocuwaySoapTransportService;
import net.valvavex.docudrive.common.transport.ediplatform.soap.EdiPlatformSoapTransportService;
import net.valvavex.docudrive.common.transport.exceptions.UnknownSSLSocketFactoryException;

import org.apache.commons.lang3.StringUtils;

/**
 * Creates the transport of a connection: the Docuway service for an API key (or no credentials), the EDI platform
 * service for a user name and password without an API key.
 * <p>
 * The JAX-WS client opens its connections (WSDL and calls) through the JVM's default {@link ProxySelector} and
 * {@link Authenticator}, so an active proxy is registered there for the host and port of the address.
 */
public class TransportServiceFactory {
    /**
     * Keyed by "host:port" of the server address, with the default port filled in, so an https
     * address without a port is stored as host:443, the same key the selector builds from the
     * request URI.
     */
    private static final Map<String, Proxy> PROXIES = new ConcurrentHashMap<>();
    /**
     * Keyed by the proxy's own address:port, because the Authenticator is asked with the
     * requesting host and port of the proxy.
     */
    private static final Map<String, PasswordAuthentication> PROXY_LOGINS = new ConcurrentHashMap<>();
    /**
     * Read and set only inside the synchronized applyProxy, so the selector and authenticator are
     * installed a single time.
     */
    private static boolean proxySelectorInstalled;

    public TransportServiceFactory() {
    }

    public TransportService getTransportService(String address, ProxySettings proxy, Credentials credentials)
            throws MalformedURLException, UnknownSSLSocketFactoryException {
        // A malformed address fails here, before any proxy state is changed.
        URL url = new URL(address);
        // Applied before the service object is created, so the service's connections, including
        // its WSDL fetch, already find the proxy entry.
        applyProxy(url, proxy);
        SSLSocketFactory sslSocketFactory;
        try {
            sslSocketFactory = SSLContext.getDefault().getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new UnknownSSLSocketFactoryException("No default SSL context", e);
        }
        // Example: an empty API key with user name set gives the EDI platform service; a set API
        // key gives Docuway whatever the user name.
        if (credentials != null && StringUtils.isEmpty(credentials.getApiKey()) && StringUtils.isNotEmpty(credentials.getUsername())) {
            return new EdiPlatformSoapTransportService(url, credentials, sslSocketFactory);
        }
        return new DocuwaySoapTransportService(url, credentials, sslSocketFactory);
    }

    private static synchronized void applyProxy(URL url, ProxySettings proxy) {
        // URL.getDefaultPort gives 443 for https and 80 for http when the address names no port.
        String target = url.getHost() + ":" + (url.getPort() < 0 ? url.getDefaultPort() : url.getPort());
        // An inactive or absent proxy removes this target's entry, so its connections fall back to
        // the previously installed selector.
        if (proxy == null || !proxy.isActive()) {
            PROXIES.remove(target);
            return;
        }
        // Any type other than SOCKS becomes an HTTP proxy.
        PROXIES.put(target, new Proxy(proxy.getType() == ProxyType.SOCKS ? Proxy.Type.SOCKS : Proxy.Type.HTTP,
                new InetSocketAddress(proxy.getAddress(), proxy.getPort())));
        if (StringUtils.isNotEmpty(proxy.getLogin())) {
            PROXY_LOGINS.put(proxy.getAddress() + ":" + proxy.getPort(),
                    new PasswordAuthentication(proxy.getLogin(), StringUtils.defaultString(proxy.getPassword()).toCharArray()));
        }
        if (!proxySelectorInstalled) {
            // The selector in place before installation is kept as the fallback for every host
            // without an entry and receives the connectFailed reports.
            ProxySelector defaultSelector = ProxySelector.getDefault();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // URI has no default port, so defaultPort supplies 443 or 80 to rebuild the
                    // same key applyProxy stored.
                    Proxy selected = PROXIES.get(uri.getHost() + ":" + (uri.getPort() < 0 ? defaultPort(uri) : uri.getPort()));
                    return selected != null ? List.of(selected) : defaultSelector.select(uri);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                    defaultSelector.connectFailed(uri, address, e);
                }
            });
            Authenticator.setDefault(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    // Returns null for a proxy with no stored login, which means no credentials
                    // are offered.
                    return PROXY_LOGINS.get(getRequestingHost() + ":" + getRequestingPort());
                }
            });
            proxySelectorInstalled = true;
        }
    }

    /**
     * Only "https" (any case) maps to 443; every other scheme maps to 80.
     */
    private static int defaultPort(URI uri) {
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }
}
