package net.valvavex.docudrive.common.transport.docuway.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.valvavex.docudrive.common.transport.document.DocudriveVersion;
import net.valvavex.docudrive.stubs.DocumentServer;

class DocuwaySoapTransportServiceTest {
    @TempDir
    static Path folder;
    static DocumentServer server;

    @BeforeAll
    static void startServer() throws Exception {
        server = DocumentServer.start(0, folder, "types=ORDERS, INVOICE,CONFIG", "version=2.1.0",
                "link=http://127.0.0.1/files/docudrive-2.1.0.exe");
    }

    @AfterAll
    static void stopServer() {
        server.close();
    }

    @Test
    void listsTheSupportedDocumentTypes() throws Exception {
        assertEquals(List.of("ORDERS", "INVOICE", "CONFIG"),
                new DocuwaySoapTransportService(server.getDocuwayAddress()).getListSupportedDocumentTypes());
    }

    @Test
    void tellsTheLastDocudriveVersion() throws Exception {
        DocudriveVersion version = new DocuwaySoapTransportService(server.getDocuwayAddress()).getLastDocudriveVersion();
        assertEquals("2.1.0", version.getLastVersion());
        assertEquals("http://127.0.0.1/files/docudrive-2.1.0.exe", version.getWindowsLink());
    }
}
