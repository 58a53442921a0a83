/*
 * Runs the update check and download flow. On bind, a background thread fetches the newest version
 * through the SOAP transport service, and the dialog then reports either no change or a new
 * version. A first OK press downloads the Windows installer into a file named after the link's
 * last path segment and shows its progress. A second OK press launches that file through cmd.exe
 * and exits the JavaFX application. determineCurrentState picks each step from docudriveVersion,
 * okPressed and downloaded, and refreshSettings re-reads them after every change; starting a new
 * background task cancels the one held in lastTask.
 */
package net.valvavex.docudrive.manager.controller.setting.root.dialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.common.transport.document.DocudriveVersion;
import net.valvavex.docudrive.common.transport.docuway.soap.DocuwaySoapTransportService;
import net.valvavex.docudrive.manager.controller.DialogSettingsControllerBase;
import net.valvavex.docudrive.manager.controller.setting.util.ManagerProperties;
import net.valvavex.docudrive.manager.jfxtras.dialogs.MonologFXExtension;
import net.valvavex.docudrive.manager.preferences.Preferences;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateDialogController extends DialogSettingsControllerBase<DocudriveVersion> {
    private static final Logger log = LoggerFactory.getLogger(UpdateDialogController.class);

    private static final String VIEW_NAME = "updateDialog";

    @FXML
    private VBox checkVersionVBox;
    @FXML
    private ProgressIndicator progressIndicator;
    @FXML
    private Label label;
    @FXML
    private Button okButton;
    @FXML
    private Button cancelButton;

    /**
     * Null until the version check returns; null makes determineCurrentState restart the check,
     * and onCloseAction sets it back to null.
     */
    private DocudriveVersion docudriveVersion;
    /**
     * okPressed and downloaded move the flow past the new-version and download states;
     * rebindSettings and onCloseAction both clear them.
     */
    private boolean okPressed = false;
    private boolean downloaded = false;
    /**
     * The background task last started, if any; it is cancelled before a replacement starts and on
     * close, and the tasks poll isCancelled to stop early.
     */
    private Task<?> lastTask;


    public UpdateDialogController(Preferences preferences) throws IOException {
        super(preferences);

        view.setOnKeyPressed(event -> {
            if(event.getCode() == KeyCode.ESCAPE) close();
        });
        okButton.setOnKeyPressed(event -> {
            if(event.getCode() == KeyCode.ENTER) okPress();
        });
        // Focus is requested on a later FX event cycle rather than during construction.
        Platform.runLater(okButton::requestFocus);
        cancelButton.setOnKeyPressed(event -> {
            if(event.getCode() == KeyCode.ENTER) cancelPress();
        });
    }

    /**
     * Resets both flags before dispatching, so passing null starts a fresh version check, while a
     * non-null version goes straight to the comparison.
     */
    @Override
    public void rebindSettings(DocudriveVersion docudriveVersion) {
        unbindSettings();
        okPressed = false;
        downloaded = false;
        this.docudriveVersion = docudriveVersion;
        refreshSettings();
    }

    @Override
    public void unbindSettings() {
    }

    /**
     * Dispatches on the state computed from the current fields; it is called on bind and OK, and
     * also from inside the background tasks, which is why the show methods queue their UI changes
     * with Platform.runLater.
     */
    private void refreshSettings() {
        UpdateDialogState state = determineCurrentState();
        switch (state) {
            case GET_DOCUDRIVE_VERSION:
                getDocudriveVersionAction();
                break;
            case DOCUDRIVE_NOT_CHANGED:
                showDocudriveNotChanged();
                break;
            case DOCUDRIVE_NEW_VERSION:
                showDocudriveNewVersion();
                break;
            case DOCUDRIVE_DOWNLOAD:
                showDocudriveDownload();
                break;
            case DOCUDRIVE_DOWNLOADED:
                showDocudriveDownloaded();
                break;
        }
    }

    /**
     * Checks run in order, and the earliest unmet step wins. For example, with running version
     * 1.2, fetched version 1.3, okPressed true and downloaded false, the first three checks pass
     * over and DOCUDRIVE_DOWNLOAD is returned. Equal version strings end at DOCUDRIVE_NOT_CHANGED
     * whatever the flags say.
     */
    private UpdateDialogState determineCurrentState() {
        if(Objects.isNull(docudriveVersion)) return UpdateDialogState.GET_DOCUDRIVE_VERSION;
        String lastVersion = docudriveVersion.getLastVersion();
        if(Objects.equals(ManagerProperties.getCurrentDocudriveVersion(), lastVersion)) return UpdateDialogState.DOCUDRIVE_NOT_CHANGED;
        if(!okPressed) return UpdateDialogState.DOCUDRIVE_NEW_VERSION;
        if(!downloaded) return UpdateDialogState.DOCUDRIVE_DOWNLOAD;
        return UpdateDialogState.DOCUDRIVE_DOWNLOADED;
    }

    private void getDocudriveVersionAction() {
        okButton.setVisible(false);
        // A progress of -1 puts the indicator into indeterminate mode while the version is
        // fetched.
        progressIndicator.setProgress(-1d);
        label.setText(getLocalizedString("check.version"));
        // The previous task is cancelled first, so after its next isCancelled check it cannot
        // overwrite docudriveVersion.
        if(Objects.nonNull(lastTask)) lastTask.cancel();
        lastTask = new Task<Void>() {
            @Override
            protected Void call() {
                try {
                    String soapUrl = ManagerProperties.getDocudriveUpdateSoapLink();
                    DocuwaySoapTransportService service = new DocuwaySoapTransportService(soapUrl);
                    // These checks around the SOAP call stop a task that close has cancelled from
                    // writing docudriveVersion or refreshing the dialog.
                    if(isCancelled()) return null;
                    docudriveVersion = service.getLastDocudriveVersion();
                    if(isCancelled()) return null;
                    // With docudriveVersion now set, this dispatch moves on to the no-change or
                    // new-version state.
                    refreshSettings();
                } catch (Exception e) {
                    log.error("Error on docudrive last version obtain", e);
                    // Any failure shows the error dialog on the FX thread, then closes with a full
                    // reset through cancelPress.
                    Platform.runLater(() -> {
                        errorMonolog("docudrive.obtain.version.error").show();
                        cancelPress();
                    });
                }
                return null;
            }
        };
        // A plain thread runs the task, so the SOAP call blocks off the FX thread.
        new Thread(lastTask).start();
    }

    /**
     * OK is shown here so the user can start the download; the indicator is set to full to end the
     * indeterminate spin.
     */
    private void showDocudriveNewVersion() {
        String message = getLocalizedString("new.docudrive.version");
        Platform.runLater(() -> {
            okButton.setVisible(true);
            progressIndicator.setProgress(1d);
            label.setText(message);
        });
    }

    private void showDocudriveNotChanged() {
        String message = getLocalizedString("docudrive.not.changed");
        Platform.runLater(() -> {
            okButton.setVisible(false);
            progressIndicator.setProgress(1d);
            label.setText(message);
        });
    }

    /**
     * The UI reset is queued on the FX thread, but the download task is created and started
     * directly, so this may run on the version-check thread.
     */
    private void showDocudriveDownload() {
        String message = getLocalizedString("docudrive.downloading");
        Platform.runLater(() -> {
            okButton.setVisible(false);
            progressIndicator.setProgress(0d);
            label.setText(message);
        });
        if(Objects.nonNull(lastTask)) lastTask.cancel();
        lastTask = new Task<Void>() {
            @Override
            protected Void call() {
                // The target is the link's last path segment, resolved against the working
                // directory because the path is relative; okPress later runs the same name.
                String link = docudriveVersion.getWindowsLink();
                String filename = FilenameUtils.getName(link);
                File file = new File(filename);

                BufferedOutputStream bout = null;
                BufferedInputStream in = null;
                try {

                    URL url = new URL(link);

                    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                    // getContentLength gives the server-reported byte count as an int, widened to
                    // long for the progress division.
                    long completeFileSize = httpConnection.getContentLength();

                    in = new BufferedInputStream(httpConnection.getInputStream());
                    FileOutputStream fos = new FileOutputStream(file);
                    bout = new BufferedOutputStream(fos, 1024);
                    byte[] data = new byte[1024];
                    long downloadedFileSize = 0;
                    int bytesRead;
                    // read returns -1 only at end of stream, so a zero-byte read just loops again.
                    while ((bytesRead = in.read(data, 0, data.length)) >= 0) {
                        downloadedFileSize += bytesRead;
                        // On cancel, the partial file is closed and deleted before returning, so
                        // no half-written installer is left under that name.
                        if(isCancelled()) {
                            IOUtils.closeQuietly(fos);
                            FileUtils.forceDelete(file);
                            return null;
                        }
                        // Progress is the fraction of bytes received so far; after 524288 bytes of
                        // a 1048576-byte file it is 0.5. It is held in a final local so the
                        // runLater lambda can capture it.
                        final double currentProgress = (double)downloadedFileSize / completeFileSize;
                        Platform.runLater(() -> progressIndicator.setProgress(currentProgress));
                        bout.write(data, 0, bytesRead);
                    }
                    // Setting downloaded before refreshing moves the dispatch to the downloaded
                    // state, which shows OK again for launching.
                    downloaded = true;
                    refreshSettings();
                } catch (Exception e) {
                    log.error("Error on docudrive last version obtain", e);
                    Platform.runLater(() -> {
                        errorMonolog("docudrive.obtain.file.error").show();
                        cancelPress();
                    });
                } finally {
                    // Closing the buffered stream flushes its last buffered bytes into the file.
                    IOUtils.closeQuietly(bout);
                    IOUtils.closeQuietly(in);
                }
                return null;
            }
        };
        new Thread(lastTask).start();
    }

    private void showDocudriveDownloaded() {
        String message = getLocalizedString("docudrive.downloaded");
        Platform.runLater(() -> {
            okButton.setVisible(true);
            progressIndicator.setProgress(1d);
            label.setText(message);
        });
    }

    @Override
    protected String getViewName() {
        return VIEW_NAME;
    }

    @FXML
    private void okPress() {
        if(!okPressed) {
            okPressed = true;
            refreshSettings();
        }
        else {
            try {
                String link = docudriveVersion.getWindowsLink();
                String filename = FilenameUtils.getName(link);
                Runtime.getRuntime().exec("cmd.exe /C " + filename);
                Platform.exit();
            } catch (Exception e) {
                log.error("Error on running install program", e);
                Platform.runLater(() -> {
                    errorMonolog("error.on.install.program.running").show();
                    cancelPress();
                });
            }
        }
    }

    @FXML
    private void cancelPress() {
        // onCloseAction runs first, so the running task is cancelled and the state cleared before
        // the window closes.
        onCloseAction();
        close();
    }

    private MonologFXExtension errorMonolog(String messageId) {
        MonologFXExtension monologFX = new MonologFXExtension(MonologFX.Type.ERROR);
        monologFX.setMessage(getLocalizedString(messageId));
        monologFX.setTitleText(getLocalizedString("error"));
        return monologFX;
    }

    @Override
    public boolean isOkPressed() {
        return false;
    }

    @Override
    protected void onCloseAction() {
        // Clears everything the state dispatch reads, so a reopened dialog starts from the
        // beginning.
        docudriveVersion = null;
        if(Objects.nonNull(lastTask)) lastTask.cancel();
        okPressed = false;
        downloaded = false;
        lastTask = null;
    }

    /**
     * Steps of the flow, in the order determineCurrentState tests for them.
     */
    private enum UpdateDialogState {
        GET_DOCUDRIVE_VERSION,
        DOCUDRIVE_NOT_CHANGED,
        DOCUDRIVE_NEW_VERSION,
        DOCUDRIVE_DOWNLOAD,
        DOCUDRIVE_DOWNLOADED,
    }
}
