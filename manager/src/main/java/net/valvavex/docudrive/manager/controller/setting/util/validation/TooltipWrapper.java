package net.valvavex.docudrive.manager.controller.setting.util.validation;

import java.lang.reflect.Field;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tooltip-Wrapper whose graphic is a styled node holding a label.
 * One wrapper can be installed on several nodes.
 * The tooltip activation delay is shortened once for all tooltips.
 *
 */
public class TooltipWrapper {
    private static final Logger log = LoggerFactory.getLogger(TooltipWrapper.class);

    private static final int TOOLTIP_ACTIVATION_DELAY = 100;
    static {
        // Runs once when the class is initialized, so the shortened delay applies to every tooltip
        // in the application.
        tooltipCustomization(TOOLTIP_ACTIVATION_DELAY);
    }

    private Node node;
    private Label label = new Label();
    private Tooltip tooltip = new Tooltip();

//---------------------------------------------------------------------------------------------------------------- Constructors

    public TooltipWrapper() {
        StackPane stackPane = new StackPane();
        stackPane.getChildren().add(label);
        stackPane.getStyleClass().add("tooltip-wrapper");
        node = stackPane;
        // The text is shown through the label inside this pane, not through the tooltip's own
        // text.
        tooltip.setGraphic(node);
        tooltip.getStyleClass().add("validation");
    }

//---------------------------------------------------------------------------------------------------------------- Public methods
    public void setText(String text) {
        label.setText(text);
    }

    /**
     *  Attention! Use only for adding style to node. For setting tooltip please use TooltipWrapper.install method
     *
     * @return this.node covered by tooltip
     */
    public Node getNode() {
        return node;
    }

    public void install(Node installedNode) {
        // One tooltip instance is shared by all installed nodes, so setText changes the text on
        // each of them.
        Tooltip.install(installedNode, tooltip);
    }

    public void uninstall(Node uninstallNode) {
        Tooltip.uninstall(uninstallNode, tooltip);
    }

    // Replaces the activation timer's key frames of JavaFX's shared tooltip behavior via reflection
    private static void tooltipCustomization(int tooltipDelay) {
        try {
            // This reads private JavaFX fields. Any failure, such as a missing field or denied
            // access, is only logged and the default delay stays.
            Field fieldBehavior = Tooltip.class.getDeclaredField("BEHAVIOR");
            fieldBehavior.setAccessible(true);
            Object objBehavior = fieldBehavior.get(null);

            Field fieldTimer = objBehavior.getClass().getDeclaredField("activationTimer");
            fieldTimer.setAccessible(true);
            Timeline objTimer = (Timeline) fieldTimer.get(objBehavior);

            // With a single key frame at 100 ms, the timeline lasts 100 ms.
            objTimer.getKeyFrames().clear();
            objTimer.getKeyFrames().add(new KeyFrame(new Duration(tooltipDelay)));
        } catch (Exception e) {
            log.error("Error on tooltip customization", e);
        }
    }
}
