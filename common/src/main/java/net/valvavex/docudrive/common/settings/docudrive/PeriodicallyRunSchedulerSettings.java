/*
 * Turns one period in minutes into the leading fields of a cron expression, choosing a minute step
 * or an hour step by the period's size. The period lives in a JavaFX property that JAXB maps as an
 * XML attribute, and clone gives the copy its own property.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlAttribute;

import java.io.Serializable;

import javafx.beans.property.SimpleIntegerProperty;

public class PeriodicallyRunSchedulerSettings implements CronExpressionPartSettings, Serializable, Cloneable {
    private static final String EVERY_MINUTE_INTERVAL_EXPRESSION_TEMPLATE = "0 0/%d * ? * ";
    private static final String EVERY_HOUR_INTERVAL_EXPRESSION_TEMPLATE = "0 0 0/%d ? * ";
    private SimpleIntegerProperty minutesPeriod = new SimpleIntegerProperty(5);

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

    @Override
    public String buildPartOfCronExpression() {
        // Integer division picks the form. A period of 5 gives 5/60 = 0, so the result is "0 0/5 *
        // ? * ". A period of 150 gives 150/60 = 2, so the result is "0 0 0/2 ? * " and the
        // leftover 30 minutes do not appear. Both forms end with a space.
        if (getMinutesPeriod() / 60 != 0) {
            return String.format(EVERY_HOUR_INTERVAL_EXPRESSION_TEMPLATE, getMinutesPeriod() / 60);
        } else {
            return String.format(EVERY_MINUTE_INTERVAL_EXPRESSION_TEMPLATE, getMinutesPeriod());
        }
    }

    @Override
    public PeriodicallyRunSchedulerSettings clone() {
        try {
            // super.clone copies field references only, so without the next line both objects
            // would share one property.
            PeriodicallyRunSchedulerSettings periodicallyRunSchedulerSettings = (PeriodicallyRunSchedulerSettings) super.clone();
            periodicallyRunSchedulerSettings.minutesPeriod = new SimpleIntegerProperty(getMinutesPeriod());

            return periodicallyRunSchedulerSettings;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Exception on clone method call", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PeriodicallyRunSchedulerSettings that = (PeriodicallyRunSchedulerSettings) o;
        return getMinutesPeriod() == that.getMinutesPeriod();
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(getMinutesPeriod());
    }
}
