package net.valvavex.docudrive.executor.document.strategy;

import net.valvavex.docudrive.executor.document.Document;

/**
 * Обработчик документа
 */
public interface DocumentProcessingStrategy {

    /**
     * Запускает процессинг документа
     *
     * @param document документ для процессинга
     * @return <code>false</code>, если произошла ошибка полной обработки документа, иначе - <code>true</code>
     */
    boolean process(Document document);
}
