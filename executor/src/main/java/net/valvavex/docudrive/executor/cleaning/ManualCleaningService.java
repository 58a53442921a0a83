/*
 * Keeps cleaners in registration order and runs them all synchronously on each initiateCleaning
 * call, with no scheduling. With none registered, the call does nothing.
 */
package net.valvavex.docudrive.executor.cleaning;

import java.util.ArrayList;
import java.util.List;

/**
 * Запускает процесс очистки данных вручную, вне планировщика
 */
public class ManualCleaningService implements CleaningService{
    private List<Cleaner> cleaners;

    public ManualCleaningService() {
        cleaners = new ArrayList<>();
    }

    @Override
    public void registerCleaner(Cleaner cleaner){
        cleaners.add(cleaner);
    }

    @Override
    public void initiateCleaning(){
        cleaners.forEach(Cleaner::clean);
    }
}
