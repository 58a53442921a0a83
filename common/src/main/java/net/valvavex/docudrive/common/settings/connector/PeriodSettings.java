/*
 * Keeps a time window, from an hour and minute until an hour and minute, plus a repeat step in
 * hours and minutes. All six values are JAXB-bound integers, with value equality and a one-line
 * summary. The Java starting values match the annotation defaults.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.annotation.XmlElement;

public class PeriodSettings {
    /**
     * The starting values 12, 0, 13, 0, 0 and 15 remain whenever a setter is not called, for
     * example when the matching element is absent from the XML.
     */
    private int fromHours = 12;
    private int fromMinutes;
    private int tillHours = 13;
    private int tillMinutes;
    private int everyHour;
    private int everyMinute = 15;

    @XmlElement(name = "FromHours", defaultValue = "12")
    public int getFromHours() {
        return fromHours;
    }

    public void setFromHours(int fromHours) {
        this.fromHours = fromHours;
    }

    @XmlElement(name = "FromMinutes", defaultValue = "0")
    public int getFromMinutes() {
        return fromMinutes;
    }

    public void setFromMinutes(int fromMinutes) {
        this.fromMinutes = fromMinutes;
    }

    @XmlElement(name = "TillHours", defaultValue = "13")
    public int getTillHours() {
        return tillHours;
    }

    public void setTillHours(int tillHours) {
        this.tillHours = tillHours;
    }

    @XmlElement(name = "TillMinutes", defaultValue = "0")
    public int getTillMinutes() {
        return tillMinutes;
    }

    public void setTillMinutes(int tillMinutes) {
        this.tillMinutes = tillMinutes;
    }

    @XmlElement(name = "EveryHour", defaultValue = "0")
    public int getEveryHour() {
        return everyHour;
    }

    public void setEveryHour(int everyHour) {
        this.everyHour = everyHour;
    }

    @XmlElement(name = "EveryMinute", defaultValue = "15")
    public int getEveryMinute() {
        return everyMinute;
    }

    public void setEveryMinute(int everyMinute) {
        this.everyMinute = everyMinute;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PeriodSettings that = (PeriodSettings) o;

        if (fromHours != that.fromHours) return false;
        if (fromMinutes != that.fromMinutes) return false;
        if (tillHours != that.tillHours) return false;
        if (tillMinutes != that.tillMinutes) return false;
        if (everyHour != that.everyHour) return false;
        return everyMinute == that.everyMinute;

    }

    @Override
    public int hashCode() {
        // With the starting values the chain runs 12, 372, 11545, 357895, 11094745, then 31 *
        // 11094745 + 15 = 343937110.
        int result = fromHours;
        result = 31 * result + fromMinutes;
        result = 31 * result + tillHours;
        result = 31 * result + tillMinutes;
        result = 31 * result + everyHour;
        result = 31 * result + everyMinute;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("From ").append(getFromHours()).append("h ").append(getFromMinutes()).append("m ");
        result.append("till ").append(getTillHours()).append("h ").append(getTillMinutes()).append("m ");
        // With the starting values the whole summary reads "From 12h 0m till 13h 0m every 0h 15m".
        result.append("every ").append(getEveryHour()).append("h ").append(getEveryMinute()).append("m");
        return result.toString();
    }
}
