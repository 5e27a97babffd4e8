/*
 * Holds a site's set of door configurations, serializes it to XML through XStream, and picks which
 * doors a given hub may program. Only DoorIdentificationModel instances are kept; other
 * DoorConfiguration types passed to the constructor or addDoor are dropped silently. Door equality
 * ignores everything but the door number, so the backing HashSet holds at most one door per
 * number, and removeDoor removes by number. Readers get an unmodifiable view of the live set, so
 * later add and remove calls show through it.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.assaabloy.stg.aperio.pap.service.storage.converters.XStreamSerializer;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XStreamAlias( "doc_doors" )
public class DoorConfigurationSet
    implements SiteConfiguration, Serializable
{
    @XStreamOmitField
    public static final String DOOR_DETAILS_KEY = "doorIdentificationDetailsData";
    private static final long serialVersionUID = 1L;

    /**
     * Implicit collection: each door is written as a direct child element of the root, with no
     * wrapping list element.
     */
    @XStreamImplicit
    private final Set<DoorIdentificationModel> doors = new HashSet<>();

    public DoorConfigurationSet( final Iterable<DoorConfiguration> doorConfigurationIterable )
    {
        if ( Objects.nonNull( doorConfigurationIterable ) )
        {
            for ( final DoorConfiguration configuration : doorConfigurationIterable )
            {
                if ( configuration instanceof DoorIdentificationModel )
                {
                    doors.add( (DoorIdentificationModel)configuration );
                }
            }
        }
    }

    @Override
    public boolean isEmpty()
    {
        return Objects.isNull( doors ) || doors.isEmpty();
    }

    @Override
    public Set<DoorConfiguration> getDoors()
    {
        if ( Objects.nonNull( doors ) )
        {
            return Collections.unmodifiableSet( doors );
        }
        else
        {
            return new HashSet<>();
        }
    }

    /**
     * HashSet.add keeps the existing entry, so adding a door whose number is already present
     * leaves the old door, with its name, groups and MAC, in place.
     */
    @Override
    public void addDoor( final DoorConfiguration doorConfiguration )
    {
        if ( doorConfiguration instanceof DoorIdentificationModel )
        {
            doors.add( (DoorIdentificationModel)doorConfiguration );
        }
    }

    @Override
    public void removeDoor( final DoorConfiguration doorConfiguration )
    {
        if ( doorConfiguration instanceof DoorIdentificationModel )
        {
            doors.remove( doorConfiguration );
        }
    }

    /**
     * Keeps doors whose single or multiple group mode matches the hub and that are either unbound
     * or bound to this hub's MAC. Example: for a hub that supports multiple groups with MAC "A", a
     * single-group door is skipped, an unbound multi-group door and one bound to "A" are kept, and
     * one bound to "B" is skipped.
     */
    @Override
    public Set<DoorConfiguration> retrieveAvailableModelList( final String currentMacAddress,
                                                              final boolean isCurrentHubSupportsMultipleUserGroups )
    {
        // Checked before the empty test, so a missing MAC is rejected even when there are no
        // doors.
        Preconditions.checkNotEmpty( currentMacAddress, () -> "CurrentMacAddress must not be null or empty" );

        if ( isEmpty() )
        {
            return new LinkedHashSet<>();
        }

        return getDoors().stream()
            .filter( door -> isCurrentHubSupportsMultipleUserGroups == door.isMultipleDoorGroupsSupported() )
            .filter( door -> door.hasNoMacAddress() || door.getMacAddress().equals( currentMacAddress ) )
            .collect( Collectors.toSet() );
    }

    @Override
    public List<String> getWarnings()
    {
        final List<String> warnings = new ArrayList<>();
        // The warning is a message key, not display text, and it is added once however many names
        // are too long.
        if ( hasDoorNameExceedingLimit() )
        {
            warnings.add( "door.detail.data.xml.upload.warning.title" );
        }
        return warnings;
    }

    @Override
    public String getStorageKey()
    {
        return DOOR_DETAILS_KEY;
    }

    @Override
    public String serialize()
        throws StorageException
    {
        return XStreamSerializer.INSTANCE.toXml( this );
    }

    @Override
    public void exportData( final File targetFile )
    {
        XStreamSerializer.INSTANCE.writeToFile( this, targetFile );
    }

    private boolean hasDoorNameExceedingLimit()
    {
        if ( !isEmpty() )
        {
            for ( final DoorConfiguration door : getDoors() )
            {
                if ( door.doesNameExceedsMaxCharacters() )
                {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean equals( final Object o )
    {
        return EqualsBuilder.reflectionEquals( this, o );
    }

    @Override
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode( this );
    }

    /**
     * Ignores the given configuration and returns this instance unchanged.
     */
    @Override
    public SiteConfiguration applyExistingData( final SiteConfiguration siteConfiguration )
    {
        return this; //only latest file data is used...
    }
}
