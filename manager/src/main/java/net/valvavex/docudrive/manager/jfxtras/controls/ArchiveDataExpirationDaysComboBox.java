/*
 * Combo box offering a fixed list of archive data expiration periods in days. A converter shows a
 * localized "never" text for zero. init must be called with a bundle that has a "never" key before
 * the box is used, since it installs both the converter and the items.
 */
package net.valvavex.docudrive.manager.jfxtras.controls;

import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

public class ArchiveDataExpirationDaysComboBox extends ComboBox<Number> {

    public void init(final ResourceBundle stringsBundle) {
        this.setConverter(new Converter(stringsBundle));
        // data expiration days 0 means "never"
        final List<Number> items = IntStream.of(0, 7, 14, 30, 60, 90, 120, 180, 270, 360).boxed()
                .collect(Collectors.toList());
        this.setItems(FXCollections.observableList(items));
    }

    private static class Converter extends StringConverter<Number> {

        private final String neverString;

        private Converter(final ResourceBundle resourceBundle) {
            this.neverString = resourceBundle.getString("never");
        }

        @Override
        public String toString(final Number number) {
            // A null selection also renders as "never". equals(0) matches only an Integer zero,
            // which is the type the items list holds.
            return (Objects.isNull(number) || number.equals(0)) ? neverString : number.toString();
        }

        @Override
        public Number fromString(final String string) {
            // Text other than the "never" string must be a plain integer, or Integer.valueOf
            // throws NumberFormatException.
            return string.equals(neverString)? 0 : Integer.valueOf(string);
        }

    }
}
