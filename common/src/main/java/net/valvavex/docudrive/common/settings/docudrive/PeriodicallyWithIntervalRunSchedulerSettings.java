/*
 * Builds the leading cron fields for a run every given number of minutes within an hour range,
 * from three integers held in JavaFX properties. JAXB maps each of the three as an XML attribute
 * through its getter and setter. buildPartOfCronExpression formats them straight into one
 * template. clone replaces the shallow-copied properties with new ones so a copy's bindings stay
 * separate, and equals and hashCode cover all three values.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlAttribute;

import java.io.Serializable;

import javafx.beans.property.SimpleIntegerProperty;

public class PeriodicallyWithIntervalRunSchedulerSettings implements CronExpressionPartSettings, Serializable, Cloneable {
    private static final String PERIOD_EXPRESSION_TEMPLATE = "0 0/%d %d-%d ? * ";
    /**
     * When the XML omits these attributes, the defaults give a 5-minute step between hours 9 and
     * 18.
     */
    private SimpleIntegerProperty minutesPeriod = new SimpleIntegerProperty(5);
    private SimpleIntegerProperty hoursBegin = new SimpleIntegerProperty(9);
    private SimpleIntegerProperty hoursEnd = new SimpleIntegerProperty(18);

    @XmlAttribute
    public int getMinutesPeriod() {
        return minutesPeriod.get();
    }

    public SimpleIntegerProperty minutesPeriodProperty() {
        return minutesPeriod;
    }

    public void setMinutesPeriod(int minutesPeriod) {
        this.minutesPeriod.set(minutesPeriod);
    }

    @XmlAttribute
    public int getHoursBegin() {
        return hoursBegin.get();
    }

    public SimpleIntegerProperty hoursBeginProperty() {
        return hoursBegin;
    }

    public void setHoursBegin(int hoursBegin) {
        this.hoursBegin.set(hoursBegin);
    }

    @XmlAttribute
    public int getHoursEnd() {
        return hoursEnd.get();
    }

    public SimpleIntegerProperty hoursEndProperty() {
        return hoursEnd;
    }

    public void setHoursEnd(int hoursEnd) {
        this.hoursEnd.set(hoursEnd);
    }

    @Override
    public String buildPartOfCronExpression() {
        // Values go into the template as they are, with no conversion: the defaults 5, 9 and 18
        // yield "0 0/5 9-18 ? * ", and a period of 90 goes in as "0/90".
        return String.format(PERIOD_EXPRESSION_TEMPLATE, getMinutesPeriod(), getHoursBegin(), getHoursEnd());
    }

    @Override
    public PeriodicallyWithIntervalRunSchedulerSettings clone() {
        try {
            // All three properties must be recreated after super.clone, which copies references
            // only; skipping one would leave that property shared between the copy and the
            // original.
            PeriodicallyWithIntervalRunSchedulerSettings periodicallyWithIntervalRunSchedulerSettings = (PeriodicallyWithIntervalRunSchedulerSettings) super.clone();
            periodicallyWithIntervalRunSchedulerSettings.minutesPeriod = new SimpleIntegerProperty(getMinutesPeriod());
            periodicallyWithIntervalRunSchedulerSettings.hoursBegin = new SimpleIntegerProperty(getHoursBegin());
            periodicallyWithIntervalRunSchedulerSettings.hoursEnd = new SimpleIntegerProperty(getHoursEnd());

            return periodicallyWithIntervalRunSchedulerSettings;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Exception on clone method call", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PeriodicallyWithIntervalRunSchedulerSettings that = (PeriodicallyWithIntervalRunSchedulerSettings) o;

        if (getMinutesPeriod() != that.getMinutesPeriod()) return false;
        if (getHoursBegin() != that.getHoursBegin()) return false;
        return getHoursEnd() == that.getHoursEnd();
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(getMinutesPeriod());
        result = 31 * result + Integer.hashCode(getHoursBegin());
        result = 31 * result + Integer.hashCode(getHoursEnd());
        return result;
    }
}
