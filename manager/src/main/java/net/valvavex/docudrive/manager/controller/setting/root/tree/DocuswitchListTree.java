/*
 * Builds a collapsed tree branch with four fixed children, for source points, readers, destination
 * points and partners, each tied to its own controller class. No settings object is attached to
 * the root or to the children; labels come only from the resource bundle. Unlike the connection
 * branch, nothing observes changes, so the constructor builds the children once.
 */
package net.valvavex.docudrive.manager.controller.setting.root.tree;

import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.DocuswitchDestinationPointController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.DocuswitchPartnerController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.DocuswitchReaderController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.DocuswitchServiceController;
import net.valvavex.docudrive.manager.controller.setting.docuswitch.DocuswitchSourcePointController;

public class DocuswitchListTree extends TreeItem<RootRollOutItem> {
    /**
     * The root carries no settings, only the service controller class and a label.
     */
    private RootRollOutItem<Void> root;
    private ResourceBundle resourceBundle;

    public DocuswitchListTree(CommonSettings commonSettings, ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
        this.root = new RootRollOutItem<Void>(
                DocuswitchServiceController.class,
                null
        );
        root.setStringValue(resourceBundle.getString("docuswitch"));
        setValue(root);
        // Starts collapsed, whereas the connection branch starts expanded.
        setExpanded(false);
        rebuildTree();
    }

    /**
     * Clears first, so calling it again yields the same four children rather than duplicates; the
     * order of the blocks below is the order shown in the tree.
     */
    private void rebuildTree() {
        ObservableList<TreeItem<RootRollOutItem>> children = this.getChildren();
        children.clear();

        RootRollOutItem<Void> docuswitchRollOutItem = new RootRollOutItem<>(DocuswitchSourcePointController.class, null);
        // The bundle text is wrapped in a fresh property that nothing else holds, giving a fixed
        // label through the same binding call used for connection names.
        docuswitchRollOutItem.bindStringValue(new SimpleStringProperty(resourceBundle.getString("source.points")));
        TreeItem<RootRollOutItem> docuswitchTreeItem = new TreeItem(docuswitchRollOutItem);
        // As with connections, the item's value and the roll-out item's object property are bound
        // both ways.
        docuswitchTreeItem.valueProperty().bindBidirectional(docuswitchRollOutItem.objectProperty());
        children.add(docuswitchTreeItem);

        // The locals are reused for each following child, but every round creates new objects, so
        // earlier children keep their own bindings.
        docuswitchRollOutItem = new RootRollOutItem<>(DocuswitchReaderController.class, null);
        docuswitchRollOutItem.bindStringValue(new SimpleStringProperty(resourceBundle.getString("readers")));
        docuswitchTreeItem = new TreeItem(docuswitchRollOutItem);
        docuswitchTreeItem.valueProperty().bindBidirectional(docuswitchRollOutItem.objectProperty());
        children.add(docuswitchTreeItem);

        docuswitchRollOutItem = new RootRollOutItem<>(DocuswitchDestinationPointController.class, null);
        docuswitchRollOutItem.bindStringValue(new SimpleStringProperty(resourceBundle.getString("destination.points")));
        docuswitchTreeItem = new TreeItem(docuswitchRollOutItem);
        docuswitchTreeItem.valueProperty().bindBidirectional(docuswitchRollOutItem.objectProperty());
        children.add(docuswitchTreeItem);

        docuswitchRollOutItem = new RootRollOutItem<>(DocuswitchPartnerController.class, null);
        docuswitchRollOutItem.bindStringValue(new SimpleStringProperty(resourceBundle.getString("partners")));
        docuswitchTreeItem = new TreeItem(docuswitchRollOutItem);
        docuswitchTreeItem.valueProperty().bindBidirectional(docuswitchRollOutItem.objectProperty());
        children.add(docuswitchTreeItem);
    }
}
