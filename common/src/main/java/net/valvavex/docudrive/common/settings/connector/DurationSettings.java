/*
 * Keeps an hour and minute interval as JAXB-bound integers, with value equality and a short "Every
 * Xh Ym" summary.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.annotation.XmlElement;

public class DurationSettings {
    private int everyHour;
    /**
     * Starts at 30, matching the annotation's default, so an object built in code or read without
     * an EveryMinute element still holds 30.
     */
    private int everyMinute = 30;

    @XmlElement(name = "EveryHour", defaultValue = "0")
    public int getEveryHour() {
        return everyHour;
    }

    public void setEveryHour(int everyHour) {
        this.everyHour = everyHour;
    }

    @XmlElement(name = "EveryMinute", defaultValue = "30")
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

        DurationSettings that = (DurationSettings) o;

        if (everyHour != that.everyHour) return false;
        return everyMinute == that.everyMinute;

    }

    @Override
    public int hashCode() {
        // With the starting values 0 and 30 the hash is 31 * 0 + 30 = 30.
        int result = everyHour;
        result = 31 * result + everyMinute;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // For example, 1 hour and 30 minutes gives "Every 1h 30m".
        result.append("Every ").append(getEveryHour()).append("h ").append(getEveryMinute()).append("m");
        return result.toString();
    }
}
