/*
 * Runs two ordered user-level checks. The first builds the common connection settings view
 * straight from ControllerFactory with empty ConnectionSettings and checks how a bad URL is
 * flagged. The second starts the whole manager window, picks the "ru" language from the second
 * menu, closes the window while declining to save, and reads the preferences back. Test 1 must run
 * first, because it resolves its expected message in the language that test 2 then changes.
 */
package net.valvavex.docudrive.manager;

import static net.valvavex.docudrive.manager.Ui.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ResourceBundle;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.setting.connection.CommonConnectionSettingsController;
import net.valvavex.docudrive.manager.preferences.Preferences;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The manager started headless (Monocle) in target/work, used as a user session: a bad address, then the language.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ManagerTest {

    /**
     * Set by start() in test 2 and used only there.
     */
    private Stage stage;

    @BeforeAll
    static void startFx() throws Exception {
        Ui.startToolkit();
    }

    @Test
    @Order(1)
    void badAddressIsMarkedWithItsMessage() throws Exception {
        // The controller is built and the text is set on the FX thread, which returns the field so
        // it can be checked.
        TextField url = fx(() -> {
            CommonConnectionSettingsController controller = ControllerFactory.getInstance()
                    .getSettingsController(CommonConnectionSettingsController.class, new ConnectionSettings());
            TextField field = (TextField) controller.getView().lookup("#connectionUrl");
            field.setText("no address");
            return field;
        });
        // An invalid address adds the "error" style class; Ui.message reads the message attached
        // to the field.
        assertTrue(url.getStyleClass().contains("error"));
        // A new Preferences still carries the locale from before test 2 switched to "ru".
        assertEquals(ResourceBundle.getBundle("strings", new Preferences().getLocale()).getString("address.is.not.correct"),
                Ui.message(url));
    }

    @Test
    @Order(2)
    void chosenLanguageStaysAfterRestart() throws Exception {
        start();
        String saveText = fx(() -> {
            // The top of the root BorderPane is the menu bar; menu 1 holds the language items,
            // told apart by their userData.
            MenuBar menuBar = (MenuBar) ((BorderPane) stage.getScene().getRoot()).getTop();
            menuBar.getMenus().get(1).getItems().stream().filter(item -> "ru".equals(item.getUserData())).findFirst()
                    .map(RadioMenuItem.class::cast).orElseThrow().setSelected(true);
            // Read in the same FX call, right after the selection, so the button already shows the
            // texts of the new language.
            return ((Button) stage.getScene().getRoot().lookup("#saveSettingsButton")).getText();
        });
        // Expects the save button's text from the ru bundle.
        assertEquals("Сохранить", saveText);

        // a new configuration keeps "./log/" while the saved one reads back normalized, so closing asks to save
        Ui.answer(Ui.opens(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST))), "No");
        // Answering "No" still closes the window.
        assertFalse(fx(stage::isShowing));
        // A fresh Preferences loaded from storage has "ru" even though the settings were not
        // saved, so the choice of language is stored separately from the settings file.
        Preferences preferences = new Preferences();
        preferences.load();
        assertEquals("ru", preferences.getLocale().getLanguage());
    }

    private Parent start() throws Exception {
        stage = Ui.startManager();
        return stage.getScene().getRoot();
    }
}
