/*
 * Converts connector-format EdiSettings into a new DocudriveSettings tree in a single pass,
 * keeping no state between calls. translateFromConnectorSettings builds the common settings
 * (logging, start and update) and one ConnectionSettings for each connector connection. Each
 * connection mixes its own fields (name, address, credentials, export path, document type lists)
 * with global connector fields (operation mode, timeout, paths), so the global values are copied
 * into every connection. Optional sections that are absent (paths, archive, credentials, document
 * type lists) are skipped, and the new target objects keep whatever defaults their constructors
 * give them.
 */
package net.valvavex.docudrive.common.settings.manager;

import java.util.ArrayList;
import java.util.List;

import net.valvavex.docudrive.common.settings.connector.ConnectionsSettings;
import net.valvavex.docudrive.common.settings.connector.CredentialsSettings;
import net.valvavex.docudrive.common.settings.connector.DocumentTypeSettings;
import net.valvavex.docudrive.common.settings.connector.DurationSettings;
import net.valvavex.docudrive.common.settings.connector.EdiSettings;
import net.valvavex.docudrive.common.settings.connector.EveryDaySettings;
import net.valvavex.docudrive.common.settings.connector.OperationSettings;
import net.valvavex.docudrive.common.settings.connector.PathsSettings;
import net.valvavex.docudrive.common.settings.docudrive.AdvancedReceivingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.AdvancedSendingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.Credentials;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.LoggingSettings;
import net.valvavex.docudrive.common.settings.docudrive.OnceRunSchedulerSettings;
import net.valvavex.docudrive.common.settings.docudrive.PeriodicallyRunSchedulerSettings;
import net.valvavex.docudrive.common.settings.docudrive.ReceivingSettings;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettings;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettingsType;
import net.valvavex.docudrive.common.settings.docudrive.SendingSettings;
import net.valvavex.docudrive.common.settings.docudrive.StartSettings;
import net.valvavex.docudrive.common.settings.docudrive.UpdateSettings;

public class Translator {

    /**
     * Builds a new result on each call; only common and connection settings are filled from the
     * input.
     */
    public DocudriveSettings translateFromConnectorSettings(EdiSettings connectorSettings) {
        DocudriveSettings result = new DocudriveSettings();
        result.setCommonSettings(getCommonSettings(connectorSettings));
        result.setConnectionSettings(constructConnectionSettings(connectorSettings));

        return result;
    }

    private CommonSettings getCommonSettings(EdiSettings connectorSettings) {
        CommonSettings result = new CommonSettings();
        result.setLoggingSettings(constructLoggingSettings(connectorSettings));

        result.setStartSettings(constructStartSettings(connectorSettings));
        // Update settings have no counterpart in the connector input, so a freshly constructed
        // instance is stored as is.
        result.setUpdateSettings(new UpdateSettings());

        return result;
    }

    private LoggingSettings constructLoggingSettings(EdiSettings connectorSettings) {
        LoggingSettings result = new LoggingSettings();

        // The log path is copied only when the paths section exists and the path is non-empty, so
        // an empty string leaves the LoggingSettings default untouched.
        if (connectorSettings.getPaths() != null) {
            String logPath = connectorSettings.getPaths().getLogPath();
            if (logPath != null && !logPath.isEmpty()) {
                result.setLogPath(logPath);
            }
        }

        // Maximum log size lives in the archive section of the connector input; without that
        // section the LoggingSettings default stays.
        if (connectorSettings.getArchive() != null) {
            result.setMaximumLogSize(connectorSettings.getArchive().getMaximumLogSize());
        }
        return result;
    }

    private StartSettings constructStartSettings(EdiSettings connectorSettings) {
        StartSettings startSettings = new StartSettings();
        startSettings.setAutomaticallyStartService(connectorSettings.isAutomaticallyStartService());
        return startSettings;
    }

    private List<ConnectionSettings> constructConnectionSettings(EdiSettings connectorSettings) {
        List<ConnectionSettings> result = new ArrayList<>();
        // Produces one target connection per connector connection, in the same order.
        for (ConnectionsSettings connectionsSettings : connectorSettings.getConnections()) {
            ConnectionSettings docudriveConnectionSetting = constructConnectionSettings(connectionsSettings,
                    connectorSettings);
            result.add(docudriveConnectionSetting);
        }
        return result;
    }

    private ConnectionSettings constructConnectionSettings(ConnectionsSettings connectionsSettings,
            EdiSettings connectorSettings) {
        ConnectionSettings result = new ConnectionSettings();
        result.setName(connectionsSettings.getName());
        result.setAddress(connectionsSettings.getAddress());
        result.setCredentials(constructCredentialSettings(connectionsSettings.getCredentials()));
        // The schedule and timeout come from the top-level connector settings, so every connection
        // gets an equal schedule, each built as its own SchedulerSettings object.
        result.setSchedulerSettings(constructSchedulerSettings(connectorSettings.getOperationMode()));
        result.setTimeout(connectorSettings.getTimeout());
        result.setReceivingSettings(constructReceivingSettings(connectionsSettings, connectorSettings));
        result.setSendingSettings(constructSendingSettings(connectionsSettings, connectorSettings));

        return result;
    }

    /**
     * Absent credentials still yield an empty Credentials object rather than null, so each
     * connection always carries one; the connector's user field becomes the username.
     */
    private Credentials constructCredentialSettings(CredentialsSettings credentialsSettings) {
        Credentials result = new Credentials();
        if (credentialsSettings != null) {
            result.setUsername(credentialsSettings.getUser());
            result.setPassword(credentialsSettings.getPassword());
        }
        return result;
    }

