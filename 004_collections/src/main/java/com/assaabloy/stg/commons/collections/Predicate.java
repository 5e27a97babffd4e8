package com.assaabloy.stg.commons.collections;

/**
 * Interface for a predicate which can be used to filter collections
 *
 * @param <T> the type passed to the predicate
 */
public interface Predicate<T> {
	/**
	 * Checks if object object satisfies the predicate
	 * @param t object to be evaluated
	 * @return true if t satisfies the predicate
	 */
	boolean evaluate(T t);

}
