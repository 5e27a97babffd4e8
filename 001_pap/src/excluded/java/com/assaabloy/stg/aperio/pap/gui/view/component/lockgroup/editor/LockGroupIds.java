/*
 * Holds lock group ids as a sorted set of ints and converts them from ApCmdU16 values or
 * comma-separated text, and back to CSV or ApCmdU16 values.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockgroup.editor;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LockGroupIds {

    static final int MAX_LOCK_GROUP_ID = 65535;
    private static final String SEPARATOR = ",";
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile(SEPARATOR);
    private TreeSet<Integer> ids = new TreeSet<>();

    /**
     * Replaces the ids with the int values of the given commands; the input order does not matter
     * and duplicates merge.
     */
    public void setIds(Collection<ApCmdU16> lockGroupIds) {
        this.ids = lockGroupIds.stream().map(ApCmdBaseValue::getIntValue).collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Validation runs before assignment, so an id of 0 or above 65535 throws
     * IllegalArgumentException and the previous ids stay in place.
     */
    public void setIdsFromString(String value) {
        Set<String> orderedIds = splitIds(value);
        validateIds(orderedIds);
        this.ids = orderedIds.stream().map(Integer::parseInt).collect(Collectors.toCollection(TreeSet::new));
    }

    private void validateIds(Collection<String> ids) {
        for (Integer id : ids.stream().map(Integer::parseInt).collect(Collectors.toList())) {
            Validate.isTrue(id <= MAX_LOCK_GROUP_ID, "Lock Group Id cannot be > " + MAX_LOCK_GROUP_ID);
            Validate.isTrue(id > 0, "Lock Group Id must be > 0");
        }
    }

    /**
     * TreeSet iteration gives numeric order, so {12, 3} becomes "3,12".
     */
    String toCsv() {
        if (isEmpty()) {
            return "";
        }
        return ids.stream().map(String::valueOf).collect(Collectors.joining(SEPARATOR));
    }

    public boolean isEmpty() {
        return this.ids.isEmpty();
    }

    /**
     * Drops empty pieces left by doubled or leading commas and merges duplicate strings; order is
     * lost here, and the TreeSet sorts later.
     */
    private Set<String> splitIds(CharSequence csv) {
        return Stream.of(SEPARATOR_PATTERN.split(csv)).collect(Collectors.toSet())
                .stream().filter(e -> e.length() > 0).collect(Collectors.toSet());
    }

    /**
     * The LinkedHashSet keeps the ascending order of the TreeSet.
     */
    public Collection<ApCmdU16> toApCmdValues() {
        return this.ids.stream().map(ApCmdU16::new).collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
