/*
 * Loads a Java Service Wrapper config file line by line, lets callers read and change properties
 * by name, and writes every line back in its original order. Each line becomes a Property, so how
 * a line is parsed and printed is decided by Property. New names are appended at the end.
 */
package net.valvavex.docudrive.jsw.config;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Java Service Wrapper config file
 */
public class JswConfig {

    private static final String ENCODING = "utf-8";

    private final Path configFilePath;
    private final List<Property> properties = new LinkedList<>();


    public JswConfig(Path configFilePath) {
        this.configFilePath = configFilePath;

        // The field is assigned first, but a null path still fails construction.
        if (configFilePath == null)
            throw new IllegalArgumentException("Config file path can't be null");

        // Files.lines reads UTF-8, matching ENCODING used by save, so the text survives a round
        // trip.
        try (Stream<String> lines = Files.lines(configFilePath)) {
            lines.forEach(s -> properties.add(new Property(s)));
        } catch (IOException e) {
            throw new IllegalArgumentException(String.format("Can't read config file: %s", configFilePath.toAbsolutePath()));
        }

    }

    /**
     * The first matching name wins; an absent name returns "", the same as an empty value.
     */
    public String getProperty(String name) {
        for (Property property : properties) {
            if (property.getName().equals(name))
                return property.getVal();
        }
        return "";
    }

    /**
     * Only the first property with this name is changed.
     */
    public void setProperty(String name, String val) {
        for (Property property : properties) {
            if (property.getName().equals(name)) {
                property.setVal(val);
                return;
            }
        }
        properties.add(new Property(name, val));
    }

    /**
     * Overwrites the whole file; any exception is printed and reported as false.
     */
    public boolean save() {
        try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(configFilePath.toFile()), ENCODING))) {
            for (Property property : properties) {
                bw.write(property.toString());
                bw.newLine();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
