/*
 * Holds the hour and minute of a once-a-day run and formats them into the leading fields of a cron
 * expression. Both values are JavaFX integer properties written as XML attributes, defaulting to
 * 12:00.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlAttribute;

import java.io.Serializable;

import javafx.beans.property.SimpleIntegerProperty;

public class OnceRunSchedulerSettings implements CronExpressionPartSettings, Serializable, Cloneable {
    /**
     * Fills seconds with 0, then minutes, hours, ? for day of month and * for month, ending in a
     * space.
     */
    private static final String AT_TIME_EXPRESSION_TEMPLATE = "0 %d %d ? * ";
    private SimpleIntegerProperty hours = new SimpleIntegerProperty(12);
    private SimpleIntegerProperty minutes = new SimpleIntegerProperty(0);

    @XmlAttribute
    public int getHours() {
        return hours.get();
    }

    public void setHours(int hours) {
        this.hours.set(hours);
    }

    @XmlAttribute
    public int getMinutes() {
        return minutes.get();
    }

    public void setMinutes(int minutes) {
        this.minutes.set(minutes);
    }

    @Override
    public String buildPartOfCronExpression() {
        // Minutes come before hours, matching the template; 12:00 gives "0 0 12 ? * ".
        return String.format(AT_TIME_EXPRESSION_TEMPLATE, getMinutes(), getHours());
    }

    @Override
    public OnceRunSchedulerSettings clone() {
        try {
            OnceRunSchedulerSettings onceRunSchedulerSettings = (OnceRunSchedulerSettings) super.clone();
            // Fresh properties keep the clone from sharing the original's hours and minutes.
            onceRunSchedulerSettings.hours = new SimpleIntegerProperty(getHours());
            onceRunSchedulerSettings.minutes = new SimpleIntegerProperty(getMinutes());

            return onceRunSchedulerSettings;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Exception on clone method call", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OnceRunSchedulerSettings that = (OnceRunSchedulerSettings) o;
        return getHours() == that.getHours() && getMinutes() == that.getMinutes();
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so 12:00 hashes to 31 * 12 + 0 = 372.
        return 31 * Integer.hashCode(getHours()) + Integer.hashCode(getMinutes());
    }
}
