/*
 * Reads and writes the settings object as formatted XML files through JAXB, checking file
 * permissions first and turning each failure into a checked exception. The constructor fills a
 * marshaller and unmarshaller held in static fields, which every instance shares. Load and save
 * both use them, and each records the file's absolute path on the settings object only after it
 * succeeds. loadSilently wraps load for callers that prefer null over exceptions.
 */
package net.valvavex.docudrive.common.settings.manager;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.settings.manager.exceptions.FormatException;
import net.valvavex.docudrive.common.settings.manager.exceptions.ReadFileDeniedException;
import net.valvavex.docudrive.common.settings.manager.exceptions.WriteDirectoryDeniedException;
import net.valvavex.docudrive.common.settings.manager.exceptions.WriteFileDeniedException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SettingsManager {

  private static final Logger logger = LoggerFactory.getLogger(SettingsManager.class);

  /**
   * Static, so later instances reuse the objects made by the first one. If context creation
   * failed, they stay null, and load or save then fail with FormatException.
   */
  private static Marshaller jaxbDocudriveSettingsMarshaller;
  private static Unmarshaller jaxbDocudriveSettingsUnmarshaller;

  public SettingsManager() {
    try {
      JAXBContext jaxbContext = null;

      // The context is built only while a field is still null, so the costly
      // JAXBContext.newInstance normally runs once.
      if (jaxbDocudriveSettingsMarshaller == null || jaxbDocudriveSettingsUnmarshaller == null) {
        jaxbContext = JAXBContext
            .newInstance(DocudriveSettings.class);

      }
      if (jaxbDocudriveSettingsMarshaller == null) {
        jaxbDocudriveSettingsMarshaller = jaxbContext.createMarshaller();
      }
      // This runs on every construction, even when the marshaller is reused, so saved files are
      // always indented.
      jaxbDocudriveSettingsMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
      if (jaxbDocudriveSettingsUnmarshaller == null) {
        jaxbDocudriveSettingsUnmarshaller = jaxbContext.createUnmarshaller();
      }
    } catch (JAXBException e) {
      logger.error("Can't perform creation JAXB context object for docudrive settings", e);
    }
  }

  public DocudriveSettings loadSilently(File file) {
    // A missing file gives null with no log. An unreadable or malformed file logs a warning and
    // also gives null, so callers can't tell the cases apart.
    if (!file.exists()) {
      return null;
    }
    try {
      return load(file);
    } catch (ReadFileDeniedException | FormatException e) {
      logger.warn("Exception on silently load settings. Can't read source file");
    }
    return null;
  }

  public DocudriveSettings load(File file) throws ReadFileDeniedException, FormatException {
    Path path = Paths.get(file.getAbsolutePath());
    if (!Files.isReadable(path)) {
      throw new ReadFileDeniedException(
          "Can't read file '" + file.getAbsolutePath() + "'. Haven't permissions.");
    }
    // Any unmarshalling error, including a ClassCastException when the root element binds to
    // another type, becomes a FormatException.
    try {
      DocudriveSettings docudriveSettings = (DocudriveSettings) jaxbDocudriveSettingsUnmarshaller
          .unmarshal(file);
      docudriveSettings.setSettingsFilePath(file.getAbsolutePath());
      return docudriveSettings;
    } catch (Exception e) {
      throw new FormatException("Can't perform unmarshalling current docudrive settings", e);
    }
  }

  public void save(DocudriveSettings docudriveSettings, File file)
      throws FormatException, WriteFileDeniedException, WriteDirectoryDeniedException {
    Path path = Paths.get(file.getAbsolutePath());
    if (file.exists()) {
      if (!Files.isWritable(path)) {
        throw new WriteFileDeniedException(
            "Can't write file '" + file.getAbsolutePath() + "'. Haven't permissions.");
      }
    } else {
      // For a new file, only an existing parent directory that isn't writable is rejected here. A
      // missing parent passes this check, and the marshal call then fails as FormatException.
      if (Files.exists(path.getParent()) && !Files.isWritable(path.getParent())) {
        throw new WriteDirectoryDeniedException(
            "Can't write file '" + file.getAbsolutePath() + "'. Haven't permissions.");
      }
    }
    try {
      jaxbDocudriveSettingsMarshaller.marshal(docudriveSettings, file);
      // A failed marshal skips this line, so the object keeps its previous path.
      docudriveSettings.setSettingsFilePath(file.getAbsolutePath());
    } catch (Exception e) {
      throw new FormatException("Can't perform marshalling docudrive settings", e);
    }
  }
}
