/*
 * Builds the tree branch that lists connections: an expanded root item for the whole settings
 * object, labelled from the resource bundle, with one child per entry of its connection list. A
 * listener on that observable list rebuilds every child on each change, so order, names and move
 * flags stay in step with the list.
 */
package net.valvavex.docudrive.manager.controller.setting.root.tree;

import java.util.ResourceBundle;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.manager.controller.setting.connection.ConnectionController;
import net.valvavex.docudrive.manager.controller.setting.root.ExecutorServiceController;

public class ConnectionListTree extends TreeItem<RootRollOutItem> {
    private RootRollOutItem<DocudriveSettings> root;
    private ResourceBundle resourceBundle;

    public ConnectionListTree(DocudriveSettings docudriveSettings, ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
        root = new RootRollOutItem<DocudriveSettings>(
                ExecutorServiceController.class,
                docudriveSettings
        );
        root.setStringValue(resourceBundle.getString("docudrive"));
        setValue(root);
        setExpanded(true);
        // The listener is attached before the first build; after that, each add, remove or reorder
        // triggers a full rebuild.
        bindUpdate();
        rebuildTree();
    }

    private void bindUpdate() {
        DocudriveSettings settings = root.getSettings();
        ObservableList<ConnectionSettings> connectionSettings = settings.getConnectionSettings();
        // The change details are ignored; any change rebuilds from scratch.
        connectionSettings.addListener((ListChangeListener) c -> rebuildTree());
    }

    private void rebuildTree() {
        DocudriveSettings docudriveSettings = root.getSettings();
        ObservableList<ConnectionSettings> settings = docudriveSettings.getConnectionSettings();
        ObservableList<TreeItem<RootRollOutItem>> children = this.getChildren();
        // Children are cleared and recreated, so items from an earlier build are discarded rather
        // than updated.
        children.clear();
        for(int i = 0; i < settings.size(); i++) {
            ConnectionSettings connectionSetting = settings.get(i);
            RootRollOutItem<ConnectionSettings> connectionSettingsRollOutItem = new RootRollOutItem<>(ConnectionController.class, connectionSetting);
            // The label follows the connection's name property, so a rename updates the tree
            // without a rebuild.
            connectionSettingsRollOutItem.bindStringValue(connectionSetting.nameProperty());
            connectionSettingsRollOutItem.setConnectionItem(true);
            // Move flags depend on position: with three connections, index 0 can go down but not
            // up, index 1 both ways, and index 2 up but not down; a single connection gets
            // neither.
            connectionSettingsRollOutItem.setDownAccessible(i != settings.size() - 1);
            connectionSettingsRollOutItem.setUpAccessible(i != 0);
            TreeItem<RootRollOutItem> connectionRollOutTreeItem = new TreeItem(connectionSettingsRollOutItem);
            // The tree item's value is bound both ways to the roll-out item's object property, so
            // replacing either one updates the other.
            connectionRollOutTreeItem.valueProperty().bindBidirectional(connectionSettingsRollOutItem.objectProperty());
            children.add(connectionRollOutTreeItem);
        }
    }
}
