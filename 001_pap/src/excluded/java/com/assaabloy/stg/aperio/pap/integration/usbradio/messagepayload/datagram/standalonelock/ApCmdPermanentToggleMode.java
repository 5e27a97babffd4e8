/*
 * Wraps one boolean setting for the lock's permanent toggle mode, read from or written to the
 * payload as a single boolean value. ENABLED and DISABLED are shared instances for the two states,
 * and isSatisfied compares against ENABLED. The text shown to the user comes from toString, which
 * picks a localized enabled or disabled string. getMessages reuses that text as one message
 * without a title.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias ( "ApCmdPermanentToggleMode" )
public class ApCmdPermanentToggleMode
    extends ApCmdDatagram
    implements Labelled, Encodable
{
  public static final ApCmdPermanentToggleMode ENABLED          = new ApCmdPermanentToggleMode( ApCmdBoolean.TRUE );
  public static final ApCmdPermanentToggleMode DISABLED         = new ApCmdPermanentToggleMode( ApCmdBoolean.FALSE );
  private static final long                    serialVersionUID = -2178700805827651668L;

  // Serialized under the name isToggleModeEnabled rather than the field name, so stored XML
  // depends on this alias.
  @XStreamAlias ( "isToggleModeEnabled" )
  private final ApCmdBoolean                   toggleModeEnabled;

  public ApCmdPermanentToggleMode( final ApCmdBoolean toggleModeEnabled )
  {
    this.toggleModeEnabled = toggleModeEnabled;
  }

  public ApCmdPermanentToggleMode( final ReadAperioCommand cmd )
  {
    // Reads a single boolean from the command, and toBytes writes that same single value back.
    this.toggleModeEnabled = cmd.readBoolean();
  }

  @Override
  public boolean isSatisfied()
  {
    // True when this object equals ENABLED, so a disabled setting counts as not satisfied.
    return ENABLED.equals( this );
  }

  @Override
  public ApCmdPayload toBytes()
  {
    return ApCmdPayload.fromValues( toggleModeEnabled );
  }

  public ApCmdBoolean getToggleMode()
  {
    return toggleModeEnabled;
  }

  @Override
  public String toString()
  {
    // The result is localized user-facing text rather than a field dump, and getMessages shows it
    // as is.
    if ( toggleModeEnabled.isTrue() )
    {
      return Messages.INSTANCE.getMessage( "boolean.field.description.enabled" );
    }
    else
    {
      return Messages.INSTANCE.getMessage( "boolean.field.description.disabled" );
    }
  }

  @Override
  public String getLabel()
  {
    return getDefaultTitleKey();
  }

  public static String getDefaultTitleKey()
  {
    return "wizard.toggle.mode.title";
  }

  @Override
  public List<Message> getMessages()
  {
    return Collections.singletonList( MessageFactory.skipTitle( this.toString() ) );
  }
}
