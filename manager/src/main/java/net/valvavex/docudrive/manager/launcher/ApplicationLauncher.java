/*
 * JavaFX entry point. launchJavaFX starts the database setup in the background and then hands
 * control to the JavaFX runtime, which calls start. start loads preferences, registers this
 * application with the ControllerFactory singleton and applies the preferences, and only then
 * requests the root controller and binds it to the primary stage. reloadRootView later rebuilds
 * the root view on that same stage.
 */
package net.valvavex.docudrive.manager.launcher;

import javafx.application.Application;
import javafx.stage.Stage;

import net.valvavex.docudrive.manager.controller.ControllerFactory;
import net.valvavex.docudrive.manager.controller.setting.root.RootController;
import net.valvavex.docudrive.manager.db.DatabaseDataSource;
import net.valvavex.docudrive.manager.preferences.Preferences;

public class ApplicationLauncher extends Application {

    private Stage primaryStage;

    public static void launchJavaFX(final String[] args) {
        // initialize database data source in background on application launch
        DatabaseDataSource.initializeDataSourceAsync();

        launch(args);
    }

    @Override
    public void start(final Stage primaryStage) {
        // Kept so that reloadRootView can rebind a fresh root view to the same window.
        this.primaryStage = primaryStage;

        // load preferences
        final Preferences preferences = new Preferences();
        preferences.load();

        // change preferences
        final ControllerFactory controllerFactory = ControllerFactory.getInstance();
        controllerFactory.setApplication(this);
        controllerFactory.changePreferences(preferences);

        // bind root view
        final RootController controller = ControllerFactory.getInstance().getRootController(this);
        controller.bindStage(primaryStage);
    }

    public void reloadRootView() {
        // reload root view
        final RootController controller = ControllerFactory.getInstance().getRootController(this);
        controller.bindStage(primaryStage);
    }

}
