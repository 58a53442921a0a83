/*
 * Runs the connection settings page as a master-detail view: a tree on the left built from the
 * current ConnectionSettings, and a right panel showing the view of the selected tree item's
 * controller. rebindSettings removes the old selection listener, builds a new tree, attaches the
 * listener again and fills the right panel at once. Each selection change swaps the right panel's
 * content. When the selection becomes empty, the last selected row index is selected again.
 */
package net.valvavex.docudrive.manager.controller.setting.connection;

import java.io.IOException;

import javafx.beans.InvalidationListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.AnchorPane;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.manager.controller.ControllerBase;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.setting.connection.tree.ConnectionSettingsTree;
import net.valvavex.docudrive.manager.controller.setting.tree.RollOutItem;
import net.valvavex.docudrive.manager.preferences.Preferences;

public class ConnectionController extends ControllerBase implements SettingsController<ConnectionSettings> {
	
	private static final String VIEW_NAME = "connection";
	
    @FXML
    private TreeView<RollOutItem> leftTreeView;
    
    @FXML
    private AnchorPane rightPanel;
	
	private InvalidationListener menuSelectionListener;
	
	private ConnectionSettings connectionSettings;
	
	private int lastChooseItemIndex = 0;
	
	
	public ConnectionController(Preferences preferences) throws IOException {
		super(preferences);
		
		// Kept in a field so that unbindSettings can remove this same listener instance; a fresh
		// lambda would never match the registered one.
		menuSelectionListener = event -> updateViewSelection();
	}

	@Override
	public void rebindSettings(ConnectionSettings settings) {
		unbindSettings();
		connectionSettings = settings;
		bindSettings();
	}

	@Override
	public void unbindSettings() {
		// There is no root before the first bindSettings call, so the unbind is skipped then.
		if (leftTreeView.getRoot() != null)
			leftTreeView.getRoot().valueProperty().unbind();
		leftTreeView.getSelectionModel().selectedItemProperty().removeListener(menuSelectionListener);
	}
	
	private void bindSettings() {
		final ConnectionSettingsTree connectionSettingsTree = new ConnectionSettingsTree(connectionSettings, bundle);
		leftTreeView.setRoot(connectionSettingsTree);
		leftTreeView.setShowRoot(false);
		leftTreeView.getSelectionModel().selectedItemProperty().addListener(menuSelectionListener);
		// Called directly because adding the listener fires no event, and the panel must be filled
		// for the new tree.
		updateViewSelection();
	}
	
	private void updateViewSelection() {
		TreeItem<RollOutItem> selectedItem = leftTreeView.getSelectionModel().getSelectedItem();
		// An empty selection, as after the root is replaced, falls back to the remembered row; if
		// row 2 was shown before a rebind, row 2 is selected again.
		if (selectedItem == null) {
			leftTreeView.getSelectionModel().select(lastChooseItemIndex);
			selectedItem = leftTreeView.getSelectionModel().getSelectedItem();
		}
		// Remembered on every change so a later rebind can restore the same position.
		lastChooseItemIndex = leftTreeView.getSelectionModel().getSelectedIndex();

		final RollOutItem rollOutItem = selectedItem.getValue();
		@SuppressWarnings("unchecked")
		final SettingsController<Object> rightController = (SettingsController<Object>) rollOutItem.getController();
		final Node view = rightController.getView();

		// Zero on all four anchors stretches the view to fill the right panel.
		AnchorPane.setTopAnchor(view, 0.0);
		AnchorPane.setRightAnchor(view, 0.0);
		AnchorPane.setLeftAnchor(view, 0.0);
		AnchorPane.setBottomAnchor(view, 0.0);

		final ObservableList<Node> children = rightPanel.getChildren();
		// Cleared first so the panel holds only the current view.
		children.clear();
		children.add(view);
	}

	@Override
	protected String getViewName() {
		return VIEW_NAME;
	}

}
