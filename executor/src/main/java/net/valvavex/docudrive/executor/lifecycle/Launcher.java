package net.valvavex.docudrive.executor.lifecycle;

/**
 * Запуск работы
 */
public interface Launcher {

    /**
     * Запускает работу
     */
    void launch();
}
