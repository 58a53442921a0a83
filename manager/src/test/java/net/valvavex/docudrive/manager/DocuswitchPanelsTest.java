/*
 * Drives the docuswitch settings panels without a display, much as a user would: each test gets a
 * panel from ControllerFactory, presses its buttons, fills the dialog that opens, and then checks
 * the database rows with plain SQL. The tests run in @Order and share one database state. The
 * source point "In" left by test 1 is read in test 2, the providers Alpha and Bravo from test 3
 * are used by tests 4 to 7, and the partners from test 5 are searched in test 7. Buttons, dialogs
 * and message boxes are found by fx:id or by their English texts and window titles.
 */
package net.valvavex.docudrive.manager;

import static net.valvavex.docudrive.manager.Ui.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import net.valvavex.docudrive.docuswitch.db.DataSourceUtil;
import net.valvavex.docudrive.docuswitch.view.PartnerView;
import net.valvavex.docudrive.docuswitch.view.ProviderView;
import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.DocuswitchDestinationPointController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.DocuswitchPartnerController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.DocuswitchReaderController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.DocuswitchSourcePointController;
import net.valvavex.docudrive.manager.db.DatabaseDataSource;
import net.valvavex.docudrive.manager.preferences.Preferences;

import org.controlsfx.control.CheckComboBox;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The docuswitch panels (shown by the tree only on Windows) opened headless through ControllerFactory as the tree does,
 * used as one session against the database of src/test/resources/database.properties.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DocuswitchPanelsTest {

    /**
     * English bundle matched against button texts and window titles; the setup switches the
     * factory's preferences to English so the panels show these same texts.
     */
    private static final ResourceBundle STRINGS = ResourceBundle.getBundle("strings", Locale.ENGLISH);
    /**
     * Absolute paths under the working folder, used only as path values typed into dialogs; the
     * test never creates these folders.
     */
    private static final String IN = Path.of("docuswitch", "in").toAbsolutePath().toString();
    private static final String OUT = Path.of("docuswitch", "out").toAbsolutePath().toString();

    /**
     * Gets a clean database. It takes the database name from the last segment of database.url (for
     * example ".../docs" gives "docs"), connects to the "postgres" database on the same server to
     * create it if missing, and then empties the tables.
     */
    @BeforeAll
    static void startFxAndEmptyDatabase() throws Exception {
        Properties properties = DataSourceUtil.getDatabaseProperties();
        String url = properties.getProperty("database.url");
        String name = url.substring(url.lastIndexOf('/') + 1);
        try (Connection connection = DriverManager.getConnection(url.replace("/" + name, "/postgres"),
                properties.getProperty("database.user"), properties.getProperty("database.password"));
                Statement statement = connection.createStatement()) {
            // The query returns a row only when the database already exists, so CREATE runs only
            // on the first run against a server.
            if (!statement.executeQuery("SELECT 1 FROM pg_database WHERE datname = '" + name + "'").next()) {
                statement.execute("CREATE DATABASE " + name);
            }
        }
        // All six tables go in one TRUNCATE, so their mutual references do not block it. RESTART
        // IDENTITY makes the first rows get id 1, which test 5 relies on when it queries
        // partner_id = 2.
        sql("TRUNCATE partner_provider, partner, destination_point, reader, source_point, provider RESTART IDENTITY");
        Ui.startToolkit();
        // Preferences are changed only after the toolkit is running, and before any panel is
        // built, so that every panel is created with English texts.
        Preferences english = new Preferences();
        english.setLocale(Locale.ENGLISH);
        ControllerFactory.getInstance().changePreferences(english);
    }

    /**
     * Leaves the single source point "In" behind for the reader test.
     */
    @Test
    @Order(1)
    void sourcePointIsAddedEditedAndRemovedAndDuplicatesAreRefused() throws Exception {
        Parent panel = panel(DocuswitchSourcePointController.class);
        ok(fill(press(panel, "add"), "#sourceName", "In", "#sourcePath", IN, "#sourceArchive", IN + "-archive"));
        // A second point may reuse the archive folder of the first one; only its path and name
        // have to differ.
        ok(fill(press(panel, "add"), "#sourceName", "Out", "#sourcePath", OUT, "#sourceArchive", IN + "-archive"));
        // The path IN is already used by "In", so OK is refused and the dialog stays open for the
        // next attempt.
        Parent dialog = fill(press(panel, "add"), "#sourceName", "Other", "#sourcePath", IN, "#sourceArchive", OUT);
        refused(dialog, "source.point.path.already.used");
        // Same open dialog: the path OUT + "2" is now unused, but the name "In" clashes, so a
        // different message is expected.
        refused(fill(dialog, "#sourceName", "In", "#sourcePath", OUT + "2"), "source.point.name.already.used");
        cancel(dialog);

        // Row 1 is "Out"; its edit renames it and sets a mask, while "In" keeps the mask it got by
        // default, as the next assertion shows.
        select(panel, 1);
        ok(fill(press(panel, "#editSourcePointSettingButton"), "#sourceName", "Out2", "#sourceMask", ".*\\.txt"));
        assertEquals("[In|" + IN + "|(?i)^.*\\.xml$, Out2|" + OUT + "|.*\\.txt]", rows("SELECT name, path, mask FROM source_point ORDER BY id"));
        select(panel, 1);
        // Removal opens no dialog, so only the button is pressed.
        pressOnly(panel, "#removeSourcePointSettingButton");
        assertEquals("[In]", rows("SELECT name FROM source_point"));
    }

    /**
     * The reader takes the only free source point, so a second reader cannot be added, and a
     * source point that a reader uses cannot be removed.
     */
    @Test
    @Order(2)
    void readerIsAddedEditedAndRemovedAndItsSourcePointIsKept() throws Exception {
        Parent panel = panel(DocuswitchReaderController.class);
        ok(fill(press(panel, "add"), "#partnerCodeXpath", "/Document/Code", "#documentTypeXpath", "/Document/Type"));
        // After a refusal the dialog is still showing, so it is fetched again by its title in
        // order to cancel it.
        refused(press(panel, "add"), "empty.source.point.in.reader"); // the only source point is used
        cancel(dialog());
        select(panel, 0);
        ok(fill(press(panel, "#editReaderSettingButton"), "#partnerNameXpath", "/Document/Name"));
        assertEquals("[In|/Document/Code|/Document/Name|/Document/Type]", rows("SELECT s.name, partner_code_xpath, partner_name_xpath, "
                + "document_type_xpath FROM reader JOIN source_point s ON s.id = source_point_id"));

        // Removing "In" while the reader points to it brings up the links message, and the source
        // point stays.
        Parent sourcePoints = panel(DocuswitchSourcePointController.class);
        select(sourcePoints, 0);
        pressOnly(sourcePoints, "#removeSourcePointSettingButton");
        closeMessage("exists.links.on.removing.source.point");
        // The reader panel is shown again before its row is selected and the reader is removed;
        // the final assertion expects no reader and an untouched "In".
        select(panel(DocuswitchReaderController.class), 0);
        pressOnly(panel, "#removeReaderSettingButton");
        assertEquals("[]|[In]", rows("SELECT id FROM reader") + "|" + rows("SELECT name FROM source_point"));
    }

    /**
     * Leaves the providers Alpha and Bravo, with ids 1 and 2, for the destination point and
     * partner tests.
     */
    @Test
    @Order(3)
    void providerIsAddedEditedAndRemovedAndADuplicateIsRefused() throws Exception {
        Parent panel = panel(DocuswitchDestinationPointController.class);
        ok(fill(press(panel, "add"), "#providerName", "Alpha"));
        ok(fill(press(panel, "add"), "#providerName", "Beta"));
        Parent dialog = fill(press(panel, "add"), "#providerName", "Alpha");
        refused(dialog, "provider.already.exists");
        cancel(dialog);

        // Providers are chosen from the panel's combo box; the edit and remove buttons act on the
        // selected one.
        ComboBox<ProviderView> providers = fx(() -> (ComboBox<ProviderView>) panel.lookup("#providerListComboBox"));
        fx(() -> { providers.getSelectionModel().select(1); return null; });
        // Cancel drops the typed name, so the selection still reads "Beta".
        cancel(fill(press(panel, "#editProviderButton"), "#providerName", "Not saved"));
        assertEquals("Beta", fx(() -> providers.getValue().getName().get()));
        ok(fill(press(panel, "#editProviderButton"), "#providerName", "Bravo"));
        ok(fill(press(panel, "add"), "#providerName", "Charlie"));
        // Index 2 is "Charlie", added just before; after its removal, Alpha and Bravo remain.
        fx(() -> { providers.getSelectionModel().select(2); return null; });
        pressOnly(panel, "#removeProviderButton");
        assertEquals("[Alpha, Bravo]", rows("SELECT name FROM provider ORDER BY id"));
    }

    /**
     * Adds three destination points, refuses a fourth, edits and removes one, and checks that a
     * provider still in use cannot be removed.
     */
    @Test
    @Order(4)
    void destinationPointIsAddedEditedAndRemovedAndUsedProviderIsKept() throws Exception {
        Parent panel = panel(DocuswitchDestinationPointController.class);
        // This panel has two buttons with the "add" text; index 1 picks the second one in lookup
        // order, the destination point's Add, while index 0 is the provider's.
        ok(fill(press(panel, "add", 1), "#destinationPath", OUT)); // a new point gets the first provider
        ok(provider(fill(press(panel, "add", 1), "#destinationPath", OUT + "-orders", "#documentType", "ORDERS"), "Alpha"));
        ok(provider(fill(press(panel, "add", 1), "#destinationPath", OUT + "-b"), "Bravo"));
        // Alpha with the path IN is refused with the duplicate message, and the dialog is then
        // cancelled.
        Parent dialog = provider(fill(press(panel, "add", 1), "#destinationPath", IN), "Alpha");
        refused(dialog, "duplicate.destination.point");
        cancel(dialog);

        select(panel, 1);
        ok(fill(press(panel, "#editDestinationPointSettingButton"), "#documentType", "INVOIC"));
        // A point saved without a document type gives a SQL null, which rows() joins as the text
        // "null".
        assertEquals("[Alpha|" + OUT + "|null, Alpha|" + OUT + "-orders|INVOIC, Bravo|" + OUT + "-b|null]", rows("SELECT p.name, path, "
                + "document_type FROM destination_point JOIN provider p ON p.id = provider_id ORDER BY destination_point.id"));
        // Row 1 is the "-orders" point edited above; removing it leaves two points.
        select(panel, 1);
        pressOnly(panel, "#removeDestinationPointSettingButton");
        // Alpha is still used by the first point, so its removal brings up "provider.is.used" and
        // both providers remain.
        fx(() -> { ((ComboBox<?>) panel.lookup("#providerListComboBox")).getSelectionModel().select(0); return null; });
        pressOnly(panel, "#removeProviderButton");
        closeMessage("provider.is.used");
        // charAt(1) takes the digit after "[" in "[2]", so this works only for a count of one
        // digit.
        assertEquals("[Alpha, Bravo]|2", rows("SELECT name FROM provider ORDER BY id") + "|" + rows("SELECT count(*) FROM destination_point").charAt(1));
    }

    /**
     * Partners 111 (Alpha) and 222 (Bravo) are added, 222 later also gets Alpha, and 333 is added
     * and removed.
     */
    @Test
    @Order(5)
    void partnerIsAddedWithItsProvidersEditedAndRemoved() throws Exception {
        Parent panel = panel(DocuswitchPartnerController.class);
        ok(providers(fill(press(panel, "add"), "#partnerCode", "111", "#partnerName", "Known"), "Alpha"));
        // the dialog is reused: the next partner gets only the providers checked for it
        ok(providers(fill(press(panel, "add"), "#partnerCode", "222", "#partnerName", "Stranger"), "Bravo"));
        // partner_id 2 is "Stranger", because TRUNCATE restarted the ids and "Known" was inserted
        // first.
        assertEquals("[Bravo]", rows("SELECT name FROM partner_provider JOIN provider ON id = provider_id WHERE partner_id = 2"));
        // The code 111 is taken, so this third partner is refused as a duplicate.
        Parent dialog = fill(press(panel, "add"), "#partnerCode", "111", "#partnerName", "Known");
        refused(dialog, "duplicate.partner");
        cancel(dialog);

        // Rows are selected by partner code rather than by index, so the test does not depend on
        // the order of the table.
        selectPartner(panel, "222");
        ok(providers(fill(press(panel, "#editPartnerSettingButton"), "#partnerName", "Stranger Ltd"), "Alpha"));
        ok(fill(press(panel, "add"), "#partnerCode", "333"));
        selectPartner(panel, "333");
        pressOnly(panel, "#removePartnerSettingButton");
        // 333 had no provider checked, and it was removed anyway, so only 111 and 222 appear, one
        // row per provider link, ordered by code and then provider name.
        assertEquals("[111|Known|Alpha, 222|Stranger Ltd|Alpha, 222|Stranger Ltd|Bravo]", rows("SELECT code, partner.name, p.name FROM partner "
                + "JOIN partner_provider ON partner_id = partner.id JOIN provider p ON p.id = provider_id ORDER BY 1, 3"));
    }

    /**
     * Each check in the default providers box is written to provider.is_default at once, with no
     * OK or save.
     */
    @Test
    @Order(6)
    void defaultProvidersFollowEveryCheck() throws Exception {
        Parent panel = panel(DocuswitchPartnerController.class);
        CheckComboBox<ProviderView> defaults = fx(() -> (CheckComboBox<ProviderView>) panel.lookup("#defaultProvidersCheckComboBox"));
        check(defaults, "Alpha", true);
        check(defaults, "Bravo", true);
        assertEquals("[Alpha, Bravo]", rows("SELECT name FROM provider WHERE is_default ORDER BY name"));
        check(defaults, "Alpha", false);
        assertEquals("[Bravo]", rows("SELECT name FROM provider WHERE is_default ORDER BY name"));

        // shown again (as the tree does) after a provider was added elsewhere: the checks follow the new list
        sql("INSERT INTO provider (name) VALUES ('Aaa')");
        // The panel is shown again and the earlier box reference is reused; it must now list
        // "Aaa", or check() throws because the name is missing.
        panel(DocuswitchPartnerController.class);
        check(defaults, "Aaa", true);
        // Alpha was unchecked earlier and stays so, which leaves Aaa and Bravo.
        assertEquals("[Aaa, Bravo]", rows("SELECT name FROM provider WHERE is_default ORDER BY name"));
    }

    /**
     * Searches the partners left by test 5 (111 "Known" and 222 "Stranger Ltd").
     */
    @Test
    @Order(7)
    void partnerSearchFiltersByCodeNameAndProvider() throws Exception {
        Parent panel = panel(DocuswitchPartnerController.class);
        // "11" matches only 111.
        assertEquals("[111]", search(panel, "#searchPartnerCode", "11"));
        // The code field is cleared first, and "LTD" matches "Stranger Ltd" regardless of case.
        assertEquals("[222]", search(panel, "#searchPartnerCode", "", "#searchPartnerName", "LTD"));
        ComboBox<ProviderView> provider = fx(() -> (ComboBox<ProviderView>) panel.lookup("#searchProviderComboBox"));
        fx(() -> { provider.setValue(provider.getItems().stream().filter(p -> "Bravo".equals(p.getName().get())).findFirst().orElseThrow());
            return null; });
        // Only 222 is linked to Bravo. Typing an empty name also triggers the search with the
        // provider filter applied.
        assertEquals("[222]", search(panel, "#searchPartnerName", ""));
        fx(() -> { provider.setValue(provider.getItems().get(0)); return null; }); // the empty entry
        assertEquals("[111, 222]", search(panel, "#searchPartnerName", ""));
    }

    // the panel of the controller as ControllerFactory builds it for the tree, in a window of its own
    private static Parent panel(Class<? extends SettingsController<Void>> controllerClass) throws Exception {
        // A panel that has no scene yet gets its own 900x450 stage; one that already has a scene
        // is only shown again in its window.
        return fx(() -> {
            Parent view = ControllerFactory.getInstance().getSettingsController(controllerClass, null).getView();
            if (view.getScene() == null) {
                new Stage().setScene(new Scene(view, 900, 450));
            }
            ((Stage) view.getScene().getWindow()).show();
            return view;
        });
    }

    // presses a button (by fx:id or by the key of its text) of the panel and returns the dialog it opens
    private static Parent press(Parent panel, String button) throws Exception {
        // Index 0 means the first matching button.
        return press(panel, button, 0);
    }

    private static Parent press(Parent panel, String button, int index) throws Exception {
        pressOnly(panel, button, index);
        return dialog();
    }

    private static void pressOnly(Parent panel, String button) throws Exception {
        pressOnly(panel, button, 0);
    }

    private static void pressOnly(Parent panel, String button, int index) throws Exception {
        // A key starting with "#" is an fx:id. Any other key is looked up in STRINGS and compared
        // with each button's text after removing "_" mnemonic markers (for example "_Add" matches
        // "Add"); the first `index` matches are skipped, and an exception is thrown when none is
        // left.
        Button found = fx(() -> button.startsWith("#") ? (Button) panel.lookup(button) : panel.lookupAll(".button").stream()
                .map(Button.class::cast).filter(b -> STRINGS.getString(button).equals(b.getText().replace("_", ""))).skip(index).findFirst().orElseThrow());
        // The button is fired through runLater instead of inside fx, and the empty fx call after
        // it is queued behind the firing.
        Platform.runLater(found::fire);
        fx(() -> null);
    }

    private static Parent dialog() throws Exception {
        // All dialogs share the "additional.settings" title; window() returns the last matching
        // one.
        return window(STRINGS.getString("additional.settings")).getScene().getRoot();
    }

    private static Parent fill(Parent dialog, String... idsAndTexts) throws Exception {
        // Arguments alternate between an fx:id and its text, so an odd count makes the last pair
        // fail. The same method fills the panel's search fields.
        return fx(() -> {
            for (int i = 0; i < idsAndTexts.length; i += 2) {
                ((TextField) dialog.lookup(idsAndTexts[i])).setText(idsAndTexts[i + 1]);
            }
            return dialog;
        });
    }

    private static Parent provider(Parent dialog, String name) throws Exception {
        // Selects the item whose name matches; a name that is not listed throws.
        return fx(() -> {
            ComboBox<ProviderView> provider = (ComboBox<ProviderView>) dialog.lookup("#provider");
            provider.getSelectionModel().select(provider.getItems().stream().filter(p -> name.equals(p.getName().get())).findFirst().orElseThrow());
            return dialog;
        });
    }

    private static Parent providers(Parent dialog, String name) throws Exception {
        // Checks one more provider and leaves the others as they are.
        check(fx(() -> (CheckComboBox<ProviderView>) dialog.lookup("#providersCheckComboBox")), name, true);
        return dialog;
    }

    private static void check(CheckComboBox<ProviderView> box, String name, boolean checked) throws Exception {
        // Setting the item's boolean property checks or unchecks that item in the CheckComboBox.
        fx(() -> { box.getItemBooleanProperty(box.getItems().stream().filter(p -> name.equals(p.getName().get())).findFirst().orElseThrow())
                .set(checked); return null; });
    }

    private static void ok(Parent dialog) throws Exception {
        // A dialog that is still showing after OK means it was refused; the failure message lists
        // the texts of any error boxes that are showing.
        pressOnly(dialog, "ok");
        assertFalse(fx(() -> dialog.getScene().getWindow().isShowing()), "dialog refused: " + messages());
    }

    private static void cancel(Parent dialog) throws Exception {
        pressOnly(dialog, "cancel");
    }

    private static void refused(Parent dialog, String key) throws Exception {
        // Expects OK to be refused with the error box for `key`, and closes that box.
        pressOnly(dialog, "ok");
        closeMessage(key);
    }

    private static void closeMessage(String key) throws Exception {
        // Waits for an error window, requires some label in a showing error box to carry the text
        // of `key`, then presses that box's OK.
        Window box = window(STRINGS.getString("error"));
        assertTrue(messages().contains(STRINGS.getString(key)), messages().toString());
        pressOnly(box.getScene().getRoot(), "ok");
    }

    private static void select(Parent panel, int row) throws Exception {
        // Each panel is looked up by its first .table-view.
        fx(() -> { ((TableView<?>) panel.lookup(".table-view")).getSelectionModel().select(row); return null; });
    }

    private static void selectPartner(Parent panel, String code) throws Exception {
        fx(() -> { TableView<PartnerView> table = (TableView<PartnerView>) panel.lookup(".table-view");
            table.getSelectionModel().select(table.getItems().stream().filter(p -> code.equals(p.getPartnerCode().get())).findFirst().orElseThrow());
            return null; });
    }

    // the partner codes the table shows after the search fields were typed into
    private static String search(Parent panel, String... fieldsAndTexts) throws Exception {
        // The text fields trigger the search, so the table is read right afterwards. The codes are
        // sorted, so the result does not depend on the row order.
        fill(panel, fieldsAndTexts);
        return fx(() -> ((TableView<PartnerView>) panel.lookup(".table-view")).getItems().stream()
                .map(p -> p.getPartnerCode().get()).sorted().collect(Collectors.toList()).toString());
    }

    // the texts of the showing message boxes
    private static List<String> messages() throws Exception {
        // Collects the label texts of every showing stage titled "error"; with no such stage the
        // list is empty.
        return fx(() -> Window.getWindows().stream().filter(w -> w instanceof Stage && w.isShowing()
                        && STRINGS.getString("error").equals(((Stage) w).getTitle()))
                .flatMap(w -> w.getScene().getRoot().lookupAll(".label").stream()).map(n -> ((Labeled) n).getText())
                .collect(Collectors.toList()));
    }

    private static Window window(String title) throws Exception {
        // A one-element array carries the found window out of the lambda. When several stages
        // match, the last one in Window.getWindows() order is taken.
        Window[] window = new Window[1];
        Ui.waitFor("a window " + title, () -> (window[0] = Window.getWindows().stream().filter(w -> w instanceof Stage && w.isShowing()
                && title.equals(((Stage) w).getTitle())).reduce((first, last) -> last).orElse(null)) != null, 10);
        return window[0];
    }

    /**
     * Uses the application's own data source. Rows become "[a|b, c|d]", an empty result becomes
     * "[]", and a null column becomes "null".
     */
    private static String rows(String query) throws Exception {
        try (Connection connection = DatabaseDataSource.getDataSource().getConnection();
                ResultSet resultSet = connection.createStatement().executeQuery(query)) {
            List<String> rows = new ArrayList<>();
            while (resultSet.next()) {
                List<String> columns = new ArrayList<>();
                for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                    columns.add(resultSet.getString(i));
                }
                rows.add(String.join("|", columns));
            }
            return rows.toString();
        }
    }

    /**
     * Runs one statement directly, bypassing the panels, as test 6 does to add a provider behind
     * the panel's back.
     */
    private static void sql(String statement) throws Exception {
        try (Connection connection = DatabaseDataSource.getDataSource().getConnection()) {
            connection.createStatement().execute(statement);
        }
    }
}
