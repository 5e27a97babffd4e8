/*
 * Combines two values into one, starting from a supplied initial value.
 */
package com.assaabloy.stg.commons.collections;

public interface Aggregate<T> {
	T aggregate(T t1, T t2);
	T initialValue();
}
