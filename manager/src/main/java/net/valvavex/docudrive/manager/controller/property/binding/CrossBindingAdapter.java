package net.valvavex.docudrive.manager.controller.property.binding;

import javafx.beans.property.Property;

/**
 * This is common class to transform from one value to other. An simple example - converting integer to string.
 * TODO Try to replace with javaFX bidirectional binding
 *
 * @param <T> first type
 * @param <B> second type
 */
public abstract class CrossBindingAdapter<T, B> {

	protected Property<T> firstField;
	protected Property<B> secondField;

	protected ToBindingAdapter<T, B> firstToSecondBindingAdapter;
	protected ToBindingAdapter<B, T> secondToFirstBindingAdapter;

	/**
	 * Create class instance for two properties.
	 *
	 * @param firstField  property one
	 * @param secondField property two
	 */
	public CrossBindingAdapter(Property<T> firstField, Property<B> secondField) {
		this.firstField = firstField;
		this.secondField = secondField;
	}

	/**
	 * Create bindings for fields. We create two {@link ToBindingAdapter} instances.
	 */
	public void bind() {
		// Removing any earlier adapters first keeps repeated bind calls from stacking listeners.
		unbind();
		firstToSecondBindingAdapter = new ToBindingAdapter<T, B>(firstField, secondField) {
			@Override
			protected B convertTo(T value) {
				return CrossBindingAdapter.this.convertTo(value);
			}
		};
		// Each direction is a separate one-way listener. A change in either property is written
		// into the other, which can fire the reverse listener once more.
		firstToSecondBindingAdapter.bind();
		secondToFirstBindingAdapter = new ToBindingAdapter<B, T>(secondField, firstField) {
			@Override
			protected T convertTo(B value) {
				return CrossBindingAdapter.this.convertFrom(value);
			}
		};
		secondToFirstBindingAdapter.bind();
	}

	/**
	 * Remove bound from property fields.
	 */
	public void unbind() {
		// Both checks let unbind be called before bind or twice in a row.
		if (firstToSecondBindingAdapter != null) {
			firstToSecondBindingAdapter.unbind();
			firstToSecondBindingAdapter = null;
		}
		if (secondToFirstBindingAdapter != null) {
			secondToFirstBindingAdapter.unbind();
			secondToFirstBindingAdapter = null;
		}
	}

	/**
	 * Convert value from second to first.
	 *
	 * @param value second value
	 * @return first value
	 */
	protected abstract T convertFrom(B value);

	/**
	 * Convert value from first to second.
	 *
	 * @param value first value
	 * @return second value
	 */
	protected abstract B convertTo(T value);
}
