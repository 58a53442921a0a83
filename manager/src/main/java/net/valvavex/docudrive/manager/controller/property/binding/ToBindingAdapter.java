package net.valvavex.docudrive.manager.controller.property.binding;

import javafx.beans.property.Property;
import javafx.beans.value.ChangeListener;

/**
 * This is specific binding. Here we have one field that should affect for other. Changes will be propagated from
 * the first field to second. This need, when we trying to bind properties that represent values of difference types.
 *
 * @param <T> first type
 * @param <B> second type
 */
public abstract class ToBindingAdapter<T, B> {

	protected Property<T> firstField;

	protected Property<B> secondField;

	protected ChangeListener<T> firstToSecondListener;

	public ToBindingAdapter(Property<T> firstField, Property<B> secondField) {
		this.firstField = firstField;
		this.secondField = secondField;
	}

	/**
	 * Bound properties. If the first field are changed it field pushed to the second.
	 */
	public void bind() {
		// Unbinding first keeps at most one listener on the first field.
		unbind();
		firstToSecondListener = (observable, oldValue, newValue) -> {
			//If at least one value is not null
			if (oldValue == null && newValue == null) {
				return;
			}
			//On each change new value is BigDecimalField is not equal to old
			if (newValue != null && !newValue.equals(oldValue)) {
				// This is the usual path, where a non-null value differs from the old one.
				secondField.setValue(convertTo(newValue));
				return;
			}
			//but when we receive new value, first time it is equal to old.
			//we need this case for apply also switched value
			secondField.setValue(convertTo(newValue));
		};
		// Only later changes are propagated. The current value is not copied at bind time.
		firstField.addListener(firstToSecondListener);
	}

	/**
	 * Delete connection between property1 and property2.
	 */
	public void unbind() {
		if (firstToSecondListener != null) {
			firstField.removeListener(firstToSecondListener);
			firstToSecondListener = null;
		}
	}

	/**
	 * Create new B type instance, according to property of type T.
	 *
	 * @param value value of type T
	 * @return new value of type B
	 */
	protected abstract B convertTo(T value);
}
