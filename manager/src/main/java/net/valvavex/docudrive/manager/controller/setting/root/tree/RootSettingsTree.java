/*
 * Assembles the top of the settings tree: an unlabelled root holding the whole settings object,
 * with the connection branch first, the docuswitch branch next only on Windows, and a
 * common-settings leaf last. Each branch builds its own children from the shared settings object
 * and resource bundle.
 */
package net.valvavex.docudrive.manager.controller.setting.root.tree;

import java.util.ResourceBundle;

import javafx.scene.control.TreeItem;

import net.valvavex.docudrive.common.commons.OSValidator;
import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.manager.controller.setting.root.CommonSettingsController;
import net.valvavex.docudrive.manager.controller.setting.root.NoViewForSettingsController;

public class RootSettingsTree extends TreeItem<RootRollOutItem> {
    private RootRollOutItem<DocudriveSettings> root;
    private ResourceBundle resourceBundle;

    public RootSettingsTree(DocudriveSettings docudriveSettings, ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
        root = new RootRollOutItem<DocudriveSettings>(
                (Class) NoViewForSettingsController.class,
                docudriveSettings
        );
        // No string value is set, so the root gets no label from the bundle.
        setValue(root);
        construct();
    }

    private void construct() {
        DocudriveSettings docudriveSettings = root.getSettings();
        ConnectionListTree connectionListTree = new ConnectionListTree(docudriveSettings, resourceBundle);
        this.getChildren().add(connectionListTree);
        // Child order depends on the platform: the common-settings leaf is third on Windows and
        // second elsewhere.
        if(OSValidator.isWindows()) {
            DocuswitchListTree docuswitchListTree = new DocuswitchListTree(docudriveSettings.getCommonSettings(), resourceBundle);
            this.getChildren().add(docuswitchListTree);
        }
        RootRollOutItem<CommonSettings> commonSettingsRootRollOutItem = new RootRollOutItem<CommonSettings>(
                CommonSettingsController.class,
                docudriveSettings.getCommonSettings()
        );
        commonSettingsRootRollOutItem.setStringValue(resourceBundle.getString("common.settings"));
        // This leaf is a plain TreeItem with no bidirectional value binding, unlike the connection
        // and docuswitch entries.
        this.getChildren().add(new TreeItem(commonSettingsRootRollOutItem));
    }
}
