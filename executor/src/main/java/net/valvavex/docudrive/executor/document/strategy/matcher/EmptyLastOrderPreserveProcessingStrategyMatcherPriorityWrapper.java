/*
 * Wraps a matcher with an empty flag and an order number so that wrappers can be sorted. Non-empty
 * wrappers come before empty ones, and within each group the wrappers follow ascending order
 * number.
 */
package net.valvavex.docudrive.executor.document.strategy.matcher;

public class EmptyLastOrderPreserveProcessingStrategyMatcherPriorityWrapper implements ProcessingStrategyMatcherPriorityWrapper {
    private final ProcessingStrategyMatcher processingStrategyMatcher;
    private final boolean empty;
    private final int orderNumber;

    public EmptyLastOrderPreserveProcessingStrategyMatcherPriorityWrapper(ProcessingStrategyMatcher processingStrategyMatcher, boolean empty, int orderNumber) {
        this.processingStrategyMatcher = processingStrategyMatcher;
        this.empty = empty;
        this.orderNumber = orderNumber;
    }

    @Override
    public ProcessingStrategyMatcher getProcessingStrategyMatcher() {
        return processingStrategyMatcher;
    }

    @Override
    public int compareTo(Object o) {

        // Comparing with any other type, even another implementation of the wrapper interface,
        // throws IllegalStateException. A null argument fails the instanceof check and then throws
        // NullPointerException from o.getClass().
        if(!(o instanceof EmptyLastOrderPreserveProcessingStrategyMatcherPriorityWrapper))
            throw new IllegalStateException("Not supported matching for class " + o.getClass().getName());
        EmptyLastOrderPreserveProcessingStrategyMatcherPriorityWrapper value = (EmptyLastOrderPreserveProcessingStrategyMatcherPriorityWrapper) o;

        // Boolean.compare puts false before true, so (empty=false, order 5) sorts ahead of
        // (empty=true, order 1).
        if(value.empty != empty) return Boolean.compare(empty, value.empty);

        // When both wrappers have the same flag, the lower order number comes first, so equal
        // flags keep the configured order.
        return Integer.compare(orderNumber, value.orderNumber);

    }
}
