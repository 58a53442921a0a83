/*
 * Runs claims on a fixed-size thread pool, reusing the parent's process inside each task so its
 * exception logging still applies. process only enqueues. waitForAllClaimsProcessed polls the pool
 * once per second until the completed count equals the submitted count. finish shuts the pool down
 * immediately and blocks until running tasks end. This finish never clears the parent's working
 * flag, so refusal after finish comes from the pool rejecting tasks.
 */
package net.valvavex.docudrive.executor.document.processor;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.valvavex.docudrive.executor.document.claim.DocumentClaim;
import net.valvavex.docudrive.executor.document.strategy.DocumentProcessingStrategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadPoolDocumentClaimProcessor extends SimpleDocumentClaimProcessor {

    private static final Logger logger = LoggerFactory.getLogger(ThreadPoolDocumentClaimProcessor.class);

    private static final long TIMEOUT_SECONDS = 1l;

    private final ThreadPoolExecutor executor;

    public ThreadPoolDocumentClaimProcessor(int poolSize) {
        // The cast exposes the task counters used for waiting. A fixed pool's queue is unbounded,
        // so submissions are rejected only once the pool has been shut down.
        this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(poolSize);
        logger.info("Executor thread pool({}) ready for work", poolSize);
    }

    @Override
    public boolean process(DocumentClaim documentClaim, DocumentProcessingStrategy strategy) {
        try {
            // The boolean from super.process is lost inside the task; true here only means the
            // claim was queued.
            executor.execute(() -> super.process(documentClaim, strategy));
            return true;
        } catch (RejectedExecutionException e) {
            // Reached after finish has shut the pool down.
            return false;
        }
    }

    @Override
    public boolean waitForAllClaimsProcessed() throws InterruptedException {
        while(!executor.isShutdown()) {
            long taskCount = executor.getTaskCount();
            long completedTaskCount = executor.getCompletedTaskCount();
            // Example: with 5 tasks submitted and 3 completed, the counts differ, so the loop
            // sleeps one second and reads both counts again.
            if(completedTaskCount == taskCount) {
                break;
            }
            TimeUnit.SECONDS.sleep(TIMEOUT_SECONDS);
        }

        // true means every task finished while the pool was still open. false means finish shut
        // the pool down during the wait.
        return !executor.isShutdown();
    }

    @Override
    public void finish() throws InterruptedException {
        if (!executor.isShutdown()) {
            logger.info("Executor thread pool termination...");
            // shutdownNow interrupts running workers and returns queued tasks that never started.
            // The claims in those tasks are not processed.
            List<Runnable> rejected = executor.shutdownNow();
            if (rejected.size() > 0) {
                logger.info("Executor thread pool termination reject {} tasks", rejected.size());
            }
            // Waits in 30-second slices and logs after each one, so this blocks until every
            // running task has returned.
            while(!executor.awaitTermination(30, TimeUnit.SECONDS)) {
                logger.info("Awaiting executor thread pool active tasks completion...");

            }
            logger.info("Executor thread pool terminated successfully");
        }
    }

}
