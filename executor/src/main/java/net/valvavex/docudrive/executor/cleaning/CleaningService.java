package net.valvavex.docudrive.executor.cleaning;

/**
 * Определяет действия, необходимые для периодической очистки данных сервиса исполнения
 */
public interface CleaningService
{
    /**
     * Cleaners run in the order they were registered.
     */
    void registerCleaner(Cleaner cleaner);
    void initiateCleaning();
}
