/*
 * Checks a loaded settings tree from the top down and stops at the first problem by throwing an
 * ErrorException whose message is a resource key. isValid wraps validate to give a boolean.
 * validate(DocudriveSettings) checks the log path, then each connection. Each connection checks
 * its name against the whole list, then the address, the schedule, the pre and post scripts, and
 * the receiving and sending sections, the last two only when active. Directories may be missing
 * but must not be existing files, script files must exist, and GLNs must have 13 digits and a
 * correct check digit.
 */
package net.valvavex.docudrive.common.settings.docudrive.validator;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import net.valvavex.docudrive.common.settings.docudrive.AdvancedReceivingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.AdvancedSendingDocumentSetting;
import net.valvavex.docudrive.common.settings.docudrive.CommonSettings;
import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.docudrive.LoggingSettings;
import net.valvavex.docudrive.common.settings.docudrive.ReceivingSettings;
import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettings;
import net.valvavex.docudrive.common.settings.docudrive.SendingSettings;
import net.valvavex.docudrive.common.settings.docudrive.validator.exception.ErrorException;

import org.apache.commons.validator.routines.UrlValidator;
import org.quartz.CronExpression;
import org.springframework.util.StringUtils;

public class Validator {

  /**
   * Only ErrorException is turned into false; any other exception thrown while validating still
   * propagates to the caller.
   */
  public static boolean isValid(DocudriveSettings docudriveSettings) {
    try {
      validate(docudriveSettings);
      return true;
    } catch (ErrorException e) {
      return false;
    }
  }

  public static void validate(DocudriveSettings docudriveSettings) throws ErrorException {
    CommonSettings common = docudriveSettings.getCommonSettings();
    LoggingSettings logging = common.getLoggingSettings();
    validate(logging);

    // The whole list goes with each entry so the name check can count duplicates; with two equal
    // names the first one reached throws.
    for (ConnectionSettings connectionSettings : docudriveSettings.getConnectionSettings()) {
      validate(connectionSettings, docudriveSettings.getConnectionSettings());
    }
  }

  public static void validate(LoggingSettings loggingSettings) throws ErrorException {
    validateDirectory(loggingSettings.getLogPath());
  }

  public static void validate(ConnectionSettings connectionSettings,
      List<ConnectionSettings> connectionSettingsList) throws ErrorException {
    // The name is checked first, so a duplicate name is reported before any problem with the
    // address or paths of the same connection.
    validateConnectionName(connectionSettings.getName(), connectionSettingsList);
    validateUrl(connectionSettings.getAddress());
    validate(connectionSettings.getSchedulerSettings());

    // A null script path is an error ("empty.field"), while a blank one means no script and
    // passes.
    validateFile(connectionSettings.getPreScriptPath());
    validateFile(connectionSettings.getPostScriptPath());

    ReceivingSettings receivingSettings = connectionSettings.getReceivingSettings();
    validate(receivingSettings);

    SendingSettings sendingSettings = connectionSettings.getSendingSettings();
    validate(sendingSettings);
  }

  public static void validate(ReceivingSettings receivingSettings) throws ErrorException {
    // An inactive section is skipped entirely, including its advanced settings, so bad paths
    // inside it do not fail validation.
    if (!receivingSettings.isActive()) {
      return;
    }
    validateDirectory(receivingSettings.getArchiveDocumentPath());
    validateDirectory(receivingSettings.getBaseDocumentPath());

    for (AdvancedReceivingDocumentSetting setting : receivingSettings.getAdvancedSettings()) {
      validate(setting);
    }
  }

  public static void validate(AdvancedReceivingDocumentSetting advancedDocumentSetting)
      throws ErrorException {
    validateDirectory(advancedDocumentSetting.getPath());
    // The GLN is optional: null or "" skips the check, but a whitespace-only value such as "   "
    // is not empty here and fails in validateGln with the length key.
    if (!StringUtils.isEmpty(advancedDocumentSetting.getSenderGln())) {
      validateGln(advancedDocumentSetting.getSenderGln());
    }
  }

  public static void validate(SendingSettings sendingSettings) throws ErrorException {
    if (!sendingSettings.isActive()) {
      return;
    }
    validateDirectory(sendingSettings.getBaseDocumentPath());
    validateDirectory(sendingSettings.getArchiveDocumentPath());

    for (AdvancedSendingDocumentSetting setting : sendingSettings.getAdvancedSettings()) {
      validate(setting);
    }
  }

  public static void validate(AdvancedSendingDocumentSetting advancedSendingDocumentSetting)
      throws ErrorException {
    validateDirectory(advancedSendingDocumentSetting.getPath());
    if (!StringUtils.isEmpty(advancedSendingDocumentSetting.getReceiverGln())) {
      validateGln(advancedSendingDocumentSetting.getReceiverGln());
    }
  }

