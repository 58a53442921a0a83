package net.valvavex.docudrive.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.manager.SettingsManager;
import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.setting.connection.CommonConnectionSettingsController;
import net.valvavex.docudrive.manager.preferences.Preferences;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The manager started headless (Monocle) in target/work, used through its main window as a user session: save, then the language.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ManagerTest {

    private static final String ADDRESS = "http://127.0.0.1:8080/webservice/soap?wsdl";

    private Stage stage;

    @BeforeAll
    static void startFx() throws Exception {
        Ui.startToolkit();
    }

    @Test
    @Order(1)
    void savesConnectionEditedInMainWindow() throws Exception {
        Parent root = start();
        fx(() -> {
            Button delete = (Button) root.lookup("#deleteConnectionButton");
            ((Button) delete.getParent().getChildrenUnmodifiable().get(0)).fire();
            ((TextField) root.lookup("#connectionName")).setText("Shop");
            ((TextField) root.lookup("#connectionUrl")).setText(ADDRESS);
            ((TextField) root.lookup("#authorizationApiKey")).setText("KEY-SELLER");
            return null;
        });
        Ui.answer(Ui.opens(((Button) root.lookup("#saveSettingsButton"))::fire), "OK");

        String xml = Files.readString(Path.of("settings.xml"));
        assertTrue(xml.contains("name=\"Shop\"") && xml.contains(ADDRESS), xml);
        assertFalse(xml.contains("KEY-SELLER"), xml);
        ConnectionSettings saved = new SettingsManager().load(new File("settings.xml")).getConnectionSettings().get(0);
        assertEquals("KEY-SELLER", saved.getCredentials().getApiKey());
    }

    @Test
    @Order(2)
    void badAddressIsMarkedWithItsMessage() throws Exception {
        TextField url = fx(() -> {
            CommonConnectionSettingsController controller = ControllerFactory.getInstance()
                    .getSettingsController(CommonConnectionSettingsController.class, new ConnectionSettings());
            TextField field = (TextField) controller.getView().lookup("#connectionUrl");
            field.setText("no address");
            return field;
        });
        Tooltip tooltip = (Tooltip) url.getProperties().get(Tooltip.class.getName());
        Label message = (Label) ((StackPane) tooltip.getGraphic()).getChildren().get(0);
        assertTrue(url.getStyleClass().contains("error"));
        assertEquals(ResourceBundle.getBundle("strings", new Preferences().getLocale()).getString("address.is.not.correct"),
                message.getText());
    }

    @Test
    @Order(3)
    void chosenLanguageStaysAfterRestart() throws Exception {
        start();
        String saveText = fx(() -> {
            MenuBar menuBar = (MenuBar) ((BorderPane) stage.getScene().getRoot()).getTop();
            menuBar.getMenus().get(1).getItems().stream().filter(item -> "ru".equals(item.getUserData())).findFirst()
                    .map(RadioMenuItem.class::cast).orElseThrow().setSelected(true);
            return ((Button) stage.getScene().getRoot().lookup("#saveSettingsButton")).getText();
        });
        assertEquals("Сохранить", saveText);

        // a new configuration keeps "./log/" while the saved one reads back normalized, so closing asks to save
        Ui.answer(Ui.opens(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST))), "No");
        assertFalse(fx(stage::isShowing));
        Preferences preferences = new Preferences();
        preferences.load();
        assertEquals("ru", preferences.getLocale().getLanguage());
    }

    private Parent start() throws Exception {
        stage = Ui.startManager();
        return stage.getScene().getRoot();
    }

    private static <T> T fx(Callable<T> callable) throws Exception {
        return Ui.fx(callable);
    }
}
