/*
 * A remote open setting that pairs an ApCmdRemoteOpen with a remote unlock time-to-live and is
 * built only through the of and ofDefault factories, since the constructor is private. DEFAULT
 * combines the enabled default duration with the default time-to-live, and any setting equal to
 * DEFAULT reports itself as unknown. Its summary lists the description first and then, when
 * time-to-live is not disabled, an extra line built from the title key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;

import java.util.ArrayList;
import java.util.List;

public final class RemoteOpenSetting extends RemoteUnlockSetting {
    private static final long serialVersionUID = 1;

    public static final RemoteOpenSetting DEFAULT =
            new RemoteOpenSetting( ApCmdRemoteOpen.ENABLED_DEFAULT_DURATION, ApCmdParamIdRemoteUnlockTimeToLive.DEFAULT );

    private RemoteOpenSetting( ApCmdRemoteOpen open, ApCmdParamIdRemoteUnlockTimeToLive timeToLive ) {
        super( open, timeToLive );
    }

    public static RemoteOpenSetting of( ApCmdRemoteOpen open, ApCmdParamIdRemoteUnlockTimeToLive timeToLive ) {
        return new RemoteOpenSetting( open, timeToLive );
    }

    static RemoteOpenSetting ofDefault( ApCmdRemoteOpen open ) {
        return new RemoteOpenSetting( open, ApCmdParamIdRemoteUnlockTimeToLive.DEFAULT );
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> messages = new ArrayList<>();
        messages.add( createDescriptionMessage() );

        if( isLiveEnabled() ) {
            messages.add( ValuePairFactory.createSingleValuePair( getTitleKey() ) );
        }
        return messages;
    }

    @Override
    public boolean isUnknown() {
        // Reports unknown whenever DEFAULT.equals accepts this setting, which includes DEFAULT
        // itself.
        return DEFAULT.equals( this );
    }

    boolean isLiveEnabled() {
        return !getTimeToLiveState().isDisabled();
    }
}
