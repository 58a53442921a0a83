/*
 * Lets the user manage docuSwitch providers and destination points stored in the database. A combo
 * box lists providers and a table lists destination points, and buttons or a double click open
 * dialogs to add, edit or remove entries. Each change is written through a repository first, and
 * then the affected list is reloaded by updateProviders or updateDestinationPoints, so the view
 * shows stored state rather than the edited objects. Edits work on clones so that cancelling a
 * dialog leaves the listed item untouched. rebindSettings fills both lists, while the constructor
 * only wires cells, bindings and repositories.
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
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.util.Callback;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.docuswitch.data.DestinationPoint;
import net.valvavex.docudrive.docuswitch.data.Provider;
import net.valvavex.docudrive.docuswitch.repository.DestinationPointRepository;
import net.valvavex.docudrive.docuswitch.repository.ProviderRepository;
import net.valvavex.docudrive.docuswitch.view.DestinationPointView;
import net.valvavex.docudrive.docuswitch.view.ProviderView;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.dialog.DocuswitchDestinationPointDialogController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.dialog.DocuswitchProviderDialogController;
import net.valvavex.docudrive.manager.controller.setting.util.TableUtil;
import net.valvavex.docudrive.manager.db.DatabaseDataSource;
import net.valvavex.docudrive.manager.preferences.Preferences;

/**
 * The controller for the document destination points of docuSwitch.
 */
public class DocuswitchDestinationPointController extends ControllerBase implements SettingsController<Void> {

    private static final String VIEW_NAME = "docuswitchDestinationPoint";

    @FXML
    private ComboBox<ProviderView> providerListComboBox;
    @FXML
    private Button removeProviderButton;
    @FXML
    private Button editProviderButton;
    @FXML
    private Button removeDestinationPointSettingButton;
    @FXML
    private Button editDestinationPointSettingButton;

    @FXML
    private TableView<DestinationPointView> destinationPointSettingTableView;
    @FXML
    private TableColumn<DestinationPointView, Long> idColumn;
    @FXML
    private TableColumn<DestinationPointView, ProviderView> providerColumn;
    @FXML
    private TableColumn<DestinationPointView, String> pathColumn;
    @FXML
    private TableColumn<DestinationPointView, String> documentTypeColumn;

    /**
     * The repository to get the provider from the db.
     */
    private final ProviderRepository providerRepository;
    /**
     * The repository to get the destination points from the db.
     */
    private final DestinationPointRepository destinationPointRepository;

