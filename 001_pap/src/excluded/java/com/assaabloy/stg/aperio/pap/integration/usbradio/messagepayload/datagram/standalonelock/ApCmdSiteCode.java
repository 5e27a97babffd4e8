/*
 * Wraps a 32-bit unsigned site code that is read from or written to the payload as one value.
 * DEFAULT holds zero, and isSatisfied reports whether this code equals it. toString renders the
 * bare code, and getMessages shows that as a single untitled message.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias ( "ApCmdSiteCode" )
public class ApCmdSiteCode
    extends ApCmdDatagram
    implements Labelled, Encodable
{
  public static final ApCmdSiteCode DEFAULT          = new ApCmdSiteCode( ApCmdU32.ZERO );
  private static final long         serialVersionUID = -4393424609400314119L;

  private final ApCmdU32 code;

  public ApCmdSiteCode( final ApCmdU32 code )
  {
    this.code = code;
  }

  public ApCmdSiteCode( final ReadAperioCommand cmd )
  {
    // Reads one unsigned 32-bit value, and toBytes writes it back as the same single value.
    this.code = cmd.readU32();
  }

  public ApCmdU32 getCode()
  {
    return code;
  }

  @Override
  public boolean isSatisfied()
  {
    // True when this object equals DEFAULT, so any nonzero code counts as not satisfied.
    return DEFAULT.equals( this );
  }

  @Override
  public ApCmdPayload toBytes()
  {
    return ApCmdPayload.fromValues( code );
  }

  @Override
  public String toString()
  {
    return code.toString();
  }

  @Override
  public String getLabel()
  {
    return getDefaultTitleKey();
  }

  public static String getDefaultTitleKey()
  {
    return "commmand-rfid-configuration.sitecode";
  }

  @Override
  public List<Message> getMessages()
  {
    return Collections.singletonList( MessageFactory.skipTitle( this.toString() ) );
  }
}
