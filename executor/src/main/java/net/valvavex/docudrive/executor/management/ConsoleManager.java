/*
 * Runs an interactive text-console editor for the stored settings. The constructor loads the
 * settings object once, and `run` then drives nested numbered menus: the main menu, then the
 * connection list, then the commands for one connection. These let the user change a connection's
 * user name, password or API key, or delete the connection. Each confirmed change alters that
 * single in-memory object and then writes the whole object back to the same file through
 * `SettingsManager.save`. All input goes through one shared `Console`: `getNumber` checks menu
 * choices, while `askSingleValue` and `askPassword` read free text and turn blank input into null,
 * meaning "leave unchanged".
 */
package net.valvavex.docudrive.executor.management;

import java.io.Console;
import java.io.File;
import java.util.Objects;

import javafx.collections.ObservableList;

import net.valvavex.docudrive.common.settings.docudrive.ConnectionSettings;
import net.valvavex.docudrive.common.settings.docudrive.Credentials;
import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.manager.SettingsManager;
import net.valvavex.docudrive.common.settings.manager.exceptions.FormatException;
import net.valvavex.docudrive.common.settings.manager.exceptions.ReadFileDeniedException;
import net.valvavex.docudrive.common.settings.manager.exceptions.WriteDirectoryDeniedException;
import net.valvavex.docudrive.common.settings.manager.exceptions.WriteFileDeniedException;

public class ConsoleManager {
	/**
	 * `System.console()` is null when the JVM has no interactive console, for example when input
	 * or output is redirected, and every method here uses this field without a check.
	 */
	private final Console console = System.console();
	
	private final SettingsManager settingsManager;
	private final File docudriveSettingsFile;
	private final DocudriveSettings docudriveSettings;

	public ConsoleManager(SettingsManager settingsManager, File docudriveSettingsFile)
			throws ReadFileDeniedException, FormatException {
		this.settingsManager = settingsManager;
		this.docudriveSettingsFile = docudriveSettingsFile;
		// Load errors propagate out of the constructor; later edits mutate this same instance,
		// which each save writes back in full.
		this.docudriveSettings = settingsManager.load(this.docudriveSettingsFile);
	}

	/**
	 * Loops until the user picks 2 or input ends, since `getNumber` then returns its maximum of 2;
	 * exceptions thrown while saving end the loop and propagate to the caller.
	 */
	public void run() throws FormatException, WriteFileDeniedException, WriteDirectoryDeniedException {
		while (true) {
			printStartInfo();
			Integer command = this.getNumber(2);
			if (Objects.equals(command, 1)) {
				processManageConnection();
			} else if (Objects.equals(command, 2)) {
				return;
			}
		}
	}

	private void printStartInfo() {
		String absolutePath = docudriveSettingsFile.getAbsolutePath();
		console.printf("Configuration management. Path to config file: %s. Select action: \n"
				+ "1 - Connections setup\n" + "2 - Exit\n", absolutePath);
	}

	/**
	 * Returns a value from 1 to maxAllowed. Out-of-range or non-numeric input re-prompts without a
	 * message: with maxAllowed 3, the inputs "0", "4", "abc" and " 2" all ask again, because
	 * `parseInt` rejects surrounding spaces.
	 */
	private Integer getNumber(int maxAllowed) {
		while (true) {
			console.printf(">> ");
			String readValue = console.readLine();
			if (readValue == null) {
				// end of input: the last choice, which is always Exit or No
				return maxAllowed;
			}
			try {
				Integer command = Integer.parseInt(readValue);
				if (command < 1 || command > maxAllowed) {
					continue;
				}
				return command;
			} catch (NumberFormatException e) {
				// not a number, ask again
			}
		}
	}

	private void processManageConnection() throws FormatException, WriteFileDeniedException, WriteDirectoryDeniedException {
		console.printf("Current connections. Select connection to change:\n");
		ObservableList<ConnectionSettings> connectionSettingsList = docudriveSettings.getConnectionSettings();
		for (int i = 0; i < connectionSettingsList.size(); i++) {
			ConnectionSettings connectionSettings = connectionSettingsList.get(i);
			String connectionName = connectionSettings.getName();
			String connectionAddress = connectionSettings.getAddress();
			Credentials credentials = connectionSettings.getCredentials();
			String username = credentials.getUsername();

			console.printf("%d - %s, %s: %s\n", i + 1, connectionName, connectionAddress, username);
		}

		// The Exit entry is numbered one past the last connection: with two connections it is 3,
		// and with an empty list the only entry is "1 - Exit".
		console.printf("%d - Exit\n", connectionSettingsList.size() +1);

		Integer command = getNumber(connectionSettingsList.size() +1);
		// Unboxes the Integer, so this is a value comparison; `getNumber` never returns null, so
		// the unboxing cannot fail.
		if (command == connectionSettingsList.size() +1) {
			return;
		}

		// Converts the 1-based menu number into a 0-based list index, so choice 2 selects index 1.
		processManageConnectionCommands(command -1);
	}

	private void processManageConnectionCommands(int position) throws FormatException, WriteFileDeniedException, WriteDirectoryDeniedException {
		ObservableList<ConnectionSettings> connectionSettingsList = docudriveSettings.getConnectionSettings();
		// The object is fetched once, and each loop pass reprints it, so edits made by the
		// commands show up on the next pass.
		ConnectionSettings connectionSettings = connectionSettingsList.get(position);
		while (true) {
			String username = connectionSettings.getCredentials().getUsername();
			console.printf("Connection '%s', %s: %s\n",connectionSettings.getName(), connectionSettings.getAddress(), username);
			console.printf("Commands: \n"
					+ "1 - Change connection user name and/or password\n"
					+ "2 - Change connection api key\n"
					+ "3 - Delete connection\n"
					+ "4 - Exit\n");

			Integer command = getNumber(4);
			if (Objects.equals(command, 1)) {
				processSetConnectionCredentials(connectionSettings);
			} else if (Objects.equals(command, 2)) {
				processSetConnectionApiKey(connectionSettings);
			} else if (Objects.equals(command, 3)) {
				// Leaves only after a confirmed delete; if the user answers No, the loop stays on
				// the same connection.
				if (processRemoveConnection(position)) {
					return;
				}
			} else if (Objects.equals(command, 4)) {
				return;
			}
		}
	}