    /**
     * Creates a new instance of the document destination points controller.
     * @param preferences The preferences to get the saved selected locale.
     * @param application The application.
     * @throws IOException Error while loading the view xml file.
     */
    public DocuswitchDestinationPointController(Preferences preferences, Application application)
            throws IOException {
        // The @FXML fields are dereferenced right after this call, so they must already be
        // injected when the superclass constructor returns. The repositories are assigned last,
        // which works because they are only read later, when cells render or handlers run.
        super(preferences);

        // One callback renders a provider by its name, and a null or empty cell by null text. The
        // ListView argument is never read, which is why it can be invoked with null just below.
        Callback<ListView<ProviderView>, ListCell<ProviderView>> callback = new Callback<ListView<ProviderView>, ListCell<ProviderView>>() {
            @Override
            public ListCell<ProviderView> call(ListView<ProviderView> param) {
                return new ListCell<ProviderView>() {
                    @Override
                    protected void updateItem(ProviderView item, boolean empty) {
                        super.updateItem(item, empty);
                        String text = Objects.nonNull(item) ? item.getName().getValue() : null;
                        setText(text);
                    }
                };
            }
        };
        // Using the same callback for the button cell makes the closed combo box show the selected
        // provider's name as well, not only the dropdown entries.
        providerListComboBox.setButtonCell(callback.call(null));
        providerListComboBox.setCellFactory(callback);
        // Remove and edit stay disabled while no provider is selected. editProvider relies on
        // this, because it dereferences the selection without a null check.
        removeProviderButton.disableProperty()
                .bind(providerListComboBox.getSelectionModel().selectedItemProperty().isNull());
        editProviderButton.disableProperty()
                .bind(providerListComboBox.getSelectionModel().selectedItemProperty().isNull());


        // asObject wraps the primitive long property as an ObjectProperty<Long>, which the
        // Long-typed column requires.
        idColumn.setCellValueFactory(cellData -> cellData.getValue().getId().asObject());

        // The provider cell value is computed on demand: each getValue reads the provider from the
        // database by the row's provider id. A null id, or an id with no stored provider, yields
        // null, and the cell factory below shows null for that as empty text.
        providerColumn.setCellValueFactory(cellData -> new ObservableValueBase<ProviderView>() {
            @Override
            public ProviderView getValue() {
                Long providerId = cellData.getValue().getProviderId().getValue();
                if(Objects.isNull(providerId)) {
                    return null;
                }
                Optional<Provider> providerOptional = providerRepository.read(providerId);
                return providerOptional.map(ProviderView::new).orElse(null);
            }
        });
        providerColumn.setCellFactory(
                new Callback<TableColumn<DestinationPointView, ProviderView>, TableCell<DestinationPointView, ProviderView>>() {
                    @Override
                    public TableCell<DestinationPointView, ProviderView> call(TableColumn<DestinationPointView, ProviderView> param) {
                        return new TableCell<DestinationPointView, ProviderView>() {
                            @Override
                            protected void updateItem(ProviderView item, boolean empty) {
                                super.updateItem(item, empty);
                                String text = Objects.nonNull(item) ? item.getName().getValue() : null;
                                setText(text);
                            }
                        };
                    }
                });
        pathColumn.setCellValueFactory(cellData -> cellData.getValue().getPath());
        documentTypeColumn.setCellValueFactory(cellData -> cellData.getValue().getDocumentType());

        // The four fractions sum to 1.0, so the columns exactly fill the table width. At 800 px
        // they get 80, 160, 400 and 160 px. User resizing is switched off below so the columns
        // keep these bound widths.
        idColumn.prefWidthProperty().bind(destinationPointSettingTableView.widthProperty().multiply(0.1));
        providerColumn.prefWidthProperty().bind(destinationPointSettingTableView.widthProperty().multiply(0.2));
        pathColumn.prefWidthProperty().bind(destinationPointSettingTableView.widthProperty().multiply(0.5));
        documentTypeColumn.prefWidthProperty().bind(destinationPointSettingTableView.widthProperty().multiply(0.2));

        idColumn.setResizable(false);
        providerColumn.setResizable(false);
        pathColumn.setResizable(false);
        documentTypeColumn.setResizable(false);

        destinationPointSettingTableView.setEditable(true);

        // A double click on a filled row opens the editor. The first click of the pair has already
        // selected the row, and editDestinationPointSetting reads that selection. Clicks on empty
        // filler rows are ignored.
        destinationPointSettingTableView.setRowFactory(table -> {
            TableRow<DestinationPointView> row = new TableRow<DestinationPointView>();
            row.setOnMouseClicked(event -> {
                if (!row.isEmpty() && event.getClickCount() == 2) {
                    editDestinationPointSetting();
                }
            });
            return row;
        });

        // As with the provider buttons, remove and edit are disabled until a table row is
        // selected.
        removeDestinationPointSettingButton.disableProperty().bind(destinationPointSettingTableView
                .getSelectionModel().selectedItemProperty().isNull());
        editDestinationPointSettingButton.disableProperty().bind(destinationPointSettingTableView
                .getSelectionModel().selectedItemProperty().isNull());

        TableUtil.addOnCopyFunctionality(destinationPointSettingTableView);

        this.providerRepository = new ProviderRepository(DatabaseDataSource.getDataSource());
        this.destinationPointRepository = new DestinationPointRepository(DatabaseDataSource.getDataSource());
    }

    @Override
    protected String getViewName() {
        return VIEW_NAME;
    }

    /**
     * Shows a error monolog (popup).
     * @param error The error key to show the monolog (used as index for the resource bundle).
     */
    private void showError(String error) {
            // The popup is created and shown on the JavaFX application thread later, not within
            // the current call.
            Platform.runLater(() ->
                    errorMonolog(error)
                            .show()
            );
    }

    /**
     * Creates a error monolog with the given message.
     * @param error The message key for the message text.
     * @return The configured monolog.
     */
    private MonologFX errorMonolog(String error) {
        MonologFX monologFX = new MonologFX(MonologFX.Type.ERROR);
        // Both the message and the title are resource bundle keys, resolved through
        // getLocalizedString.
        monologFX.setMessage(getLocalizedString(error));
        monologFX.setTitleText(getLocalizedString("error"));
        return monologFX;
    }

    @Override
    public void rebindSettings(Void settings) {
        // The Void argument carries nothing; both lists are reloaded from the database, providers
        // first.
        updateProviders();
        updateDestinationPoints();
    }

    @Override
    public void unbindSettings() {
    }


    /**
     * Updates the providers list from the database.
     */
    private void updateProviders() {
        // Each call swaps in a freshly built list from getAll, so any current selection in the
        // combo box is dropped.
        providerListComboBox.setItems(FXCollections.<ProviderView>emptyObservableList());
        ObservableList<ProviderView> providers = providerRepository.getAll().stream()
                .map(ProviderView::new)
                .collect(Collectors.collectingAndThen(Collectors.toList(), FXCollections::observableArrayList));
        providerListComboBox.setItems(providers);
    }

    /**
     * Updates the destination points list from the database.
     */
    private void updateDestinationPoints() {
        // The table likewise gets a new list from the database on every call, which clears the row
        // selection.
        destinationPointSettingTableView.setItems(null);
        ObservableList<DestinationPointView> destinationPoints = destinationPointRepository.getAll()
                .stream()
                .map(DestinationPointView::new)
                .collect(Collectors.collectingAndThen(Collectors.toList(), FXCollections::observableArrayList));
        destinationPointSettingTableView.setItems(destinationPoints);
    }

