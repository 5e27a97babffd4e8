/*
 * Describes a door and up to eight door groups it belongs to. The payload holds a group count,
 * then the group IDs padded to eight slots, then the door ID. One constructor builds the object
 * from a door ID and a set of groups. The other reads the count, the groups and then the door ID
 * from a command, the same order toBytes writes them. Both constructors check the group array
 * against MAX_DOOR_GROUPS. When isUndefined is true, getValueText shows a localized "undefined"
 * text instead of the formatted groups.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.DisplayUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU16ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

@XStreamAlias ( "ApCmdSoaaDoorInfo" )
public class ApCmdSoaaDoorInfo
    extends AbstractApCmdDoorInfo
{
  // Fixed slot count for the encoded group list: toBytes pads the list to this size, and both
  // constructors reject more groups than this.
  public static final int     MAX_DOOR_GROUPS  = 8;
  private static final long   serialVersionUID = 5256732702413154033L;

  private final ApCmdU8       noOfDoorGroups;
  @XStreamConverter ( ApCmdU16ArrayConverter.class )
  private final ApCmdU16[]    doorGroups;

  public ApCmdSoaaDoorInfo( final ApCmdU16 doorId, final Set<ApCmdU16> doorGroupSet )
  {
    super( doorId );
    Preconditions.requireNonNull( doorGroupSet, () -> "Door groups cannot be null" );
    // The count and the array both come from the same set, so they agree, and the array follows
    // the set's iteration order.
    this.noOfDoorGroups = ApCmdU8.valueOf( doorGroupSet.size() );
    this.doorGroups = doorGroupSet.toArray( new ApCmdU16[0] );
    validateDoorGroups( doorGroups );
  }

  public ApCmdSoaaDoorInfo( final ReadAperioCommand cmd )
  {
    this.noOfDoorGroups = cmd.readU8();
    // readU16Array receives both the declared count and the limit of eight.
    this.doorGroups = cmd.readU16Array( noOfDoorGroups, MAX_DOOR_GROUPS );
    validateDoorGroups( doorGroups );
    // The door ID is loaded last because it comes after the padded group slots in the layout that
    // toBytes writes.
    loadDoorId( cmd );
  }

  private static void validateDoorGroups( final ApCmdU16... groups )
  {
    Preconditions.requireCondition(
        groups.length <= MAX_DOOR_GROUPS,
        () -> new StringBuilder().append( "Number of allowed door groups:" ).append( groups.length ).append( " exceeds the allowed limit:" ).append( MAX_DOOR_GROUPS ).toString() );
  }

  public ApCmdU8 getNoOfDoorGroups()
  {
    return noOfDoorGroups;
  }

  @Override
  public Set<ApCmdU16> getDoorGroups()
  {
    // A new LinkedHashSet on each call keeps callers away from the stored array and preserves its
    // order, and any duplicate IDs collapse into one entry.
    return new LinkedHashSet<>( Arrays.asList( doorGroups ) );
  }

  @Override
  public ApCmdPayload toBytes()
  {
    return ApCmdPayload
        .fromValues( noOfDoorGroups )
        .appendU16Padded( doorGroups, MAX_DOOR_GROUPS )
        .appendValues( getDoorId() );
  }

  @Override
  String getLabelKey()
  {
    return "device-info.text.dataoncard.soaa.desfire.doorgroup";
  }

  @Override
  public boolean isUndefined()
  {
    // For example, a count byte of zero, or one at ApCmdU8's maximum, marks the info undefined
    // even when group IDs are present.
    return noOfDoorGroups.isZero() || noOfDoorGroups.isMaxValue();
  }

  @Override
  public String getValueText()
  {
    return isUndefined() ? Messages.INSTANCE.getMessage( "device.type.text.undefined" ) : DisplayUtil.formatDoorGroups( doorGroups );
  }
}
