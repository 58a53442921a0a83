/*
 * Converts between numbers and text for JavaFX controls, formatting whole numbers without grouping
 * and parsing text back to Long.
 */
package net.valvavex.docudrive.manager.controller.setting.util;

import java.text.DecimalFormat;

import javafx.util.StringConverter;

public class NumberStringConverter extends StringConverter<Number> {
    private DecimalFormat decimalFormat;

    public NumberStringConverter () {
        super();
        // The pattern has no fraction part and no grouping, so 12.6 formats as "13" and 123456 as
        // "123456".
        decimalFormat = new DecimalFormat("#####");
    }


    @Override
    public String toString(Number number) {
        if (number != null) {
            return decimalFormat.format(number);
        } else {
            return null;
        }
    }

    @Override
    public Number fromString(String value) {
        try {
            // Any parse failure, such as "12.5", "abc" or null, returns null instead of throwing.
            return Long.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
