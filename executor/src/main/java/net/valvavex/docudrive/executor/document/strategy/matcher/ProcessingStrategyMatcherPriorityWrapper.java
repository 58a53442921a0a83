/*
 * Sortable holder of a matcher. It extends the raw Comparable, so compareTo receives an Object.
 */
package net.valvavex.docudrive.executor.document.strategy.matcher;

public interface ProcessingStrategyMatcherPriorityWrapper extends Comparable {

    ProcessingStrategyMatcher getProcessingStrategyMatcher();

}
