/*
 * Holds one schedule choice and the parameters for all three run modes, each inside a JavaFX
 * property so a UI can bind to it, while JAXB reads and writes the values as XML through the
 * public getters and setters. The selected type decides which mode's parameters feed
 * buildCronExpression. The other two sets are kept but ignored, so switching the type back brings
 * back their earlier values. Every cron result ends with the day-of-week part, whatever the mode,
 * and clone, equals and hashCode work on the values held in the properties rather than on the
 * property objects.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

import javafx.beans.property.SimpleObjectProperty;

import net.valvavex.docudrive.common.settings.docudrive.adapters.SchedulerSettingsTypeXmlAdapter;

/**
 * Settings for specifying the schedulers.
 * These settings are later taken into account in the cron expression when
 * specifying the trigger.
 */
@XmlRootElement
@XmlType(propOrder = {"type", "onceSettings", "periodicallySettings", "intervalSettings", "daysOfWeekSettings"})
public class SchedulerSettings implements CronExpressionSettings, Serializable, Cloneable {

    // A new instance starts in PERIODICALLY mode, and each mode's settings object below is created
    // fresh for every instance, so two instances share one only if a setter puts the same object
    // into both.
    private SimpleObjectProperty<SchedulerSettingsType> type = new SimpleObjectProperty<>(SchedulerSettingsType.PERIODICALLY);
    private SimpleObjectProperty<OnceRunSchedulerSettings> onceSettings = new SimpleObjectProperty<>(new OnceRunSchedulerSettings());
    private SimpleObjectProperty<PeriodicallyRunSchedulerSettings> periodicallySettings = new SimpleObjectProperty<>(
        new PeriodicallyRunSchedulerSettings());
    private SimpleObjectProperty<PeriodicallyWithIntervalRunSchedulerSettings> intervalSettings = new SimpleObjectProperty<>(new PeriodicallyWithIntervalRunSchedulerSettings());
    private SimpleObjectProperty<DayOfWeekSettings> daysOfWeekSettings = new SimpleObjectProperty<>(new DayOfWeekSettings());

    // Written as an XML attribute rather than an element; SchedulerSettingsTypeXmlAdapter converts
    // between the enum and its XML text.
    @XmlAttribute
    @XmlJavaTypeAdapter(SchedulerSettingsTypeXmlAdapter.class)
    public SchedulerSettingsType getType() {
        return type.get();
    }

    public SimpleObjectProperty<SchedulerSettingsType> typeProperty() {
        return type;
    }

    public void setType(SchedulerSettingsType type) {
        this.type.set(type);
    }

    @XmlElement(name = "once")
    public OnceRunSchedulerSettings getOnceSettings() {
        return onceSettings.get();
    }

    public SimpleObjectProperty<OnceRunSchedulerSettings> onceSettingsProperty() {
        return onceSettings;
    }

    public void setOnceSettings(OnceRunSchedulerSettings onceSettings) {
        this.onceSettings.set(onceSettings);
    }


    @XmlElement(name = "periodically")
    public PeriodicallyRunSchedulerSettings getPeriodicallySettings() {
        return periodicallySettings.get();
    }

    public SimpleObjectProperty<PeriodicallyRunSchedulerSettings> periodicallySettingsProperty() {
        return periodicallySettings;
    }

    public void setPeriodicallySettings(PeriodicallyRunSchedulerSettings periodicallySettings) {
        this.periodicallySettings.set(periodicallySettings);
    }

    @XmlElement(name = "interval")
    public PeriodicallyWithIntervalRunSchedulerSettings getIntervalSettings() {
        return intervalSettings.get();
    }

    public SimpleObjectProperty<PeriodicallyWithIntervalRunSchedulerSettings> intervalSettingsProperty() {
        return intervalSettings;
    }

    public void setIntervalSettings(PeriodicallyWithIntervalRunSchedulerSettings intervalSettings) {
        this.intervalSettings.set(intervalSettings);
    }

    @XmlElement(name = "days")
    public DayOfWeekSettings getDaysOfWeekSettings() {
        return daysOfWeekSettings.get();
    }

