package com.assaabloy.stg.aperio.pap.gui.util;

import org.apache.commons.lang3.StringUtils;


import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Joins {@link Collection}s using a separator.
 */
public final class CollectionJoiner {

    private CollectionJoiner() {}

    /**
     * Joins the array elements with a comma and space as separator ({@code ", "}).
     * @param <E> the element type.
     * @param elements array containing the elements.
     * @return a {@link String} containing all elements separated by a comma and space.
     */
    public static <E> String joinArray(E[] elements) {
        // Arrays.asList wraps the array without copying it, so a null array fails here.
        return join(Arrays.asList(elements));
    }

    /**
     * Joins the {@link Collection} elements with a comma and space as separator ({@code ", "}).
     * @param <E> the element type.
     * @param collection the {@link Collection} to join.
     * @return a {@link String} containing all elements separated by a comma and space.
     */
    public static <E> String join(Collection<E> collection) {
        // An empty collection returns the shared empty constant instead of building a new string.
        if (collection.isEmpty()) {
            return StringUtils.EMPTY;
        }
        return joinWith(collection, ", ");
    }

    /**
     * The separator goes only between elements. For example, [1, 2, 3] with ", " gives "1, 2, 3",
     * with nothing trailing. Null elements are appended as "null".
     */
    public static <E> String joinWith(Iterable<E> elements, String separator) {
        StringBuilder sb = new StringBuilder();
        Iterator<E> it = elements.iterator();
        while (it.hasNext()) {
            E e = it.next();
            sb.append(e);
            // Checking hasNext after appending is what keeps the separator off the last element.
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }
}
