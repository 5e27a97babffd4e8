/*
 * Holds one point in time as an unsigned 32-bit count of UTC seconds, which can be built from a
 * Calendar, from Clock2's current time, or by reading a U32 from an Aperio command. toBytes writes
 * that single value back out as the payload. The readable forms pass through Deadline: toDateTime
 * turns the seconds into a Deadline, getCalendar builds on it, and toString formats the resulting
 * Calendar. The comparison methods work directly on the seconds as long values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Clock2;
import com.assaabloy.stg.aperio.pap.common.DateFormats;
import com.assaabloy.stg.aperio.pap.common.DateStyle;
import com.assaabloy.stg.aperio.pap.common.Deadline;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;

@XStreamAlias ( "ApCmdUTCTime" )
public class ApCmdUTCTime
    extends ApCmdDatagram
    implements Encodable
{
  // Undefined marks no time set; isDefault compares against it.
  public static final ApCmdUTCTime DEFAULT = new ApCmdUTCTime( ApCmdU32.UNDEFINED );
  private static final long        serialVersionUID = -6537326509492603780L;

  // The only instance state. It is final and set once by whichever constructor runs, so every
  // conversion and comparison reads the same value.
  private final ApCmdU32         utcInSeconds;

  // Only DEFAULT uses this constructor, to wrap the undefined marker directly.
  private ApCmdUTCTime( final ApCmdU32 utcInSeconds )
  {
    this.utcInSeconds = utcInSeconds;
  }

  public ApCmdUTCTime( final Calendar calendar )
  {
    // Milliseconds are converted to seconds by ApCmdTimeStamp.
    this.utcInSeconds = ApCmdTimeStamp.fromMillis( calendar.getTimeInMillis() );
  }

  public ApCmdUTCTime( final ReadAperioCommand cmd )
  {
    // Takes exactly one U32 from the command. This matches the single value that toBytes emits.
    this.utcInSeconds = cmd.readU32();
  }

  public static ApCmdUTCTime now()
  {
    // Uses Clock2 instead of the system clock directly.
    return new ApCmdUTCTime( Clock2.currentTime() );
  }

  @Override
  public ApCmdPayload toBytes()
  {
    // The payload carries nothing but the seconds field.
    return ApCmdPayload.fromValues( utcInSeconds );
  }

  public Deadline toDateTime()
  {
    // The seconds are handed over as a long, and Deadline does the conversion to a date.
    return Deadline.fromSeconds( utcInSeconds.getLongValue() );
  }

  public Calendar getCalendar()
  {
    // The Calendar is rebuilt from the seconds on every call, through toDateTime.
    return toDateTime().toCalendar();
  }

  @Override
  public String toString()
  {
    // The text depends on getCalendar, so it follows Deadline's reading of the seconds.
    return DateFormats.formatCalendar( getCalendar(), DateStyle.LONG_DATE_AND_LONG_TIME );
  }

  public boolean isDefault()
  {
    return DEFAULT.equals( this );
  }

  public boolean isNotAfter( final ApCmdUTCTime anotherUtcTime )
  {
    // Compares as long values, so unsigned values above the int range still order correctly.
    return utcInSeconds.getLongValue() <= anotherUtcTime.utcInSeconds.getLongValue();
  }
  
  // Inclusive on equal times, as is isNotAfter.
  public boolean isNotBefore( final ApCmdUTCTime anotherUtcTime )
  {
    return utcInSeconds.getLongValue() >= anotherUtcTime.utcInSeconds.getLongValue();
  }
  
}
