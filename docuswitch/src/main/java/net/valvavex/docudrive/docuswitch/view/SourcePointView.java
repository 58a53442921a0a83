/*
 * Editable JavaFX form of a SourcePoint, holding a name, a source directory, an archive directory
 * and a file mask. getSourcePoint trims every text field to null and maps id 0 to null before it
 * builds the data object whose fields Validator.validate checks. Unlike the other views, these
 * fields are not final, and the setters replace whole property objects.
 */
package net.valvavex.docudrive.docuswitch.view;

import java.io.Serializable;
import java.util.Objects;

import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import lombok.Data;

import net.valvavex.docudrive.docuswitch.data.SourcePoint;

import org.apache.commons.lang3.StringUtils;

@Data
public class SourcePointView implements Serializable, Cloneable {
    private LongProperty id;
    private StringProperty name;    // Наименование точки источника
    private StringProperty path;    // Путь к директории источника
    private StringProperty archive; // Путь к директории архива
    private StringProperty mask;    // Маска отбора файлов

    public SourcePointView() {
        this.id = new SimpleLongProperty();
        this.name = new SimpleStringProperty();
        this.path = new SimpleStringProperty();
        this.archive = new SimpleStringProperty();
        // The default mask matches any file name ending in ".xml", ignoring case, and it passes
        // validateRegexp.
        this.mask = new SimpleStringProperty("(?i)^.*\\.xml$");
    }

    public SourcePointView(SourcePoint sourcePoint) {
        this.id = new SimpleLongProperty(sourcePoint.getId());
        this.name = new SimpleStringProperty(sourcePoint.getName());
        this.path = new SimpleStringProperty(sourcePoint.getPath());
        this.archive = new SimpleStringProperty(sourcePoint.getArchive());
        this.mask = new SimpleStringProperty(sourcePoint.getMask());
    }

    public SourcePointView(SourcePointView sourcePointView) {
        this.id = new SimpleLongProperty(sourcePointView.getId().getValue());
        this.name = new SimpleStringProperty(sourcePointView.getName().getValue());
        this.path = new SimpleStringProperty(sourcePointView.getPath().getValue());
        this.archive = new SimpleStringProperty(sourcePointView.getArchive().getValue());
        this.mask = new SimpleStringProperty(sourcePointView.getMask().getValue());
    }

    public SourcePoint getSourcePoint() {
        Long idValue = this.id.getValue() == 0 ? null : this.id.getValue();
        // Blank values become null, so Validator reports a blank name as "empty.source.point.name"
        // and a blank path or archive as "empty.path" under the field's prefix. A blank mask also
        // becomes null and is accepted.
        String nameValue = StringUtils.trimToNull(this.name.getValue());
        String pathValue = StringUtils.trimToNull(this.path.getValue());
        String archiveValue = StringUtils.trimToNull(this.archive.getValue());
        String maskValue = StringUtils.trimToNull(this.mask.getValue());
        return new SourcePoint(idValue, nameValue, pathValue, archiveValue, maskValue);
    }

    @Override
    public SourcePointView clone() {
        return new SourcePointView(this);
    }

    @Override
    public String toString() {
        // Shows the name, or an empty string when none is set.
        return Objects.toString(this.name.getValue(), "");
    }

    /**
     * Replaces the property object rather than its value, so listeners or bindings attached to the
     * old property stop seeing this view's changes.
     */
    public void setId(LongProperty id) {
        this.id = id;
    }

    public void setName(StringProperty name) {
        this.name = name;
    }

    public void setPath(StringProperty path) {
        this.path = path;
    }

    public void setArchive(StringProperty archive) {
        this.archive = archive;
    }

    public void setMask(StringProperty mask) {
        this.mask = mask;
    }

}
