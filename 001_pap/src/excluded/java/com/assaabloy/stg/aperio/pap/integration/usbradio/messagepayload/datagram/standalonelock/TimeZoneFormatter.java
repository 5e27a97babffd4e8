/*
 * Builds display text for time zones. For a codec key, formatZone writes the offset, the zone's
 * name in the translator's locale and the zone's ID. formatOffset turns a zone's raw offset into
 * "(UTC±HH:mm)".
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.timezone.TimeZoneCodec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.util.TimeZone;

public final class TimeZoneFormatter
{
  private TimeZoneFormatter()
  {
    // utility class
  }

  public static String formatZone( final ApCmdU8 timeZoneIdKey )
  {
    final PapStringBuilder sb = new PapStringBuilder();
    // An unknown key appends nothing, so the result is the builder's empty text.
    if ( TimeZoneCodec.containsKey( timeZoneIdKey ) )
    {
      final TimeZone zone = TimeZoneCodec.getTimeZone( timeZoneIdKey );
      sb.append( formatOffset( zone ) ).appendSpace().append( zone.getDisplayName( ResourceBundlePAP.TRANSLATOR.getLocale() ) ).appendSeparator().append( zone.getID() );
    }
    return sb.toString();
  }

  static String formatOffset(final TimeZone tz)
  {
    final PapStringBuilder sb = new PapStringBuilder();
    // A null zone appends nothing and yields empty text.
    if (tz != null)
    {
      sb.append( "(UTC" );
      int offset = (int) (tz.getRawOffset() / (60L * 60L * 1000L));
      // Both divisions truncate toward zero, so the hours and minutes carry the offset's sign. For
      // example, -12,600,000 ms gives -3 and -30, printed as "(UTC-03:30)".
      int minOffset = (int) (tz.getRawOffset() % (60L * 60L * 1000L) / (60L * 1000L));
      String prefix = "+";
      if (offset < 0)
      {
        prefix = "-";
        offset = -offset;
      }
      // This check is needed for offsets under an hour. For example, -1,800,000 ms gives hours 0
      // and minutes -30, so only this branch sets the "-".
      if (minOffset < 0)
      {
        prefix = "-";
        minOffset = -minOffset;
      }
      sb.append( prefix ).append( String.format( "%02d:%02d", offset, minOffset ) );
      sb.append( ")" );
    }
    return sb.toString();
  }
}
