/*
 * Holds a Partner as JavaFX properties for editing; the Partner constructor fills it, and
 * getPartner turns it back into the data object. An id of 0 means no id, and blank text becomes
 * null on the way out. clone goes through the copy constructor, which gives the copy its own
 * properties and its own provider list.
 */
package net.valvavex.docudrive.docuswitch.view;

import java.io.Serializable;

import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import lombok.Data;

import net.valvavex.docudrive.docuswitch.data.Partner;

import org.apache.commons.lang3.StringUtils;

@Data
public class PartnerView implements Serializable, Cloneable {

    private final LongProperty id;
    private final StringProperty partnerCode;
    private final StringProperty partnerName;
    private final ObservableList<Long> providers;

    public PartnerView() {
        this.id = new SimpleLongProperty();
        this.partnerCode = new SimpleStringProperty();
        this.partnerName = new SimpleStringProperty();
        this.providers = FXCollections.observableArrayList();
    }

    public PartnerView(Partner partner) {
        this.id = new SimpleLongProperty(partner.getId());
        this.partnerCode = new SimpleStringProperty(partner.getCode());
        this.partnerName = new SimpleStringProperty(partner.getName());
        this.providers = FXCollections.observableArrayList(partner.getProviders());
    }

    public PartnerView(PartnerView partnerView) {
        this.id = new SimpleLongProperty(partnerView.getId().getValue());
        this.partnerCode = new SimpleStringProperty(partnerView.getPartnerCode().getValue());
        this.partnerName = new SimpleStringProperty(partnerView.getPartnerName().getValue());
        // A new observable list is built here, so adding or removing providers on the copy leaves
        // the source view's list unchanged.
        this.providers = FXCollections.observableArrayList(partnerView.getProviders());
    }

    public Partner getPartner() {
        // A view made with the default constructor has id 0, which becomes null here.
        Long idValue = this.id.getValue() == 0 ? null : this.id.getValue();
        // The view's own providers list is passed on as it is; it is not copied here.
        return new Partner(idValue, StringUtils.trimToNull(this.partnerCode.getValue()),
                StringUtils.trimToNull(this.partnerName.getValue()), this.providers);
    }

    @Override
    public PartnerView clone() {
        return new PartnerView(this);
    }

}
