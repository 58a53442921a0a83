/*
 * Backs a settings screen that lists reader records from the database in a table and lets the user
 * add, edit or remove them. The constructor wires the table columns, a double-click row handler
 * and button enablement, then creates the reader and source point repositories on the shared data
 * source. rebindSettings reloads every reader into the table. Each add, edit or remove goes
 * through the repository and then calls rebindSettings, so the table shows what is stored. Add and
 * edit open a dialog on a ReaderView and persist only when the dialog reports OK.
 */
package net.valvavex.docudrive.manager.controller.setting.docuswitch;

import java.io.IOException;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.value.ObservableValueBase;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.util.Callback;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.docuswitch.data.Reader;
import net.valvavex.docudrive.docuswitch.data.SourcePoint;
import net.valvavex.docudrive.docuswitch.repository.ReaderRepository;
import net.valvavex.docudrive.docuswitch.repository.SourcePointRepository;
import net.valvavex.docudrive.docuswitch.view.ReaderView;
import net.valvavex.docudrive.docuswitch.view.SourcePointView;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.dialog.DocuswitchReaderDialogController;
import net.valvavex.docudrive.manager.controller.setting.util.TableUtil;
import net.valvavex.docudrive.manager.db.DatabaseDataSource;
import net.valvavex.docudrive.manager.preferences.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The settings type is Void because this screen takes no settings object, and its own handlers
 * call rebindSettings with null.
 */
public class DocuswitchReaderController extends ControllerBase implements SettingsController<Void> {

    private static final Logger logger = LoggerFactory.getLogger(DocuswitchReaderController.class);

    private static final String VIEW_NAME = "docuswitchReader";

    @FXML
    private Button removeReaderSettingButton;
    @FXML
    private Button editReaderSettingButton;
    @FXML
    private TableView<ReaderView> readerSettingTableView;

    @FXML
    private TableColumn<ReaderView, Long> readerIdColumn;
    @FXML
    private TableColumn<ReaderView, SourcePointView> readerSourcePointColumn;
    @FXML
    private TableColumn<ReaderView, String> readerPartnerCodeXpathColumn;
    @FXML
    private TableColumn<ReaderView, String> readerPartnerNameXpathColumn;
    @FXML
    private TableColumn<ReaderView, String> readerDocumentTypeXpathColumn;

    private final ReaderRepository readerRepository;
    private final SourcePointRepository sourcePointRepository;

    public DocuswitchReaderController(
            Preferences userPreferences,
            Application application
    ) throws IOException {
        super(userPreferences);

        // asObject turns the primitive id property into an object-valued one that matches the
        // column's Long type.
        readerIdColumn.setCellValueFactory(cellData -> cellData.getValue().getId().asObject());
        // The source point column shows the referenced SourcePoint rather than the stored id.
        // getValue looks the id up in the repository each time it is read. It returns null when
        // the reader has no source point id or the id matches no stored row, so a reader pointing
        // at id 7 with no row 7 shows an empty cell. sourcePointRepository is only assigned at the
        // end of the constructor, but this lambda runs later, when the table renders rows.
        readerSourcePointColumn.setCellValueFactory(cellData -> new ObservableValueBase<SourcePointView>() {

            @Override
            public SourcePointView getValue() {
                Long sourcePointId = cellData.getValue().getSourcePointId().getValue();
                if (Objects.isNull(sourcePointId)) {
                    return null;
                }

                Optional<SourcePoint> sourcePointOptional = sourcePointRepository.read(sourcePointId);

                return sourcePointOptional.map(SourcePointView::new).orElse(null);
            }
        });
        // Renders the looked-up SourcePointView by its name. An empty or null item gets null text,
        // which clears text left over from a reused cell.
        readerSourcePointColumn.setCellFactory(new Callback<TableColumn<ReaderView, SourcePointView>, TableCell<ReaderView, SourcePointView>>() {
            @Override
            public TableCell<ReaderView, SourcePointView> call(TableColumn<ReaderView, SourcePointView> param) {
                return new TableCell<ReaderView, SourcePointView>() {

                    @Override
                    protected void updateItem(SourcePointView item, boolean empty) {
                        super.updateItem(item, empty);

                        String text = Objects.nonNull(item) ? item.getName().getValue() : null;
                        setText(text);
                    }
                };
            }
        });
        readerPartnerCodeXpathColumn.setCellValueFactory(cellData -> cellData.getValue().getPartnerCodeXpath());
        readerPartnerNameXpathColumn.setCellValueFactory(cellData -> cellData.getValue().getPartnerNameXpath());
        readerDocumentTypeXpathColumn.setCellValueFactory(cellData -> cellData.getValue().getDocumentTypeXpath());

        readerSettingTableView.setEditable(true);
        readerSettingTableView.setRowFactory(tv -> {
            TableRow<ReaderView> row = new TableRow<>();
            // A double-click on a filled row opens the edit dialog for the current selection.
            // Clicks on the empty filler rows below the data are ignored.
            row.setOnMouseClicked(event -> {
                if (!row.isEmpty() && event.getClickCount() == 2) {
                    editReaderSetting();
                }
            });
            return row;
        });

        // Remove and edit stay disabled while no row is selected, so their handlers normally find
        // a selection, though both still check for null.
        removeReaderSettingButton.disableProperty().bind(readerSettingTableView.getSelectionModel().selectedItemProperty().isNull());
        editReaderSettingButton.disableProperty().bind(readerSettingTableView.getSelectionModel().selectedItemProperty().isNull());

        TableUtil.addOnCopyFunctionality(readerSettingTableView);

        // Both repositories are built on the same data source from DatabaseDataSource.
        this.readerRepository = new ReaderRepository(DatabaseDataSource.getDataSource());
        this.sourcePointRepository = new SourcePointRepository(DatabaseDataSource.getDataSource());
    }

