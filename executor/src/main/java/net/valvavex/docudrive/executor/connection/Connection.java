/*
 * Runs one configured exchange connection: configure must be called before execute, and it builds
 * the transport service from the connection's address, proxy and credentials, optional pre- and
 * post-script tasks, and an ordered list of sessions. A sending session and a receiving session
 * are each added only when their settings exist and are active, and each registers an
 * expired-document cleaner with the shared CleaningService when an expiry in days is set. execute
 * then runs the pre-script, passes the shared DocumentClaimProcessor to every session in order,
 * waits for all claims to finish and runs the post-script. Its boolean result tells the caller
 * whether the processor is still active.
 */
package net.valvavex.docudrive.executor.connection;

import java.net.MalformedURLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import net.valvavex.docudrive.common.settings.docudrive.AdvancedReceivingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.AdvancedSendingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.ArchiveAndCleaningSettings;
import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.ReceivingSettings;
import net.valvavex.docudrive.common.settings.docudrive.SendingSettings;
import net.valvavex.docudrive.common.transport.TransportService;
import net.valvavex.docudrive.common.transport.TransportServiceFactory;
import net.valvavex.docudrive.common.transport.document.StaticDocumentType;
import net.valvavex.docudrive.common.transport.exceptions.UnknownSSLSocketFactoryException;
import net.valvavex.docudrive.executor.cleaning.CleaningService;
import net.valvavex.docudrive.executor.document.archive.Archiver;
import net.valvavex.docudrive.executor.document.archive.SeparateByTypeAndDateWithRenaimeFileSystemArchiver;
import net.valvavex.docudrive.executor.document.archive.SimpleFileSystemArchiver;
import net.valvavex.docudrive.executor.document.archive.cleaner.ExpiredDocumentsCleaner;
import net.valvavex.docudrive.executor.document.claim.collection.DocumentClaimCollection;
import net.valvavex.docudrive.executor.document.claim.collection.Server15ReceivingDocumentClaimCollection;
import net.valvavex.docudrive.executor.document.processor.DocumentClaimProcessor;
import net.valvavex.docudrive.executor.signature.DocumentSignatureManager;
import net.valvavex.docudrive.executor.signature.DocumentSigner;
import net.valvavex.docudrive.executor.task.Task;
import net.valvavex.docudrive.executor.task.TaskFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Отвечает за выполнение всего комплекса работы configuration executor'a для конкретного соединения.
 * Способно выполнить операцию отправки и (или) приема документов.
 * В рамках операции может быть осуществлена подпись отправляемых документов и (или) проверка полученных,
 * помещение документов в архив при отправке и (или) приеме
 * @see ConnectionSession
 */
public class Connection {
    private final static Logger logger = LoggerFactory.getLogger(Connection.class);
    
    /**
     * Shared by every Connection instance; each configure call asks it for a transport bound to
     * that connection's address, proxy and credentials.
     */
    private final static TransportServiceFactory TRANSPORT_SERVICE_FACTORY = new TransportServiceFactory();
    private final static DocumentSignatureManager DOCUMENT_SIGNATURE_MANAGER = new DocumentSignatureManager();

    private final CleaningService cleaningService;

    private String name;
    private TransportService transportService;
    private DocumentSigner signer;
    private Task preScriptExecutionTask;
    private Task postScriptExecutionTask;
    /**
     * Filled by configure with at most one sending session followed by at most one receiving
     * session; execute walks them in this order.
     */
    private List<ConnectionSession> sessions;

    public Connection(CleaningService cleaningService) {
        this.cleaningService = cleaningService;
    }

