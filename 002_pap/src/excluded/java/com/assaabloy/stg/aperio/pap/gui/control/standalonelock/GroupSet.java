/*
 * Holds a door's group values without duplicates, checks them against the extended door info group
 * limit, and orders group sets against each other. Values keep insertion order internally;
 * getSortedGroups, toString and comparison all work on sorted copies, so callers see ascending
 * order. Equality means compareGroups returns zero, and the hash code comes from the underlying
 * set, so it does not depend on insertion order.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.gui.util.CollectionJoiner;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

public class GroupSet
    implements Serializable, Comparable
{
    private static final long serialVersionUID = 1;
    @XStreamImplicit( itemFieldName = "group" )
    private final Set<ApCmdU16> groups;

    GroupSet( final ApCmdU16... groups )
    {
        this( Arrays.asList( groups ) );
    }

    public GroupSet( final Collection<ApCmdU16> groups )
    {
        // Copies into a LinkedHashSet, dropping duplicates while keeping first-seen order; a null
        // collection fails here.
        this.groups = new LinkedHashSet<>( groups );
    }

    public boolean isValidGroupSet()
    {
        if ( !isEmpty() )
        {
            // Valid when the count is at most MAX_DOOR_GROUPS and no member is zero or out of
            // range; an empty set is valid.
            return groups.size() <= ApCmdExtendedSoaaDoorInfo.MAX_DOOR_GROUPS.intValue() &&
                allGroupsValid();
        }

        return true;
    }

    public boolean isEmpty()
    {
        return Objects.isNull( groups ) || groups.isEmpty();
    }

    private boolean allGroupsValid()
    {
        for ( final ApCmdU16 group : groups )
        {
            if ( DoorIdentificationModel.isGroupValueInvalid( group ) )
            {
                return false;
            }
        }

        return true;
    }

    public Set<ApCmdU16> getSortedGroups()
    {
        // A fresh TreeSet on each call, wrapped read-only, so callers cannot change the stored
        // groups through it.
        return Collections.unmodifiableSet( new TreeSet<>( groups ) );
    }

    @Override
    public String toString()
    {
        return isEmpty() ? "" : CollectionJoiner.join( getSortedList() );
    }

    @Override
    public boolean equals( final Object o )
    {
        if ( o == this )
        {
            return true;
        }
        else if ( o == null )
        {
            return false;
        }
        else if ( getClass() == o.getClass() )
        {
            return compareGroups( (GroupSet)o ) == 0;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        return groups != null ? groups.hashCode() : 0;
    }

    /**
     * Compares element by element in sorted order, like words in a dictionary. Example: {1,2}
     * against {1,2,3} gives -1 because the first runs out; {1,5} against {2} returns the result of
     * comparing 1 with 2.
     */
    public int compareGroups( final GroupSet groupSet )
    {
        // As door groups is sorted the following applies:
        //  1. If all previous groups are equal and one of the group
        //     sets is consumed, then the shorter group set is lower.
        //  2. If all previous groups are equal and both group sets
        //     hold a group value, then the set holding lower value is lower.
        Iterator<ApCmdU16> grp = getSortedList().iterator();
        Iterator<ApCmdU16> oGrp = groupSet.getSortedList().iterator();
        while ( bothHaveNext( grp, oGrp ) )
        {
            final int groupsCompareResult = grp.next().compareWith( oGrp.next() );
            if ( groupsCompareResult != 0 )
            {
                return groupsCompareResult;
            }
        }
        // One group set is consumed
        if ( firstHasMore( grp, oGrp ) )
        {
            return 1;
        }
        else if ( firstHasMore( oGrp, grp ) )
        {
            return -1;
        }
        else
        {
            return 0;
        }
    }

    private static boolean bothHaveNext( final Iterator<ApCmdU16> grp,
                                         final Iterator<ApCmdU16> oGrp )
    {
        return grp.hasNext() && oGrp.hasNext();
    }

    private static boolean firstHasMore( final Iterator<ApCmdU16> grp,
                                         final Iterator<ApCmdU16> oGrp )
    {
        return grp.hasNext() && !oGrp.hasNext();
    }

    /**
     * Returns a new mutable list on each call, sorted by the natural ordering of ApCmdU16; the
     * stored set is left unchanged.
     */
    private Collection<ApCmdU16> getSortedList()
    {
        final List<ApCmdU16> list = new ArrayList<>( groups );
        Collections.sort( list );
        return list;
    }

    /**
     * Raw Comparable: a non-GroupSet argument fails with ClassCastException.
     */
    @Override
    public int compareTo( final Object o )
    {
        return compareGroups( (GroupSet)o );
    }
}
