/*
 * Checks that Translator maps a settings file of the legacy connector onto DocudriveSettings: the
 * legacy XML is built inline, read through JAXB into EdiSettings, translated, and each mapped
 * value compared. Expected base and log paths go through File.getAbsolutePath, so the test holds
 * for any platform's path form.
 */
package net.valvavex.docudrive.common.settings.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;

import jakarta.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

import net.valvavex.docudrive.common.crypto.TripleDesEncryptor;
import net.valvavex.docudrive.common.settings.connector.EdiSettings;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettingsType;

class TranslatorTest {

    @Test
    void legacyConnectorFileBecomesDocudriveSettings() throws Exception {
        // The Password value is encrypted with TripleDesEncryptor, so the assertion on pw1 checks
        // that translation decrypts it.
        String xml = "<EdiSettings>"
                + "<Paths><BackupPath>/data/backup</BackupPath><ImportPath>/data/import</ImportPath>"
                + "<StatusPath>/data/status</StatusPath><ErrorsPath>/data/errors</ErrorsPath><LogPath>/data/log</LogPath>"
                + "<UseSeperateFoldersForDocumentType>true</UseSeperateFoldersForDocumentType></Paths>"
                + "<Archive><KeepBackup>10</KeepBackup><MaximumLogSize>2048</MaximumLogSize></Archive>"
                + "<Connections><Connection><Name>shop</Name><Address>http://127.0.0.1:8080/wsedi?wsdl</Address>"
                + "<Credentials><User>user1</User><Password>" + new TripleDesEncryptor().encrypt("pw1", true)
                + "</Password></Credentials><ExportPath>/data/export</ExportPath>"
                + "<SendFiles>true</SendFiles><ReceiveFiles>false</ReceiveFiles>"
                + "<DocumentTypes><DocumentType><DocumentType>ORDERS</DocumentType><Path>/data/orders</Path>"
                + "<Mask>(?i)^.*\\.xml$</Mask></DocumentType></DocumentTypes>"
                + "<DocumentInTypes><DocumentTypeIn><DocumentType>DESADV</DocumentType><Path>/data/desadv</Path>"
                + "</DocumentTypeIn></DocumentInTypes></Connection></Connections>"
                + "<OperationMode><Mode>EveryDay</Mode><EveryDay><atHours>6</atHours><atMinutes>15</atMinutes></EveryDay>"
                + "</OperationMode><Timeout>30</Timeout></EdiSettings>";
        // JAXB reads the string into EdiSettings, the type the translator takes.
        EdiSettings legacy = (EdiSettings) JAXBContext.newInstance(EdiSettings.class).createUnmarshaller()
                .unmarshal(new StringReader(xml));

        DocudriveSettings settings = new Translator().translateFromConnectorSettings(legacy);

        assertEquals(new File("/data/log").getAbsolutePath(), settings.getCommonSettings().getLoggingSettings().getLogPath());
        // The legacy MaximumLogSize of 2048 goes over unchanged.
        assertEquals(2048, settings.getCommonSettings().getLoggingSettings().getMaximumLogSize());
        ConnectionSettings connection = settings.getConnectionSettings().get(0);
        assertEquals("shop", connection.getName());
        assertEquals("http://127.0.0.1:8080/wsedi?wsdl", connection.getAddress());
        assertEquals("user1", connection.getCredentials().getUsername());
        assertEquals("pw1", connection.getCredentials().getPassword());
        // The Timeout of 30 from the file's top level lands on the connection.
        assertEquals(30, connection.getTimeout());
        assertEquals(SchedulerSettingsType.ONCE, connection.getSchedulerSettings().getType());
        // The EveryDay mode at 6:15 becomes a ONCE schedule whose cron fixes second 0, minute 15
        // and hour 6; the day-of-week list is not checked.
        assertTrue(connection.getSchedulerSettings().buildCronExpression().startsWith("0 15 6 ? * "));

        assertTrue(connection.getSendingSettings().isActive());
        // BackupPath from the Paths section becomes the sending archive path.
        assertEquals(new File("/data/backup").getAbsolutePath(), connection.getSendingSettings().getArchiveDocumentPath());
        assertEquals("ORDERS", connection.getSendingSettings().getAdvancedSettings().get(0).getDocumentType());
        // The mask regex comes through as the same text.
        assertEquals("(?i)^.*\\.xml$", connection.getSendingSettings().getAdvancedSettings().get(0).getMask());
        // ReceiveFiles false leaves receiving inactive, though its paths and types are still
        // translated.
        assertFalse(connection.getReceivingSettings().isActive());
        // UseSeperateFoldersForDocumentType from Paths lands on the receiving side.
        assertTrue(connection.getReceivingSettings().isSeparateFoldersForDocumentType());
        // ExportPath of the connection becomes the receiving base path, made absolute.
        assertEquals(new File("/data/export").getAbsolutePath(), connection.getReceivingSettings().getBaseDocumentPath());
        // The advanced path is compared as given, not made absolute like the base paths above.
        assertEquals("/data/desadv", connection.getReceivingSettings().getAdvancedSettings().get(0).getPath());
    }
}
