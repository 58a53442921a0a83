/*
 * Quartz job run on each trigger fire: it takes the connection and the shared claim processor that
 * ServiceLifecycle.createJob stored under "connection" and "processor", and runs the connection
 * with them.
 */
package net.valvavex.docudrive.executor.lifecycle.service;

import net.valvavex.docudrive.executor.connection.Connection;
import net.valvavex.docudrive.executor.document.processor.DocumentClaimProcessor;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Job executing a connection with the document claim processor given in its job data
 * @see ServiceLifecycle
 */
public class ExecuteConnectionJob implements Job
{
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();
        Connection connection = (Connection) jobDataMap.get("connection");
        DocumentClaimProcessor processor = (DocumentClaimProcessor) jobDataMap.get("processor");
        // The result of execute is ignored, so this job never unschedules itself.
        connection.execute(processor);
    }
}
