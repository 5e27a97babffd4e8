package com.assaabloy.stg.commons.specification;

/**
 * Base for specifications: subclasses give isSatisfiedBy, the combination comes from here.
 *
 * @param <T> the type of the candidates
 */
public abstract class AbstractSpecification<T> implements Specification<T> {

	@Override
	public Specification<T> and(Specification<T> other) {
		// other is not checked for null here. A null one fails only in isSatisfiedBy, and only for
		// candidates that this one satisfies.
		return new AndSpecification<T>(this, other);
	}

	private static class AndSpecification<T> extends AbstractSpecification<T> {

		private final Specification<T> first;
		private final Specification<T> second;

		public AndSpecification(Specification<T> first, Specification<T> second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public boolean isSatisfiedBy(T candidate) {
			// Short-circuits: second is not asked when first is not satisfied.
			return first.isSatisfiedBy(candidate) && second.isSatisfiedBy(candidate);
		}

		@Override
		public String toString() {
			// Nested combinations print without brackets, e.g. "A and B and C".
			return first + " and " + second;
		}
	}
}
