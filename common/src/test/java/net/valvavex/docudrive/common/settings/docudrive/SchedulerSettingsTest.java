/*
 * Checks that SchedulerSettings.buildCronExpression turns each scheduler type into the expected
 * string and that Quartz accepts it. One settings object is reused, so later steps inherit earlier
 * changes such as the days switched off.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.quartz.CronExpression;

class SchedulerSettingsTest {

    private static void assertCron(String expected, SchedulerSettings settings) {
        String expression = settings.buildCronExpression();
        assertEquals(expected, expression);
        // Passing the expression as the failure message shows which string Quartz rejected.
        assertTrue(CronExpression.isValidExpression(expression), expression);
    }

    @Test
    void everySchedulerTypeGivesQuartzExpression() {
        SchedulerSettings settings = new SchedulerSettings();
        assertCron("0 0/5 * ? * MON,TUE,WED,THU,FRI,SAT,SUN", settings);

        // 120 minutes becomes a two-hour step in the hour field, with the minute fixed at 0.
        settings.getPeriodicallySettings().setMinutesPeriod(120);
        assertCron("0 0 0/2 ? * MON,TUE,WED,THU,FRI,SAT,SUN", settings);

        settings.getDaysOfWeekSettings().setSaturday(false);
        settings.getDaysOfWeekSettings().setSunday(false);
        settings.setType(SchedulerSettingsType.ONCE);
        settings.getOnceSettings().setHours(7);
        settings.getOnceSettings().setMinutes(30);
        assertCron("0 30 7 ? * MON,TUE,WED,THU,FRI", settings);

        settings.setType(SchedulerSettingsType.INTERVAL);
        settings.getIntervalSettings().setMinutesPeriod(15);
        // The 9-18 hour window is not set here; it comes from the interval settings as created.
        assertCron("0 0/15 9-18 ? * MON,TUE,WED,THU,FRI", settings);
    }
}