    private SchedulerSettings constructSchedulerSettings(OperationSettings operationSettings) {
        // Returns null only when there is no operation section or no mode; with a mode present, a
        // SchedulerSettings object is returned even if the matching sub-section is missing.
        if (operationSettings == null || operationSettings.getMode() == null) {
            return null;
        }
        SchedulerSettings schedulerSettings = new SchedulerSettings();

        switch (operationSettings.getMode()) {
            case DURATION: {
                DurationSettings duration = operationSettings.getDuration();
                if (duration != null) {
                    int hour = duration.getEveryHour();
                    int minute = duration.getEveryMinute();

                    PeriodicallyRunSchedulerSettings periodicallyRunSchedulerSettings =
                            new PeriodicallyRunSchedulerSettings();

                    // A non-zero hour value wins and the minute value is ignored: every hour 2,
                    // minute 30 gives a period of 120 minutes, while hour 0, minute 15 gives 15.
                    if (hour == 0) {
                        periodicallyRunSchedulerSettings.setMinutesPeriod(minute);
                    } else {
                        periodicallyRunSchedulerSettings.setMinutesPeriod(hour * 60);
                    }
                    schedulerSettings.setPeriodicallySettings(periodicallyRunSchedulerSettings);
                }
                break;
            }
            case EVERY_DAY: {
                EveryDaySettings everyDay = operationSettings.getEveryDay();
                if (everyDay != null) {

                    int hour = everyDay.getAtHours();
                    int minute = everyDay.getAtMinutes();

                    // The daily run time is copied field by field, so at hours 9 and minutes 30
                    // the job runs once a day at 9:30, and the type is marked ONCE.
                    OnceRunSchedulerSettings onceRunSchedulerSettings = new OnceRunSchedulerSettings();
                    onceRunSchedulerSettings.setHours(hour);
                    onceRunSchedulerSettings.setMinutes(minute);

                    schedulerSettings.setOnceSettings(onceRunSchedulerSettings);
                    schedulerSettings.setType(SchedulerSettingsType.ONCE);
                }
                break;
            }
            // Any other mode returns a SchedulerSettings with no periodic or once settings
            // attached.
            default:
                // NOOP
                break;
        }
        return schedulerSettings;
    }

    private ReceivingSettings constructReceivingSettings(ConnectionsSettings connectionsSettings,
            EdiSettings connectorSettings) {
        ReceivingSettings result = new ReceivingSettings();

        // Receiving is switched on per connection by its receiveFiles flag, while the
        // separate-folders option comes from the global paths section and is copied only when that
        // section exists.
        result.setActive(connectionsSettings.isReceiveFiles());
        if (connectorSettings.getPaths() != null) {
            result.setSeparateFoldersForDocumentType(connectorSettings.getPaths().isUseSeparateFoldersForDocumentType());
        }
        // Received documents land under the connection's export path.
        result.setBaseDocumentPath(connectionsSettings.getExportPath());

        List<DocumentTypeSettings> documentInTypes = connectionsSettings.getDocumentInTypes();
        // Receiving uses the connection's inbound document type list, while sending uses the other
        // list read in constructSendingSettings.
        result.setAdvancedSettings(constructAdvancedReceivingDocumentSettings(documentInTypes));

        return result;
    }

    private SendingSettings constructSendingSettings(ConnectionsSettings connectionsSettings,
            EdiSettings connectorSettings) {
        SendingSettings result = new SendingSettings();

        result.setActive(connectionsSettings.isSendFiles());
        if (connectorSettings.getPaths() != null) {
            PathsSettings paths = connectorSettings.getPaths();
            // The sending archive path is the global backup path, shared by all connections;
            // without a paths section it keeps the SendingSettings default.
            result.setArchiveDocumentPath(paths.getBackupPath());
        }

        List<DocumentTypeSettings> documentOutSettings = connectionsSettings.getDocumentTypes();
        result.setAdvancedSettings(constructAdvancedSendingDocumentSettings(documentOutSettings));

        return result;
    }

    private List<AdvancedReceivingDocumentSetting> constructAdvancedReceivingDocumentSettings(
            List<DocumentTypeSettings> documentInTypes) {
        List<AdvancedReceivingDocumentSetting> result = new ArrayList<>();

        // A missing list gives an empty list rather than null, so callers can iterate without
        // checks.
        if (documentInTypes == null) {
            return result;
        }
        for (DocumentTypeSettings documentType : documentInTypes) {
            AdvancedReceivingDocumentSetting advancedReceivingDocumentSettings =
                    new AdvancedReceivingDocumentSetting();
            // The document type is set only when present, keeping the target's own default
            // otherwise; the path is copied even if null.
            if (documentType.getDocumentType() != null) {
                advancedReceivingDocumentSettings.setDocumentType(documentType.getDocumentType());
            }
            advancedReceivingDocumentSettings.setPath(documentType.getPath());
            result.add(advancedReceivingDocumentSettings);
        }
        return result;
    }

    private List<AdvancedSendingDocumentSetting> constructAdvancedSendingDocumentSettings(List<DocumentTypeSettings> documentTypes) {
        List<AdvancedSendingDocumentSetting> result = new ArrayList<>();

        // A missing list gives an empty list, as on the receiving side.
        if (documentTypes == null) {
            return result;
        }
        for (DocumentTypeSettings documentType : documentTypes) {
            AdvancedSendingDocumentSetting advancedSendingDocumentSettings =
                    new AdvancedSendingDocumentSetting();
            if (documentType.getDocumentType() != null) {
                advancedSendingDocumentSettings.setDocumentType(documentType.getDocumentType());
            }
            // Unlike receiving entries, sending entries also carry the file mask from the
            // connector document type.
            advancedSendingDocumentSettings.setMask(documentType.getMask());
            advancedSendingDocumentSettings.setPath(documentType.getPath());
            result.add(advancedSendingDocumentSettings);
        }
        return result;
    }
}