    /**
     * Transport creation errors propagate, while any failure while building a session is only
     * logged, so configuration can succeed with fewer sessions. Script paths must be non-null; an
     * empty path means no script.
     */
    public void configure(CommonSettings commonSettings, ConnectionSettings connectionSettings) throws MalformedURLException, UnknownSSLSocketFactoryException {
        this.name = connectionSettings.getName();

        logger.info("Connection '{}' configuring...", name);

        transportService = TRANSPORT_SERVICE_FACTORY.getTransportService(connectionSettings.getAddress(),
                connectionSettings.getProxy(), connectionSettings.getCredentials());

        String preScriptPath =connectionSettings.getPreScriptPath();
        if (!preScriptPath.isEmpty()) {
            preScriptExecutionTask = TaskFactory.INSTANCE.buildFromFilePath(preScriptPath);
        }
        String postScriptPath =connectionSettings.getPostScriptPath();
        if (!postScriptPath.isEmpty()) {
            postScriptExecutionTask = TaskFactory.INSTANCE.buildFromFilePath(postScriptPath);
        }

        // A new list on each call, so calling configure again drops the sessions built by an
        // earlier call.
        this.sessions = new LinkedList<>();

        // Both builders use the transportService assigned above, so they must run after it.
        configureSendingSession(commonSettings, connectionSettings.getSendingSettings());
        configureReceivingSession(commonSettings, connectionSettings.getReceivingSettings());

        logger.info("Connection '{}' configured successfully", name);
    }

    /**
     * Runs one pass: pre-script, each session with the shared processor, a wait until the
     * processor has handled all claims, then the post-script.
     */
    public boolean execute(DocumentClaimProcessor processor){
        try {
            logger.info("Connection '{}' executing...", name);

            if (null != preScriptExecutionTask) {
                preScriptExecutionTask.execute();
            }

            for (ConnectionSession session : sessions) {
                boolean processorActive = session.processDocuments(processor);
                // A session returning false means the processor is no longer active, so later
                // sessions are skipped; the wait and the post-script still run.
                if (!processorActive) {
                    break;
                }
            }

            // The result comes from this wait, not from the loop, so an early break does not by
            // itself make execute return false.
            boolean processorActive = processor.waitForAllClaimsProcessed();

            if (null != postScriptExecutionTask) {
                postScriptExecutionTask.execute();
            }

            logger.info("Connection '{}' executed successfully", name);

            return processorActive;
        } catch (InterruptedException e) {
            logger.warn("Connection '{}' execution interrupted", name);
            return false;
        }
    }

    /**
     * Builds the sending session unless settings are missing or inactive; any exception leaves the
     * session out of the list, because adding it is the last step.
     */
    private void configureSendingSession(CommonSettings commonSettings, SendingSettings sendingSettings){
        try {
            if (sendingSettings == null) {
                logger.info("Sending session creation skipped. Sending settings is empty");
                return;
            }

            if (!sendingSettings.isActive()) {
                logger.info("Sending session creation skipped. Sending isn't active");
                return;
            }

            ArchiveAndCleaningSettings archiveAndCleaningSettings = commonSettings.getArchiveAndCleaningSettings();
            boolean createArchiveFoldersByDays = Objects.nonNull(archiveAndCleaningSettings) &&
                                                     archiveAndCleaningSettings.isCreateArchiveFoldersByDays();

            Archiver successArchiver = new SeparateByTypeAndDateWithRenaimeFileSystemArchiver(
                sendingSettings.getArchiveDocumentPath(), createArchiveFoldersByDays);

            // Missing archive settings count as 0 days, so no cleaner is registered; for example
            // 30 days registers an ExpiredDocumentsCleaner over the success archive.
            int archiveDataExpirationDays = Objects.nonNull(archiveAndCleaningSettings) ?
                                                archiveAndCleaningSettings.getArchiveDataExpirationDays() : 0;

            if (archiveDataExpirationDays > 0) {
                cleaningService.registerCleaner(
                    new ExpiredDocumentsCleaner(successArchiver, archiveDataExpirationDays));
            }

            SendingConnectionSession session = new SendingConnectionSession(successArchiver, transportService, signer);

            // Each advanced setting adds a claim collection with its own path, mask, document type
            // and receiver GLN; these are added before the default collection.
            for (AdvancedSendingDocumentSetting advSetting :sendingSettings.getAdvancedSettings()) {
                session.addTypedFileSystemDocClaimCollection(
                        advSetting.getPath(), advSetting.getMask(), advSetting.getDocumentType(), advSetting.getReceiverGln(),
                        false
                );
            }

            logger.info("Special sending sessions created (if any)");

            // The base path is optional; when it has text it becomes an extra collection with the
            // UNDEFINED document type and no receiver GLN.
            if (StringUtils.hasText(sendingSettings.getBaseDocumentPath())) {
                logger.info("Add default sending session");

                session.addTypedFileSystemDocClaimCollection(
                    sendingSettings.getBaseDocumentPath(),
                    sendingSettings.getFileMask(),
                    StaticDocumentType.UNDEFINED.name(),
                    null, false);
            }

            sessions.add(session);

            logger.info("Sending session created successful");
        } catch (Exception e){
            logger.warn("Error during creation sending session.", e);
        }
    }

