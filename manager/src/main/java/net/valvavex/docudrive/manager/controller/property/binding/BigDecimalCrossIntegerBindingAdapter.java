package net.valvavex.docudrive.manager.controller.property.binding;

import java.math.BigDecimal;

import javafx.beans.property.Property;

/**
 * This is {@link CrossBindingAdapter} for binding property BigDecimal to Integer.
 */
public class BigDecimalCrossIntegerBindingAdapter extends CrossBindingAdapter<BigDecimal, Number> {

	public BigDecimalCrossIntegerBindingAdapter(Property<BigDecimal> firstField, Property<Number> secondField) {
		super(firstField, secondField);
	}

	/**
	 * Convert Integer to BigDecimal.
	 *
	 * @param value Integer wrapper
	 * @return BigDecimal wrapper
	 */
	@Override
	protected BigDecimal convertFrom(Number value) {
		if (value == null) {
			return null;
		}
		// Any Number is narrowed to int first, so 2.9 becomes 2.
		return BigDecimal.valueOf(value.intValue());
	}

	/**
	 * Convert BigDecimal to Integer.
	 *
	 * @param value BigDecimal wrapper
	 * @return Integer wrapper
	 */
	@Override
	protected Number convertTo(BigDecimal value) {
		if (value == null) {
			return null;
		}
		// intValue drops the fraction, so 3.7 becomes 3. Values beyond the int range keep only
		// their low 32 bits.
		return value.intValue();
	}
}
