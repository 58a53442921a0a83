/*
 * Shows a settings screen for partners: a table of partners filtered by code, name and provider,
 * plus a check list of default providers. The constructor wires the table columns, buttons and
 * search fields, and the search fields re-run the partner query whenever they change.
 * rebindSettings loads providers and then partners from the two repositories, and unbindSettings
 * clears them both again. Add, edit and remove each write through PartnerRepository and then
 * reload the table, so the rows always come fresh from the database and not from local edits.
 */
package net.valvavex.docudrive.manager.controller.setting.docuswitch;

import java.io.IOException;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.LongExpression;
import javafx.beans.binding.StringExpression;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValueBase;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.util.Callback;
import javafx.util.StringConverter;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.docuswitch.data.Partner;
import net.valvavex.docudrive.docuswitch.repository.PartnerRepository;
import net.valvavex.docudrive.docuswitch.repository.ProviderRepository;
import net.valvavex.docudrive.docuswitch.view.PartnerView;
import net.valvavex.docudrive.docuswitch.view.ProviderView;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.dialog.DocuswitchPartnerDialogController;
import net.valvavex.docudrive.manager.controller.setting.util.TableUtil;
import net.valvavex.docudrive.manager.db.DatabaseDataSource;
import net.valvavex.docudrive.manager.preferences.Preferences;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.controlsfx.control.CheckComboBox;

public class DocuswitchPartnerController extends ControllerBase implements SettingsController<Void> {

    private static final String VIEW_NAME = "docuswitchPartner";

    @FXML
    private CheckComboBox<ProviderView> defaultProvidersCheckComboBox;
    @FXML
    private TextField searchPartnerCode;
    @FXML
    private TextField searchPartnerName;
    @FXML
    private ComboBox<ProviderView> searchProviderComboBox;
    @FXML
    private Button removePartnerSettingButton;
    @FXML
    private Button editPartnerSettingButton;
    @FXML
    private TableView<PartnerView> partnerSettingTableView;
    @FXML
    private TableColumn<PartnerView, Long> idColumn;
    @FXML
    private TableColumn<PartnerView, String> partnerCodeColumn;
    @FXML
    private TableColumn<PartnerView, String> partnerNameColumn;
    @FXML
    private TableColumn<PartnerView, ObservableList<ProviderView>> providersColumn;

    private InvalidationListener listener;

    private PartnerRepository partnerRepository;
    private ProviderRepository providerRepository;

