/*
 * Quartz job that runs every cleaner stored in its job data map, in list order, each time its
 * trigger fires.
 */
package net.valvavex.docudrive.executor.cleaning;

import java.util.List;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Задание, выполняющее действия, необходимые для очистки данных
 * @see Cleaner
 */
public class InvokeCleaningJob implements Job
{
    /**
     * Key shared with ScheduledCleaningService, which puts the cleaner list under it when it
     * builds the job.
     */
    final static String CLEANERS_PARAM_NAME = "cleaners";

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();
        List<Cleaner> cleaners = (List<Cleaner>)jobDataMap.get(CLEANERS_PARAM_NAME);
        cleaners.forEach(Cleaner::clean);
    }
}
