/*
 * Holds a door-group read request made of a starting offset and how many door groups to read, each
 * an unsigned 16-bit value. toApCmd passes them to ConvertToApCmd.create with the offset first and
 * the count second, and the getters expose the same two values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias ( "ApCmdSoaaDoorGroupReadSetup" )
public class ApCmdSoaaDoorGroupReadSetup
    extends ApCmd
    implements ApCmdDataType
{
  private static final long serialVersionUID = -3556914359688952431L;
  
  private final ApCmdU16 offset;
  private final ApCmdU16 noOfDoorGroups;

  public ApCmdSoaaDoorGroupReadSetup( final ApCmdU16 offset, final ApCmdU16 noOfDoorGroups )
  {
    this.offset = offset;
    this.noOfDoorGroups = noOfDoorGroups;
  }

  public ApCmdU16 getOffset()
  {
    return offset;
  }

  public ApCmdU16 getNoOfDoorGroups()
  {
    return noOfDoorGroups;
  }

  @Override
  public ConvertToApCmd toApCmd()
  {
    // The argument order sets the command's field order: offset first, then count.
    return ConvertToApCmd.create( offset, noOfDoorGroups );
  }
}