    public DocuswitchPartnerController(Preferences preferences) throws IOException {
        super(preferences);

        // Only toString is used, to show a provider's name; fromString returns null, so typed text
        // never maps to a provider.
        defaultProvidersCheckComboBox.setConverter(new StringConverter<ProviderView>() {
            @Override
            public String toString(ProviderView object) {
                return Objects.nonNull(object) ? object.getName().getValue() : null;
            }

            @Override
            public ProviderView fromString(String string) {
                return null;
            }
        });

        idColumn.setCellValueFactory(cellData -> cellData.getValue().getId().asObject());
        partnerCodeColumn.setCellValueFactory(cellData -> cellData.getValue().getPartnerCode());
        partnerNameColumn.setCellValueFactory(cellData -> cellData.getValue().getPartnerName());
        // The provider list is built on each getValue call from the partner's provider ids, with
        // one repository query per call. An empty or null id list returns the empty list without a
        // query. providerRepository is assigned further down, but this lambda reads it only when
        // the table asks for a value.
        providersColumn.setCellValueFactory(cellData -> new ObservableValueBase<ObservableList<ProviderView>>() {

            @Override
            public ObservableList<ProviderView> getValue() {
                ObservableList<Long> providers = cellData.getValue().getProviders();

                if (CollectionUtils.isEmpty(providers)) {
                    return FXCollections.emptyObservableList();
                }

                return providerRepository.getByIdList(providers)
                        .stream()
                        .map(ProviderView::new)
                        .collect(Collectors.collectingAndThen(Collectors.toList(), FXCollections::observableArrayList));
            }
        });

        // Renders the provider list as its names joined by ", ", so providers named A and B show
        // "A, B". An empty or null list, or an empty row, clears the text.
        providersColumn.setCellFactory(new Callback<TableColumn<PartnerView, ObservableList<ProviderView>>, TableCell<PartnerView, ObservableList<ProviderView>>>() {
            @Override
            public TableCell<PartnerView, ObservableList<ProviderView>> call(TableColumn<PartnerView, ObservableList<ProviderView>> param) {
                return new TableCell<PartnerView, ObservableList<ProviderView>>() {
                    @Override
                    protected void updateItem(ObservableList<ProviderView> item, boolean empty) {
                        super.updateItem(item, empty);

                        String text = CollectionUtils.isNotEmpty(item) ?
                                item.stream()
                                        .map(ProviderView::getName)
                                        .map(StringExpression::getValue)
                                        .collect(Collectors.joining(", "))
                                : null;

                        setText(text);
                    }
                };
            }
        });

        partnerSettingTableView.setEditable(true);
        partnerSettingTableView.setRowFactory(tv -> {
            TableRow<PartnerView> row = new TableRow<>();
            // Only a double-click on a row that holds a partner opens the editor; clicks on filler
            // rows below the data do nothing.
            row.setOnMouseClicked(event -> {
                if (!row.isEmpty() && event.getClickCount() == 2) {
                    editPartnerSetting();
                }
            });
            return row;
        });

        // Both buttons stay disabled while no row is selected, so their handlers normally see a
        // selection, though they still check for null.
        removePartnerSettingButton.disableProperty().bind(partnerSettingTableView.getSelectionModel().selectedItemProperty().isNull());
        editPartnerSettingButton.disableProperty().bind(partnerSettingTableView.getSelectionModel().selectedItemProperty().isNull());

        TableUtil.addOnCopyFunctionality(partnerSettingTableView);

        partnerRepository = new PartnerRepository(DatabaseDataSource.getDataSource());
        providerRepository = new ProviderRepository(DatabaseDataSource.getDataSource());

        searchProviderComboBox.setConverter(new StringConverter<ProviderView>() {
            @Override
            public String toString(ProviderView object) {
                return Objects.nonNull(object) ? object.getName().getValue() : null;
            }

            @Override
            public ProviderView fromString(String string) {
                return null;
            }
        });

        // This local listener is separate from the field of the same name. A change to any of the
        // three search inputs reloads the table, and unbinding first drops the old rows before the
        // new query runs.
        ChangeListener<Object> listener = (observable, oldValue, newValue) -> {
            unbindPartners();
            bindPartners();
        };
        searchPartnerCode.textProperty().addListener(listener);
        searchPartnerName.textProperty().addListener(listener);
        searchProviderComboBox.valueProperty().addListener(listener);
    }

    @Override
    protected String getViewName() {
        return VIEW_NAME;
    }

    private void showError(String message) {
        // The dialog is shown through Platform.runLater, so this can be called from a thread other
        // than the FX thread.
        Platform.runLater(() -> errorMonolog(message).show());
    }

    private MonologFX errorMonolog(String message) {
        MonologFX monologFX = new MonologFX(MonologFX.Type.ERROR);
        monologFX.setMessage(message);
        monologFX.setTitleText(getLocalizedString("error"));
        return monologFX;
    }

    @Override
    public void rebindSettings(Void settings) {
        // Clearing first stops a second rebind from adding every provider to the combo boxes
        // twice.
        unbindSettings();

        // Providers load before partners.
        bindProviders();

        bindPartners();
    }

    @Override
    public void unbindSettings() {
        unbindProviders();

        unbindPartners();
    }

    // providers
    private void unbindProviders() {
        // The checked-items listener must be removed before clearChecks. Otherwise clearing the
        // checks would fire it and save an empty default-provider list to the repository.
        if (Objects.nonNull(listener)) {
            defaultProvidersCheckComboBox.getCheckModel().getCheckedItems().removeListener(listener);
            listener = null;
        }
        defaultProvidersCheckComboBox.getCheckModel().clearChecks();
        defaultProvidersCheckComboBox.getItems().clear();
        searchProviderComboBox.getItems().clear();
    }

