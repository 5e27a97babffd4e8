/*
 * Runs an action on each element passed to it, returning nothing.
 */
package com.assaabloy.stg.commons.collections;

public interface Closure<T> {
	void execute(T t);
}
