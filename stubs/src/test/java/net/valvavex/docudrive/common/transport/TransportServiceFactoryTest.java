package net.valvavex.docudrive.common.transport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jakarta.xml.ws.WebServiceException;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.valvavex.docudrive.common.settings.docudrive.Credentials;
import net.valvavex.docudrive.common.settings.docudrive.ProxySettings;
import net.valvavex.docudrive.common.settings.docudrive.ProxyType;
import net.valvavex.docudrive.common.transport.docuway.soap.DocuwaySoapTransportService;
import net.valvavex.docudrive.common.transport.document.DocumentInfo;
import net.valvavex.docudrive.common.transport.ediplatform.soap.EdiPlatformSoapTransportService;
import net.valvavex.docudrive.stubs.DocumentServer;

class TransportServiceFactoryTest {
    private static final String SELLER = "4810000000017";
    private static final String BUYER = "4810000000024";
    private static final String EDI_BUYER = "4810000000048";

    @TempDir
    static Path folder;
    static DocumentServer server;
    final TransportServiceFactory factory = new TransportServiceFactory();

    @BeforeAll
    static void startServer() throws Exception {
        server = DocumentServer.start(0, folder, "apikey=KEY-S:" + SELLER, "apikey=KEY-B:" + BUYER,
                "user=seller:pw-s:4810000000031", "user=buyer:pw-b:" + EDI_BUYER);
    }

    @AfterAll
    static void stopServer() {
        server.close();
    }

    private static Credentials credentials(String apiKey, String username, String password) {
        Credentials credentials = new Credentials();
        credentials.setApiKey(apiKey);
        credentials.setUsername(username);
        credentials.setPassword(password);
        return credentials;
    }

    private static List<String> names(List<DocumentInfo> documents) {
        return documents.stream().map(DocumentInfo::getFileName).toList();
    }

    @Test
    void apiKeyAccountsSendListReceiveAndMarkRead() throws Exception {
        TransportService seller = factory.getTransportService(server.getDocuwayAddress(), null, credentials("KEY-S", "", ""));
        TransportService buyer = factory.getTransportService(server.getDocuwayAddress(), new ProxySettings(), credentials("KEY-B", "", ""));
        assertInstanceOf(DocuwaySoapTransportService.class, seller);

        seller.sendBinaryDocument("<order>1</order>".getBytes(StandardCharsets.UTF_8), "ORDERS", "order1.xml", BUYER);
        seller.sendBinaryDocument("<invoice/>".getBytes(StandardCharsets.UTF_8), "INVOICE", "invoice1.xml", BUYER);

        List<DocumentInfo> documents = buyer.receiveDocumentInfoList();
        assertEquals(List.of("order1.xml", "invoice1.xml"), names(documents));
        assertEquals(SELLER, documents.get(0).getPartnerILN());
        assertEquals("ORDERS", documents.get(0).getDocumentType());
        assertEquals("order1.xml", buyer.receiveBinaryFile(documents.get(0)).getFileName());
        assertArrayEquals("<order>1</order>".getBytes(StandardCharsets.UTF_8), buyer.receiveBinaryFile(documents.get(0)).getData());
        assertArrayEquals("<invoice/>".getBytes(StandardCharsets.UTF_8), buyer.receiveBinaryFile(documents.get(1)).getData());

        buyer.markDocumentAsRead(documents.get(0));
        assertEquals(List.of("invoice1.xml"), names(buyer.receiveDocumentInfoList()));
        assertEquals(List.of(), seller.receiveDocumentInfoList());
    }

    @Test
    void userAndPasswordGoThroughTheEdiPlatform() throws Exception {
        TransportService seller = factory.getTransportService(server.getEdiAddress(), null, credentials("", "seller", "pw-s"));
        TransportService buyer = factory.getTransportService(server.getEdiAddress(), null, credentials("", "buyer", "pw-b"));
        assertInstanceOf(EdiPlatformSoapTransportService.class, seller);

        seller.sendBinaryDocument(new byte[]{1, 2, 3}, "DESADV", "desadv.xml", EDI_BUYER);
        List<DocumentInfo> documents = buyer.receiveDocumentInfoList();
        assertEquals(List.of("desadv.xml"), names(documents));
        assertArrayEquals(new byte[]{1, 2, 3}, buyer.receiveBinaryFile(documents.get(0)).getData());
        buyer.markDocumentAsRead(documents.get(0));
        assertEquals(List.of(), buyer.receiveDocumentInfoList());
    }

    @Test
    void activeProxyCarriesTheConnection() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ProxySettings proxy = new ProxySettings();
        proxy.setActive(true);
        proxy.setType(ProxyType.HTTP);
        proxy.setAddress("127.0.0.1");
        proxy.setPort(closedPort);
        assertThrows(WebServiceException.class,
                () -> factory.getTransportService(server.getDocuwayAddress(), proxy, credentials("KEY-S", "", "")));

        proxy.setActive(false);
        factory.getTransportService(server.getDocuwayAddress(), proxy, credentials("KEY-S", "", "")).receiveDocumentInfoList();
    }
}
