package com.assaabloy.stg.commons.collections;

/**
 * Interface for transforming one object into an object of another type
 *
 * @param <T> the type of the input object
 * @param <U> the type of the output object
 */
public interface Transformer<T, U> {
    /**
     * Transforms an object t into an instance of type U
     */
	U transform(T t);
}
