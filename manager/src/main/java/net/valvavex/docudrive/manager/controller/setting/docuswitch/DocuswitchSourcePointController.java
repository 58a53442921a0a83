/*
 * Lists the Docuswitch source points in a table and lets the user add, edit and remove them. Each
 * change is written through SourcePointRepository, after which rebindSettings reloads every row
 * from the repository. Add and edit both open DocuswitchSourcePointDialogController on a
 * SourcePointView and save only when OK was pressed. Edit works on a clone, so cancelling leaves
 * the row unchanged. Removal is refused with an error dialog while the repository reports links to
 * the source point.
 */
package net.valvavex.docudrive.manager.controller.setting.docuswitch;

import java.io.IOException;
import java.util.stream.Collectors;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.docuswitch.data.SourcePoint;
import net.valvavex.docudrive.docuswitch.repository.SourcePointRepository;
import net.valvavex.docudrive.docuswitch.view.SourcePointView;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.dialog.DocuswitchSourcePointDialogController;
import net.valvavex.docudrive.manager.controller.setting.util.TableUtil;
import net.valvavex.docudrive.manager.db.DatabaseDataSource;
import net.valvavex.docudrive.manager.preferences.Preferences;

public class DocuswitchSourcePointController extends ControllerBase implements SettingsController<Void> {

    private static final String VIEW_NAME = "docuswitchSourcePoint";

    @FXML private Button removeSourcePointSettingButton;
    @FXML private Button editSourcePointSettingButton;
    @FXML private TableView<SourcePointView> sourcePointSettingTableView;
    @FXML private TableColumn<SourcePointView, Long> idColumn;
    @FXML private TableColumn<SourcePointView, String> nameColumn;
    @FXML private TableColumn<SourcePointView, String> pathColumn;
    @FXML private TableColumn<SourcePointView, String> archiveColumn;
    @FXML private TableColumn<SourcePointView, String> maskColumn;

    private final SourcePointRepository sourcePointRepository;

    public DocuswitchSourcePointController(Preferences preferences, Application application) throws IOException {
        super(preferences);

        // The id property is numeric and is wrapped with asObject to fit the Long column type.
        idColumn.setCellValueFactory(cellData -> cellData.getValue().getId().asObject());
        nameColumn.setCellValueFactory(cellData -> cellData.getValue().getName());
        pathColumn.setCellValueFactory(cellData -> cellData.getValue().getPath());
        archiveColumn.setCellValueFactory(cellData -> cellData.getValue().getArchive());
        maskColumn.setCellValueFactory(cellData -> cellData.getValue().getMask());

        // The width fractions sum to 1.00, so the columns fill the table exactly. For example, a
        // 1000 px table gives id 80, name 160, path 300, archive 300 and mask 160.
        idColumn.prefWidthProperty().bind(sourcePointSettingTableView.widthProperty().multiply(0.08));
        nameColumn.prefWidthProperty().bind(sourcePointSettingTableView.widthProperty().multiply(0.16));
        pathColumn.prefWidthProperty().bind(sourcePointSettingTableView.widthProperty().multiply(0.30));
        archiveColumn.prefWidthProperty().bind(sourcePointSettingTableView.widthProperty().multiply(0.30));
        maskColumn.prefWidthProperty().bind(sourcePointSettingTableView.widthProperty().multiply(0.16));

        // The widths are bound to the table width, so user resizing is switched off.
        idColumn.setResizable(false);
        nameColumn.setResizable(false);
        pathColumn.setResizable(false);
        archiveColumn.setResizable(false);
        maskColumn.setResizable(false);

        sourcePointSettingTableView.setEditable(true);
        // Each row opens the editor on a double-click, unless the row is empty. The clicked row is
        // already selected, and editSourcePointSetting reads that selection.
        sourcePointSettingTableView.setRowFactory(tableView -> {
            TableRow<SourcePointView> row = new TableRow<>();
            row.setOnMouseClicked(event -> {
                if (!row.isEmpty() && event.getClickCount() == 2) {
                    editSourcePointSetting();
                }
            });
            return row;
        });
        // Remove and edit stay disabled whenever nothing is selected.
        removeSourcePointSettingButton.disableProperty().bind(
                sourcePointSettingTableView.getSelectionModel().selectedItemProperty().isNull());
        editSourcePointSettingButton.disableProperty().bind(
                sourcePointSettingTableView.getSelectionModel().selectedItemProperty().isNull());
        TableUtil.addOnCopyFunctionality(sourcePointSettingTableView);

        // The repository is created last, after all view setup, using the shared database data
        // source.
        sourcePointRepository = new SourcePointRepository(DatabaseDataSource.getDataSource());
    }

