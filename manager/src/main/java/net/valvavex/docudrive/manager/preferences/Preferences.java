package net.valvavex.docudrive.manager.preferences;

import java.util.Locale;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * User preferences of the manager. Only the UI language is kept between runs (in the Java user preferences).
 */
public class Preferences {

	private static final Logger logger = LoggerFactory.getLogger(Preferences.class);

	private static final String LOCALE_KEY = "locale";

	private Locale locale = defaultLocale();

	/**
	 * Read the saved language; keep the current one if nothing is saved.
	 */
	public void load() {
		try {
			String language = node().get(LOCALE_KEY, null);
			if (language != null && !language.isEmpty()) {
				locale = new Locale(language);
			}
		} catch (Exception e) {
			// A read failure keeps the current locale, so startup goes on.
			logger.warn("Can't load user preferences", e);
		}
	}

	/**
	 * Keep the current language for the next run.
	 */
	public void save() {
		try {
			java.util.prefs.Preferences node = node();
			// Only the language is stored, so the country and variant of the locale are lost on
			// the next load.
			node.put(LOCALE_KEY, locale.getLanguage());
			// flush writes the node to the backing store now rather than at some later time.
			node.flush();
		} catch (Exception e) {
			logger.warn("Can't save user preferences", e);
		}
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	private static java.util.prefs.Preferences node() {
		return java.util.prefs.Preferences.userNodeForPackage(Preferences.class);
	}

	// the JVM language if the strings bundle has it, else English
	private static Locale defaultLocale() {
		// With no bundle file for the JVM locale, getBundle falls back to the base bundle, whose
		// locale has an empty language. That empty language maps to English.
		String language = ResourceBundle.getBundle("strings", Locale.getDefault()).getLocale().getLanguage();
		return new Locale(language.isEmpty() ? "en" : language);
	}
}