    /**
     * Builds the receiving session the same way: skipped when settings are missing or inactive,
     * left out when any step throws.
     */
    private void configureReceivingSession(CommonSettings commonSettings, ReceivingSettings receivingSettings){
        try {
            if (receivingSettings == null) {
                logger.info("Receiving session creation skipped. Receiving settings is empty");
                return;
            }

            if (!receivingSettings.isActive()) {
                logger.info("Receiving session creation skipped. Receiving isn't active");
                return;
            }

            // This archiver files received documents under the base path, optionally split by
            // document type and delivery point, while successArchiver writes to the archive path
            // and is the one handed to the expiry cleaner.
            Archiver archiver = new SimpleFileSystemArchiver(receivingSettings.getBaseDocumentPath(),
                    receivingSettings.isSeparateFoldersForDocumentType(), receivingSettings.getSeparateFoldersForDeliveryPoint());
            ArchiveAndCleaningSettings archiveAndCleaningSettings = commonSettings.getArchiveAndCleaningSettings();
            boolean createArchiveFoldersByDays = Objects.nonNull(archiveAndCleaningSettings) &&
                                                     archiveAndCleaningSettings.isCreateArchiveFoldersByDays();

            Archiver successArchiver = new SeparateByTypeAndDateWithRenaimeFileSystemArchiver(
                receivingSettings.getArchiveDocumentPath(), createArchiveFoldersByDays);

            int archiveDataExpirationDays = Objects.nonNull(archiveAndCleaningSettings) ?
                                                archiveAndCleaningSettings.getArchiveDataExpirationDays() : 0;

            if (archiveDataExpirationDays > 0) {
                cleaningService.registerCleaner(
                    new ExpiredDocumentsCleaner(successArchiver, archiveDataExpirationDays));
            }

            // The collection reads documents through the same transport the sending session uses,
            // and the session gets the static signature manager shared by all connections.
            DocumentClaimCollection collection = new Server15ReceivingDocumentClaimCollection(transportService);
            ReceivingConnectionSession session = new ReceivingConnectionSession(collection, archiver, successArchiver, DOCUMENT_SIGNATURE_MANAGER);

            // Each advanced setting registers a special destination path for a document type and
            // sender GLN, reusing the session-wide delivery-point folder setting.
            for (AdvancedReceivingDocumentSetting advSetting :receivingSettings.getAdvancedSettings()) {
                session.addSpecialDestinationForType(advSetting.getDocumentType(), advSetting.getPath(),
                        advSetting.getSenderGln(),false, receivingSettings.getSeparateFoldersForDeliveryPoint());
            }

            sessions.add(session);

            logger.info("Receiving session created successful");
        } catch (Exception e){
            logger.warn("Error during creation receiving session.", e);
        }
    }
}