    @Override
    protected String getViewName() {
        return VIEW_NAME;
    }

    /**
     * Queues the error dialog with Platform.runLater, so showError can be called from a thread
     * other than the FX application thread.
     */
    private void showError(String message) {
        Platform.runLater(() -> errorMonolog(message).show());
    }

    private MonologFX errorMonolog(String message) {
        MonologFX monologFX = new MonologFX(MonologFX.Type.ERROR);
        monologFX.setMessage(message);
        monologFX.setTitleText(getLocalizedString("error"));
        return monologFX;
    }

    /**
     * The settings argument is ignored. Unbinding first detaches the old list. Then every reader
     * from the repository is wrapped in a ReaderView and collected into a fresh observable list,
     * so each call is a full reload rather than an incremental change.
     */
    @Override
    public void rebindSettings(Void settings) {
        unbindSettings();

        ObservableList<ReaderView> values = readerRepository.getAll()
                .stream()
                .map(ReaderView::new)
                .collect(Collectors.collectingAndThen(Collectors.toList(), FXCollections::observableArrayList));

        readerSettingTableView.setItems(values);
    }

    @Override
    public void unbindSettings() {
        readerSettingTableView.setItems(null);
    }

    @FXML
    private void addReaderSetting() {
        // A blank ReaderView is filled in through the dialog. The reader is created only when the
        // user confirms with OK; otherwise the view is discarded.
        ReaderView readerView = new ReaderView();

        if (showEditDialog(readerView)) {
            Reader reader = readerView.getReader();
            readerRepository.create(reader);

            rebindSettings(null);
        }
    }

    @FXML
    private void editReaderSetting() {
        ReaderView selectedItem = readerSettingTableView.getSelectionModel().getSelectedItem();

        // Nothing selected.
        if (selectedItem == null) {
            return;
        }

        // The dialog edits a clone, so cancelling leaves the row shown in the table untouched. On
        // OK the clone's Reader is written back and the table is reloaded from the database.
        ReaderView selectedItemClone = selectedItem.clone();

        if (showEditDialog(selectedItemClone)) {
            Reader selectedReader = selectedItemClone.getReader();
            readerRepository.update(selectedReader);

            rebindSettings(null);
        }
    }

    @FXML
    private void removeReaderSetting() {
        ReaderView selectedItem = readerSettingTableView.getSelectionModel().getSelectedItem();
        if (selectedItem != null) {
            // Deletes by the selected row's id and then reloads the table, so the removed row
            // disappears from the new list.
            Long readerId = selectedItem.getId().getValue();
            readerRepository.delete(readerId);

            rebindSettings(null);
        }
    }

    /**
     * Gets a dialog controller from ControllerFactory bound to the given item, sets this view's
     * window as its window and shows it titled with the localized additional.settings text. The
     * returned OK flag tells callers whether to persist the edited item.
     */
    private boolean showEditDialog(ReaderView item) {
        DocuswitchReaderDialogController dialogSettingsController = ControllerFactory.getInstance()
                .getSettingsController(DocuswitchReaderDialogController.class, item);
        dialogSettingsController.setWindow(getView().getScene().getWindow());
        dialogSettingsController.show(getLocalizedString("additional.settings"));
        return dialogSettingsController.isOkPressed();
    }
}
