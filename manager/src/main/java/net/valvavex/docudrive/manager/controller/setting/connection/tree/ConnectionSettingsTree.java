/*
 * Builds the connection branch of the settings tree. The root item carries no settings and points
 * at NoViewForSettingsController. Under it sit four children: common, proxy, document sending and
 * document receiving. Each child pairs a settings controller class with the same
 * ConnectionSettings instance and a label from the resource bundle. Children show in the order
 * they are added, so reordering the four blocks reorders the tree.
 */
package net.valvavex.docudrive.manager.controller.setting.connection.tree;

import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.manager.controller.setting.connection.CommonConnectionSettingsController;
import net.valvavex.docudrive.manager.controller.setting.connection.ConnectionProxySettingsController;
import net.valvavex.docudrive.manager.controller.setting.connection.ConnectionReceivingSettingsController;
import net.valvavex.docudrive.manager.controller.setting.connection.ConnectionSendingSettingsController;
import net.valvavex.docudrive.manager.controller.setting.root.NoViewForSettingsController;
import net.valvavex.docudrive.manager.controller.setting.tree.RollOutItem;

/**
 * The tree for the view the user can choose the connection settings.
 */
public class ConnectionSettingsTree extends TreeItem<RollOutItem> {

    /**
     * The resourceBundle to localize the tree.
     */
    private ResourceBundle resourceBundle;

    /**
     * Creates the connection settings tree.
     * @param settings the connection settings.
     * @param resourceBundle The resource bundle to localize the tree.
     */
    public ConnectionSettingsTree(ConnectionSettings settings, ResourceBundle resourceBundle) {
        // Each getString below throws MissingResourceException when its key is absent from the
        // bundle, which aborts building the whole tree.
        this.resourceBundle = resourceBundle;

        // Add setting views.
        setValue(new RollOutItem<>((Class) NoViewForSettingsController.class, null));
        // This is the tree item's live child list, so each add attaches a node under this root at
        // once.
        ObservableList<TreeItem<RollOutItem>> children = this.getChildren();

        RollOutItem<ConnectionSettings> commonSettingsRollOutItem;
        // All four children hold the same ConnectionSettings reference rather than separate
        // copies; only the controller class and the label differ between them.
        commonSettingsRollOutItem = new RollOutItem<>(CommonConnectionSettingsController.class, settings);
        commonSettingsRollOutItem.setStringValue(resourceBundle.getString("common.settings"));
        // The RollOutItem is wrapped in a plain TreeItem with no children of its own, so each of
        // these entries is a leaf.
        children.add(new TreeItem(commonSettingsRollOutItem));

        RollOutItem<ConnectionSettings> proxySettingsRollOutItem;
        proxySettingsRollOutItem = new RollOutItem<>(ConnectionProxySettingsController.class, settings);
        proxySettingsRollOutItem.setStringValue(resourceBundle.getString("proxy.settings"));
        children.add(new TreeItem(proxySettingsRollOutItem));

        RollOutItem<ConnectionSettings> advancedSendingRollOutItem;
        advancedSendingRollOutItem = new RollOutItem<>(ConnectionSendingSettingsController.class, settings);
        advancedSendingRollOutItem.setStringValue(resourceBundle.getString("document.sending"));
        children.add(new TreeItem(advancedSendingRollOutItem));

        RollOutItem<ConnectionSettings> advancedReceivingRollOutItem;
        advancedReceivingRollOutItem = new RollOutItem<>(ConnectionReceivingSettingsController.class, settings);
        advancedReceivingRollOutItem.setStringValue(resourceBundle.getString("document.receiving"));
        children.add(new TreeItem(advancedReceivingRollOutItem));
    }
}
