/*
 * Holds an update URL and a scheduler string, each starting as an empty string inside a JavaFX
 * property that a UI can bind to, with JAXB reading and writing them through the public getters
 * and setters. Equality and the hash are based on the two current values.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Settings of update processing
 */
@XmlRootElement
public class UpdateSettings implements Serializable {

    private StringProperty updateUrl = new SimpleStringProperty("");
    private SimpleStringProperty scheduler = new SimpleStringProperty("");

    public String getUpdateUrl() {
        return updateUrl.getValue();
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl.setValue(updateUrl);
    }

    public String getScheduler() {
        return scheduler.get();
    }

    public void setScheduler(String scheduler) {
        this.scheduler.set(scheduler);
    }

    public StringProperty updateUrlProperty() {
        return updateUrl;
    }

    public SimpleStringProperty schedulerProperty() {
        return scheduler;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        UpdateSettings that = (UpdateSettings) o;
        // The setters accept null, and a null URL or scheduler equals only another null; an empty
        // string counts as a value distinct from null.
        if (getUpdateUrl() != null ? !getUpdateUrl().equals(that.getUpdateUrl()) : that.getUpdateUrl() != null)
            return false;
        return getScheduler() != null ? getScheduler().equals(that.getScheduler()) : that.getScheduler() == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two values as equals, with null counting as 0, so equal instances always
        // produce the same hash.
        int result = getUpdateUrl() != null ? getUpdateUrl().hashCode() : 0;
        result = 31 * result + (getScheduler() != null ? getScheduler().hashCode() : 0);
        return result;
    }
}
