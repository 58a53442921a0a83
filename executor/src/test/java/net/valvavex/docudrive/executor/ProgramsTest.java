package net.valvavex.docudrive.executor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.valvavex.docudrive.common.settings.docudrive.AdvancedSendingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.Credentials;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.ProxySettings;
import net.valvavex.docudrive.common.settings.manager.SettingsManager;
import net.valvavex.docudrive.common.transport.TransportServiceFactory;
import net.valvavex.docudrive.crypto.PasswordEncryptor;
import net.valvavex.docudrive.stubs.DocumentServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgramsTest {

    private static final String GLN_A = "4810000000001";
    private static final String GLN_B = "4810000000002";
    /**
     * The same preferences root is passed to the child JVM, so it sees the key created here.
     */
    private static final String PREFS = System.getProperty("java.util.prefs.systemRoot");

    @TempDir
    Path dir;

    @BeforeAll
    static void initKey() {
        // The folder must exist for the system preferences, and so the encryptor key, to be saved
        // under this root.
        new File(PREFS, ".systemPrefs").mkdirs();
        // The key is created only once and is reused by later tests and runs.
        if (!PasswordEncryptor.INSTANCE.isInitialized()) {
            PasswordEncryptor.INSTANCE.initWithNewKeyAndSave();
        }
    }

    private ConnectionSettings connection(String name, String apiKey, String address) {
        ConnectionSettings settings = new ConnectionSettings();
        settings.setName(name);
        settings.setAddress(address);
        settings.getCredentials().setApiKey(apiKey);
        return settings;
    }

    private ConnectionSettings sender(String name, String apiKey, String address) {
        ConnectionSettings settings = connection(name, apiKey, address);
        AdvancedSendingDocumentSetting orders = new AdvancedSendingDocumentSetting();
        orders.setDocumentType("ORDERS");
        orders.setPath(dir.resolve(name + "/out").toString());
        // Case-insensitive match on the .xml ending, so readme.txt is never sent.
        orders.setMask("(?i)^.*\\.xml$");
        orders.setReceiverGln(GLN_B);
        settings.getSendingSettings().getAdvancedSettings().add(orders);
        settings.getSendingSettings().setArchiveDocumentPath(dir.resolve(name + "/archive").toString());
        settings.getSendingSettings().setActive(true);
        return settings;
    }

    private ConnectionSettings receiver(String name, String apiKey, String address) {
        ConnectionSettings settings = connection(name, apiKey, address);
        settings.getReceivingSettings().setBaseDocumentPath(dir.resolve(name + "/in").toString());
        settings.getReceivingSettings().setArchiveDocumentPath(dir.resolve(name + "/archive").toString());
        settings.getReceivingSettings().setActive(true);
        return settings;
    }

    private Path saveSettings(ConnectionSettings... connections) throws Exception {
        DocudriveSettings settings = new DocudriveSettings();
        settings.getCommonSettings().getLoggingSettings().setLogPath(dir.resolve("log").toString());
        settings.getConnectionSettings().addAll(connections);
        Path file = dir.resolve("settings.xml");
        new SettingsManager().save(settings, file.toFile());
        return file;
    }

    /** Runs a program in the settings folder, on a terminal when there is input to type; returns its exit code and output. */
    private String run(Class<?> program, String typed) throws Exception {
        List<String> java = List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.util.prefs.systemRoot=" + new File(PREFS).getAbsolutePath(), "-cp", System.getProperty("java.class.path"),
                program.getName());
        // Typed input needs a terminal, because System.console() is null without one. script runs
        // the command on one: -e passes on its exit code, and /dev/null drops the typescript. Each
        // argument is quoted, because script takes a single command string.
        List<String> command = typed == null ? java
                : List.of("script", "-qec", java.stream().map(arg -> "'" + arg + "'").collect(Collectors.joining(" ")), "/dev/null");
        File output = dir.resolve("output.txt").toFile();
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(output).start();
        try (OutputStream input = process.getOutputStream()) {
            // The input is closed even when empty, so the program sees end of input instead of
            // waiting.
            input.write((typed == null ? "" : typed).getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(process.waitFor(120, TimeUnit.SECONDS), program.getSimpleName() + " did not end");
        // The exit code comes first, so callers check it with startsWith("0\n").
        return process.exitValue() + "\n" + Files.readString(output.toPath());
    }

    private List<String> files(String folder) throws IOException {
        try (Stream<Path> walk = Files.walk(dir.resolve(folder))) {
            // Paths are relative and sorted, so the lists compare regardless of walk order.
            return walk.filter(Files::isRegularFile).map(path -> dir.resolve(folder).relativize(path).toString()).sorted().toList();
        }
    }

    @Test
    void consoleMainSendsReceivesAndArchivesInOnePass() throws Exception {
        try (DocumentServer server = DocumentServer.start(0, dir.resolve("server"), "apikey=KEY-A:" + GLN_A, "apikey=KEY-B:" + GLN_B)) {
            String address = server.getDocuwayAddress();
            ConnectionSettings a = sender("A", "KEY-A", address);
            a.getSendingSettings().getAdvancedSettings().get(0).setMask("(?i)^.*\\.xml(\\.lock)?$"); // a locked file matches, yet is not taken
            // C's key is unknown to the server, so its document must stay put and nothing is
            // archived for it.
            saveSettings(a, sender("C", "KEY-REFUSED", address), receiver("B", "KEY-B", address));
            Files.createDirectories(dir.resolve("A/out"));
            Files.createDirectories(dir.resolve("C/out"));
            Files.writeString(dir.resolve("A/out/order.xml"), "<order/>");
            Files.writeString(dir.resolve("A/out/readme.txt"), "not sent");
            Files.writeString(dir.resolve("A/out/busy.xml.lock"), "<busy/>");
            Files.writeString(dir.resolve("C/out/refused.xml"), "<refused/>");

            String result = run(ConsoleMain.class, null);

            assertTrue(result.startsWith("0\n"), result);
            assertEquals(List.of("busy.xml.lock", "readme.txt"), files("A/out"));
            assertEquals(1, files("A/archive").size());
            // The sent document is archived under its type, with a numbered name.
            assertTrue(files("A/archive").get(0).matches("ORDERS/\\d{4}/\\d{2}/order_\\d+\\.xml"), files("A/archive").toString());
            assertEquals("<order/>", Files.readString(dir.resolve("B/in/order.xml")));
            assertEquals(1, files("B/archive").size());
            assertEquals(List.of("refused.xml"), files("C/out"));
            assertEquals(List.of(), files("C/archive"));
            Credentials b = new Credentials();
            b.setApiKey("KEY-B");
            // After receiving, nothing is left on the server for B.
            assertTrue(new TransportServiceFactory().getTransportService(address, new ProxySettings(), b).receiveDocumentInfoList().isEmpty());
            assertTrue(Files.readString(dir.resolve("log/docudrive.log")).contains("Connection 'B' executed successfully"));
        }
    }

    @Test
    void aReceivedDocumentThatCannotBeStoredStaysOnTheServer() throws Exception {
        try (DocumentServer server = DocumentServer.start(0, dir.resolve("server"), "apikey=KEY-A:" + GLN_A, "apikey=KEY-B:" + GLN_B)) {
            String address = server.getDocuwayAddress();
            saveSettings(sender("A", "KEY-A", address), receiver("B", "KEY-B", address));
            Files.createDirectories(dir.resolve("A/out"));
            Files.writeString(dir.resolve("A/out/order.xml"), "<order/>");
            // Storing the received document fails, yet the run still exits with 0.
            Files.createDirectories(dir.resolve("B/in/order.xml")); // a folder holds the document's name

            String result = run(ConsoleMain.class, null);

            assertTrue(result.startsWith("0\n"), result);
            // The send side succeeds, so A's folder is emptied.
            assertEquals(List.of(), files("A/out"));
            assertEquals(List.of(), files("B/archive"));
            Credentials b = new Credentials();
            b.setApiKey("KEY-B");
            // The document that could not be stored is still listed for B.
            assertEquals(1, new TransportServiceFactory().getTransportService(address, new ProxySettings(), b).receiveDocumentInfoList().size());
        }
    }

    @Test
    void managementMainChangesTheApiKeyOnTypedInput() throws Exception {
        Path file = saveSettings(sender("A", "KEY-A", "http://127.0.0.1:1/a"), receiver("B", "KEY-B", "http://127.0.0.1:1/b"));

        // Connections setup, connection B, change api key, the key, exit commands, then exit from
        // the main menu.
        String result = run(ManagementMain.class, "1\n2\n2\nNEW-KEY-B\n4\n2\n");

        assertTrue(result.startsWith("0\n"), result);
        assertTrue(result.contains("2 - B, http://127.0.0.1:1/b"), result);
        assertTrue(result.contains("Connection 'B': successfully changed"), result);
        // The key is not kept in the file as plain text, yet loading returns it.
        assertFalse(Files.readString(file).contains("NEW-KEY-B"));
        List<ConnectionSettings> connections = new SettingsManager().load(file.toFile()).getConnectionSettings();
        assertEquals("KEY-A", connections.get(0).getCredentials().getApiKey());
        assertEquals("NEW-KEY-B", connections.get(1).getCredentials().getApiKey());
    }
}
