/*
 * Editable JavaFX form of a Reader, holding the source point it reads from and three XPath
 * expressions. getReader builds the data object, turning ids of 0 into null and blank expressions
 * into null. The copy constructor, used by clone, gives the copy its own properties holding the
 * same values.
 */
package net.valvavex.docudrive.docuswitch.view;

import java.io.Serializable;

import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import lombok.Data;

import net.valvavex.docudrive.docuswitch.data.Reader;

import org.apache.commons.lang3.StringUtils;

@Data
public class ReaderView implements Serializable, Cloneable {

    private final LongProperty id;
    private final LongProperty sourcePointId;     // Идентификатор точки источника
    private final StringProperty partnerCodeXpath;  // выражение XPATH для считывания кода партнера из XML
    private final StringProperty partnerNameXpath;  // выражение XPATH для считывания наименования партнера из XML
    private final StringProperty documentTypeXpath; // выражение XPATH для считывания типа документа из XML

    /**
     * Both ids start at 0, so a fresh view yields a Reader with a null id and a null source point.
     */
    public ReaderView() {
        this.id = new SimpleLongProperty();
        this.sourcePointId = new SimpleLongProperty();
        this.partnerCodeXpath = new SimpleStringProperty();
        this.partnerNameXpath = new SimpleStringProperty();
        this.documentTypeXpath = new SimpleStringProperty();
    }

    public ReaderView(Reader reader) {
        this.id = new SimpleLongProperty(reader.getId());
        this.sourcePointId = new SimpleLongProperty(reader.getSourcePointId());
        this.partnerCodeXpath = new SimpleStringProperty(reader.getPartnerCodeXpath());
        this.partnerNameXpath = new SimpleStringProperty(reader.getPartnerNameXpath());
        this.documentTypeXpath = new SimpleStringProperty(reader.getDocumentTypeXpath());
    }

    /**
     * Each property is recreated from the source's current value, so editing the copy does not
     * affect the source.
     */
    public ReaderView(ReaderView readerView) {
        this.id = new SimpleLongProperty(readerView.getId().getValue());
        this.sourcePointId = new SimpleLongProperty(readerView.getSourcePointId().getValue());
        this.partnerCodeXpath = new SimpleStringProperty(readerView.getPartnerCodeXpath().getValue());
        this.partnerNameXpath = new SimpleStringProperty(readerView.getPartnerNameXpath().getValue());
        this.documentTypeXpath = new SimpleStringProperty(readerView.getDocumentTypeXpath().getValue());
    }

    public Reader getReader() {
        Long idValue = this.id.getValue() == 0 ? null : this.id.getValue();
        // A source point left at 0 becomes null here, and Validator rejects that with
        // "empty.source.point.in.reader".
        Long sourcePointIdValue = this.sourcePointId.getValue() == 0 ? null : this.sourcePointId.getValue();
        // trimToNull turns "" or "  " into null, so an XPath field left blank is stored as absent
        // rather than as empty text.
        return new Reader(idValue, sourcePointIdValue, StringUtils.trimToNull(this.partnerCodeXpath.getValue()),
                StringUtils.trimToNull(this.partnerNameXpath.getValue()), StringUtils.trimToNull(this.documentTypeXpath.getValue()));
    }

    @Override
    public ReaderView clone() {
        return new ReaderView(this);
    }

}
