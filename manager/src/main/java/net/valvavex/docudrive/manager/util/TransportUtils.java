/*
 * Wraps a TransportService obtained from one shared factory and turns failures into message keys.
 * checkConnection returns a key, while the other two methods throw a TransportUtilException
 * carrying one. Authentication and timeout failures map to their own keys. Any other exception is
 * logged as a warning and reported with a key that points the user to the log.
 */
package net.valvavex.docudrive.manager.util;

import java.util.List;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.Credentials;
import net.valvavex.docudrive.common.settings.docudrive.ProxySettings;
import net.valvavex.docudrive.common.transport.TransportService;
import net.valvavex.docudrive.common.transport.TransportServiceFactory;
import net.valvavex.docudrive.common.transport.exceptions.AuthenticationException;
import net.valvavex.docudrive.common.transport.exceptions.TimeOutException;
import net.valvavex.docudrive.manager.util.exceptions.TransportUtilException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransportUtils {

    private static final Logger logger = LoggerFactory.getLogger(TransportUtils.class);

    private static final TransportServiceFactory TRANSPORT_SERVICE_FACTORY = new TransportServiceFactory();

    public static String checkConnection(final String url, final ProxySettings proxy, final Credentials credentials) {
        try {
            final TransportService transportService = TRANSPORT_SERVICE_FACTORY.getTransportService(url, proxy, credentials);
            // Requesting the document info list serves as the connection probe, and the returned
            // list is ignored. Success shows the server is reachable and accepted the credentials.
            transportService.receiveDocumentInfoList();
            // The results are message keys, not display text.
            return "connection.ok";
        } catch (final AuthenticationException e) {
            return "connection.authentication.error";
        } catch (TimeOutException e) {
            return "connection.timeout.error";
        } catch (final Exception e) {
            logger.warn("Unknown error during connection check", e);
            return "connection.unknown.error.details.in.log";
        }
    }

    public static List<String> getDocumentTypeList(final String url, final ProxySettings proxy) throws TransportUtilException {
        try {
            // No credentials are passed, so the document type list is requested without
            // authentication.
            final TransportService transportService = TRANSPORT_SERVICE_FACTORY.getTransportService(url, proxy, null);
            return transportService.getListSupportedDocumentTypes();
        } catch (final TimeOutException e) {
            throw new TransportUtilException("connection.timeout.error");
        } catch (final Exception e) {
            logger.warn("Unknown error during document types list request", e);
            throw new TransportUtilException("connection.unknown.error.details.in.log");
        }
    }

    public static void sendDocument(final ConnectionSettings connectionSettings, final String documentType,
                                    final byte[] content, final String fileName) throws TransportUtilException {
        try {
            // Address, proxy and credentials all come from the one ConnectionSettings object.
            final TransportService transportService = TRANSPORT_SERVICE_FACTORY.getTransportService(
                    connectionSettings.getAddress(), connectionSettings.getProxy(), connectionSettings.getCredentials()
            );
            // The document type is passed as given and is not checked against getDocumentTypeList.
            transportService.sendBinaryDocument(content, documentType, fileName, null);
        } catch (final AuthenticationException e) {
            throw new TransportUtilException("connection.authentication.error");
        } catch (final TimeOutException e) {
            throw new TransportUtilException("connection.timeout.error");
        } catch (final Exception e) {
            logger.warn("Unknown error during send document", e);
            throw new TransportUtilException("connection.unknown.error.details.in.log");
        }
    }

}
