/*
 * Checks SettingsManager's save and load on a file in a temporary directory, the copying of
 * settings objects, and the error for a broken file. The settings built here fill credentials,
 * proxy, scheduler and both sending and receiving with advanced rules, so equality after a round
 * trip covers those parts. Saving needs the password encryption key, which a one-time setup
 * creates before the tests run.
 */
package net.valvavex.docudrive.common.settings.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.valvavex.docudrive.common.settings.docudrive.AdvancedReceivingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.AdvancedSendingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.ArchiveAndCleaningSettings;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.ProxyType;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettings;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettingsType;
import net.valvavex.docudrive.common.settings.manager.exceptions.FormatException;
import net.valvavex.docudrive.crypto.PasswordEncryptor;

class SettingsManagerTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void initAesKey() {
        // The preference store keeps its files under .systemPrefs in the configured system root;
        // creating the folder first lets the key be saved there.
        new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
        // PasswordEncryptor.INSTANCE is one shared object, so an existing key is kept and a new
        // one is made only when none is loaded.
        if (!PasswordEncryptor.INSTANCE.isInitialized()) {
            PasswordEncryptor.INSTANCE.initWithNewKeyAndSave();
        }
    }

    private DocudriveSettings settings() {
        DocudriveSettings settings = new DocudriveSettings();
        settings.getCommonSettings().getLoggingSettings().setLogPath(dir.resolve("log").toString());
        settings.getCommonSettings().getArchiveAndCleaningSettings().setArchiveDataExpirationDays(30);
        settings.getCommonSettings().setDocumentTypes(java.util.List.of("ORDERS", "DESADV"));

        ConnectionSettings connection = new ConnectionSettings();
        connection.setName("shop");
        connection.setAddress("http://127.0.0.1:8080/webservice/soap?wsdl");
        connection.getCredentials().setUsername("user1");
        // Three distinct secrets, searched for later as plain text in the saved file.
        connection.getCredentials().setPassword("Secret-Password-1");
        connection.getCredentials().setApiKey("Api-Key-0123456789");
        connection.getProxy().setActive(true);
        connection.getProxy().setType(ProxyType.SOCKS);
        connection.getProxy().setAddress("127.0.0.1");
        connection.getProxy().setPort(1080);
        connection.getProxy().setLogin("proxyuser");
        connection.getProxy().setPassword("Proxy-Password-2");
        connection.getSchedulerSettings().setType(SchedulerSettingsType.ONCE);
        connection.getSchedulerSettings().getOnceSettings().setHours(6);
        connection.getSchedulerSettings().getOnceSettings().setMinutes(45);
        // With Sunday off, the scheduler differs from its defaults, so losing the day flags on
        // load would break equality.
        connection.getSchedulerSettings().getDaysOfWeekSettings().setSunday(false);

        connection.getSendingSettings().setActive(true);
        connection.getSendingSettings().setBaseDocumentPath(dir.resolve("out").toString());
        connection.getSendingSettings().setArchiveDocumentPath(dir.resolve("sent").toString());
        AdvancedSendingDocumentSetting sending = new AdvancedSendingDocumentSetting();
        sending.setDocumentType("ORDERS");
        sending.setPath(dir.resolve("out/orders").toString());
        sending.setReceiverGln("4000001000005");
        connection.getSendingSettings().getAdvancedSettings().add(sending);

        connection.getReceivingSettings().setActive(true);
        connection.getReceivingSettings().setBaseDocumentPath(dir.resolve("in").toString());
        connection.getReceivingSettings().setArchiveDocumentPath(dir.resolve("received").toString());
        connection.getReceivingSettings().setSeparateFoldersForDeliveryPoint(true);
        AdvancedReceivingDocumentSetting receiving = new AdvancedReceivingDocumentSetting();
        receiving.setDocumentType("DESADV");
        receiving.setPath(dir.resolve("in/desadv").toString());
        receiving.setSenderGln("4000001000005");
        connection.getReceivingSettings().getAdvancedSettings().add(receiving);

        settings.getConnectionSettings().add(connection);
        return settings;
    }

    @Test
    void savedSettingsLoadEqualAndHoldNoSecretInClear() throws Exception {
        DocudriveSettings original = settings();
        File file = dir.resolve("settings.xml").toFile();
        SettingsManager settingsManager = new SettingsManager();

        // Save and load use the same manager; load must return a new object equal to the original.
        settingsManager.save(original, file);
        DocudriveSettings loaded = settingsManager.load(file);

        assertNotSame(original, loaded);
        assertEquals(original, loaded);
        // Equal objects must give equal hash codes, so this catches equals and hashCode going out
        // of step.
        assertEquals(original.hashCode(), loaded.hashCode());
        // load records where the settings came from, as an absolute path.
        assertEquals(file.getAbsolutePath(), loaded.getSettingsFilePath());
        String xml = Files.readString(file.toPath());
        // Each secret must be absent as plain text from the file, while the equality above shows
        // it is still restored on load.
        for (String secret : new String[]{"Secret-Password-1", "Api-Key-0123456789", "Proxy-Password-2"}) {
            assertFalse(xml.contains(secret), secret);
        }
    }

    @Test
    void aCloneChangesApartFromItsOriginal() {
        ConnectionSettings original = settings().getConnectionSettings().get(0);
        ConnectionSettings copy = original.clone();
        // The change goes through the copy only; the original must keep the ONCE schedule set in
        // settings().
        copy.setSchedulerSettings(new SchedulerSettings());
        assertEquals(SchedulerSettingsType.ONCE, original.getSchedulerSettings().getType());

        ArchiveAndCleaningSettings archive = settings().getCommonSettings().getArchiveAndCleaningSettings();
        // The clone is changed and dropped; the original must keep its 30 days.
        archive.clone().setArchiveDataExpirationDays(5);
        assertEquals(30, archive.getArchiveDataExpirationDays());
    }

    @Test
    void unreadableContentIsFormatError() throws Exception {
        File file = dir.resolve("settings.xml").toFile();
        // The XML stops after two opening tags, so the content cannot be parsed.
        Files.writeString(file.toPath(), "<docudriveSettings><connections>");

        // Unparsable content must surface as FormatException.
        assertThrows(FormatException.class, () -> new SettingsManager().load(file));
    }
}
