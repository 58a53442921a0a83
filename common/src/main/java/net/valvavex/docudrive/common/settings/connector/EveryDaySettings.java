/*
 * Keeps an hour and minute of the day as JAXB-bound integers, with value equality and an "Every
 * day in Xh Ym" summary.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.annotation.XmlElement;

public class EveryDaySettings {
    /**
     * Both fields start at 0 in Java, while the annotations declare 12 and 0 as defaults.
     */
    private int atHours;
    private int atMinutes;

    @XmlElement(name = "", defaultValue = "12")
    public int getAtHours() {
        return atHours;
    }

    public void setAtHours(int atHours) {
        this.atHours = atHours;
    }

    @XmlElement(name = "", defaultValue = "0")
    public int getAtMinutes() {
        return atMinutes;
    }

    public void setAtMinutes(int atMinutes) {
        this.atMinutes = atMinutes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EveryDaySettings that = (EveryDaySettings) o;

        if (atHours != that.atHours) return false;
        return atMinutes == that.atMinutes;

    }

    @Override
    public int hashCode() {
        // For 12 hours and 0 minutes the hash is 31 * 12 + 0 = 372.
        int result = atHours;
        result = 31 * result + atMinutes;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // For example, 12 hours and 0 minutes prints as "Every day in 12h 0m".
        result.append("Every day in ").append(getAtHours()).append("h ").append(getAtMinutes()).append("m");
        return result.toString();
    }
}
