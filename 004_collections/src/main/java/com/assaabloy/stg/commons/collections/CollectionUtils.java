/*
 * Static helpers that iterate, filter, select, combine and fold collections of any element type.
 * Folding goes through aggregate, which wraps an Aggregate in an AggregateClosure and feeds each
 * element to it via forAllDo; sumInteger, sumDouble, product and cat are fixed folds built on it.
 * Null handling differs per method: filter and find return quietly on null input, select, exists
 * and count accept a null predicate, and the rest iterate their arguments directly.
 */
package com.assaabloy.stg.commons.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CollectionUtils {

	public static <T> void forAllDo(Collection<T> collection, Closure<T> closure) {

		for (T t : collection)
			closure.execute(t);
	}

	/**
	 * Mutates and returns the first collection itself, so the result can be used in a chained
	 * call.
	 */
	public static <E, R extends Collection<E>> R addAll(R collection, R addingCollection) {
		collection.addAll(addingCollection);
		return collection;
	}

	public static <E, R extends Collection<E>> List<E> union(R c1, R c2) {
		// The result is a fresh list with c1's elements first and duplicates kept, e.g. [1,2] and
		// [2,3] give [1,2,2,3].
		List<E> union = new ArrayList<>(c1);
        union.addAll(c2);
		return union;
	}

	public static <E, R extends Collection<E>> List<E> intersection(R c1, R c2) {
		// Keeps c1's order and multiplicity, e.g. [1,1,2] with [1] gives [1,1]; neither input is
		// changed.
		List<E> intersection = new ArrayList<>(c1);
        intersection.retainAll(c2);
		return intersection;
	}

	/**
	 * Removes the elements from collection that predicate evaluate to false
	 */
	public static <T> void filter(Collection<T> collection, Predicate<T> predicate) {
		if (collection == null || predicate == null) { return; }

		// Removals are gathered first and applied after the loop, since removing while iterating
		// with for-each throws ConcurrentModificationException on standard collections.
		List<T> toBeRemoved = new ArrayList<T>();

		for (T t : collection)
			if (!predicate.evaluate(t))
				toBeRemoved.add(t);

		collection.removeAll(toBeRemoved);
	}

	/**
	 * Extracts a number of objects from a collection matching evaluating to true in predicate (if predicate is not null)
	 */
	public static <T> List<T> select(Collection<T> inputCollection, Predicate<T> predicate) {
		List<T> selectedList = new ArrayList<T>();

        for (T t : inputCollection) {
            // A null predicate selects every element, so the result is then a plain copy.
            if (predicate == null || predicate.evaluate(t)) {
                selectedList.add(t);
            }
        }
		return selectedList;
	}

	/**
	 * Returns true if one element in the collection evaluates true, otherwise false
	 * (also false if the collection is empty or predicate is null)
	 */
	public static <T> boolean exists(Collection<T> collection, Predicate<T> predicate) {
		if (predicate != null) {
            // Returns at the first match, so later elements are not evaluated.
            for (T t : collection)
                if (predicate.evaluate(t))
                    return true;
		}
		return false;
	}

	/**
	 * Returns the number of occurrences of predicate.evaluate == true.
	 */
	public static <T> int count(Collection<T> collection, Predicate<T> predicate) {
		int count = 0;

		if (predicate != null) {
            for (T t : collection)
                if (predicate.evaluate(t))
                    count++;
		}
		return count;
	}

	public static <T, U> List<U> transform(Collection<T> collection, Transformer<T, U> transformer) {
		List<U> list = new ArrayList<U>();

		for (T t : collection) {
			// Produces exactly one output per input, in the collection's iteration order.
			list.add(transformer.transform(t));
		}

		return list;
	}

	public static <T> T find(Collection<T> collection, Predicate<T> predicate) {
		// Returns the first match in iteration order, or null when nothing matches or an argument
		// is null; a matching null element also yields null.
		if (collection != null && predicate != null) {
			for (T t : collection) {
				if (predicate.evaluate(t)) {
					return t;
				}
			}
		}

		return null;
	}

	public static <T extends Comparable<? super T>> List<T> sort(List<T> list) {
		// Sorts in place, so the returned list is the same instance that was passed in.
		Collections.sort(list);
		return list;
	}

	/**
	 * The resulting list is a fresh copy and can be altered (adding elements).
	 */
	public static <T> List<T> asList(T ... t) {
		return new ArrayList<T>(Arrays.asList(t));
	}

	public static <T> List<T> asFixedList(T ... t) {
		// The list is fixed-size: add and remove throw UnsupportedOperationException, while set
		// writes through to the array.
		return Arrays.asList(t);
	}

	public static Integer sumInteger(Collection<Integer> collection) {
		return aggregate(collection, new Aggregate<Integer>() {
			@Override
			public Integer aggregate(Integer t1, Integer t2) {
				// Starts from 0, so an empty collection sums to 0; int overflow wraps silently,
				// and a null element throws on intValue.
				return t1.intValue() + t2.intValue();
			}

			@Override
			public Integer initialValue() {
				return 0;
			}
		});
	}

	public static Double sumDouble(Collection<Double> collection) {
		return aggregate(collection, new Aggregate<Double>() {
			@Override
			public Double aggregate(Double t1, Double t2) {
				return t1 + t2;
			}

			@Override
			public Double initialValue() {
				return 0.0;
			}
		});
	}

	public static Integer product(Collection<Integer> collection) {
		return aggregate(collection, new Aggregate<Integer>() {
			@Override
			public Integer aggregate(Integer t1, Integer t2) {
				// Starts from 1, so [2,3,4] folds as 1*2=2, 2*3=6, 6*4=24, and an empty collection
				// gives 1.
				return t1.intValue() * t2.intValue();
			}

			@Override
			public Integer initialValue() {
				return 1;
			}
		});
	}

	public static String cat(Collection<String> collection) {
		return aggregate(collection, new Aggregate<String>() {
			@Override
			public String aggregate(String t1, String t2) {
				// Starts from "", so ["a","b"] gives "ab"; a null element is appended as the text
				// "null".
				return t1 + t2;
			}

			@Override
			public String initialValue() {
				return "";
			}
		});
	}


	/**
	 * Trace for sumInteger over [1,2]: value starts at 0, becomes 0+1=1, then 1+2=3, which is
	 * returned.
	 */
	public static <T> T aggregate(Collection<T> collection, Aggregate<T> aggregate) {
		AggregateClosure<T> closure = new AggregateClosure<T>(aggregate);
		CollectionUtils.forAllDo(collection, closure);
		return closure.getValue();
	}

	private static class AggregateClosure<T> implements Closure<T> {

		private final Aggregate<T> aggregate;
		/**
		 * Running result; each aggregate call creates its own closure, so no state is shared
		 * between calls.
		 */
		private T value;

		public AggregateClosure(Aggregate<T> aggregate) {
			this.aggregate = aggregate;
			// initialValue is read once here, so for an empty collection it is returned unchanged.
			value = aggregate.initialValue();
		}

		@Override
		public void execute(T t) {
			value = aggregate.aggregate(value, t);
		}

		public T getValue() {
			return value;
		}

	}
}
