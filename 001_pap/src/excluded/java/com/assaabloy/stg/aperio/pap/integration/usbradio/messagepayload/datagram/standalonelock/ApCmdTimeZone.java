/*
 * Holds a lock time zone as two bytes: the zone's raw UTC offset in quarter hours, and a key that
 * TimeZoneCodec maps to a java.util.TimeZone. When built from a key, it looks the zone up and
 * derives the offset byte from it. When read from a command, it keeps both bytes as stored, offset
 * first, the same order toBytes writes them. Daylight use, the raw offset in seconds and the
 * display text through TimeZoneFormatter each go back through the codec with the key. DEFAULT is
 * all zeros, and isSatisfied compares against it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.timezone.TimeZoneCodec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@XStreamAlias ( "ApCmdTimeZone" )
public class ApCmdTimeZone
    extends ApCmdDatagram
    implements Labelled, Encodable
{
  private static final long   serialVersionUID = 543693614814022375L;

  private final ApCmdU8       timeZoneOffset;
  private final ApCmdU8       timeZoneIdKey;

  // Uses the private constructor, which stores both bytes without any codec lookup.
  public static final ApCmdTimeZone DEFAULT               = new ApCmdTimeZone( ApCmdU8.ZERO, ApCmdU8.ZERO );

  private ApCmdTimeZone( final ApCmdU8 timeZoneOffset, final ApCmdU8 timeZoneIdKey )
  {
    this.timeZoneOffset = timeZoneOffset;
    this.timeZoneIdKey = timeZoneIdKey;
  }

  public ApCmdTimeZone( final ReadAperioCommand cmd )
  {
    this.timeZoneOffset = cmd.readU8();
    // The offset comes straight from the payload and is not recomputed from the key.
    this.timeZoneIdKey = cmd.readU8();
  }

  public ApCmdTimeZone( final ApCmdU8 timeZoneIdKey )
  {
    this.timeZoneIdKey = timeZoneIdKey;
    // Assigned after timeZoneIdKey because resolveTimeZone reads that field.
    timeZoneOffset = toQuarterOffset( resolveTimeZone() );
  }

  private TimeZone resolveTimeZone()
  {
    return TimeZoneCodec.getTimeZone( timeZoneIdKey );
  }

  public boolean usesDaylightTime()
  {
    return resolveTimeZone().useDaylightTime();
  }

  public ApCmdU8 getTimeZoneOffset()
  {
    return timeZoneOffset;
  }

  public long getRawOffsetSeconds()
  {
    // getRawOffset is in milliseconds, so 3,600,000 for UTC+1 gives 3600.
    return TimeZoneCodec.getTimeZone( timeZoneIdKey ).getRawOffset() / 1_000L;
  }

  public ApCmdU8 getTimeZoneIdKey()
  {
    return timeZoneIdKey;
  }

  @Override
  public ApCmdPayload toBytes()
  {
    return ApCmdPayload.fromValues( timeZoneOffset, timeZoneIdKey );
  }

  @Override
  public String toString()
  {
    return TimeZoneFormatter.formatZone( timeZoneIdKey );
  }

  @Override
  public String getLabel()
  {
    return getDefaultTitleKey();
  }

  public static String getDefaultTitleKey()
  {
    return "command.dataoncard.timezone";
  }

  @Override
  public List<Message> getMessages()
  {
    return Collections.singletonList( MessageFactory.skipTitle( this.toString() ) );
  }


  @Override
  public boolean isSatisfied()
  {
    return DEFAULT.equals( this );
  }

  // Raw offset in quarters of an hour, masked to the U8 range
  private static ApCmdU8 toQuarterOffset( final TimeZone zone )
  {
    // For example, UTC+05:30 is 19,800,000 ms, and dividing by 900,000 gives 22. A negative offset
    // such as UTC-05:00 gives -20, which a mask of 255 would turn into 236.
    return ApCmdU8.valueOf((int)(zone.getRawOffset() / (60L * 1000L * 15L)) & ApCmdU8.MAX_VALUE.getIntValue());
  }
}
