/*
 * Wraps a DestinationPoint in JavaFX properties so UI code can bind to its id, provider id, path
 * and document type, and converts the edited values back into a DestinationPoint. Lombok @Data
 * generates getters that return the property objects themselves, which the copy constructor reads.
 */
package net.valvavex.docudrive.docuswitch.view;

import java.io.Serializable;

import javafx.beans.property.LongProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import lombok.Data;

import net.valvavex.docudrive.docuswitch.data.DestinationPoint;

import org.apache.commons.lang3.StringUtils;

@Data
public class DestinationPointView implements Serializable, Cloneable {

    private final LongProperty id;
    private final ObjectProperty<Long> providerId;
    private final StringProperty path;
    private final StringProperty documentType;

    /**
     * Blank view for a new entry; the id property starts at 0, which getDestinationPoint turns
     * into a null id.
     */
    public DestinationPointView() {
        this.id = new SimpleLongProperty();
        this.providerId = new SimpleObjectProperty<>();
        this.path = new SimpleStringProperty();
        this.documentType = new SimpleStringProperty();
    }

    public DestinationPointView(DestinationPoint destinationPoint) {
        this.id = new SimpleLongProperty(destinationPoint.getId());
        this.providerId = new SimpleObjectProperty<>(destinationPoint.getProviderId());
        this.path = new SimpleStringProperty(destinationPoint.getPath());
        this.documentType = new SimpleStringProperty(destinationPoint.getDocumentType());
    }

    /**
     * Copies the current values into fresh property objects, so edits to the copy do not reach the
     * original.
     */
    public DestinationPointView(DestinationPointView destinationPointView) {
        this.id = new SimpleLongProperty(destinationPointView.getId().getValue());
        this.providerId = new SimpleObjectProperty<>(destinationPointView.getProviderId().getValue());
        this.path = new SimpleStringProperty(destinationPointView.getPath().getValue());
        this.documentType = new SimpleStringProperty(destinationPointView.getDocumentType().getValue());
    }

    public DestinationPoint getDestinationPoint() {
        // Example: id 0 and path "  in " give a DestinationPoint with a null id and path "in"; a
        // blank document type becomes null.
        Long idValue = this.id.getValue() == 0 ? null : this.id.getValue();
        return new DestinationPoint(idValue, this.providerId.getValue(), StringUtils.trimToNull(this.path.getValue()),
                StringUtils.trimToNull(this.documentType.getValue()));
    }

    @Override
    public DestinationPointView clone() {
        // Goes through the copy constructor instead of Object.clone, whose shallow copy would
        // share the final property objects.
        return new DestinationPointView(this);
    }

}
