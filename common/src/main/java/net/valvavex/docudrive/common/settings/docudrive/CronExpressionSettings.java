/*
 * Contract for serializable settings that build a complete cron expression string.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import java.io.Serializable;

public interface CronExpressionSettings extends Serializable {
    String buildCronExpression();
}
