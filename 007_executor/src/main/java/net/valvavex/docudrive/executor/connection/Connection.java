package net.valvavex.docudrive.executor.connection;

import java.net.MalformedURLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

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

public class Connection {

	private static final Logger logger = LoggerFactory.getLogger(Connection.class);
	private static final TransportServiceFactory TRANSPORT_SERVICE_FACTORY = new TransportServiceFactory();
	private static final DocumentSignatureManager DOCUMENT_SIGNATURE_MANAGER = new DocumentSignatureManager();
	private final CleaningService cleaningService;
	private String name;
	private TransportService transportService;
	private DocumentSigner signer;
	private Task preScriptExecutionTask;
	private Task postScriptExecutionTask;

	private List<ConnectionSession> sessions;

	public Connection(CleaningService cleaningService) {
		this.cleaningService = cleaningService;
	}

    public void configure(CommonSettings commonSettings,
                          ConnectionSettings settings) throws MalformedURLException,
        UnknownSSLSocketFactoryException
    {
        name = settings.getName();
        logger.info("Connection '{}' configuring...", name);

        transportService =
            TRANSPORT_SERVICE_FACTORY.getTransportService(
                settings.getAddress(),
                settings.getProxy(),
                settings.getCredentials());
        String preScriptPath = settings.getPreScriptPath();
        if (!preScriptPath.isEmpty()) {
            preScriptExecutionTask = TaskFactory.INSTANCE.buildFromFilePath(preScriptPath);
        }
        String postScriptPath = settings.getPostScriptPath();
        if (!postScriptPath.isEmpty()) {
            postScriptExecutionTask = TaskFactory.INSTANCE.buildFromFilePath(postScriptPath);
        }

        sessions = new LinkedList<>();
        // Create, if you need sending session
        configureSendingSession(commonSettings, settings.getSendingSettings());

        // Create, if you need receiving session
        configureReceivingSession(commonSettings, settings.getReceivingSettings());

        logger.info("Connection '{}' configured successfully", name);
    }

	public boolean execute(DocumentClaimProcessor processor) {

		try {
			logger.info("Connection '{}' executing...", name);
			if (preScriptExecutionTask != null) {
				preScriptExecutionTask.execute();
			}

			for (ConnectionSession session : sessions) {
				boolean isProcessorActive = session.processDocuments(processor);
				if (!isProcessorActive) {
					break;
				}
			}

			boolean isProcessorActive = processor.waitForAllClaimsProcessed();
			if (postScriptExecutionTask != null) {
				postScriptExecutionTask.execute();
			}
			logger.info("Connection '{}' executed successfully", name);
			return isProcessorActive;
		}
		catch (InterruptedException e) {
			logger.warn("Connection '{}' execution interrupted", name);
			return false;
		}
	}

	private void configureSendingSession(CommonSettings commonSettings, SendingSettings sendingSettings) {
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

            int archiveDataExpirationDays = Objects.nonNull(archiveAndCleaningSettings) ?
                                                archiveAndCleaningSettings.getArchiveDataExpirationDays() : 0;

            if (archiveDataExpirationDays > 0) {
                cleaningService.registerCleaner(
                    new ExpiredDocumentsCleaner(successArchiver, archiveDataExpirationDays));
            }

            SendingConnectionSession session = new SendingConnectionSession(
                successArchiver, transportService, signer);

            for (var advSetting: sendingSettings.getAdvancedSettings()) {
                session.addTypedFileSystemDocClaimCollection(
                    advSetting.getPath(), advSetting.getMask(), advSetting.getDocumentType(),
                    advSetting.getReceiverGln(),false);
            }

            logger.info("Special sending sessions created (if any)");

            // Если не пустой base путь в классическом сессионе
            if (StringUtils.hasText(sendingSettings.getBaseDocumentPath())) {
                logger.info("Add default sending session");

                // Добавляем именно неподписанное
                session.addTypedFileSystemDocClaimCollection(
                    sendingSettings.getBaseDocumentPath(),
                    sendingSettings.getFileMask(),
                    StaticDocumentType.UNDEFINED.name(),
                    null, false);
            }

            sessions.add(session);
            logger.info("Sending session created successful");
        }
        catch(Exception e) {
            logger.warn("Error during creation sending session.", e);
        }
	}

    private void configureReceivingSession(
        CommonSettings commonSettings, ReceivingSettings receivingSettings)
    {
        try {
            if (receivingSettings == null) {
                logger.info("Receiving session creation skipped. Receiving settings is empty");
                return;
            }

            if (!receivingSettings.isActive()) {
                logger.info("Receiving session creation skipped. Receiving isn't active");
                return;
            }

            ArchiveAndCleaningSettings archiveAndCleaningSettings = commonSettings.getArchiveAndCleaningSettings();
            boolean createArchiveFoldersByDays = Objects.nonNull(archiveAndCleaningSettings) &&
                                                     archiveAndCleaningSettings.isCreateArchiveFoldersByDays();

            //Создаем архиватор для архива по умолчанию
            Archiver successArchiver = new SeparateByTypeAndDateWithRenaimeFileSystemArchiver(
                receivingSettings.getArchiveDocumentPath(), createArchiveFoldersByDays);

            int archiveDataExpirationDays = Objects.nonNull(archiveAndCleaningSettings) ?
                                                archiveAndCleaningSettings.getArchiveDataExpirationDays() : 0;

            if (archiveDataExpirationDays > 0) {
                cleaningService.registerCleaner(
                    new ExpiredDocumentsCleaner(successArchiver, archiveDataExpirationDays));
            }

            //Создание коллекции ожидания приема
            DocumentClaimCollection collection = new Server15ReceivingDocumentClaimCollection(transportService);

            Archiver archiver = new SimpleFileSystemArchiver(
                receivingSettings.getBaseDocumentPath(),
                receivingSettings.isSeparateFoldersForDocumentType(),
                receivingSettings.getSeparateFoldersForDeliveryPoint());

            ReceivingConnectionSession session =
                new ReceivingConnectionSession(collection, archiver, successArchiver, DOCUMENT_SIGNATURE_MANAGER);

            for (var advSettings: receivingSettings.getAdvancedSettings()) {
                session.addSpecialDestinationForType(
                    advSettings.getDocumentType(),
                    advSettings.getPath(),
                    advSettings.getSenderGln(),
                    false,
                    receivingSettings.getSeparateFoldersForDeliveryPoint());
            }

            // Добавляем сессию
            sessions.add(session);
            logger.info("Receiving session created successful");
        }
        catch(Exception e) {
            logger.warn("Error during creation receiving session.", e);
        }
    }
}
