/*
 * Wraps a MonologFX dialog, forwarding its title, message and type, and adds focus and
 * Escape-to-close behaviour when it is shown. MonologFX exposes neither its stage nor its scene,
 * so both helpers read its private "stage" and "scene" fields by reflection. They queue their work
 * with Platform.runLater instead of acting immediately. A missing field or denied access is
 * rethrown as a RuntimeException.
 */
package net.valvavex.docudrive.manager.jfxtras.dialogs;

import java.lang.reflect.Field;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;

import jfxtras.labs.dialogs.MonologFX;
import jfxtras.labs.dialogs.MonologFXButton;

public class MonologFXExtension {

    private final MonologFX monologFx;

    public MonologFXExtension() {
        // Defaults to an information dialog.
        this(MonologFX.Type.INFO);
    }

    public MonologFXExtension(final MonologFX.Type type) {
        monologFx = new MonologFX(type);
    }

    public void setTitleText(final String title) {
        monologFx.setTitleText(title);
    }

    public void setMessage(final String msg) {
        monologFx.setMessage(msg);
    }

    public void setType(final MonologFX.Type type) {
        monologFx.setType(type);
    }

    public MonologFXButton.Type show() {
        // call requestFocus() before attachCloseOnEscape()
        requestFocus();
        attachCloseOnEscape();
        return monologFx.show();
    }

    // view will be requested to be focused asynchronously
    private void requestFocus() {
        try {
            final Class<? extends MonologFX> monologFxClass = MonologFX.class;
            final Field stageField = monologFxClass.getDeclaredField("stage");
            stageField.setAccessible(true);
            // The stage is read right away, and only the focus request is deferred to the FX
            // thread.
            final Stage stage = (Stage) stageField.get(monologFx);
            Platform.runLater(stage::requestFocus);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void attachCloseOnEscape() {
        try {
            final Class<? extends MonologFX> monologFxClass = MonologFX.class;
            final Field sceneField = monologFxClass.getDeclaredField("scene");
            sceneField.setAccessible(true);
            Platform.runLater(() -> {
                try {
                    // The scene is read inside the deferred task, so its value is the one present
                    // when the task runs, not when show() was called.
                    final Scene scene = (Scene) sceneField.get(monologFx);
                    scene.setOnKeyPressed(event -> {
                        // The event source is the scene the handler is registered on, so its
                        // window is the dialog's own stage, and closing it dismisses the dialog.
                        if(event.getCode() == KeyCode.ESCAPE) {
                            ((Stage) ((Scene) event.getSource()).getWindow()).close();
                        }
                    });
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

}
