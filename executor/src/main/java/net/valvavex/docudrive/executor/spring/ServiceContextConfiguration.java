/*
 * Spring wiring for running as a service: a ServiceLifecycle launcher and a
 * ScheduledCleaningService share one Quartz Scheduler, which this configuration builds with a
 * single worker thread.
 */
package net.valvavex.docudrive.executor.spring;

import java.util.Properties;

import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.spring.AppConfiguration;
import net.valvavex.docudrive.executor.cleaning.CleaningService;
import net.valvavex.docudrive.executor.cleaning.ScheduledCleaningService;
import net.valvavex.docudrive.executor.lifecycle.Launcher;
import net.valvavex.docudrive.executor.lifecycle.service.ServiceLifecycle;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(AppConfiguration.class)
public class ServiceContextConfiguration {


    @Bean
    public Launcher launcher(DocudriveSettings docudriveSettings, Scheduler scheduler, CleaningService cleaningService) {
        // The scheduler argument is the same singleton bean passed to cleaningService, so the
        // launcher and the cleaning service work against one scheduler.
        return new ServiceLifecycle(docudriveSettings, scheduler, cleaningService);
    }


    @Bean
    public CleaningService cleaningService(Scheduler scheduler) {
        return new ScheduledCleaningService(scheduler);
    }


    @Bean
    public Scheduler scheduler() throws SchedulerException {
        Properties schedulerProperties = new Properties();

        // Single worker thread
        schedulerProperties.put("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
        // With one thread, jobs on this scheduler run one after another, never in parallel.
        schedulerProperties.put("org.quartz.threadPool.threadCount", "1");

        // getScheduler returns the scheduler in standby; nothing here starts it.
        return new StdSchedulerFactory(schedulerProperties).getScheduler();
    }
}
