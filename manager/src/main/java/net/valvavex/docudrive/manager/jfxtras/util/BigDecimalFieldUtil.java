/*
 * Rewrites the text of a BigDecimalField after an edit. It keeps only the digits, clamps the value
 * into the field's min/max range, writes back the formatted text, and pushes the number to both
 * the field and the given property. Then it puts the caret back at a sensible spot. Every
 * non-digit character is dropped, including signs, separators and decimal points, so the value is
 * always a whole number.
 */
package net.valvavex.docudrive.manager.jfxtras.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javafx.beans.property.Property;
import javafx.scene.control.TextField;

import jfxtras.labs.scene.control.BigDecimalField;

import net.valvavex.docudrive.manager.util.IntervalUtils;

public class BigDecimalFieldUtil {

    public static void wrapBigDecimalField(final BigDecimalField decimalField, final Property<Number> property) {
        try {
            // Relies on the control's first child being its inner TextField. A ClassCastException
            // here is not caught.
            final TextField textField = (TextField) decimalField.getChildrenUnmodifiable().get(0);
            int position = textField.getCaretPosition();
            // get current text
            String input = textField.getText();
            // Empty text returns without touching the number or the property, so clearing the
            // field keeps the last value.
            if (input == null || input.length() == 0) {
                return;
            }
            final NumberFormat format = decimalField.getFormat();
            // parse only digits
            BigDecimal parsedNumber = parseNumber(input);
            // interval restriction
            final BigDecimal minValue = decimalField.getMinValue();
            final BigDecimal maxValue = decimalField.getMaxValue();
            // Example: with min 0 and max 100, typing "1a50" parses to 150, which is clamped to
            // 100.
            parsedNumber = IntervalUtils.adduceToInterval(minValue, maxValue, parsedNumber);
            // get new formatted value
            final String formattedValue = format.format(parsedNumber);
            // set new position
            position = decideNewPosition(input, formattedValue, position);
            // set parsed and formatted value
            textField.setText(formattedValue);
            decimalField.setNumber(parsedNumber);
            property.setValue(parsedNumber);
            // move caret to position
            textField.positionCaret(position);
        } catch (final IllegalArgumentException e) {
        }
    }

    private static BigDecimal parseNumber(final String input) {
        final StringBuilder digits = new StringBuilder("");
        for (int i = 0; i < input.length(); i++) {
            final char ch = input.charAt(i);
            if (Character.isDigit(ch)) {
                digits.append(ch);
            }
        }
        // Input with no digits, such as "abc", gives an empty string. BigDecimal then throws
        // NumberFormatException, which the caller catches as an IllegalArgumentException, leaving
        // the typed text unchanged.
        return new BigDecimal(digits.toString());
    }

    private static int decideNewPosition(final String input, final String formatted, int previousPosition) {
        // Example: with a grouping format, "1234" becomes "1,234", one character longer, so a
        // caret at 4 moves to 5 to stay after the same digit.
        if (formatted.length() - input.length() == 1) { // if caret position shifted by inserted symbol
            return previousPosition + 1;
        } else {
            // keep caret within the formatted text
            if (previousPosition > formatted.length()) {
                // Example: "12345" clamped to max 100 formats as "100", so a caret at 5 is capped
                // at 3.
                previousPosition = formatted.length();
            }
            return previousPosition;
        }
    }

}
