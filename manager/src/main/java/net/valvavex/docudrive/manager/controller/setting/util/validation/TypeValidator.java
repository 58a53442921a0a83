package net.valvavex.docudrive.manager.controller.setting.util.validation;

/**
 * Validates a value and returns the resulting state message.
 *
 */
public interface TypeValidator<T> {
    /**
     * Called with every new value of the watched property.
     */
    StateMessage validate(T value);
}
