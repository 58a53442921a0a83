/*
 * Starts the manager window once for all tests, against a DocumentServer on a free port. It also
 * prepares a jsw folder so that the executor panel can launch a single run in a separate JVM.
 * Before each test the connection list is emptied; each test then adds its own connection through
 * the main window and drives the tree panels and dialogs. Results are checked in the in-memory
 * DocudriveSettings from SettingsKeeper, or in settings.xml loaded back with SettingsManager. The
 * tests have no fixed order; root, settings, bundle and the server are shared static state.
 */
package net.valvavex.docudrive.manager;

import static net.valvavex.docudrive.manager.Ui.answer;
import static net.valvavex.docudrive.manager.Ui.fx;
import static net.valvavex.docudrive.manager.Ui.opens;
import static net.valvavex.docudrive.manager.Ui.run;
import static net.valvavex.docudrive.manager.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import jfxtras.labs.scene.control.BigDecimalField;

import net.valvavex.docudrive.common.commons.OSValidator;
import net.valvavex.docudrive.common.settings.docudrive.AdvancedReceivingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.AdvancedSendingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.ProxySettings;
import net.valvavex.docudrive.common.settings.docudrive.ProxyType;
import net.valvavex.docudrive.common.settings.docudrive.ReceivingSettings;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettings;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettingsType;
import net.valvavex.docudrive.common.settings.manager.SettingsManager;
import net.valvavex.docudrive.manager.preferences.Preferences;
import net.valvavex.docudrive.manager.settings.SettingsKeeper;
import net.valvavex.docudrive.stubs.DocumentServer;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Every panel and dialog of the manager (but docuswitch's) used through the main window, against the document server stand-in
 * and, for the executor's single run, the wrapper stand-in.
 */
class PanelsTest {

    /**
     * SELLER_GLN is the GLN the server maps the key KEY-SELLER to; BUYER_GLN is used as a
     * receiver.
     */
    private static final String SELLER_GLN = "4810000000018";
    private static final String BUYER_GLN = "4810000000025";

    /**
     * Not final, because the update check test closes this server and replaces it with one
     * reporting a newer version.
     */
    private static DocumentServer server;
    private static Parent root;
    private static DocudriveSettings settings;
    private static ResourceBundle bundle;

    /**
     * Order matters: the server folder is deleted before the server starts, so the CONFIG document
     * search later finds only this run's uploads. The manager starts before SettingsKeeper is
     * read, and the bundle uses whatever locale the preferences hold.
     */
    @BeforeAll
    static void startManager() throws Exception {
        Ui.startToolkit();
        installFolder();
        FileUtils.deleteDirectory(new File("server"));
        server = startServer(0, "1.0.0-SNAPSHOT");
        root = Ui.startManager().getScene().getRoot();
        settings = SettingsKeeper.INSTANCE.getSettings();
        bundle = ResourceBundle.getBundle("strings", new Preferences().getLocale());
    }

    // jsw/ of the install folder: the wrapper stand-in, the service conf the executor panel wants, the single run's conf
    private static void installFolder() throws IOException {
        // Folders are created relative to the working folder, which the runner configuration below
        // points back to.
        Path bin = Files.createDirectories(Path.of("jsw", "bin"));
        Path conf = Files.createDirectories(Path.of("jsw", "conf"));
        Path wrapper = Files.copy(Path.of(System.getProperty("wrapper.stand-in")), bin.resolve("wrapper"),
                StandardCopyOption.REPLACE_EXISTING);
        // the executor's JVM reads the key from the same preferences
        Path java = Files.writeString(bin.resolve("java"), "#!/bin/sh\nexec '" + System.getProperty("java.home") + "/bin/java' "
                + "-Djava.util.prefs.systemRoot='" + System.getProperty("java.util.prefs.systemRoot") + "' \"$@\"\n");
        // Both the wrapper and the java launcher script must be executable for the single run to
        // start.
        Stream.of(wrapper, java).forEach(file -> file.toFile().setExecutable(true));
        Files.writeString(conf.resolve("executor-service.conf"), "wrapper.java.mainclass=net.valvavex.docudrive.executor.ServiceMain\n");
        // The surefire class path is preferred because under surefire java.class.path may not list
        // the test classes; it falls back to java.class.path otherwise.
        String[] classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")).split(File.pathSeparator);
        // Every class path entry is numbered from 1 (a.jar and b.jar give classpath.1=a.jar and
        // classpath.2=b.jar). The single run starts ConsoleMain through WrapperSimpleApp using the
        // generated java script.
        Files.writeString(conf.resolve("executor-runner.conf"), "wrapper.java.command=" + java.toAbsolutePath()
                + "\nwrapper.working.dir=../..\nwrapper.java.mainclass=org.tanukisoftware.wrapper.WrapperSimpleApp"
                + "\nwrapper.app.parameter.1=net.valvavex.docudrive.executor.ConsoleMain\n" + IntStream.range(0, classPath.length)
                .mapToObj(i -> "wrapper.java.classpath." + (i + 1) + "=" + classPath[i] + "\n").collect(Collectors.joining()));
    }

    private static DocumentServer startServer(int port, String lastVersion) throws IOException {
        // The download link embeds `port`. With port 0 at the first start the link holds ":0", so
        // a usable link exists only after the restart on the real port in the update test.
        return DocumentServer.start(port, Path.of("server"), "apikey=KEY-SELLER:" + SELLER_GLN, "types=ORDERS,DESADV,INVOICE",
                "version=" + lastVersion, "link=http://127.0.0.1:" + port + DocumentServer.FILES_PATH + "docudrive-setup.exe");
    }

    /**
     * Closes whichever server is current, including one restarted by the update test.
     */
    @AfterAll
    static void stopServer() {
        server.close();
    }

    @BeforeEach
    void noConnections() throws Exception {
        // With the list empty, the connection added by a test is the last one, and the only one in
        // settings.xml.
        run(() -> settings.getConnectionSettings().clear());
    }

    /**
     * Fills every field of the common, proxy, sending and receiving panels of one connection,
     * saves, and compares settings.xml read back from disk.
     */
    @Test
    void everyConnectionFieldIsSaved() throws Exception {
        // The folders and scripts are created first so that their paths refer to existing entries.
        Files.createDirectories(Path.of("out"));
        Files.createDirectories(Path.of("in"));
        Files.writeString(Path.of("pre.sh"), "");
        Files.writeString(Path.of("post.sh"), "");
        addConnection("Shop", "KEY-SELLER");
        TextField port = fx(() -> {
            ((BigDecimalField) root.lookup("#connectionTimeout")).setNumber(BigDecimal.valueOf(30));
            text("#preScriptPathTextField", "pre.sh");
            text("#postScriptPathTextField", "post.sh");
            // Index 1 is the proxy panel; the first fire turns the proxy on.
            panel(1);
            ((CheckBox) root.lookup("#enableChechBox")).fire();
            ((ComboBox<ProxyType>) root.lookup("#proxyType")).setValue(ProxyType.SOCKS);
            text("#proxyAddress", "127.0.0.1");
            // Port 70000 is above 65535, so the field is flagged with "incorrect.format" before it
            // is corrected to 1080.
            text("#proxyPort", "70000");
            text("#proxyLogin", "user");
            text("#proxyPassword", "secret");
            return (TextField) root.lookup("#proxyPort");
        });
        assertTrue(port.getStyleClass().contains("error"));
        assertEquals(bundle.getString("incorrect.format"), Ui.message(port));
        run(() -> {
            port.setText("1080");
            panel(2);
            ((CheckBox) root.lookup("#enableChechBox")).fire();
            text("#basePathTextField", "out");
            text("#archivePathTextField", "out-archive");
            text("#fileMask", "(?i)^.*\\.txt$");
            panel(3);
            ((CheckBox) root.lookup("#enableChechBox")).fire();
            text("#basePathTextField", "in");
            text("#archivePathTextField", "in-archive");
            ((CheckBox) root.lookup("#separateFoldersForDocumentTypeCheckBox")).fire();
            ((CheckBox) root.lookup("#separateFoldersForDeliveryPointCheckBox")).fire();
        });
        // The values only reach settings.xml through the save button.
        save();

        ConnectionSettings saved = new SettingsManager().load(new File("settings.xml")).getConnectionSettings().get(0);
        // Paths are stored as absolute paths, so path() turns the relative names into absolute
        // ones for the comparison.
        assertEquals(List.of("Shop", server.getDocuwayAddress(), 30, "KEY-SELLER", path("pre.sh"), path("post.sh")),
                List.of(saved.getName(), saved.getAddress(), saved.getTimeout(), saved.getCredentials().getApiKey(),
                        saved.getPreScriptPath(), saved.getPostScriptPath()));
        ProxySettings proxy = saved.getProxy();
        assertEquals(List.of(true, ProxyType.SOCKS, "127.0.0.1", 1080, "user", "secret"),
                List.of(proxy.isActive(), proxy.getType(), proxy.getAddress(), proxy.getPort(), proxy.getLogin(), proxy.getPassword()));
        assertEquals(List.of(true, path("out"), path("out-archive"), "(?i)^.*\\.txt$"),
                List.of(saved.getSendingSettings().isActive(), saved.getSendingSettings().getBaseDocumentPath(),
                        saved.getSendingSettings().getArchiveDocumentPath(), saved.getSendingSettings().getFileMask()));
        ReceivingSettings receiving = saved.getReceivingSettings();
        assertEquals(List.of(true, path("in"), path("in-archive"), true, true),
                List.of(receiving.isActive(), receiving.getBaseDocumentPath(), receiving.getArchiveDocumentPath(),
                        receiving.isSeparateFoldersForDocumentType(), receiving.getSeparateFoldersForDeliveryPoint()));
    }

    /**
     * Each OK writes one schedule type into the connection's SchedulerSettings; the dialog reopens
     * with the saved values.
     */
    @Test
    void schedulerDialogBuildsEachScheduleType() throws Exception {
        ConnectionSettings connection = addConnection("Scheduled", "KEY-SELLER");
        // the first open of the dialog reads its ComboBox and number values from the view
        Parent dialog = openScheduler();
        run(() -> {
            ((RadioButton) dialog.lookup("#periodHourRadioButton")).fire();
            ((ComboBox<Integer>) dialog.lookup("#periodHourComboBox")).setValue(2);
            ((Button) dialog.lookup("#okButton")).fire();
        });
        SchedulerSettings schedule = fx(connection::getSchedulerSettings);
        assertEquals(SchedulerSettingsType.PERIODICALLY, schedule.getType());
        assertEquals(120, schedule.getPeriodicallySettings().getMinutesPeriod());

        Parent once = openScheduler();
        // The reopened dialog shows the saved period of 2 hours.
        assertEquals(2, fx(() -> ((ComboBox<Integer>) once.lookup("#periodHourComboBox")).getValue()));
        run(() -> {
            ((RadioButton) once.lookup("#onceRadioButton")).fire();
            ((BigDecimalField) once.lookup("#onceHourField")).setNumber(BigDecimal.valueOf(14));
            ((BigDecimalField) once.lookup("#onceMinuteField")).setNumber(BigDecimal.valueOf(30));
            ((Button) once.lookup("#okButton")).fire();
        });
        schedule = fx(connection::getSchedulerSettings);
        assertEquals(SchedulerSettingsType.ONCE, schedule.getType());
        assertEquals(List.of(14, 30), List.of(schedule.getOnceSettings().getHours(), schedule.getOnceSettings().getMinutes()));

        Parent interval = openScheduler();
        run(() -> {
            ((RadioButton) interval.lookup("#intervalRadioButton")).fire();
            ((BigDecimalField) interval.lookup("#intervalFromHourField")).setNumber(BigDecimal.valueOf(8));
            ((BigDecimalField) interval.lookup("#intervalToHourField")).setNumber(BigDecimal.valueOf(20));
            ((ComboBox<Integer>) interval.lookup("#intervalMinuteComboBox")).setValue(15);
            ((CheckBox) interval.lookup("#saturdayCheckBox")).setSelected(false);
            ((CheckBox) interval.lookup("#sundayCheckBox")).setSelected(false);
            ((Button) interval.lookup("#okButton")).fire();
        });
        schedule = fx(connection::getSchedulerSettings);
        assertEquals(SchedulerSettingsType.INTERVAL, schedule.getType());
        assertEquals(List.of(8, 20, 15, true, false),
                List.of(schedule.getIntervalSettings().getHoursBegin(), schedule.getIntervalSettings().getHoursEnd(),
                        schedule.getIntervalSettings().getMinutesPeriod(), schedule.getDaysOfWeekSettings().getFriday(),
                        schedule.getDaysOfWeekSettings().getSunday()));

        // no day of the week: its message, OK disabled, Cancel keeps the schedule
        Parent noDay = openScheduler();
        // With Saturday and Sunday already off from the last OK, turning off Monday to Thursday
        // and then Friday leaves no day.
        run(() -> Stream.of("monday", "tuesday", "wednesday", "thursday")
                .forEach(day -> ((CheckBox) noDay.lookup("#" + day + "CheckBox")).setSelected(false)));
        Stage box = opens(() -> ((CheckBox) noDay.lookup("#fridayCheckBox")).setSelected(false));
        // answer presses OK in the message box and returns its text, which must carry the no-day
        // message.
        assertTrue(answer(box, "OK").contains(bundle.getString("at.least.one.day.should.be.selected")));
        assertTrue(fx(() -> noDay.lookup("#okButton").isDisabled()));
        run(() -> ((Button) noDay.lookup("#cancelButton")).fire());
        // Cancel discards the unchecked days, so Friday is still set.
        assertTrue(fx(() -> connection.getSchedulerSettings().getDaysOfWeekSettings().getFriday()));
    }

    @Test
    void advancedSendingSettingsAreAddedEditedAndRemoved() throws Exception {
        Files.createDirectories(Path.of("orders"));
        ConnectionSettings connection = addConnection("Sender", "KEY-SELLER");
        run(() -> {
            // The document types are emptied so the dialog starts with an empty list, which
            // fetchTypes asserts before pressing Refresh.
            settings.getCommonSettings().setDocumentTypes(List.of());
            panel(2);
            ((CheckBox) root.lookup("#enableChechBox")).fire();
        });
        Button edit = fx(() -> (Button) root.lookup("#editExtendedSendingSettingsButton"));

        // The first child of the edit button's parent is the add button.
        Parent dialog = fetchTypes(opens(((Button) edit.getParent().getChildrenUnmodifiable().get(0))::fire));
        run(() -> {
            ((ComboBox<String>) dialog.lookup("#documentType")).setValue("ORDERS");
            ((TextField) dialog.lookup("#documentPath")).setText("orders");
            ((TextField) dialog.lookup("#receiverGln")).setText("4810000000024");
        });
        // OK with this receiver GLN brings up the "correct.fields" message and the dialog stays
        // open, so a second OK with BUYER_GLN saves it.
        Stage box = opens(((Button) dialog.lookup("#okButton"))::fire);
        assertTrue(answer(box, "OK").contains(bundle.getString("correct.fields")));
        run(() -> {
            ((TextField) dialog.lookup("#receiverGln")).setText(BUYER_GLN);
            ((Button) dialog.lookup("#okButton")).fire();
        });
        // A live list: the later assertions see the edits and the removal through this same
        // reference.
        List<AdvancedSendingDocumentSetting> advanced = connection.getSendingSettings().getAdvancedSettings();
        // The stored path is made absolute before comparing, since the dialog was given the
        // relative "orders".
        assertEquals(List.of("ORDERS", path("orders"), BUYER_GLN), fx(() -> List.of(advanced.get(0).getDocumentType(),
                new File(advanced.get(0).getPath()).getAbsolutePath(), advanced.get(0).getReceiverGln())));

        // the closed dialog no longer follows the type list that a Refresh in a receiving dialog replaces
        run(() -> {
            // The types are emptied again so the receiving dialog's Refresh starts from an empty
            // list.
            settings.getCommonSettings().setDocumentTypes(List.of());
            panel(3);
            ((CheckBox) root.lookup("#enableChechBox")).fire();
        });
        Button receivingEdit = fx(() -> (Button) root.lookup("#editExtendedReceivingSettingsButton"));
        Parent receiving = fetchTypes(opens(((Button) receivingEdit.getParent().getChildrenUnmodifiable().get(0))::fire));
        run(() -> ((Button) receiving.lookup("#cancelButton")).fire());
        assertEquals("ORDERS", fx(() -> advanced.get(0).getDocumentType()));
        // Back on the sending panel, the table lookup and the edit and remove buttons belong to
        // the sending settings again.
        run(() -> panel(2));

        // edit works on a copy: Cancel keeps the setting, OK takes the change
        run(() -> ((TableView<?>) root.lookup("#advancedSettingsTableView")).getSelectionModel().select(0));
        Parent cancelled = opens(edit::fire).getScene().getRoot();
        run(() -> {
            ((TextField) cancelled.lookup("#documentMask")).setText("(?i)^order.*$");
            ((Button) cancelled.lookup("#cancelButton")).fire();
        });
        // The unchanged mask is the default one the new setting was created with.
        assertEquals("(?i)^.*\\.xml$", fx(() -> advanced.get(0).getMask()));
        Parent edited = opens(edit::fire).getScene().getRoot();
        run(() -> {
            ((TextField) edited.lookup("#documentMask")).setText("(?i)^order.*$");
            ((Button) edited.lookup("#okButton")).fire();
        });
        assertEquals("(?i)^order.*$", fx(() -> advanced.get(0).getMask()));

        // Removes the selected row; with the only setting gone the list is empty.
        run(() -> ((Button) root.lookup("#removeExtendedSendingSettingsButton")).fire());
        assertTrue(fx(advanced::isEmpty));
    }

    /**
     * Same flow for receiving: the add dialog fetches the types, an edit changes the type, and
     * removal empties the list.
     */
    @Test
    void advancedReceivingSettingsAreAddedEditedAndRemoved() throws Exception {
        Files.createDirectories(Path.of("despatch"));
        ConnectionSettings connection = addConnection("Receiver", "KEY-SELLER");
        run(() -> {
            settings.getCommonSettings().setDocumentTypes(List.of());
            panel(3);
            ((CheckBox) root.lookup("#enableChechBox")).fire();
        });
        Button edit = fx(() -> (Button) root.lookup("#editExtendedReceivingSettingsButton"));

        Parent dialog = fetchTypes(opens(((Button) edit.getParent().getChildrenUnmodifiable().get(0))::fire));
        run(() -> {
            ((ComboBox<String>) dialog.lookup("#documentType")).setValue("DESADV");
            ((TextField) dialog.lookup("#documentPath")).setText("despatch");
            ((TextField) dialog.lookup("#senderGln")).setText(SELLER_GLN);
            ((Button) dialog.lookup("#okButton")).fire();
        });
        List<AdvancedReceivingDocumentSetting> advanced = connection.getReceivingSettings().getAdvancedSettings();
        assertEquals(List.of("DESADV", SELLER_GLN), fx(() -> List.of(advanced.get(0).getDocumentType(), advanced.get(0).getSenderGln())));

        run(() -> ((TableView<?>) root.lookup("#advancedSettingsTableView")).getSelectionModel().select(0));
        Parent edited = opens(edit::fire).getScene().getRoot();
        run(() -> {
            ((ComboBox<String>) edited.lookup("#documentType")).setValue("INVOICE");
            ((Button) edited.lookup("#okButton")).fire();
        });
        assertEquals("INVOICE", fx(() -> advanced.get(0).getDocumentType()));

        run(() -> ((Button) root.lookup("#removeExtendedReceivingSettingsButton")).fire());
        assertTrue(fx(advanced::isEmpty));
    }

    /**
     * A wrong key gets the authentication error; after the key is corrected the same check reports
     * ok.
     */
    @Test
    void checkConnectionAnswersOkOrAuthenticationError() throws Exception {
        addConnection("Checked", "KEY-WRONG");
        assertEquals(bundle.getString("connection.authentication.error"), checkConnection());
        run(() -> text("#authorizationApiKey", "KEY-SELLER"));
        assertEquals(bundle.getString("connection.ok"), checkConnection());
    }

    /**
     * A bound ServerSocket that never accepts or answers keeps the check pending; the button must
     * be disabled during the check while the FX thread still answers the fx call.
     */
    @Test
    void checkConnectionLeavesTheWindowFreeWhileTheServerIsSilent() throws Exception {
        addConnection("Silent", "KEY-SELLER");
        Button check = fx(() -> (Button) root.lookup("#connectionCheckButton"));
        try (ServerSocket silent = new ServerSocket(0)) {
            run(() -> text("#connectionUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/webservice/soap?wsdl"));
            // The button is fired through runLater so this thread does not wait for the check.
            Platform.runLater(check::fire);
            assertTrue(fx(check::isDisabled));
        }
        // Once the socket is closed at the end of the try block, the check fails and the button
        // comes back within 20.
        waitFor("the end of the check", () -> !check.isDisabled(), 20);
    }

    /**
     * The uploaded archive holds log/docudrive.log and settings.xml, in that order.
     */
    @Test
    void logAndConfigurationAreSentAsConfigDocument() throws Exception {
        addConnection("Support", "KEY-SELLER");
        // The log path is set and saved first, so the log folder created next is the one packed
        // into the archive.
        run(() -> settings.getCommonSettings().getLoggingSettings().setLogPath("./log/"));
        save();
        Files.createDirectories(Path.of("log"));
        Files.writeString(Path.of("log", "docudrive.log"), "a log line");

        // The send button has no fx:id and is found by its text.
        Button send = fx(() -> (Button) root.lookupAll(".button").stream()
                .filter(node -> bundle.getString("send.log.and.configuration").equals(((Button) node).getText())).findFirst().orElseThrow());
        assertTrue(answer(opens(send::fire), "OK").contains(bundle.getString("log.and.configuration.archive.send.ok")));

        Path held;
        // The server keeps each upload as a .properties file next to a .data file of the same
        // name; the CONFIG one is picked by its contents.
        try (Stream<Path> files = Files.list(Path.of("server"))) {
            held = files.filter(file -> file.toString().endsWith(".properties")).filter(file -> read(file).contains("type=CONFIG"))
                    .findFirst().orElseThrow();
        }
        assertTrue(read(held).contains("fileName=archive.zip"));
        List<String> entries = new ArrayList<>();
        byte[] zip = Files.readAllBytes(Path.of(held.toString().replace(".properties", ".data")));
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        // Entry names are relative: the log under "log/" and the settings file at the top level.
        assertEquals(List.of("log/docudrive.log", "settings.xml"), entries);
    }

    /**
     * Selects the last visible row of treeSettings before filling the logging, executor and
     * archive fields, saves, and reads them back from settings.xml.
     */
    @Test
    void commonSettingsAreSaved() throws Exception {
        Files.createDirectories(Path.of("logs"));
        run(() -> {
            TreeView<?> tree = (TreeView<?>) root.lookup("#treeSettings");
            tree.getSelectionModel().select(tree.getExpandedItemCount() - 1);
            text("#logPath", "logs");
            ((BigDecimalField) root.lookup("#logSize")).setNumber(BigDecimal.valueOf(2048));
            ((BigDecimalField) root.lookup("#threadsCount")).setNumber(BigDecimal.valueOf(3));
            ((ComboBox<Number>) root.lookup("#archiveDataExpirationDaysComboBox")).setValue(0);
            ((CheckBox) root.lookup("#createArchiveFoldersByDaysCheckBox")).fire();
        });
        save();

        CommonSettings saved = new SettingsManager().load(new File("settings.xml")).getCommonSettings();
        assertEquals(List.of(path("logs"), 2048, 3, 0, true),
                List.of(saved.getLoggingSettings().getLogPath(), saved.getLoggingSettings().getMaximumLogSize(),
                        saved.getExecutorSettings().getThreadsCount(), saved.getArchiveAndCleaningSettings().getArchiveDataExpirationDays(),
                        saved.getArchiveAndCleaningSettings().isCreateArchiveFoldersByDays()));
    }

    @Test
    void updateCheckShowsWhetherANewerVersionIsThere() throws Exception {
        // manager.properties asks this stand-in
        Path properties = Files.writeString(Path.of("manager.properties"),
                "docudrive.version=1.0.0-SNAPSHOT\ndocudrive.update.soap.link=" + server.getDocuwayAddress() + "\n");
        // The FX thread's context class loader is replaced so that
        // getResource("manager.properties") returns the file written above, which points the
        // update check at this server; every other name goes to the previous loader.
        run(() -> Thread.currentThread().setContextClassLoader(new ClassLoader(Thread.currentThread().getContextClassLoader()) {
            @Override
            public URL getResource(String name) {
                try {
                    return "manager.properties".equals(name) ? properties.toUri().toURL() : super.getResource(name);
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            }
        }));
        // The server reports the same version, so the dialog says not changed and hides OK.
        assertEquals(List.of(bundle.getString("docudrive.not.changed"), false), checkForUpdate(false));

        // A restart on the same port reports 1.1.0, and its download link now carries the real
        // port.
        int port = server.getPort();
        server.close();
        server = startServer(port, "1.1.0");
        assertEquals(List.of(bundle.getString("new.docudrive.version"), true), checkForUpdate(false));

        // OK downloads the link, the stand-in's server/files/docudrive-setup.exe, into the working folder
        Path setup = Path.of("docudrive-setup.exe");
        Files.deleteIfExists(setup);
        // The server serves server/files, so the file placed there is what OK downloads.
        Files.writeString(Files.createDirectories(Path.of("server", "files")).resolve(setup), "setup");
        assertEquals(List.of(bundle.getString("docudrive.downloaded"), true), checkForUpdate(true));
        // The downloaded copy is polled until it holds "setup", since writing may finish after the
        // dialog's message changes.
        waitFor("the setup file closed", () -> "setup".equals(read(setup)), 5);
    }

    /**
     * The first child of onceButtonBox is the launch button while idle and another node while a
     * run is going. The test uses that switch to follow a complete run and then an interrupted
     * one.
     */
    @Test
    void executorLaunchRunsOnceAndInterruptStopsIt() throws Exception {
        FileUtils.deleteDirectory(new File("outbox"));
        FileUtils.deleteDirectory(new File("sent"));
        Files.createDirectories(Path.of("outbox"));
        Files.writeString(Path.of("outbox", "order.xml"), "<order/>");
        Files.deleteIfExists(Path.of("started"));
        // The pre-script leaves a "started" marker and then sleeps 20, which holds the run long
        // enough to interrupt it.
        Files.writeString(Path.of("slow.sh"), "#!/bin/sh\ntouch started\nsleep 20\n");
        new File("slow.sh").setExecutable(true);

        addConnection("Runner", "KEY-SELLER");
        run(() -> {
            panel(2);
            ((CheckBox) root.lookup("#enableChechBox")).fire();
            text("#basePathTextField", "outbox");
            text("#archivePathTextField", "sent");
            ((TreeView<?>) root.lookup("#treeSettings")).getSelectionModel().select(0);
        });
        // The service control pane shows only on Windows; the single-run button box is used on
        // every platform.
        assertEquals(OSValidator.isWindows(), fx(() -> root.lookup("#serviceControlStackPane").isVisible()));
        HBox onceBox = fx(() -> (HBox) root.lookup("#onceButtonBox"));
        Button launch = fx(() -> (Button) onceBox.getChildren().get(0));
        assertEquals(bundle.getString("launch"), launch.getText());

        run(launch::fire);
        // The button is first replaced (the run started) and then put back (the run ended).
        waitFor("the single run", () -> onceBox.getChildren().get(0) != launch, 10);
        waitFor("the end of the run", () -> onceBox.getChildren().get(0) == launch, 60);
        // The run moved order.xml out of outbox and stored it under sent with a numbered name such
        // as order_123.xml.
        assertFalse(Files.exists(Path.of("outbox", "order.xml")));
        try (Stream<Path> sent = Files.walk(Path.of("sent"))) {
            assertTrue(sent.anyMatch(file -> file.getFileName().toString().matches("order_\\d+\\.xml")));
        }

        // a run held by its pre-script, interrupted
        Files.writeString(Path.of("outbox", "order2.xml"), "<order/>");
        // Tree row 1 is the connection; its common panel gets the slow pre-script before returning
        // to row 0.
        run(() -> {
            ((TreeView<?>) root.lookup("#treeSettings")).getSelectionModel().select(1);
            panel(0);
            text("#preScriptPathTextField", "slow.sh");
            ((TreeView<?>) root.lookup("#treeSettings")).getSelectionModel().select(0);
        });
        run(launch::fire);
        // Both conditions are needed: the marker shows the pre-script runs, and the replaced
        // button shows the interrupt button is up.
        waitFor("the pre-script", () -> Files.exists(Path.of("started")) && onceBox.getChildren().get(0) != launch, 60);
        Button interrupt = fx(() -> (Button) onceBox.getChildren().get(0));
        assertEquals(bundle.getString("interrupt"), interrupt.getText());
        run(interrupt::fire);
        waitFor("the interrupted run", () -> onceBox.getChildren().get(0) == launch, 10);
        // The run was stopped during the pre-script, so order2.xml was never sent.
        assertTrue(Files.exists(Path.of("outbox", "order2.xml")));
    }

    // Add in the main window selects the new connection, its common settings get the name, the stand-in and the key
    private static ConnectionSettings addConnection(String name, String apiKey) throws Exception {
        // Adding selects the new connection, so the fields typed next belong to it, and the new
        // connection is the last in the list.
        return fx(() -> {
            // The add button has no fx:id used here; it is the first child of the delete button's
            // parent.
            Button delete = (Button) root.lookup("#deleteConnectionButton");
            ((Button) delete.getParent().getChildrenUnmodifiable().get(0)).fire();
            panel(0);
            text("#connectionName", name);
            text("#connectionUrl", server.getDocuwayAddress());
            text("#authorizationApiKey", apiKey);
            return settings.getConnectionSettings().get(settings.getConnectionSettings().size() - 1);
        });
    }

    // the connection's panels: 0 common, 1 proxy, 2 sending, 3 receiving
    private static void panel(int index) {
        ((TreeView<?>) root.lookup("#leftTreeView")).getSelectionModel().select(index);
    }

    /**
     * Sets the text of the TextField with that fx:id anywhere under the main window.
     */
    private static void text(String id, String text) {
        ((TextField) root.lookup(id)).setText(text);
    }

    private static void save() throws Exception {
        // The save result comes in a message box that must carry "file.successfully.saved".
        assertTrue(answer(opens(((Button) root.lookup("#saveSettingsButton"))::fire), "OK").contains(bundle.getString("file.successfully.saved")));
    }

    private static Parent openScheduler() throws Exception {
        // The scheduler button is the second child of schedulerBox.
        Button button = fx(() -> (Button) ((VBox) root.lookup("#schedulerBox")).getChildren().get(1));
        return opens(button::fire).getScene().getRoot();
    }

    // Refresh in an advanced setting dialog fetches the document types from the stand-in
    private static Parent fetchTypes(Stage dialog) throws Exception {
        // The types list must be empty before Refresh, so the wait below can only end with the
        // list fetched from the server.
        Parent view = dialog.getScene().getRoot();
        ComboBox<?> types = fx(() -> (ComboBox<?>) view.lookup("#documentType"));
        assertTrue(fx(() -> types.getItems().isEmpty()));
        run(() -> ((Button) view.lookup("#documentTypesUpdateButton")).fire());
        // Waits for the exact list in the order the server was given.
        waitFor("the document types", () -> List.of("ORDERS", "DESADV", "INVOICE").equals(types.getItems()), 20);
        return view;
    }

    private static String checkConnection() throws Exception {
        Button check = fx(() -> (Button) root.lookup("#connectionCheckButton"));
        run(check::fire);
        // The button is disabled while the check runs; its return marks the end of the check.
        waitFor("the connection check", () -> !check.isDisabled(), 20);
        return fx(() -> ((Label) root.lookup("#connectionCheckResultLabel")).getText());
    }

    // Help / Check for update: the dialog's message and whether it offers OK (download; with download, after OK and the download)
    private static List<Object> checkForUpdate(boolean download) throws Exception {
        MenuBar menuBar = fx(() -> (MenuBar) ((BorderPane) root).getTop());
        // Menu 2 item 1 is the update check.
        Parent dialog = opens(() -> menuBar.getMenus().get(2).getItems().get(1).fire()).getScene().getRoot();
        Label label = fx(() -> (Label) dialog.lookup("#label"));
        // The label shows "check.version" until the server answers.
        waitFor("the last version", () -> !bundle.getString("check.version").equals(label.getText()), 20);
        // With download, OK is pressed and the label is awaited until it shows neither the new
        // version nor the downloading text.
        if (download) {
            List<String> pending = List.of(bundle.getString("new.docudrive.version"), bundle.getString("docudrive.downloading"));
            run(() -> ((Button) dialog.lookup("#okButton")).fire());
            waitFor("the download", () -> !pending.contains(label.getText()), 20);
        }
        // The label and the visibility of OK are read before Cancel closes the dialog.
        List<Object> shown = fx(() -> List.of(label.getText(), dialog.lookup("#okButton").isVisible()));
        run(() -> ((Button) dialog.lookup("#cancelButton")).fire());
        return shown;
    }

    private static String path(String relative) {
        // Resolved against the working folder, the same way the saved settings store paths.
        return new File(relative).getAbsolutePath();
    }

    private static String read(Path file) {
        // Wraps IOException so the method can be used inside lambdas and waitFor conditions.
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
