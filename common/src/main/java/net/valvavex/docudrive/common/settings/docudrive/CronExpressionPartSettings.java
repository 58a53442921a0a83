/*
 * Contract for settings objects that each build one fragment of a cron expression.
 */
package net.valvavex.docudrive.common.settings.docudrive;

public interface CronExpressionPartSettings {
    String buildPartOfCronExpression();
}