    @Override protected String getViewName() {
        return VIEW_NAME;
    }

    /**
     * Posts the dialog to the JavaFX thread.
     */
    private void showError(String message) {
        Platform.runLater(() -> errorMonolog(message).show());
    }

    /**
     * Unlike the service controller, this takes a message key and localizes it here.
     */
    private MonologFX errorMonolog(String message) {
        MonologFX monologFX = new MonologFX(MonologFX.Type.ERROR);
        monologFX.setMessage(getLocalizedString(message));
        monologFX.setTitleText(getLocalizedString("error"));
        return monologFX;
    }

    /**
     * Replaces the table contents with a fresh observable list built from every source point in
     * the repository, with each one wrapped in a SourcePointView.
     */
    @Override public void rebindSettings(Void settings) {
        unbindSettings();

        ObservableList<SourcePointView> values = sourcePointRepository.getAll().stream().map(SourcePointView::new)
                .collect(Collectors.collectingAndThen(Collectors.toList(), FXCollections::observableArrayList));
        sourcePointSettingTableView.setItems(values);
    }

    @Override public void unbindSettings() {
        // Clearing the items empties the table until the next rebind.
        sourcePointSettingTableView.setItems(null);
    }

    /**
     * A blank view is filled in by the dialog. Only when OK is pressed is its source point
     * created, and the table reloaded.
     */
    @FXML private void addSourcePointSetting() {
        SourcePointView sourcePointSettings = new SourcePointView();
        boolean okClicked = showEditDialog(sourcePointSettings);
        if (okClicked) {
            SourcePoint sourcePoint = sourcePointSettings.getSourcePoint();
            sourcePointRepository.create(sourcePoint);
            rebindSettings(null);
        }
    }

    @FXML private void editSourcePointSetting() {
        SourcePointView selectedItem = sourcePointSettingTableView.getSelectionModel().getSelectedItem();
        if (selectedItem == null) return;

        // Editing a clone keeps the shown row untouched if the dialog is cancelled. On OK, the
        // clone's values are saved as an update.
        SourcePointView selectedItemClone = selectedItem.clone();
        boolean okClicked = showEditDialog(selectedItemClone);
        if (okClicked) {
            SourcePoint sourcePoint = selectedItemClone.getSourcePoint();
            sourcePointRepository.update(sourcePoint);
            rebindSettings(null);
        }
    }

    @FXML private void removeSourcePointSetting() {
        SourcePointView selectedItem = sourcePointSettingTableView.getSelectionModel().getSelectedItem();
        if (selectedItem != null) {
            SourcePoint sourcePoint = selectedItem.getSourcePoint();
            // Deleting by id is only attempted when no links reference the source point. Otherwise
            // the user gets a localized error and nothing changes.
            if (sourcePointRepository.isLinkExists(sourcePoint)) {
                showError("exists.links.on.removing.source.point");
            } else {
                sourcePointRepository.delete(sourcePoint.getId());
                rebindSettings(null);
            }
        }
    }

    /**
     * The dialog is owned by this view's window. Its OK result is read right after show returns,
     * so the caller's save depends on show having finished the user's interaction.
     */
    private boolean showEditDialog(SourcePointView item) {
        DocuswitchSourcePointDialogController dialogSettingsController = ControllerFactory.getInstance()
                .getSettingsController(DocuswitchSourcePointDialogController.class, item);
        dialogSettingsController.setWindow(getView().getScene().getWindow());
        dialogSettingsController.show(getLocalizedString("additional.settings"));
        return dialogSettingsController.isOkPressed();
    }
}
