/*
 * Pairs a validation state with a message that may be null. Two results are equal when both the
 * state and the message text match, so equal results can be compared or used as keys.
 */
package net.valvavex.docudrive.manager.controller.setting.util.validation;

import java.util.Objects;

/**
 * Result of a validation: a state and an optional message shown to the user.
 *
 */
public class StateMessage {
    private final State state;
    private final String message;

    public StateMessage(State state) {
        // A result with only a state has a null message; equals and hashCode accept null through
        // Objects.
        this(state, null);
    }

    public StateMessage(State state, String message) {
        this.state = state;
        this.message = message;
    }

    public State getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StateMessage)) return false;
        StateMessage that = (StateMessage) o;
        // States are enum constants, so == compares them exactly.
        return state == that.state && Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(state, message);
    }

    public enum State {
        /**
         * Each style string is the lower-case name of its constant.
         */
        VALID("valid"), ERROR("error"), WARNING("warning"), INIT("init");

        private final String style;

        State(String style) {
            this.style = style;
        }

        /**
         * @return the style class put on the validated control
         */
        public String getStyle() {
            return style;
        }
    }
}