  /**
   * Null and blank paths get different keys; a path that does not exist yet passes, and only an
   * existing non-directory is rejected.
   */
  public static void validateDirectory(String directoryPath) throws ErrorException {
    if (directoryPath == null) {
      throw new ErrorException("empty.field");
    }
    if (directoryPath.trim().isEmpty()) {
      throw new ErrorException("empty.path");
    }
    File file = new File(directoryPath);
    try {
      // The canonical path is computed only to detect paths the file system cannot resolve
      // (IOException); its value is discarded.
      file.getCanonicalPath();
    } catch (IOException e) {
      throw new ErrorException("not.correct.path", e);
    }
    if (file.exists() && !file.isDirectory()) {
      throw new ErrorException("specified.path.is.a.file");
    }
  }

  public static void validateFile(String filePath) throws ErrorException {
    if (filePath == null) {
      throw new ErrorException("empty.field");
    }
    // Unlike validateDirectory, a blank path here means "not set" and is accepted; a non-blank
    // path must name an existing regular file.
    if (filePath.trim().isEmpty()) {
      return;
    }
    File file = new File(filePath);
    try {
      file.getCanonicalPath();
    } catch (IOException e) {
      throw new ErrorException("not.correct.path", e);
    }
    if (!file.exists()) {
      throw new ErrorException("specified.file.doesnt.exist");
    }
    if (file.exists() && !file.isFile()) {
      throw new ErrorException("specified.file.is.a.directory");
    }
  }

  public static void validate(SchedulerSettings schedulerSettings) throws ErrorException {
    // A missing scheduler section or a blank built expression means no schedule and is accepted.
    if (schedulerSettings == null) {
      return;
    }
    String expression = schedulerSettings.buildCronExpression();
    if (expression == null || expression.trim().isEmpty()) {
      return;
    }
    validateCronExpression(expression);
  }

  public static void validateCronExpression(String cronExpression) throws ErrorException {
    try {
      // Quartz rejects a malformed expression with ParseException, which is wrapped with the cause
      // kept.
      CronExpression.validateExpression(cronExpression);
    } catch (ParseException e) {
      throw new ErrorException("expression.is.invalid", e);
    }
  }

  public static void validateUrl(String url) throws ErrorException {
    if (url == null || url.trim().isEmpty()) {
      throw new ErrorException("doesnt.specified.address");
    }
    // The default UrlValidator instance accepts only the http, https and ftp schemes.
    if (!UrlValidator.getInstance().isValid(url)) {
      throw new ErrorException("address.is.not.correct");
    }
  }

  public static void validateConnectionName(String connectionName,
      List<ConnectionSettings> connectionSettingsList) throws ErrorException {
    if (connectionName.trim().isEmpty()) {
      throw new ErrorException("an.empty.connection.name.is.not.allowed");
    }
    // The count includes the entry being checked, so 1 is the normal case; for names [A, B, A]
    // checking A counts 2 and throws. The comparison is exact and case-sensitive, so "A" and "A "
    // are different names.
    int count = 0;
    for (ConnectionSettings connectionSettings : connectionSettingsList) {
      if (connectionName.equals(connectionSettings.getName())) {
        count++;
      }
    }
    if (count > 1) {
      throw new ErrorException("duplicate.connection.names.are.not.allowed");
    }
  }

  public static void validateGln(String gln) throws ErrorException {
    if (gln == null || gln.length() != 13) {
      throw new ErrorException("gln.number.has.incorrect.length");
    }
    // Check digit: digits weighted 1 and 3 alternately from the right must sum to a multiple of 10
    int sum = 0;
    // Scanning starts from the last character, which gets weight 1, so the first non-digit found
    // from the right stops the check.
    for (int i = 0; i < gln.length(); i++) {
      char currentChar = gln.charAt(gln.length() - i - 1);
      if (!Character.isDigit(currentChar)) {
        throw new ErrorException("gln.number.contains.incorrect.symbol");
      }
      int currentMultiplier = (i % 2 == 0) ? 1 : 3;
      sum += currentMultiplier * (currentChar - '0');
    }

    // Example: "1234567890128" gives 8·1 + 2·3 + 1·1 + 0·3 + 9·1 + 8·3 + 7·1 + 6·3 + 5·1 + 4·3 +
    // 3·1 + 2·3 + 1·1 = 100 and passes; ending it in 9 gives 101 and fails here.
    if (sum % 10 != 0) {
      throw new ErrorException("gln.number.has.incorrect.control.symbol");
    }
  }
}
