/*
 * Extends the roll-out tree value with three flags for root tree entries: whether the entry may
 * move up, whether it may move down, and whether it is a connection. All three default to false;
 * ConnectionListTree sets them for connection entries.
 */
package net.valvavex.docudrive.manager.controller.setting.root.tree;

import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.setting.tree.RollOutItem;

public class RootRollOutItem<T> extends RollOutItem<T> implements Cloneable {

    private boolean upAccessible;

    private boolean downAccessible;

    private boolean connectionItem;

    public RootRollOutItem(Class<? extends SettingsController<T>> controller, T childSetting) {
        super(controller, childSetting);
    }

    /**
     * Copies the base state through the parent copy constructor, then the three flags, so a copy
     * keeps its move permissions and connection marking.
     */
    public RootRollOutItem(RootRollOutItem<T> value) {
        super(value);
        upAccessible = value.upAccessible;
        downAccessible = value.downAccessible;
        connectionItem = value.connectionItem;
    }

    public boolean isUpAccessible() {
        return upAccessible;
    }

    public void setUpAccessible(boolean upAccessible) {
        this.upAccessible = upAccessible;
    }

    public boolean isDownAccessible() {
        return downAccessible;
    }

    public void setDownAccessible(boolean downAccessible) {
        this.downAccessible = downAccessible;
    }

    public boolean isConnectionItem() {
        return connectionItem;
    }

    public void setConnectionItem(boolean connectionItem) {
        this.connectionItem = connectionItem;
    }

    @Override
    public RootRollOutItem<T> clone() {
        return new RootRollOutItem<T>(this);
    }
}
