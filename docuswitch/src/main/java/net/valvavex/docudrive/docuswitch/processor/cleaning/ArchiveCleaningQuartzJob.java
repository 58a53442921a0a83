/*
 * Quartz job that takes the Cleaner collection stored in its JobDataMap and runs each cleaner in
 * turn; an exception from one cleaner stops the rest for that run.
 */
package net.valvavex.docudrive.docuswitch.processor.cleaning;

import java.util.Collection;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;

public class ArchiveCleaningQuartzJob implements Job {

    /**
     * ScheduledCleaningService puts the collection under this key, so the two must agree.
     */
    static final String CLEANERS_PARAM_NAME = "cleaners";

    @Override
    public void execute(JobExecutionContext context) {
        JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();
        Collection<Cleaner> cleaners = (Collection<Cleaner>) jobDataMap.get(CLEANERS_PARAM_NAME);
        cleaners.forEach(Cleaner::clean);
    }

}
