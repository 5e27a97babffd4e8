/*
 * Holds a door's multiple groups in a LinkedHashSet, which drops duplicates and keeps insertion
 * order; XStream writes each entry as a "group" element. A set is valid when it is empty, or when
 * it has at most 8 entries and none of them is zero or unknown. Ordering, equality and the string
 * form all work on a sorted copy of the groups, so insertion order never affects them.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.gui.util.CommaSeparatedValueWriter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MultipleDoorGroups implements Comparable<MultipleDoorGroups>, Serializable {

  @XStreamImplicit(itemFieldName = "group")
  private final Set<ApCmdU16> groupList;

  MultipleDoorGroups(ApCmdU16... groups) {
    this(Arrays.asList(groups));
  }

  public MultipleDoorGroups(Collection<ApCmdU16> groupList) {
    // Copying into a LinkedHashSet removes duplicates, so a door given the same group twice keeps
    // it once; a null collection makes the copy throw a NullPointerException.
    this.groupList = new LinkedHashSet<>(groupList);
  }

  public boolean isValid() {
    if (!isEmpty()) {
      return groupList.size() <= 8 && areAllDoorGroupsValid();
    }
    return true;
  }

  public boolean isEmpty() {
    return groupList == null || groupList.isEmpty();
  }

  private boolean areAllDoorGroupsValid() {
    for (ApCmdU16 group : groupList) {
      if (DoorIdentificationModel.isDoorGroupEmptyORUnknown(group)) {
        return false;
      }
    }

    return true;
  }

  Set<ApCmdU16> getGroupList() {
    return Collections.unmodifiableSet(groupList);
  }

  @Override
  public String toString() {
    return this.isEmpty() ? "" : CommaSeparatedValueWriter.toSeparatedString(getSortedGroups());
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof MultipleDoorGroups)) {
      return false;
    }

    // Equal exactly when compareTo returns zero, so {3, 1} equals {1, 3}; this matches hashCode,
    // since a set's hash code does not depend on element order.
    return this.compareTo((MultipleDoorGroups) other) == 0;
  }

  @Override
  public int hashCode() {
    return groupList != null ? groupList.hashCode() : 0;
  }

  /**
   * Compares the sorted groups element by element and returns the first difference. When one list
   * is a prefix of the other, the longer one sorts after. For example, {1, 2} against {1, 3} is
   * negative at the second element, and {1, 2} against {1, 2, 4} gives -1.
   */
  @Override
  public int compareTo(MultipleDoorGroups otherDoorGroups) {
    Iterator<ApCmdU16> thisIterator = getSortedGroups().iterator();
    Iterator<ApCmdU16> otherIterator = otherDoorGroups.getSortedGroups().iterator();
    while (bothIteratorsHaveMore(thisIterator, otherIterator)) {
      int result = thisIterator.next().compareTo(otherIterator.next());
      if (result != 0) {
        return result;
      }
    }

    if (oneIteratorHasMore(thisIterator, otherIterator)) {
      return 1;
    }
    else if (oneIteratorHasMore(otherIterator, thisIterator)) {
      return -1;
    }
    else {
      return 0;
    }
  }

  private boolean bothIteratorsHaveMore(Iterator<ApCmdU16> iterator1, Iterator<ApCmdU16> iterator2) {
    return iterator1.hasNext() && iterator2.hasNext();
  }

  private boolean oneIteratorHasMore(Iterator<ApCmdU16> expectedMore,
      Iterator<ApCmdU16> expectedLess) {
    return expectedMore.hasNext() && !expectedLess.hasNext();
  }

  private Collection<ApCmdU16> getSortedGroups() {
    // Sorts a copy, so the stored insertion order stays untouched; this relies on ApCmdU16 being
    // Comparable.
    List<ApCmdU16> sortedGroups = new ArrayList<>(groupList);
    Collections.sort(sortedGroups);
    return sortedGroups;
  }
}