    /**
     * Add a new document destination point provider.
     */
    @FXML
    private void addProvider() {
        ProviderView item = new ProviderView();
        // A provider is stored only if the dialog reports OK. The dialog fills the new view
        // object, which is then turned into a Provider for the insert.
        if(showEditProviderDialog(item)) {
            Provider provider = item.getProvider();
            providerRepository.create(provider);
            updateProviders();
        }
    }

    /**
     * Removes the selected document destination point provider.
     */
    @FXML
    private void removeProvider() {
        ProviderView selectedItem = providerListComboBox.getSelectionModel().getSelectedItem();
        if(selectedItem != null) {
            Long providerId = selectedItem.getId().getValue();
            // A provider that the repository reports as in use is not deleted; the user sees the
            // localized "provider.is.used" error instead.
            if(providerRepository.isUsed(providerId)) {
                showError("provider.is.used");
                return;
            }
            providerRepository.delete(providerId);
            updateProviders();
        }
    }

    /**
     * Edits the selected document destination point provider.
     */
    @FXML
    private void editProvider() {
        // Works on a clone so that a cancelled dialog leaves the listed provider unchanged.
        ProviderView item = providerListComboBox.getSelectionModel().getSelectedItem().clone();
        if(showEditProviderDialog(item)) {
            Provider provider = item.getProvider();
            providerRepository.update(provider);
            updateProviders();
            // Destination points are reloaded too, because their provider column reads provider
            // names from the database.
            updateDestinationPoints();
            // The refresh replaced all items, so this tries to restore the selection with the
            // edited copy.
            providerListComboBox.getSelectionModel().select(item);
        }
    }

    /**
     * Shows the document destination point provider dialog to edit them.
     * @param item The provider as source.
     * @return True OK pressed. False otherwise.
     */
    private boolean showEditProviderDialog(ProviderView item) {
        DocuswitchProviderDialogController dialogSettingsController = ControllerFactory
                .getInstance()
                .getSettingsController(DocuswitchProviderDialogController.class, item);
        // The dialog is owned by this view's window, and the OK flag is read once show returns.
        dialogSettingsController.setWindow(getView().getScene().getWindow());
        dialogSettingsController.show(getLocalizedString("additional.settings"));
        return dialogSettingsController.isOkPressed();
    }

    /**
     * Adds the document destination point setting to the docuswitch functionality.
     */
    @FXML
    private void addDestinationPointSetting() {
        DestinationPointView destinationPointView = new DestinationPointView();
        if(showEditDialog(destinationPointView)) {
            DestinationPoint destinationPoint = destinationPointView.getDestinationPoint();
            destinationPointRepository.create(destinationPoint);
            updateDestinationPoints();
        }
    }

    /**
     * Opens the editor dialog for the document destination point setting in the
     * document destination point setting table.
     */
    @FXML
    private void editDestinationPointSetting() {
        // This method is reached by double click as well as by the button, so an empty selection
        // is checked here.
        DestinationPointView selectedItem = destinationPointSettingTableView
                .getSelectionModel()
                .getSelectedItem();
        if(selectedItem == null) {
            return;
        }

        // Editing a clone keeps the table row unchanged if the dialog is cancelled; only a
        // confirmed edit is written and reloaded.
        DestinationPointView selectedItemClone = selectedItem.clone();
        boolean okClicked = showEditDialog(selectedItemClone);
        if(okClicked) {
            DestinationPoint destinationPoint = selectedItemClone.getDestinationPoint();
            destinationPointRepository.update(destinationPoint);
            updateDestinationPoints();
        }
    }

    /**
     * Removes the destination point setting selected in the table.
     */
    @FXML
    private void removeDestinationPointSetting() {
        DestinationPointView selectedItem = destinationPointSettingTableView
                .getSelectionModel()
                .getSelectedItem();
        if(selectedItem != null) {
            // The row is deleted by its id, and then the table is reloaded from the database.
            Long destinationPointId = selectedItem.getId().getValue();
            destinationPointRepository.delete(destinationPointId);
            updateDestinationPoints();
        }
    }

    /**
     * Opens the editor dialog for the destination point setting.
     * @param item The configuration item to get the data for the dialog.
     * @return True if the user has committed the setting. False otherwise.
     */
    private boolean showEditDialog(DestinationPointView item) {
        // Follows the same flow as the provider dialog, with the destination point view passed as
        // the settings object the dialog edits.
        DocuswitchDestinationPointDialogController dialogSettingsController = ControllerFactory
                .getInstance()
                .getSettingsController(DocuswitchDestinationPointDialogController.class, item);
        dialogSettingsController.setWindow(getView().getScene().getWindow());
        dialogSettingsController.show(getLocalizedString("additional.settings"));
        return dialogSettingsController.isOkPressed();
    }
}
