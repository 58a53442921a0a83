package net.valvavex.docudrive.common.settings.docudrive;

/**
 * Selects which sub-settings SchedulerSettings uses to build the cron expression.
 */
public enum SchedulerSettingsType {

    /**
     * Run by Date/Time
     */
    ONCE,

    /**
     * Run periodically
     */
    PERIODICALLY,

    /**
     * Run repeatedly with an interval
     */
    INTERVAL;
}
