/*
 * Holds one integer setting, the thread count, in a JavaFX property that views can bind to, while
 * JAXB maps the plain int through the getter and setter as an XML attribute. Each copy made by
 * clone gets its own property, so binding to a copy never touches the original.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

@XmlRootElement
public class ExecutorSettings implements Serializable, Cloneable {
    /**
     * Stays at 1 when the XML omits the attribute, since JAXB then never calls the setter.
     */
    private IntegerProperty threadsCount = new SimpleIntegerProperty(1);

    @XmlAttribute
    public int getThreadsCount() {
        return threadsCount.get();
    }

    public IntegerProperty threadsCountProperty() {
        return threadsCount;
    }

    public void setThreadsCount(int threadsCount) {
        this.threadsCount.set(threadsCount);
    }

    @Override
    public ExecutorSettings clone() {
        ExecutorSettings executorSettings = new ExecutorSettings();
        executorSettings.setThreadsCount(getThreadsCount());

        return executorSettings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExecutorSettings that = (ExecutorSettings) o;
        return getThreadsCount() == that.getThreadsCount();
    }

    @Override
    public int hashCode() {
        return getThreadsCount();
    }
}
