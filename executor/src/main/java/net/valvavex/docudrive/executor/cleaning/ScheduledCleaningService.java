/*
 * Runs the registered cleaners at once and then sets up a Quartz job that repeats them on a cron
 * schedule. Cleaners are added to a list, and the first successful initiateCleaning call builds a
 * trigger and a job. It places that list in the job data map for InvokeCleaningJob and registers
 * both with the injected scheduler. A flag prevents scheduling twice, while the immediate run
 * happens on every call.
 */
package net.valvavex.docudrive.executor.cleaning;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Запускает процесс очистки данных с использованием планировщика задач
 */
public class ScheduledCleaningService implements CleaningService {
    private final static Logger logger = LoggerFactory.getLogger(ScheduledCleaningService.class);

    /**
     * Quartz cron fields are second, minute, hour, day of month, month, day of week and year, so
     * this fires every day at 00:01:00.
     */
    private final static String CRON_EXPRESSION = "0 1 0 * * ? *";
    private final static String TRIGGER_NAME = ScheduledCleaningService.class.getSimpleName() + "Trigger";
    private final static String JOB_NAME = ScheduledCleaningService.class.getSimpleName() + "Job";

    private final Scheduler scheduler;
    private List<Cleaner> cleaners;
    /**
     * Set only after scheduleJob succeeds, so a failed attempt is retried on the next
     * initiateCleaning call.
     */
    private boolean alreadyScheduled;

    public ScheduledCleaningService(Scheduler scheduler) {
        this.scheduler = scheduler;
        cleaners = new ArrayList<>();
        alreadyScheduled = false;
    }

    @Override
    public void registerCleaner(Cleaner cleaner){
        cleaners.add(cleaner);
    }

    @Override
    public void initiateCleaning() {
        cleaners.forEach(Cleaner::clean);

        if (alreadyScheduled)  {
            return;
        }

        try {
            Trigger trigger = createJobTrigger(CRON_EXPRESSION, TRIGGER_NAME);
            JobDetail job = createJob(JOB_NAME);
            scheduler.scheduleJob(job, trigger);
            alreadyScheduled = true;
            logger.info("Cleaner job successfully scheduled");
        } catch (Exception e) {
            // Parse or scheduler errors are logged, not thrown, so the immediate cleaning above
            // stands and the caller continues without periodic cleaning.
            logger.warn("Can't create cleaning service scheduler. Periodical cleaning is disable", e);
        }
    }

    private Trigger createJobTrigger(String cronExpressionString, String triggerName) throws ParseException {
        logger.info("Cleaner scheduler: '{}'", cronExpressionString);
        CronExpression cronExpression = new CronExpression(cronExpressionString);

        return TriggerBuilder.newTrigger().
                withIdentity(triggerName)
                .withSchedule(CronScheduleBuilder.cronSchedule(cronExpression)).build();
    }

    private JobDetail createJob(String jobName){
        JobDetail job = JobBuilder.newJob(InvokeCleaningJob.class).withIdentity(jobName).build();

        JobDataMap jobDataMap = job.getJobDataMap();
        jobDataMap.put(InvokeCleaningJob.CLEANERS_PARAM_NAME, cleaners);

        return job;
    }
}
