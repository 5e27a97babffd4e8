/*
 * Models a pair of office-hours boundaries, each a quarter-of-day index held as an unsigned byte,
 * and moves them between the lock's byte payload and display text. Both public constructors pass
 * the pair through QuarterTime.validateRange before storing it. The reading constructor takes
 * start and then end, the same order toBytes writes them. The display methods turn each index into
 * an "HH:mm" string through QuarterTime, and getMessages pairs those strings with their label
 * keys.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

/**
 * Class used for setting Office Hours.
 */
@XStreamAlias ( "ApCmdOfficeTimes" )
public class ApCmdOfficeTimes
    extends ApCmdDatagram
    implements Labelled, Encodable
{
  // Built by the private constructor, so it holds a start and end of zero. validateRange would
  // reject that pair, because neither value is positive and the two are equal.
  public static final ApCmdOfficeTimes DEFAULT = new ApCmdOfficeTimes();
  private static final long            serialVersionUID = -286953016283162840L;

  private final ApCmdU8          startTime;
  private final ApCmdU8          endTime;

  public ApCmdOfficeTimes( final ApCmdU8 startTime, final ApCmdU8 endTime )
  {
    QuarterTime.validateRange( startTime, endTime );
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public ApCmdOfficeTimes( final ReadAperioCommand cmd )
  {
    final ApCmdU8 startTime = cmd.readU8();
    final ApCmdU8 endTime = cmd.readU8();
    // Called once both bytes are read, so it sees only what follows them in the command.
    cmd.traceRemainingBytes( this.getClass() );
    QuarterTime.validateRange( startTime, endTime );
    this.startTime = startTime;
    this.endTime = endTime;
  }

  // Skips validateRange and is used only for DEFAULT, whose all-zero pair would fail that check.
  private ApCmdOfficeTimes()
  {
    this.startTime = ApCmdU8.ZERO;
    this.endTime = ApCmdU8.ZERO;
  }

  public ApCmdU8 getStartTime()
  {
    return startTime;
  }

  public ApCmdU8 getEndTime()
  {
    return endTime;
  }

  @Override
  public ApCmdPayload toBytes()
  {
    return ApCmdPayload.fromValues( startTime, endTime );
  }

  @Override
  public boolean isSatisfied()
  {
    // True when this object equals DEFAULT, the all-zero pair.
    return DEFAULT.equals( this );
  }

  public String getStartTimeText()
  {
    // For example, a startTime of 34 gives hour 8 and minute 30, shown as "08:30".
    return new QuarterTime( startTime ).toString();
  }

  public String getEndTimeText()
  {
    return new QuarterTime( endTime ).toString();
  }

  @Override
  public String getLabel()
  {
    return getDefaultTitleKey();
  }

  public static String getDefaultTitleKey()
  {
    return "info.panel.field.label.default.schedule.open";
  }

  @Override
  public List<Message> getMessages()
  {
    return Arrays.asList( new Message( "wizard.mifare.configuration.schedule.open.start.time.label", getStartTimeText() ), new Message( "wizard.mifare.configuration.schedule.open.end.time.label", getEndTimeText() ) );
  }

  @Override
  public String toString()
  {
    return "ApCmdOfficeTimes{" + "startTime=" + startTime + ", endTime=" + endTime + '}';
  }
}
