package net.valvavex.docudrive.manager.controller.setting.tree;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.SettingsController;
import net.valvavex.docudrive.manager.controller.property.binding.RollOutItemCrossStringBindingAdapter;

/**
 * Entry of a settings tree, contains information about the
 * controller which is used to configure the entry and a stringProperty
 * whose value represents the entry.
 *
 * @param <T> type of entry to configure.
 */
public class RollOutItem<T> implements Cloneable {
    protected Class<? extends SettingsController<T>> controller;
    protected T childSetting;
    protected ObjectProperty<RollOutItem> objectProperty;
    protected StringProperty stringValue;
    protected RollOutItemCrossStringBindingAdapter binder;


    /**
     * The item starts with an empty string value; the binder is only created by bindStringValue.
     */
    public RollOutItem(Class<? extends SettingsController<T>> controller, T childSetting) {
        this.controller = controller;
        this.childSetting = childSetting;
        // Wraps this item itself, so the binder receives the item through this property.
        objectProperty = new SimpleObjectProperty<>(this);
        stringValue = new SimpleStringProperty();
    }

    /**
     * Copies references only, so a clone shares the string property, the binder and the object
     * property with its source. The shared object property still holds the source item.
     */
    public RollOutItem(RollOutItem<T> value) {
        this.controller = value.controller;
        this.childSetting = value.childSetting;
        this.objectProperty = value.objectProperty;
        this.stringValue = value.stringValue;
        this.binder = value.binder;
    }

    /**
     * Resolved through the factory on every call, from the controller class and this item's
     * settings.
     */
    public SettingsController<T> getController() {
        return ControllerFactory.getInstance().getSettingsController(controller, childSetting);
    }

    public T getSettings() {
        return childSetting;
    }


    public void setStringValue(String value) {
        stringValue.setValue(value);
    }

    /**
     * Binding stringValue of {@code this} to given {@code stringProperty}.
     *
     * @param stringProperty external stringProperty to be bound.
     */
    public void bindStringValue(StringProperty stringProperty) {
        // The previous adapter is unbound before it is replaced, so at most one adapter stays
        // bound per item.
        if (binder != null) {
            binder.unbind();
        }
        // From here on, setStringValue and toString use the external property.
        this.stringValue = stringProperty;
        binder = new RollOutItemCrossStringBindingAdapter(stringProperty, objectProperty);
        binder.bind();
    }

    public ObjectProperty objectProperty() {
        return objectProperty;
    }

    @Override
    public RollOutItem<T> clone() {
        return new RollOutItem<>(this);
    }

    @Override
    public String toString() {
        // Null until a value is set or a bound property supplies one.
        return stringValue.getValue();
    }


}
