/*
 * Tests the scripts a Connection runs around sending documents to a stub document server. A Groovy
 * pre-script creates the file to send, and a shell post-script records what is left in the out
 * folder. A shell script with large output on both streams must run to its end, and a script path
 * that doesn't exist must make configure throw. Each test has its own temporary folder and a
 * server started on port 0 with one key.
 */
package net.valvavex.docudrive.executor.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.SendingSettings;
import net.valvavex.docudrive.executor.cleaning.ManualCleaningService;
import net.valvavex.docudrive.executor.document.processor.SimpleDocumentClaimProcessor;
import net.valvavex.docudrive.stubs.DocumentServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class ConnectionScriptsTest {

    @TempDir
    Path dir;

    /**
     * Settings for connection A: the server's address, key KEY-A, active sending from dir/out and
     * archiving into dir/archive. The tests pass an empty string where no script is wanted.
     */
    private ConnectionSettings settings(DocumentServer server, String preScript, String postScript) {
        ConnectionSettings settings = new ConnectionSettings();
        settings.setName("A");
        settings.setAddress(server.getDocuwayAddress());
        settings.getCredentials().setApiKey("KEY-A");
        settings.setPreScriptPath(preScript);
        settings.setPostScriptPath(postScript);
        SendingSettings sending = settings.getSendingSettings();
        sending.setActive(true);
        sending.setBaseDocumentPath(dir.resolve("out").toString());
        sending.setArchiveDocumentPath(dir.resolve("archive").toString());
        return settings;
    }

    @Test
    void groovyPreScriptRunsBeforeSendingAndExecutablePostScriptAfter() throws Exception {
        Path out = dir.resolve("out");
        Path log = dir.resolve("post.log");
        // The pre-script writes out/order.xml; that is the only document to send, so a successful
        // send proves the pre-script ran before sending.
        Path pre = Files.writeString(dir.resolve("pre.groovy"),
                "new File('" + out + "').mkdirs(); new File('" + out.resolve("order.xml") + "').text = '<order/>'");
        // The post-script lists out into post.log and exits with 1. An empty log shows the sent
        // file had left out before it ran, and execute must still return true despite the non-zero
        // exit.
        Path post = Files.writeString(dir.resolve("post.sh"), "#!/bin/sh\nls '" + out + "' > '" + log + "'\nexit 1\n");
        // The post-script is started as an executable, so it must have the execute bit.
        assertTrue(post.toFile().setExecutable(true));

        try (DocumentServer server = DocumentServer.start(0, dir.resolve("server"), "apikey=KEY-A:4810000000001")) {
            Connection connection = new Connection(new ManualCleaningService());
            connection.configure(new CommonSettings(), settings(server, pre.toString(), post.toString()));

            assertTrue(connection.execute(new SimpleDocumentClaimProcessor()));
        }

        assertEquals("", Files.readString(log));
        // Exactly one regular file is archived, under the UNDEFINED folder.
        try (Stream<Path> archived = Files.walk(dir.resolve("archive/UNDEFINED"))) {
            assertEquals(1, archived.filter(Files::isRegularFile).count());
        }
    }

    @Test
    @Timeout(60)
    void executableScriptWithMuchOutputRunsToItsEnd() throws Exception {
        Path done = dir.resolve("pre.done");
        // Writes 300000 characters to stdout and 300000 zero bytes to stderr, then touches
        // pre.done. If either stream were not drained, the script could block on a full pipe and
        // the 60 s timeout would fail the test.
        Path pre = Files.writeString(dir.resolve("pre.sh"),
                "#!/bin/sh\nhead -c 300000 /dev/zero | tr '\\0' x\nhead -c 300000 /dev/zero >&2\ntouch '" + done + "'\n");
        assertTrue(pre.toFile().setExecutable(true));

        try (DocumentServer server = DocumentServer.start(0, dir.resolve("server"), "apikey=KEY-A:4810000000001")) {
            Connection connection = new Connection(new ManualCleaningService());
            connection.configure(new CommonSettings(), settings(server, pre.toString(), ""));

            assertTrue(connection.execute(new SimpleDocumentClaimProcessor()));
        }
        // pre.done exists only if the script got past both large writes.
        assertTrue(Files.exists(done));
    }

    @Test
    void missingScriptFailsTheConfiguration() throws Exception {
        try (DocumentServer server = DocumentServer.start(0, dir.resolve("server"), "apikey=KEY-A:4810000000001")) {
            Connection connection = new Connection(new ManualCleaningService());
            String missing = dir.resolve("missing.groovy").toString();

            // configure throws IllegalArgumentException because the pre-script file doesn't exist;
            // no execute is attempted.
            assertThrows(IllegalArgumentException.class, () -> connection.configure(new CommonSettings(), settings(server, missing, "")));
        }
    }
}
