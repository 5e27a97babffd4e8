/*
 * Models one door from a door details file: a physical-location name, a door number, either one
 * group value or a set of groups, an optional description and the MAC of the hub it was written
 * to. Both constructors run validateModel, so a built instance has a valid name and number and
 * never both a single group and a non-empty group set. getUpdateCommandsToBeExecuted picks hub
 * commands by group mode and firmware. postExecute stores the hub MAC once every command succeeds,
 * and that MAC then hides the door from other hubs and fails the compatibility check.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultSet;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorIdCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdatePhysicalLocationCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XStreamAlias( "door" )
public class DoorIdentificationModel
    extends DoorConfigurationBase
    implements DoorConfiguration, Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Equality and hash code use only the remaining instance fields, which leaves the door number;
     * two doors with the same number are equal whatever their names, groups or MAC.
     */
    private static final String[] EXCLUDED_FIELDS = { "name", "group", "description", "macAddress", "groups" };

    @XStreamAlias( "name" )
    private final String name; // Physical Location
    @XStreamAlias( "number" )
    private final ApCmdU16 number;

    /**
     * The single-group constructor sets it; the group-set constructor leaves it null.
     */
    @XStreamAlias( "group" )
    private ApCmdU16 group;
    @XStreamAlias( "groups" )
    private GroupSet groups;

    @XStreamAlias( "description" )
    private String description;
    @XStreamAlias( "mac" )
    private String macAddress;

    public DoorIdentificationModel( final String name, final ApCmdU16 number, final ApCmdU16 group )
    {
        this.name = name;
        this.number = number;
        this.group = group;
        validateModel();
    }

    public DoorIdentificationModel( final String name, final ApCmdU16 number, final GroupSet groups )
    {
        this.number = number;
        this.name = name;
        this.groups = groups;
        validateModel();
    }

    private static boolean isValidGroups( final GroupSet groupSet )
    {
        if ( Objects.nonNull( groupSet ) )
        {
            return groupSet.isValidGroupSet();
        }

        return true;
    }

    private static boolean hasGroups( final GroupSet groupSet )
    {
        return Objects.nonNull( groupSet ) && !groupSet.isEmpty();
    }

    private static boolean hasSingleGroup( final ApCmdU16 groupValue )
    {
        return Objects.nonNull( groupValue ) && groupValue.isWithinRange();
    }

    static boolean isGroupValueInvalid( final ApCmdU16 groupValue )
    {
        // A null value is not invalid here, since a group is optional; only a present value that
        // is zero or out of range fails. GroupSet applies this to each member.
        return Objects.nonNull( groupValue ) && ( groupValue.isZero() || groupValue.isOutOfRange() );
    }

    @Override
    public void validateModel()
    {
        //group is not mandatory for single group support.
        Preconditions.check( isValidName(), () -> "Name/Physical-location is a mandatory field" );
        Preconditions.check( Objects.nonNull( number ) &&
            number.isWithinRange(), () -> "Number/door-id is a mandatory numeric field. Value should be in range 1-65535." );
        Preconditions.check( !isGroupValueInvalid( group ), () -> "Invalid door group value: " + group );
        Preconditions.check( isValidGroups( groups ), () -> "Invalid door groups. Maximum 1024 groups allowed with non zero values" );
        // Rejects a model carrying both a usable single group and a non-empty group set; a model
        // with neither passes and is treated as multiple-group mode.
        Preconditions.check( !( hasSingleGroup( group ) && hasGroups( groups ) ), () -> "Cannot support both single group and multiple group support" );
    }

    @Override
    public boolean isMultipleDoorGroupsSupported()
    {
        // Anything without a usable single group counts as multiple-group, including a door with
        // no groups at all.
        return !hasSingleGroup( group );
    }

    @Override
    public boolean hasNoMacAddress()
    {
        return Objects.isNull( macAddress ) || macAddress.isEmpty();
    }

    @Override
    public boolean isCompatibleWithMaxAllowedGroupValueAndMaxAllowedDoorGroups( final long maxAllowedGroupValue,
                                                                                final int maxAllowedUserGroups )
    {
        // A door already bound to a hub MAC is never reported as compatible.
        if ( hasNoMacAddress() )
        {
            if ( isMultipleDoorGroupsSupported() )
            {
                return areGroupValuesWithinLimit( maxAllowedGroupValue ) &&
                    isGroupCountWithinLimit( maxAllowedUserGroups );
            }
            else
            {
                // Reached only when hasSingleGroup(group) is true, so group is non-null here.
                // Example: limit 100 and group 150 gives false; limit 0 accepts it.
                return isGroupValueCompatibleWithMaxAllowedValue( maxAllowedGroupValue, group );
            }
        }

        return false;
    }

    private boolean isGroupCountWithinLimit( final int maxAllowedUserGroups )
    {
        // No groups means nothing to exceed, so the check passes.
        return !hasGroups( groups ) || groups.getSortedGroups().size() <= maxAllowedUserGroups;
    }

    private boolean areGroupValuesWithinLimit( final long maxAllowedGroupValue )
    {
        if ( hasGroups( groups ) )
        {
            for ( final ApCmdU16 group : groups.getSortedGroups() )
            {
                if ( !isGroupValueCompatibleWithMaxAllowedValue( maxAllowedGroupValue, group ) )
                {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public Iterable<UpdateCommand> getUpdateCommandsToBeExecuted( final ComHub comHub )
    {
        final Collection<UpdateCommand> commands = new ArrayList<>();

        // The name is cut to the 21-character physical location limit before it is sent.
        if ( isValidName() )
        {
            commands.add( new UpdatePhysicalLocationCommand( new ApCmdPhyLoc( getTruncatedName() ) ) );
        }

        // Single-group doors use the door info command with group and number; multiple-group doors
        // use the extended pair on firmware that supports it, else the older SOAA door info
        // command.
        if ( hasSingleGroup( group ) )
        {
            commands.add( new UpdateDoorInfoCommand( new ApCmdDoorInfo( group, number ) ) );
        }
        else
        {
            if ( FirmwareFeature.EXTENDED_SOAA_DOOR_INFO.isSupported( comHub.getFirmwareVersion() ) )
            {
                // The door id command is added before the group list command, and the returned
                // list keeps that order.
                commands.add( new UpdateExtendedSoaaDoorIdCommand( new ApCmdExtendedSoaaDoorId( number ) ) );
                // The list is built from the sorted group set, so groups go out in ascending
                // order; with no groups the list is empty.
                commands.add( new UpdateExtendedSoaaDoorInfoCommand( new ApCmdExtendedSoaaDoorInfo( new ArrayList<>( getGroupList() ) ) ) );
            }
            else
            {
                commands.add( new UpdateSoaaDoorInfoCommand( new ApCmdSoaaDoorInfo( number, getGroupList() ) ) );
            }
        }

        return commands;
    }

    @Override
    public Set<ApCmdU16> getGroupList()
    {
        // Returns a sorted, unmodifiable copy for multiple groups, a one-element mutable set for a
        // single group, and an empty set when there are no groups.
        if ( isMultipleDoorGroupsSupported() && hasGroups( groups ) )
        {
            return groups.getSortedGroups();
        }
        else if ( hasSingleGroup( group ) )
        {
            return new HashSet<>( Collections.singletonList( group ) );
        }

        return new HashSet<>();
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public long getNumber()
    {
        return number.longValue();
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public boolean postExecute( final ComHub comHub, final CommandResultSet resultSet )
    {
        if ( resultSet.allSucceeded() )
        {
            // Binding the door to this hub's MAC makes retrieveAvailableModelList offer it only to
            // this hub and makes the compatibility check fail from then on.
            setMacAddress( comHub.getMacAddress().toString() );
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public List<String> getWarnings()
    {
        return new ArrayList<>();
    }

    @Override
    public String getMacAddress()
    {
        // Null is mapped to an empty string so callers can compare without a null check.
        if ( Objects.nonNull( macAddress ) )
        {
            return macAddress;
        }

        return "";
    }

    @Override
    public void setMacAddress( final String macAddress )
    {
        this.macAddress = macAddress;
    }

    @Override
    public boolean equals( final Object o )
    {
        return EqualsBuilder.reflectionEquals( this, o, EXCLUDED_FIELDS );
    }

    @Override
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode( this, EXCLUDED_FIELDS );
    }
}
