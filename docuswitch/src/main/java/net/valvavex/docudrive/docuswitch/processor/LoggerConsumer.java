/*
 * Logs every error delivered to the watcher and scanner Flowables; it does not resubscribe, and
 * under RxJava an error ends the subscription that delivered it.
 */
package net.valvavex.docudrive.docuswitch.processor;

import io.reactivex.functions.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LoggerConsumer implements Consumer<Throwable> {

    private static final Logger log = LoggerFactory.getLogger(LoggerConsumer.class);

    @Override
    public void accept(Throwable throwable) {
        log.error("Error on event processing", throwable);
    }
}
