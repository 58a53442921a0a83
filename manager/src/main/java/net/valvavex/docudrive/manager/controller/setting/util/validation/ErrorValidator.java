package net.valvavex.docudrive.manager.controller.setting.util.validation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

/**
 * Validates an observable value on every change and keeps the resulting state, mirrored as style classes on the style targets.
 *
 */
public class ErrorValidator <T> {
    private static final String BASE_STYLE = "validated";
    private final List<Node> styleTargets = new ArrayList<>();
    private ObjectProperty<StateMessage> state = new SimpleObjectProperty<>(new StateMessage(StateMessage.State.VALID));
    private ObservableValue<? extends T> property;
    private ChangeListener<? super T> stateValidatorListener;
    private Set<ChangeListener<StateMessage>> stateListeners = new HashSet<>();

//---------------------------------------------------------------------------------------------------------------- Constructors
    /**
     * @param property of observable value
     * @param validator is used by default function for change listener. For differentiate update listeners should be added
     *                  to state of error validator
     * @param initState state set before the first change of the property
     */
    public ErrorValidator (ObservableValue<? extends T> property, TypeValidator<? super T> validator, StateMessage initState) {
        // The initial state is set before the listener is attached, so no change event fires for
        // it and style targets added later take it from the state.
        state.set(initState);
        this.property = property;
        // Only the new value is validated. The result replaces the state unless it equals the
        // current one.
        stateValidatorListener =  (observable, oldValue, newValue) -> setStateMessage(validator.validate(newValue));
        this.property.addListener(stateValidatorListener);
    }

    public ErrorValidator (ObservableValue<? extends T> property, TypeValidator<? super T> validator) {
        // The initial state is the validation of the current value, so the validator is correct
        // before the first change.
        this(property, validator, validator.validate(property.getValue()));
    }

    //---------------------------------------------------------------------------------------------------------------- Private methods

    private void setStateMessage(StateMessage newState) {
        // An equal state returns early. Style classes stay as they are and state listeners are not
        // notified.
        if (state.get().equals(newState)) return;
        for (Node node : styleTargets) {
            // The old style must be read before the state is replaced below. Otherwise the
            // previous class would stay on the node.
            node.getStyleClass().remove(state.getValue().getState().getStyle());
            node.getStyleClass().add(newState.getState().getStyle());
        }
        state.set(newState);
    }

//---------------------------------------------------------------------------------------------------------------- Public methods
    public void addStyleTarget(Node node) {
        styleTargets.add(node);
        node.getStyleClass().add(BASE_STYLE);
        // A new target gets the current state's style at once, because styles are only swapped
        // when the state changes.
        node.getStyleClass().add(state.getValue().getState().getStyle());
    }

    public void addStyleTargets(Node... nodes) {
        for (Node node : nodes) addStyleTarget(node);
    }

    /**
     * This detaches the property validation and the listeners added through addStateListener.
     * Style classes stay on the targets.
     */
    public void unbind() {
        property.removeListener(stateValidatorListener);
        stateListeners.forEach(state::removeListener);
        stateListeners.clear();
    }

    public void addStateListener(ChangeListener<StateMessage> stateMessageChangeListener) {
        stateListeners.add(stateMessageChangeListener);
        state.addListener(stateMessageChangeListener);
    }
}
