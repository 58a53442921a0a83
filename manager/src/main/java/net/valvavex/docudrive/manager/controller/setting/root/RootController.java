/*
 * Runs the root settings window. At startup it takes the settings already held by SettingsKeeper,
 * or loads settings.xml, or starts with empty settings. It shows the connections in a tree, and
 * selecting a tree row puts that row's controller view into the right panel. Add, copy, delete and
 * reorder edit the DocudriveSettings connection list in place and then reselect a row through the
 * tree's selection model. Saving validates the settings first, then may offer to restart the
 * running service. Closing the window is held back by prompts about unsaved changes and about a
 * launch that is still running.
 */
package net.valvavex.docudrive.manager.controller.setting.root;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.application.HostServices;
import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import jfxtras.labs.dialogs.MonologFX.Type;
import jfxtras.labs.dialogs.MonologFXButton;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.validator.Validator;
import net.valvavex.docudrive.common.settings.manager.SettingsManager;
import net.valvavex.docudrive.common.settings.manager.exceptions.FormatException;
import net.valvavex.docudrive.common.settings.manager.exceptions.ReadFileDeniedException;
import net.valvavex.docudrive.common.settings.manager.exceptions.WriteDirectoryDeniedException;
import net.valvavex.docudrive.common.settings.manager.exceptions.WriteFileDeniedException;
import net.valvavex.docudrive.common.util.ResourceUtil;
import net.valvavex.docudrive.jsw.runner.Runner;
import net.valvavex.docudrive.jsw.runner.tracker.RunnerTrackerInstance;
import net.valvavex.docudrive.jsw.service.ServiceManager;
import net.valvavex.docudrive.jsw.service.tracker.ServiceState;
import net.valvavex.docudrive.jsw.service.tracker.ServiceTracker;
import net.valvavex.docudrive.manager.controller.Controller;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.setting.root.dialog.UpdateDialogController;
import net.valvavex.docudrive.manager.controller.setting.root.tree.RootRollOutItem;
import net.valvavex.docudrive.manager.controller.setting.root.tree.RootSettingsTree;
import net.valvavex.docudrive.manager.jfxtras.dialogs.MonologFXExtension;
import net.valvavex.docudrive.manager.launcher.ApplicationLauncher;
import net.valvavex.docudrive.manager.preferences.Preferences;
import net.valvavex.docudrive.manager.settings.SettingsKeeper;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RootController extends ControllerBase implements SettingsController<DocudriveSettings> {

    private static final Logger logger = LoggerFactory.getLogger(RootController.class);

    private static final String VIEW_NAME = "root";

    /**
     * A relative path, so it is resolved against the process working directory. Loading, saving
     * and the unsaved-changes check on close all use this same file.
     */
    public static final File FILE_SETTINGS = new File("settings.xml");

    @FXML
    private TreeView<RootRollOutItem> treeSettings;
    @FXML
    private AnchorPane rightPanel;
    @FXML
    private Button deleteConnectionButton;
    @FXML
    private Button copyConnectionButton;
    @FXML
    private Button upConnectionButton;
    @FXML
    private Button downConnectionButton;
    @FXML
    private Button saveSettingsButton;
    @FXML
    private Label statusLabel;
    @FXML
    private ToggleGroup langToggleGroup;

    private SettingsManager settingsManager = new SettingsManager();

    private DocudriveSettings docudriveSettings;
    private final ApplicationLauncher applicationLauncher;
    private Preferences preferences;

    public RootController(ApplicationLauncher applicationLauncher, Preferences preferences) throws IOException {
        super(preferences);
        this.applicationLauncher = applicationLauncher;
        this.preferences = preferences;
        initLanguageSelector();


        DocudriveSettings settings = SettingsKeeper.INSTANCE.getSettings();
        // Set first as the default and replaced only when a file path is known. Either
        // loadSettingsFile succeeds, or the kept settings carry a path. Kept settings without a
        // path leave the label showing a new configuration.
        statusLabel.setText(getLocalizedString("new.configuration"));
        if (settings == null) {
            // loadSettingsFile returns false when the file is missing, unreadable or badly
            // formatted. In each of those cases the window falls back to empty settings.
            if (!loadSettingsFile())
                newSettings();
        } else {
            rebindSettings(settings);

            if (docudriveSettings.getSettingsFilePath() != null)
                statusLabel.setText(String.format(getLocalizedString("current.file"),
                        docudriveSettings.getSettingsFilePath()));
        }
    }

    /**
     * Throws when the preferred locale has no language code. The matching toggle is selected
     * before the listener is attached, so this first selection does not trigger a view reload.
     */
    private void initLanguageSelector() {

        String language = preferences.getLocale().getLanguage();

        if (language == null || language.isEmpty())
            throw new IllegalArgumentException("language can't be null");

        langToggleGroup.getToggles().forEach(toggle -> {
            // Toggles are matched by their userData against the language code; a code with no
            // matching toggle leaves nothing selected.
            if (language.equals(toggle.getUserData()))
                toggle.setSelected(true);
        });


        // Deselection fires with a null newValue and is ignored. Only an actual switch saves the
        // locale into the preferences and rebuilds the root view.
        langToggleGroup.selectedToggleProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                // The toggle's userData string is used as the language code, so a toggle carrying
                // "en" yields Locale("en").
                Locale newLocale = new Locale(newValue.getUserData().toString());

                preferences.setLocale(newLocale);
                ControllerFactory.getInstance().changePreferences(preferences);

                applicationLauncher.reloadRootView();
            }
        });
    }

    @Override
    protected String getViewName() {
        return VIEW_NAME;
    }

    @Override
    public void rebindSettings(DocudriveSettings settings) {
        // A null argument leaves the current binding and the tree unchanged.
        if (settings == null)
            return;

        docudriveSettings = settings;
        // SettingsKeeper is filled only while it is empty, so the first settings bound here stay
        // the kept instance for later RootController instances. The constructor's else-branch
        // relies on this.
        if (SettingsKeeper.INSTANCE.getSettings() == null)
            SettingsKeeper.INSTANCE.setSettings(settings);

        // The tree is rebuilt from the new settings with the current resource bundle, so its
        // labels follow the language active when it was built.
        RootSettingsTree rootSettingsTree = new RootSettingsTree(docudriveSettings, bundle);
        treeSettings.setRoot(rootSettingsTree);
        treeSettings.setShowRoot(false);
        treeSettings.getSelectionModel().selectedItemProperty().addListener(event ->
                updateManagements()
        );

        // Cleared because the old view belongs to a row of the replaced tree.
        rightPanel.getChildren().clear();
    }

    @Override
    public void unbindSettings() {
    }

    @FXML
    private void addConnection() {
        ConnectionSettings connectionSettings = new ConnectionSettings();
        // The name gets a numeric suffix when "New connection" is already taken, so every added
        // connection has a distinct name.
        connectionSettings.nameProperty().set(generateUniqueName("New connection"));
        docudriveSettings.getConnectionSettings().add(connectionSettings);

        final MultipleSelectionModel<TreeItem<RootRollOutItem>> treeSelectionModel = treeSettings.getSelectionModel();
        // Row size() is the new connection only when exactly one row comes before the connection
        // rows in the tree (the root is hidden). With three connections, the new fourth one sits
        // at row 4.
        treeSelectionModel.select(docudriveSettings.getConnectionSettings().size());

        updateManagements();
    }

    /**
     * Collects every existing connection name, then tries currentName, "currentName - 1",
     * "currentName - 2", and so on until one is free. With "New connection" and "New connection -
     * 1" taken, the result is "New connection - 2". Copying "A - 1" yields "A - 1 - 1".
     */
    private String generateUniqueName(String currentName) {
        Set<String> uniqueNames = docudriveSettings.getConnectionSettings().stream()
                .map(ConnectionSettings::getName)
                .collect(Collectors.toSet());
        String name = currentName;
        int number = 1;
        while (uniqueNames.contains(name)) {
            name = currentName + " - " + number;
            number++;
        }
        return name;
    }

    @FXML
    private void deleteConnection() {

        MultipleSelectionModel<TreeItem<RootRollOutItem>> selectionModel = treeSettings.getSelectionModel();
        // The tree row index is read before removal, because the selection may change once the
        // list changes.
        int selectedIndex = selectionModel.getSelectedIndex();

        RootRollOutItem selectedItem = selectionModel.getSelectedItem().getValue();
        if (selectedItem == null)
            return;

        // indexOf matches by equals and returns the first match.
        int index = docudriveSettings.getConnectionSettings().indexOf(selectedItem.getSettings());
        docudriveSettings.getConnectionSettings().remove(index);

        // Aims at the row above the removed one. If that row is not a connection, selectTreeIndex
        // moves down one row, onto the entry that now takes the removed one's place.
        selectTreeIndex(selectedIndex - 1);
    }

    @FXML
    private void copyConnection() {

        final MultipleSelectionModel<TreeItem<RootRollOutItem>> treeSelectionModel = treeSettings.getSelectionModel();

        RootRollOutItem selectedItem = treeSelectionModel.getSelectedItem().getValue();
        if (selectedItem == null)
            return;

        ConnectionSettings selectedConnectionSettings = (ConnectionSettings) selectedItem.getSettings();


        // The clone is renamed before it is appended, so the copy never repeats the source name.
        // It goes to the end of the list, not next to the original.
        ConnectionSettings copyConnectionSettings = selectedConnectionSettings.clone();
        copyConnectionSettings.setName(generateUniqueName(copyConnectionSettings.getName()));
        docudriveSettings.getConnectionSettings().add(copyConnectionSettings);
        treeSelectionModel.select(docudriveSettings.getConnectionSettings().size());

        updateManagements();
    }

    @FXML
    private void moveUpConnection() {

        // The tree row index and the list index are tracked separately: the row index picks the
        // new selection, while the list index drives the swap.
        int selectedIndex = treeSettings.getSelectionModel().getSelectedIndex();
        TreeItem<RootRollOutItem> selectedTreeItem = treeSettings.getSelectionModel().getSelectedItem();
        if (selectedTreeItem == null)
            return;

        RootRollOutItem<ConnectionSettings> selectedItem = selectedTreeItem.getValue();
        if (selectedItem == null)
            return;

        ConnectionSettings selectedConnectionSetting = selectedItem.getSettings();
        ObservableList<ConnectionSettings> connectionSettings = docudriveSettings.getConnectionSettings();

        int index = connectionSettings.indexOf(selectedConnectionSetting);
        // index must be at least 1, or get(-1) throws. This relies on the up button staying
        // disabled while isUpAccessible is false.
        ConnectionSettings upObject = connectionSettings.get(index - 1);

        // A swap made of two set calls, so the list never holds fewer entries in between and no
        // element shifts.
        connectionSettings.set(index - 1, selectedConnectionSetting);
        connectionSettings.set(index, upObject);

        selectTreeIndex(selectedIndex - 1);
    }

    @FXML
    private void moveDownConnection() {

        int selectedIndex = treeSettings.getSelectionModel().getSelectedIndex();
        TreeItem<RootRollOutItem> selectedTreeItem = treeSettings.getSelectionModel().getSelectedItem();
        if (selectedTreeItem == null)
            return;

        RootRollOutItem<ConnectionSettings> selectedItem = selectedTreeItem.getValue();
        if (selectedItem == null)
            return;

        ConnectionSettings selectedConnectionSetting = selectedItem.getSettings();

        ObservableList<ConnectionSettings> connectionSettings = docudriveSettings.getConnectionSettings();
        int index = connectionSettings.indexOf(selectedConnectionSetting);
        // index must be below the last position, or get(index + 1) throws. This relies on the down
        // button staying disabled while isDownAccessible is false.
        ConnectionSettings downObject = connectionSettings.get(index + 1);

        connectionSettings.set(index + 1, selectedConnectionSetting);
        connectionSettings.set(index, downObject);

        selectTreeIndex(selectedIndex + 1);
    }

    /**
     * Selects the given row and steps one row down if that row is not a connection. Selecting row
     * 0 when it is a non-connection row ends on row 1. updateManagements then refreshes the
     * buttons and the right panel.
     */
    private void selectTreeIndex(int index) {
        final MultipleSelectionModel<TreeItem<RootRollOutItem>> selectionModel = treeSettings.getSelectionModel();
        selectionModel.select(index);
        if (!selectionModel.getSelectedItem().getValue().isConnectionItem())
            selectionModel.selectNext();
        updateManagements();
    }

    private void updateManagements() {

        // Returns early while nothing is selected, so the buttons and the panel keep their
        // previous state.
        TreeItem<RootRollOutItem> selectedTreeItem = treeSettings.getSelectionModel().getSelectedItem();
        if (selectedTreeItem == null)
            return;

        RootRollOutItem selectedItem = selectedTreeItem.getValue();
        if (selectedItem == null)
            return;

        // Delete and copy need a connection row. Up and down follow the item's own accessibility
        // flags, which guards the index arithmetic in the move methods.
        deleteConnectionButton.setDisable(!selectedItem.isConnectionItem());
        copyConnectionButton.setDisable(!selectedItem.isConnectionItem());
        upConnectionButton.setDisable(!selectedItem.isUpAccessible());
        downConnectionButton.setDisable(!selectedItem.isDownAccessible());

        // Focus goes back to the tree after a toolbar button click, so keyboard navigation keeps
        // working.
        treeSettings.requestFocus();

        Controller controller = selectedItem.getController();

        Node view = controller.getView();
        // Zero anchors on all four sides stretch the view to fill the right panel.
        AnchorPane.setTopAnchor(view, 0d);
        AnchorPane.setRightAnchor(view, 0d);
        AnchorPane.setLeftAnchor(view, 0d);
        AnchorPane.setBottomAnchor(view, 0d);

        ObservableList<Node> children = rightPanel.getChildren();
        // The panel holds exactly one child: the view of the selected row.
        children.clear();
        children.add(view);
    }

    private void newSettings() {
        rebindSettings(new DocudriveSettings());
        statusLabel.setText(getLocalizedString("new.configuration"));
    }

    /**
     * Returns true only after validation passes and the file is written. Each write or format
     * failure shows its own error dialog and returns false, so callers can stop the action they
     * were part of.
     */
    private boolean saveSettings() {

        // Validation runs before any write, so an invalid configuration never reaches the file.
        if (!Validator.isValid(docudriveSettings)) {
            errorMonolog(getLocalizedString("save.error.correct.invalid.fields")).show();
            return false;
        }

        try {
            settingsManager.save(docudriveSettings, FILE_SETTINGS);

            statusLabel.setText(String.format(getLocalizedString("current.file"),
                    docudriveSettings.getSettingsFilePath()));
            return true;
        } catch (WriteDirectoryDeniedException e) {
            errorMonolog(getLocalizedString("save.error.directory.write.not.permitted")).show();
        } catch (WriteFileDeniedException e) {
            errorMonolog(getLocalizedString("save.error.file.write.not.permitted")).show();
        } catch (FormatException e) {
            logger.error("Settings marshalling error", e);
            errorMonolog(getLocalizedString("data.format.error")).show();
        }

        return false;
    }

    @FXML
    private void saveSettingsAction() {
        if (!saveSettings())
            return;

        ServiceTracker serviceTracker = ServiceManager.EXECUTOR.getServiceTracker();
        // Becomes true when at least one connection builds a non-blank cron expression. The
        // OR-assignment keeps it true once set.
        boolean hasCronExpression = false;
        for (ConnectionSettings connectionSettings : docudriveSettings.getConnectionSettings())
            hasCronExpression |= !connectionSettings.getSchedulerSettings().buildCronExpression().trim().isEmpty();

        final MonologFXExtension infoMessage = new MonologFXExtension();
        // A restart is offered only when the service is running and at least one connection is
        // scheduled. In every other case a plain info message is shown.
        if (ServiceState.RUNNING.equals(serviceTracker.getState()) && hasCronExpression) {
            infoMessage.setMessage(getLocalizedString("file.successfully.saved.reboot.service.q"));
            infoMessage.setType(Type.QUESTION);
        } else {
            infoMessage.setMessage(getLocalizedString("file.successfully.saved"));
            infoMessage.setType(Type.INFO);
        }

        MonologFXButton.Type result = infoMessage.show();

        if (result.equals(MonologFXButton.Type.YES)) {
            // The stop and start run off the FX thread so the window stays responsive. start is
            // tried only after a successful stop, and each result dialog is posted back through
            // Platform.runLater because JavaFX nodes must be touched on the FX thread.
            Thread worker = new Thread(() -> {

                if (serviceTracker.getService().stop()) {
                    if (serviceTracker.getService().start()) {
                        Platform.runLater(() -> {
                            MonologFXExtension okMonolog = new MonologFXExtension(Type.INFO);
                            okMonolog.setMessage(getLocalizedString("service.rebooted"));
                            okMonolog.show();
                        });
                    } else {
                        Platform.runLater(() -> errorMonolog(getLocalizedString("start.service.error")).show());
                    }
                } else {
                    Platform.runLater(() -> errorMonolog(getLocalizedString("stop.service.error")).show());
                }

            });
            // As a daemon thread, the worker does not keep the JVM running after the window
            // closes.
            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * Returns the dialog without showing it, so callers decide when to call show.
     */
    private MonologFXExtension errorMonolog(String message) {
        final MonologFXExtension monologFX = new MonologFXExtension(Type.ERROR);
        monologFX.setMessage(message);
        monologFX.setTitleText(getLocalizedString("error"));
        return monologFX;
    }

    private MonologFXExtension infoMonolog(String message) {
        final MonologFXExtension monologFX = new MonologFXExtension(Type.INFO);
        monologFX.setMessage(message);
        return monologFX;
    }

    @FXML
    private void exit() {
        // Fires a close request instead of closing directly, so the handler set in bindStage still
        // runs its prompts and can veto the close.
        Window window = getView().getScene().getWindow();
        window.fireEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSE_REQUEST));
    }

    private boolean loadSettingsFile() {
        if (!FILE_SETTINGS.exists())
            return false;

        try {
            // On success, rebindSettings replaces the tree, and the label then shows the path of
            // the loaded file.
            DocudriveSettings settings = settingsManager.load(FILE_SETTINGS);
            rebindSettings(settings);
            statusLabel.setText(String.format(getLocalizedString("current.file"), settings.getSettingsFilePath()));
            return true;
        } catch (ReadFileDeniedException e) {
            errorMonolog(getLocalizedString("load.error.file.read.not.permitted")).show();
        } catch (FormatException e) {
            logger.error("Error unmarshalling settings", e);
            errorMonolog(getLocalizedString("data.format.error")).show();
        }

        return false;
    }

    /**
     * Returns whether closing may go on. Settings equal to the file's current contents close with
     * no prompt. CANCEL keeps the window open, NO closes without saving, and any other answer
     * saves, closing only if the save succeeds.
     */
    private boolean saveSettingsOnExit() {

        // The comparison relies on the equals method of DocudriveSettings, so any field left out
        // of equals is not treated as an unsaved change.
        DocudriveSettings loadedSettings = settingsManager.loadSilently(FILE_SETTINGS);
        if (docudriveSettings.equals(loadedSettings))
            return true;

        MonologFXExtension monolog = new MonologFXExtension(Type.QUESTION);

        monolog.setMessage(getLocalizedString("save.settings.q"));
        MonologFXButton.Type answer = monolog.show();
        switch (answer) {
            case CANCEL:
                return false;
            case NO:
                return true;
        }

        return saveSettings();
    }

    /**
     * Returns whether closing may go on. When a single launch is running, CANCEL keeps the window
     * open, YES stops the runner and closes, and NO closes while the runner keeps running.
     */
    private boolean closeSingleRunningOnExit() {
        Runner runner = RunnerTrackerInstance.getRunnerTracker().getRunner();

        if (!runner.isRunning())
            return true;

        MonologFXExtension monolog = new MonologFXExtension(Type.QUESTION);
        monolog.setMessage(getLocalizedString("interrupt.single.launch.q"));
        MonologFXButton.Type answerType = monolog.show();

        if (answerType == MonologFXButton.Type.CANCEL)
            return false;
        else if (answerType == MonologFXButton.Type.YES)
            runner.stop();

        return true;
    }

    public void bindStage(Stage stage) {

        stage.setOnCloseRequest(event -> {
            // The || short-circuits, so the running-launch prompt appears only after the settings
            // step has let the close through. Consuming the event keeps the window open.
            // Preferences are saved only when the close goes ahead.
            if (!saveSettingsOnExit() || !closeSingleRunningOnExit())
                event.consume();
            else
                preferences.save();
        });

        InputStream iconInputStream = ResourceUtil.getImageInputStream("docudrive.png");
        stage.setTitle("Docudrive manager");
        // The Image constructor that takes a stream reads it completely, so closing the stream
        // right after is allowed.
        stage.getIcons().add(new Image(iconInputStream));
        IOUtils.closeQuietly(iconInputStream);

        // The controller's view becomes the scene root, so bindStage should be called only once
        // for each controller.
        Scene scene = new Scene(getView());
        stage.setScene(scene);
        stage.show();
    }

    @FXML
    private void showAboutDialog() {
        Alert aboutDialog = new Alert(Alert.AlertType.INFORMATION);
        aboutDialog.setTitle(getLocalizedString("about"));
        aboutDialog.setHeaderText(getLocalizedString("docudrive.with.version.copyrights"));

        // support
        Text supportText = new Text(getLocalizedString("support"));

        HostServices hostServices = applicationLauncher.getHostServices();

        Text supportEmailText = new Text(getLocalizedString("support.email"));
        Hyperlink supportHyperlink = new Hyperlink(getLocalizedString("support.link"));
        // Each hyperlink opens its own displayed text through HostServices, so the localized link
        // strings must be usable URIs.
        supportHyperlink.setOnAction(event -> {
            hostServices.showDocument(supportHyperlink.getText());
        });
        TextFlow supportTextFlow = new TextFlow(supportEmailText, supportHyperlink);

        Text appProductionDescription = new Text(getLocalizedString("app.production.description"));
        Hyperlink appProductionHyperlink = new Hyperlink(getLocalizedString("app.production.link"));
        appProductionHyperlink.setOnAction(event -> {
            hostServices.showDocument(appProductionHyperlink.getText());
        });
        TextFlow appProductionFlow = new TextFlow(appProductionDescription, appProductionHyperlink);

        Text appTestDescription = new Text(getLocalizedString("app.test.description"));
        Hyperlink appTestHyperlink = new Hyperlink(getLocalizedString("app.test.link"));
        appTestHyperlink.setOnAction(event -> {
            hostServices.showDocument(appTestHyperlink.getText());
        });
        TextFlow appTestFlow = new TextFlow(appTestDescription, appTestHyperlink);

        VBox supportTextVBox = new VBox(supportText, supportTextFlow, appProductionFlow, appTestFlow);
        aboutDialog.getDialogPane().setContent(supportTextVBox);

        // show does not block, so the about window stays open beside the main window.
        aboutDialog.show();
    }

    @FXML
    private void showHelpDialog() {
        Alert helpDialog = new Alert(Alert.AlertType.INFORMATION);
        helpDialog.setTitle(getLocalizedString("help"));
        // A null header removes the header area, leaving only the message and the link.
        helpDialog.setHeaderText(null);

        Text helpText = new Text(getLocalizedString("help.message"));

        Hyperlink helpHyperlink = new Hyperlink(getLocalizedString("help.link"));
        HostServices hostServices = applicationLauncher.getHostServices();
        helpHyperlink.setOnAction(event -> {
            hostServices.showDocument(helpHyperlink.getText());
        });

        TextFlow helpTextFlow = new TextFlow(helpHyperlink);
        VBox helpTextVBox = new VBox(helpText, helpTextFlow);
        helpDialog.getDialogPane().setContent(helpTextVBox);

        helpDialog.show();
    }

    @FXML
    private void checkForUpdate() {
        // Obtained through the shared ControllerFactory, with null passed as the second argument.
        UpdateDialogController dialogSettingsController = ControllerFactory.getInstance()
                .getSettingsController(UpdateDialogController.class, null);

        // The owner window is set before show, so the update dialog is tied to the main window.
        dialogSettingsController.setWindow(getView().getScene().getWindow());
        dialogSettingsController.show(getLocalizedString("docudrive.update"));
    }
}