	private void processSetConnectionCredentials(ConnectionSettings connectionSettings) throws FormatException, WriteFileDeniedException, WriteDirectoryDeniedException {
		String username = askUsername();
		String password = askPassword();
		
		// Both values are null only when both prompts were left blank. If just one was given, only
		// that field changes below.
		if (Objects.isNull(username) && Objects.isNull(password)) {
			console.printf("Nothing hasn't been changed. Change skipped\n");
			return;
		}
		
		Credentials credentials = connectionSettings.getCredentials();
		// Captured before the update so the success message names the user as it was before the
		// change.
		String originalUserName = credentials.getUsername();
		if (Objects.nonNull(username)) {
			credentials.setUsername(username);
		}
		
		if (Objects.nonNull(password)) {
			credentials.setPassword(password);
		}
		// Saves the entire settings object, not only this connection.
		settingsManager.save(docudriveSettings, docudriveSettingsFile);
		console.printf("Connection '%s', %s: successfully changed\n", connectionSettings.getName(), originalUserName);
	}

	private void processSetConnectionApiKey(ConnectionSettings connectionSettings) throws FormatException, WriteFileDeniedException, WriteDirectoryDeniedException {
		String apiKey = askApiKey();
		if (Objects.isNull(apiKey)) {
			console.printf("Nothing hasn't been changed. Change skipped\n");
			return;
		}

		Credentials credentials = connectionSettings.getCredentials();
		credentials.setApiKey(apiKey);

		settingsManager.save(docudriveSettings, docudriveSettingsFile);
		console.printf("Connection '%s': successfully changed\n", connectionSettings.getName());
	}

	private boolean processRemoveConnection(int position) throws FormatException, WriteFileDeniedException, WriteDirectoryDeniedException {
		console.printf("Are you sure you want to delete this connection?\n"
				+ "1 - Yes\n"
				+ "2 - No\n");

		Integer command = getNumber(2);
		if (Objects.equals(command, 1)) {
			ObservableList<ConnectionSettings> connectionSettingsList = docudriveSettings.getConnectionSettings();
			// Removes the entry by index, and the returned element supplies the name and user for
			// the message, which the list no longer holds.
			ConnectionSettings removedConnectionSettings = connectionSettingsList.remove(position);
			Credentials credentials = removedConnectionSettings.getCredentials();

			String originalConnectionName = removedConnectionSettings.getName();
			String originalUserName = credentials.getUsername();

			settingsManager.save(docudriveSettings, docudriveSettingsFile);
			console.printf("Connection '%s', %s: successfully removed\n", originalConnectionName, originalUserName);
			return true;
		} else {
			return false;
		}
	}

	private String askPassword() {
		while (true) {
			// Input is not echoed. A blank or whitespace-only first entry means "unchanged" and
			// returns null without asking for confirmation; otherwise both entries must match, or
			// the prompt repeats.
			char[] passwordArray = this.console.readPassword("Enter password (press 'Enter' to leave unchanged): ");
			String password = new String(passwordArray);
			if (isBlank(password)) {
				return null;
			}

			char[] passwordRepeatArray = this.console.readPassword("Retype your password: ");
			String passwordRepeat = new String(passwordRepeatArray);
			if (Objects.equals(password, passwordRepeat)) {
				return password;
			} else {
				console.printf("Passwords don't match\n");
			}
		}
	}

	private String askApiKey() {
		while (true) {
			// A blank entry comes back as null, and `containsWhitespaceSymbols(null)` is false, so
			// blank input returns null at once. Values such as "my key" or " key" are rejected and
			// asked for again.
			String apiKey = askSingleValue("Enter api key name (press 'Enter' to leave unchanged): ");
			if (!containsWhitespaceSymbols(apiKey)) {
				return apiKey;
			} else {
				console.printf("Api key can't contain whitespace symbols!\n");
			}
		}
	}

	private String askUsername() {
		while (true) {
			// Uses the same rules as the API key prompt: blank gives null, and any embedded
			// whitespace re-prompts.
			String username = askSingleValue("Enter user name (press 'Enter' to leave unchanged): ");
			if (containsWhitespaceSymbols(username)) {
				console.printf("User name can't contain whitespace symbols!\n");
				continue;
			}
			return username;
		}
	}

	private String askSingleValue(String message) {
		// `readLine` returns null at end of input, and `isBlank` treats that like an empty line,
		// so it also means "unchanged".
		String value = console.readLine(message);
		if (isBlank(value)) {
			return null;
		}
		
		return value;
	}

	/**
	 * True for null, for the empty string and for whitespace-only text such as " \t".
	 */
	private boolean isBlank(String value) {
		if (Objects.isNull(value) || value.length() == 0) {
			return true;
		}

		for (int i = 0; i < value.length(); i++) {
			if (!Character.isWhitespace(value.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Unlike `isBlank`, this is false for null or empty text but true for "  ", because any single
	 * whitespace character is enough.
	 */
	private boolean containsWhitespaceSymbols(String value) {
		if (Objects.isNull(value) || value.length() == 0) {
			return false;
		}

		for (int i = 0; i < value.length(); i++) {
			if (Character.isWhitespace(value.charAt(i))) {
				return true;
			}
		}

		return false;
	}
}