    /**
     * Both repository reads run on the calling thread, and only the control updates are deferred
     * to the FX thread.
     */
    private void bindProviders() {
        ObservableList<ProviderView> providers = providerRepository.getAll()
                .stream()
                .map(ProviderView::new)
                .collect(Collectors.collectingAndThen(Collectors.toList(), FXCollections::observableArrayList));

        ObservableList<ProviderView> defaultProviders = providerRepository.getDefaultProviders()
                .stream()
                .map(ProviderView::new)
                .collect(Collectors.collectingAndThen(Collectors.toList(), FXCollections::observableArrayList));

        // A default-constructed ProviderView goes first in the search box's list, ahead of the
        // real providers, so the search box offers an extra first entry.
        ObservableList<ProviderView> providersWithEmpty = FXCollections.observableArrayList();
        providersWithEmpty.add(new ProviderView());
        providersWithEmpty.addAll(providers);

        Platform.runLater(() -> {
            defaultProvidersCheckComboBox.getItems().addAll(providers);
            // The defaults are checked before the listener is attached, so this initial state is
            // not written back to the repository.
            defaultProviders.forEach(provider ->
                    defaultProvidersCheckComboBox.getItemBooleanProperty(provider).setValue(true)
            );
            // Each change to the checks saves the full set of checked provider ids, in item order,
            // as the new default list. Unchecking the last one saves an empty list.
            listener = c -> providerRepository.setDefaultProviders(
                    defaultProvidersCheckComboBox.getItems()
                            .stream()
                            .filter(defaultProvidersCheckComboBox.getCheckModel()::isChecked)
                            .map(ProviderView::getId)
                            .map(LongExpression::getValue)
                            .collect(Collectors.toList())
            );
            defaultProvidersCheckComboBox.getCheckModel().getCheckedItems().addListener(listener);
            // Only the search box gets the extra leading entry; the default-provider check list
            // holds just the real providers.
            searchProviderComboBox.getItems().addAll(providersWithEmpty);
        });
    }

    private void unbindPartners() {
        // Setting the items to null empties the table before the next query fills it.
        partnerSettingTableView.setItems(null);
    }

    private void bindPartners() {
        // trimToNull turns blank input into null, so a field holding "  " is passed to the filter
        // the same as an empty field. No selected provider also gives a null id.
        String partnerCode = StringUtils.trimToNull(searchPartnerCode.getText());
        String partnerName = StringUtils.trimToNull(searchPartnerName.getText());
        ProviderView value = searchProviderComboBox.getValue();
        Long providerId = Objects.nonNull(value) ? value.getIdValue() : null;

        // The result is wrapped in a new observable list each time, so the table never shares a
        // list with an earlier query.
        ObservableList<PartnerView> partnerViews = partnerRepository.filter(partnerCode, partnerName, providerId)
                .stream()
                .map(PartnerView::new)
                .collect(Collectors.collectingAndThen(Collectors.toList(), FXCollections::observableArrayList));

        partnerSettingTableView.setItems(partnerViews);
    }

    @FXML
    private void addPartnerSetting() {
        // A new, empty PartnerView is filled in by the dialog, and it is saved only when the
        // dialog reports OK.
        PartnerView partnerView = new PartnerView();

        if (showEditDialog(partnerView)) {
            Partner partner = partnerView.getPartner();
            partnerRepository.create(partner);

            unbindPartners();
            bindPartners();
        }
    }

    @FXML
    private void editPartnerSetting() {
        PartnerView selectedItem = partnerSettingTableView.getSelectionModel().getSelectedItem();

        // Nothing selected.
        if (selectedItem == null) {
            return;
        }

        // The dialog edits a clone, so cancelling leaves the shown row as it was. On OK the
        // clone's partner is saved, and the reload then shows the stored state.
        PartnerView selectedItemClone = selectedItem.clone();

        if (showEditDialog(selectedItemClone)) {
            Partner partner = selectedItemClone.getPartner();
            partnerRepository.update(partner);

            unbindPartners();
            bindPartners();
        }
    }

    @FXML
    private void removePartnerSetting() {
        PartnerView selectedItem = partnerSettingTableView.getSelectionModel().getSelectedItem();

        if (Objects.nonNull(selectedItem)) {
            // The partner is deleted by id straight away, with no confirmation, and the table is
            // then reloaded.
            Long partnerId = selectedItem.getId().getValue();
            partnerRepository.delete(partnerId);

            unbindPartners();
            bindPartners();
        }
    }

    /**
     * Builds the dialog controller for this item through ControllerFactory and parents it to this
     * view's window. Its OK state is read right after show returns, so callers rely on show
     * returning only once the dialog has been closed.
     */
    private boolean showEditDialog(PartnerView item) {
        DocuswitchPartnerDialogController dialogSettingsController = ControllerFactory.getInstance()
                .getSettingsController(DocuswitchPartnerDialogController.class, item);
        dialogSettingsController.setWindow(getView().getScene().getWindow());
        dialogSettingsController.show(getLocalizedString("additional.settings"));
        return dialogSettingsController.isOkPressed();
    }
}
