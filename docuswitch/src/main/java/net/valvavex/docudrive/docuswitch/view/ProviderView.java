/*
 * Wraps a Provider's id and name in JavaFX properties for editing. getProvider turns them back
 * into a Provider, mapping id 0 to null and a blank name to null. Equality, hashing and toString
 * all use the current property values.
 */
package net.valvavex.docudrive.docuswitch.view;

import java.io.Serializable;
import java.util.Objects;

import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import lombok.Data;

import net.valvavex.docudrive.docuswitch.data.Provider;

import org.apache.commons.lang3.StringUtils;

@Data
public class ProviderView implements Serializable, Cloneable {

    private final LongProperty id;
    private final StringProperty name;

    public ProviderView() {
        this.id = new SimpleLongProperty();
        this.name = new SimpleStringProperty();
    }

    public ProviderView(Provider provider) {
        this.id = new SimpleLongProperty(provider.getId());
        this.name = new SimpleStringProperty(provider.getName());
    }

    public ProviderView(ProviderView providerView) {
        this.id = new SimpleLongProperty(providerView.getId().getValue());
        this.name = new SimpleStringProperty(providerView.getName().getValue());
    }

    public Provider getProvider() {
        return new Provider(this.getIdValue(), StringUtils.trimToNull(this.name.getValue()));
    }

    /**
     * Compares the held values rather than the property objects, so a clone equals its source
     * until either one is edited.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProviderView that = (ProviderView) o;
        return Objects.equals(this.id.getValue(), that.id.getValue())
                && Objects.equals(this.name.getValue(), that.name.getValue());
    }

    @Override
    public int hashCode() {
        // The hash follows the mutable values, so a view must not be edited while it sits in a
        // hash-based collection.
        return Objects.hash(this.id.getValue(), this.name.getValue());
    }

    @Override
    public ProviderView clone() {
        return new ProviderView(this);
    }

    public Long getIdValue() {
        return this.id.getValue() == 0 ? null : this.id.getValue();
    }

    @Override
    public String toString() {
        // A view with no name prints as an empty string rather than "null".
        return Objects.toString(this.name.getValue(), "");
    }

}
