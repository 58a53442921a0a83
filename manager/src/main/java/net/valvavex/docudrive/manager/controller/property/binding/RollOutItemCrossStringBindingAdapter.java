package net.valvavex.docudrive.manager.controller.property.binding;

import javafx.beans.property.Property;

import net.valvavex.docudrive.manager.controller.setting.tree.RollOutItem;

/**
 * This is {@link CrossBindingAdapter} for binding property RollOutItem to String type. We have different objects to
 * represent roll out item. But here we always transform it to String.
 */
public class RollOutItemCrossStringBindingAdapter extends CrossBindingAdapter<String, RollOutItem> {

	public RollOutItemCrossStringBindingAdapter(Property<String> firstField, Property<RollOutItem> secondField) {
		super(firstField, secondField);
	}

	/**
	 * Convert from RollOutItem to String. Actually, we just ignore the RollOutItem and return the current string value.
	 *
	 * @param value RollOutItem wrapper
	 * @return String wrapper
	 */
	@Override
	protected String convertFrom(RollOutItem value) {
		// The item is ignored, so an item change writes the string property back to its own
		// current value.
		return firstField.getValue();
	}

	/**
	 * Convert from String to RollOutItem. Actually we just ignore the string and return a clone of the current
	 * RollOutItem.
	 *
	 * @param value String wrapper
	 * @return RollOutItem wrapper
	 */
	@Override
	protected RollOutItem convertTo(String value) {
		// The string is ignored. A string change re-sets the second property to a clone of its
		// current item, so that property must not be null here.
		return secondField.getValue().clone();
	}
}