    public SimpleObjectProperty<DayOfWeekSettings> daysOfWeekSettingsProperty() {
        return daysOfWeekSettings;
    }

    public void setDaysOfWeekSettings(DayOfWeekSettings daysOfWeekSettings) {
        this.daysOfWeekSettings.set(daysOfWeekSettings);
    }

    /**
     * @see CronExpressionSettings#buildCronExpression()
     */
    @Override
    public String buildCronExpression() {
        // The day-of-week part is built before the mode is checked and appended unchanged after
        // whichever mode part is chosen; in INTERVAL mode, for example, the result is the interval
        // settings' part directly followed by this string, with no separator added here.
        String weekPartCronExpression = getDaysOfWeekSettings().buildPartOfCronExpression();
        // A null type fails here with NullPointerException, as a Java switch on a null enum does,
        // before any case or the default is reached.
        switch (type.get()) {

            case ONCE:
                return getOnceSettings().buildPartOfCronExpression() + weekPartCronExpression;
            case PERIODICALLY:
                return getPeriodicallySettings().buildPartOfCronExpression() + weekPartCronExpression;
            case INTERVAL:
                return getIntervalSettings().buildPartOfCronExpression() + weekPartCronExpression;
            // All three SchedulerSettingsType constants have cases, so this is reached only if a
            // constant is added to the enum without a matching case.
            default:
                throw new IllegalStateException("Can't determine cron expression for type " + type.get());
        }

    }

    @Override
    public SchedulerSettings clone() {
        try {
            // super.clone copies field references, so without the reassignments below the copy
            // would share the same property objects and a set on either instance would change
            // both; each mode's settings are cloned as well, while the immutable enum value can be
            // shared. Listeners registered on the original's properties do not carry over to the
            // copy.
            SchedulerSettings clone = (SchedulerSettings) super.clone();
            clone.type = new SimpleObjectProperty<>(getType());
            clone.onceSettings = new SimpleObjectProperty<>(getOnceSettings().clone());
            clone.periodicallySettings = new SimpleObjectProperty<>(getPeriodicallySettings().clone());
            clone.intervalSettings = new SimpleObjectProperty<>(getIntervalSettings().clone());
            clone.daysOfWeekSettings = new SimpleObjectProperty<>(getDaysOfWeekSettings().clone());
            return clone;
        } catch (CloneNotSupportedException e){
            throw new RuntimeException("Exception on clone method call", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SchedulerSettings that = (SchedulerSettings) o;

        // Each field is compared by the value its property holds, with two nulls counting as
        // equal.
        if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null)
            return false;
        if (getOnceSettings() != null ? !getOnceSettings().equals(that.getOnceSettings()) : that.getOnceSettings() != null)
            return false;
        if (getPeriodicallySettings() != null ? !getPeriodicallySettings().equals(that.getPeriodicallySettings()) : that
            .getPeriodicallySettings() != null)
            return false;
        if (getIntervalSettings() != null ? !getIntervalSettings().equals(that.getIntervalSettings()) : that.getIntervalSettings() != null)
            return false;
        return getDaysOfWeekSettings() != null ? getDaysOfWeekSettings().equals(that.getDaysOfWeekSettings()) : that.getDaysOfWeekSettings() == null;
    }

    @Override
    public int hashCode() {
        // Combines the same five values as equals by the usual multiply-by-31 scheme, with null
        // counting as 0; since the values change through the setters, an instance must not be
        // modified while it is a key in a hash-based collection.
        int result = getType() != null ? getType().hashCode() : 0;
        result = 31 * result + (getOnceSettings() != null ? getOnceSettings().hashCode() : 0);
        result = 31 * result + (getPeriodicallySettings() != null ? getPeriodicallySettings().hashCode() : 0);
        result = 31 * result + (getIntervalSettings() != null ? getIntervalSettings().hashCode() : 0);
        result = 31 * result + (getDaysOfWeekSettings() != null ? getDaysOfWeekSettings().hashCode() : 0);
        return result;
    }
}
