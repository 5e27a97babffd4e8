package com.assaabloy.stg.commons.specification;

/**
 * A rule a candidate either satisfies or not; rules combine with and.
 *
 * @param <T> the type of the candidates
 */
public interface Specification<T> {

	/**
	 * True when the candidate meets this rule; what a null candidate gives is up to the
	 * implementation.
	 */
	boolean isSatisfiedBy(T candidate);

	/**
	 * @return a specification satisfied only when both this and other are
	 */
	Specification<T> and(Specification<T> other);
}
