/*
 * Runs every configured connection once, in settings order, feeding one shared claim processor,
 * then waits for its claims, starts cleaning and exits the JVM. A processor that is no longer
 * active stops the remaining connections. A malformed address or any other exception skips only
 * that connection. A shutdown hook registered after the processor is created calls terminate,
 * which finishes the processor, so the hook always sees a non-null processor.
 */
package net.valvavex.docudrive.executor.lifecycle.console;

import java.net.MalformedURLException;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Реализует запуск по командной строке
 */
public class SingleExecutionLauncher implements Launcher, Terminator {

    private static final Logger logger = LoggerFactory.getLogger(SingleExecutionLauncher.class);

    private final DocudriveSettings docudriveSettings;

    private final CleaningService cleaningService;

    /**
     * Null until launch creates it; terminate depends on it being set.
     */
    private DocumentClaimProcessor documentClaimProcessor;

    public SingleExecutionLauncher(DocudriveSettings docudriveSettings, CleaningService cleaningService) {
        this.docudriveSettings = docudriveSettings;
        this.cleaningService = cleaningService;
    }

    @Override
    public void launch() {

        logger.info("Start console work");

        List<ConnectionSettings> connectionSettings = docudriveSettings.getConnectionSettings();

        if (connectionSettings == null || connectionSettings.isEmpty()) {
            logger.error("No connections loaded");
            // Exits before the shutdown hook is registered, so terminate does not run on this
            // path.
            System.exit(0);
        }

        CommonSettings commonSettings = docudriveSettings.getCommonSettings();

        int threadsCount = commonSettings.getExecutorSettings().getThreadsCount();

        // A thread count of 1, 0 or below gives the single-threaded processor; 4 gives a pool of
        // 4.
        documentClaimProcessor = threadsCount > 1
            ? new ThreadPoolDocumentClaimProcessor(threadsCount)
            : new SimpleDocumentClaimProcessor();

        // При остановке программы завершается обработка документов
        Runtime.getRuntime().addShutdownHook(new ShutdownHandler(this));

        for (ConnectionSettings connectionSetting : connectionSettings) {

            Connection connection;

            try {
                connection = new Connection(cleaningService);
                connection.configure(commonSettings, connectionSetting);

                // A true result means the processor can take more work, so the loop moves on;
                // false falls through to the break below.
                boolean processorActive = connection.execute(documentClaimProcessor);
                if (processorActive)
                    continue;

            } catch (MalformedURLException e) {
                logger.warn(String.format("Address url '%s' isn't correct. Skipped", connectionSetting.getAddress()), e);
                continue;
            } catch (Exception e) {
                logger.error(
                    String.format("Unexpected exception in connection '%s'. Work is interrupted", connectionSetting.getName()), e);
                continue;
            }

            // Процессор документов больше не активен - остальные подключения не обрабатываются
            break;
        }

        try {
            // Waiting here lets claims queued by every connection finish before cleaning starts
            // and the JVM exits.
            documentClaimProcessor.waitForAllClaimsProcessed();
        } catch (InterruptedException e) {
            logger.error("Await document claim processing is interrupted", e);
        }

        cleaningService.initiateCleaning();

        // System.exit runs the registered shutdown hook, so terminate and finish also run after a
        // normal completion.
        System.exit(0);
    }

    /**
     * Called from the shutdown hook; an interrupt while finishing is logged and the method still
     * returns normally.
     */
    @Override
    public void terminate() {

        logger.info("Console termination...");

        try {
            documentClaimProcessor.finish();
        } catch (InterruptedException e){
            logger.error("Await document claim processing termination is interrupted", e);
        }

        logger.info("Console terminated. End console work");
    }
}
