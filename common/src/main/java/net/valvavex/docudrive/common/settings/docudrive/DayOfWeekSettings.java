/*
 * Selects days of the week for a schedule and turns them into the day-of-week part of a cron
 * expression. Each day is a JavaFX boolean property, initially true, written as an XML attribute
 * through its getter. buildPartOfCronExpression joins the selected days in Monday-to-Sunday order,
 * and isSelectedAdLeastOneDay tells whether that result would be non-empty. clone, equals and
 * hashCode work on the seven current values rather than on the property objects.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.StringJoiner;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * Day of week cron expression settings
 */
@XmlType(propOrder = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"})
public class DayOfWeekSettings implements CronExpressionPartSettings, Serializable, Cloneable {
    // All seven days start selected, so a fresh instance yields MON,TUE,WED,THU,FRI,SAT,SUN.
    private BooleanProperty monday = new SimpleBooleanProperty(true);
    private BooleanProperty tuesday = new SimpleBooleanProperty(true);
    private BooleanProperty wednesday = new SimpleBooleanProperty(true);
    private BooleanProperty thursday = new SimpleBooleanProperty(true);
    private BooleanProperty friday = new SimpleBooleanProperty(true);
    private BooleanProperty saturday = new SimpleBooleanProperty(true);
    private BooleanProperty sunday = new SimpleBooleanProperty(true);

    // Property methods --------------------------------------------------------
    @XmlAttribute
    public boolean getMonday() {
        return monday.get();
    }

    // Returns the live property, so a bound control and getMonday always agree.
    public BooleanProperty mondayProperty() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday.set(monday);
    }

    // Each day getter carries @XmlAttribute, so all flags land on one element, as tuesday="false".
    @XmlAttribute
    public boolean getTuesday() {
        return tuesday.get();
    }

    public BooleanProperty tuesdayProperty() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday.set(tuesday);
    }

    @XmlAttribute
    public boolean getWednesday() {
        return wednesday.get();
    }

    public BooleanProperty wednesdayProperty() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday.set(wednesday);
    }

    @XmlAttribute
    public boolean getThursday() {
        return thursday.get();
    }

    public BooleanProperty thursdayProperty() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday.set(thursday);
    }

    @XmlAttribute
    public boolean getFriday() {
        return friday.get();
    }

    public BooleanProperty fridayProperty() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday.set(friday);
    }

    @XmlAttribute
    public boolean getSaturday() {
        return saturday.get();
    }

    public BooleanProperty saturdayProperty() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday.set(saturday);
    }

    @XmlAttribute
    public boolean getSunday() {
        return sunday.get();
    }

    public BooleanProperty sundayProperty() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday.set(sunday);
    }

    // CronExpressionPartSettings methods --------------------------------------
    // Comma-separated list of the selected days, e.g. "MON,WED,FRI"
    @Override
    public String buildPartOfCronExpression() {
        // Days are added in fixed Monday-first order whatever order they were set in; only
        // Saturday and Sunday give SAT,SUN, and with none selected the joiner returns an empty
        // string.
        StringJoiner joiner = new StringJoiner(",");
        if (getMonday()) joiner.add("MON");
        if (getTuesday()) joiner.add("TUE");
        if (getWednesday()) joiner.add("WED");
        if (getThursday()) joiner.add("THU");
        if (getFriday()) joiner.add("FRI");
        if (getSaturday()) joiner.add("SAT");
        if (getSunday()) joiner.add("SUN");
        return joiner.toString();
    }

    // others ------------------------------------------------------------------
    /**
     * Metod checks if it is at least one selected day
     *
     * @return true if it is at least one selected day and false otherwise.
     */
    public boolean isSelectedAdLeastOneDay(){
        // Short-circuits on the first selected day; false exactly when buildPartOfCronExpression
        // would return an empty string.
        return getMonday()||
        getTuesday()||
        getWednesday()||
        getThursday()||
        getFriday()||
        getSaturday()||
        getSunday();
    }

    // Protected, so only code in this package or in subclasses can call it.
    @Override
    protected DayOfWeekSettings clone()  {
        try {
            // super.clone copies the field references, so the clone would share the seven
            // properties; replacing each with a new property holding the current value keeps edits
            // to either instance apart.
            DayOfWeekSettings clone = (DayOfWeekSettings) super.clone();
            clone.monday = new SimpleBooleanProperty(getMonday());
            clone.tuesday = new SimpleBooleanProperty(getTuesday());
            clone.wednesday = new SimpleBooleanProperty(getWednesday());
            clone.thursday = new SimpleBooleanProperty(getThursday());
            clone.friday = new SimpleBooleanProperty(getFriday());
            clone.saturday = new SimpleBooleanProperty(getSaturday());
            clone.sunday = new SimpleBooleanProperty(getSunday());
            return clone;
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable; the exception is wrapped
            // because this signature declares no checked exception.
            throw new RuntimeException("Exception on clone method call", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DayOfWeekSettings that = (DayOfWeekSettings) o;

        // Parsed as (!a) == b, which holds exactly when the two flags differ, so a mismatch on any
        // day returns false.
        if (!getMonday() == that.getMonday()) return false;
        if (!getTuesday() == that.getTuesday()) return false;
        if (!getWednesday() == that.getWednesday()) return false;
        if (!getThursday() == that.getThursday()) return false;
        if (!getFriday() == that.getFriday()) return false;
        if (!getSaturday() == that.getSaturday()) return false;
        return getSunday() == that.getSunday();
    }

    @Override
    public int hashCode() {
        // Each flag adds Boolean.hashCode, 1231 for true and 1237 for false, folded with factor 31
        // in weekday order.
        int result = Boolean.hashCode(getMonday());
        result = 31 * result + Boolean.hashCode(getTuesday());
        result = 31 * result + Boolean.hashCode(getWednesday());
        result = 31 * result + Boolean.hashCode(getThursday());
        result = 31 * result + Boolean.hashCode(getFriday());
        result = 31 * result + Boolean.hashCode(getSaturday());
        result = 31 * result + Boolean.hashCode(getSunday());
        return result;
    }
}
