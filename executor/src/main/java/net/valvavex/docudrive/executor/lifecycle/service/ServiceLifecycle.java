/*
 * Runs connections on cron schedules through a Quartz scheduler. launch builds one claim processor
 * shared by all jobs. For each connection with a non-empty cron expression, it builds a trigger, a
 * configured Connection and an ExecuteConnectionJob carrying both, and schedules them. If at least
 * one connection was scheduled, it initiates cleaning, starts the scheduler and registers a
 * shutdown hook that calls terminate; otherwise it finishes the processor and exits. terminate
 * finishes the processor first, then shuts down the scheduler, waiting for running jobs.
 */
package net.valvavex.docudrive.executor.lifecycle.service;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.List;

import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.executor.cleaning.CleaningService;
import net.valvavex.docudrive.executor.connection.Connection;
import net.valvavex.docudrive.executor.document.processor.DocumentClaimProcessor;
import net.valvavex.docudrive.executor.document.processor.SimpleDocumentClaimProcessor;
import net.valvavex.docudrive.executor.document.processor.ThreadPoolDocumentClaimProcessor;
import net.valvavex.docudrive.executor.lifecycle.Launcher;
import net.valvavex.docudrive.executor.lifecycle.ShutdownHandler;
import net.valvavex.docudrive.executor.lifecycle.Terminator;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Executor service business logic life cycle (creation, destruction and all
 * necessary actions between). Real executor service implementation.
 * 
 * @see Launcher
 * @see Terminator
 */
public class ServiceLifecycle implements Launcher, Terminator {

	private static final Logger logger = LoggerFactory.getLogger(ServiceLifecycle.class);

	private final DocudriveSettings docudriveSettings;
	private final Scheduler scheduler;
	private final CleaningService cleaningService;

	/**
	 * Assigned in launch before the loop; createJob stores this reference, so no job may be built
	 * before the assignment.
	 */
	private DocumentClaimProcessor documentClaimProcessor;

	public ServiceLifecycle(DocudriveSettings docudriveSettings, Scheduler scheduler,
			CleaningService cleaningService) {
		this.docudriveSettings = docudriveSettings;
		this.scheduler = scheduler;
		this.cleaningService = cleaningService;
	}

	@Override
	public void launch() {
		logger.info("Start service work");
		List<ConnectionSettings> connectionSettings = docudriveSettings.getConnectionSettings();
		if (connectionSettings == null || connectionSettings.isEmpty()) {
			logger.error("No connections loaded");
			// Exits before the processor, scheduler or hook are set up.
			System.exit(0);
		}

		try {
			CommonSettings commonSettings = docudriveSettings.getCommonSettings();
			int threadsCount = commonSettings.getExecutorSettings().getThreadsCount();
			this.documentClaimProcessor =
					(threadsCount > 1) ? (new ThreadPoolDocumentClaimProcessor(threadsCount))
							: (new SimpleDocumentClaimProcessor());
			boolean oneOrMoreConnectionsConfiguredSuccessfully = false;
			for (ConnectionSettings connectionSetting : connectionSettings) {
				try {
					String cronExpressionString = connectionSetting.getSchedulerSettings().buildCronExpression();
					// An empty expression means no schedule, so the connection is skipped without
					// being built.
					if (cronExpressionString.isEmpty()) {
						logger.warn("No scheduler specified for connection. Skipped.");
						continue;
					}

					// The trigger is built before the connection, so an invalid expression skips
					// connection creation. Names are "<connection name>-Trigger"; two connections
					// with the same name give clashing keys, and the second scheduleJob throws,
					// which the generic catch logs as a skipped connection.
					Trigger trigger = createJobTrigger(cronExpressionString, connectionSetting.getName() + "-Trigger");
					Connection connection = new Connection(cleaningService);
					connection.configure(commonSettings, connectionSetting);

					JobDetail job = createJob(connection, connectionSetting.getName() + "-ExecutionJob");

					scheduler.scheduleJob(job, trigger);
					oneOrMoreConnectionsConfiguredSuccessfully = true;

				} catch (MalformedURLException e) {
					logger.warn(String.format("Address url '%s' isn't correct. Skipped",
							connectionSetting.getAddress()), e);
				} catch (ParseException e) {
					logger.warn("Scheduler expression is not valid. Skipped", e);
				} catch (Exception e) {
					logger.error(String.format(
							"Unexpected exception in connection '%s' configuration. Connection skipped.",
							connectionSetting.getName()), e);
				}
			}

			// Cleaning starts and the hook is registered only when at least one job exists.
			if (oneOrMoreConnectionsConfiguredSuccessfully) {
				cleaningService.initiateCleaning();
				scheduler.start();
				Runtime.getRuntime().addShutdownHook(new ShutdownHandler(this));
			} else {
				logger.warn("No one connection configured successfully. Nothing to execute. End service work.");
				// No job will use the processor, so it is finished before exiting.
				documentClaimProcessor.finish();
				System.exit(0);
			}
		} catch (Exception e) {
			logger.error("Unexpected exception in service configuration. End service work", e);
		}
	}

	private Trigger createJobTrigger(String cronExpressionString, String triggerName) throws ParseException {
		logger.info("Scheduler: '{}'", cronExpressionString);
		// Quartz cron syntax starts with a seconds field; invalid text throws ParseException,
		// which launch logs as a skipped connection.
		CronExpression cronExpression = new CronExpression(cronExpressionString);
		return TriggerBuilder.newTrigger().withIdentity(triggerName)
				.withSchedule(CronScheduleBuilder.cronSchedule(cronExpression)).build();
	}

	private JobDetail createJob(Connection connection, String jobName) {
		JobDetail job =
				JobBuilder.newJob(ExecuteConnectionJob.class).withIdentity(jobName).build();

		job.getJobDataMap().put("connection", connection);
		// Every job holds this same processor instance, so all connections share its threads.
		job.getJobDataMap().put("processor", documentClaimProcessor);
		return job;
	}

	@Override
	public void terminate() {
		logger.info("Service termination...");
		// finish and shutdown share one try, so an interrupt during finish means
		// scheduler.shutdown is not called.
		try {
			documentClaimProcessor.finish();
			scheduler.shutdown(true);
		} catch (SchedulerException e) {
			logger.error("Can't correctly shutdown scheduler", e);
		} catch (InterruptedException e) {
			logger.error("Await document claim processing termination is interrupted", e);
		}
		logger.info("Service terminated. End service work");
	}
}
