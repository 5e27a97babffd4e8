/*
 * Builds AND, OR and NOT predicates from existing ones. Each wrapper only stores its operands and
 * evaluates them when its own evaluate is called, so wrappers can be nested to any depth.
 */
package com.assaabloy.stg.commons.collections;

public class PredicateUtils {

	public static <T> Predicate<T> and(Predicate<T> p1, Predicate<T> p2) {
		return new AndPredicate<T>(p1, p2);
	}

	public static <T> Predicate<T> or(Predicate<T> p1, Predicate<T> p2) {
		return new OrPredicate<T>(p1, p2);
	}

	public static <T> Predicate<T> not(Predicate<T> p) {
		return new NotPredicate<T>(p);
	}

	private static class AndPredicate<T> implements Predicate<T> {

		private final Predicate<T> p1;
		private final Predicate<T> p2;

		public AndPredicate(Predicate<T> p1, Predicate<T> p2) {
			this.p1 = p1;
			this.p2 = p2;
		}

		@Override
		public boolean evaluate(T t) {
			// Short-circuits: p2 is not evaluated when p1 returns false.
			return p1.evaluate(t) && p2.evaluate(t);
		}
	}

	private static class OrPredicate<T> implements Predicate<T> {

		private final Predicate<T> p1;
		private final Predicate<T> p2;

		public OrPredicate(Predicate<T> p1, Predicate<T> p2) {
			this.p1 = p1;
			this.p2 = p2;
		}

		@Override
		public boolean evaluate(T t) {
			// Short-circuits: p2 is not evaluated when p1 returns true.
			return p1.evaluate(t) || p2.evaluate(t);
		}
	}

	private static class NotPredicate<T> implements Predicate<T> {

		private final Predicate<T> p;

		public NotPredicate(Predicate<T> p) {
			this.p = p;
		}

		@Override
		public boolean evaluate(T t) {
			return!p.evaluate(t);
		}
	}

}
