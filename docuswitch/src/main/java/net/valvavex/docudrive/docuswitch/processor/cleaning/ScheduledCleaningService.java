/*
 * Runs every Cleaner bean once when the service is initialised, then schedules a Quartz cron job
 * that runs the same cleaners daily at 00:01:00. The cron expression fields are second 0, minute 1
 * and hour 0 on every day. The job gets the cleaners through its JobDataMap under
 * ArchiveCleaningQuartzJob.CLEANERS_PARAM_NAME, because Quartz builds the job instance itself.
 * Failures in the first run and in scheduling are caught separately, so a failing cleaner does not
 * stop the schedule from being set up.
 */
package net.valvavex.docudrive.docuswitch.processor.cleaning;

import jakarta.annotation.PostConstruct;

import java.text.ParseException;
import java.util.Collection;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ScheduledCleaningService implements CleaningService {

    private static final Logger logger = LoggerFactory.getLogger(ScheduledCleaningService.class);

    private static final String CRON_EXPRESSION = "0 1 0 * * ? *";

    /**
     * Fixed job and trigger names mean scheduling a second time in the same scheduler fails,
     * because Quartz rejects a duplicate job key.
     */
    private static final String TRIGGER_NAME = ScheduledCleaningService.class.getSimpleName() + "Trigger";
    private static final String JOB_NAME = ScheduledCleaningService.class.getSimpleName() + "Job";

    @Autowired
    private Scheduler scheduler;

    @Autowired
    private Collection<Cleaner> cleaners;

    @Async
    @PostConstruct
    protected void init() {

        // One try block covers the whole loop, so an exception from one cleaner skips the cleaners
        // after it for this first run only.
        try {
            cleaners.forEach(Cleaner::clean);
        } catch (Exception e) {
            logger.error("Exception on cleaner execution", e);
        }

        // A bad cron string or a scheduler error is logged as a warning with no retry, leaving
        // only the startup run.
        try {

            Trigger trigger = createJobTrigger(CRON_EXPRESSION, TRIGGER_NAME);
            JobDetail job = createJob(JOB_NAME);
            scheduler.scheduleJob(job, trigger);

            logger.info("Cleaner job successfully scheduled");
        } catch (Exception e) {
            logger.warn("Can't create cleaning service scheduler. Periodical cleaning is disable", e);
        }
    }


    private Trigger createJobTrigger(String cronExpressionString, String triggerName) throws ParseException {
        logger.info("Cleaner scheduler: '{}'", cronExpressionString);
        CronExpression cronExpression = new CronExpression(cronExpressionString);
        CronScheduleBuilder cronScheduleBuilder = CronScheduleBuilder.cronSchedule(cronExpression);
        return TriggerBuilder.newTrigger()
                .withIdentity(triggerName)
                .withSchedule(cronScheduleBuilder)
                .build();
    }

    private JobDetail createJob(String jobName) {
        JobDetail job = JobBuilder.newJob(ArchiveCleaningQuartzJob.class)
                .withIdentity(jobName)
                .build();

        // The cleaners travel in the job's data map because the job class has no injected fields.
        job.getJobDataMap().put(ArchiveCleaningQuartzJob.CLEANERS_PARAM_NAME, cleaners);

        return job;
    }

}
