package net.valvavex.docudrive.executor.cleaning;

/**
 * Определяет действия, необходимые для очистки данных в рамках периодического задания
 * @see CleaningService
 */
public interface Cleaner
{
    /**
     * Runs on every cleaning pass, manual or scheduled.
     */
    void clean();
}
