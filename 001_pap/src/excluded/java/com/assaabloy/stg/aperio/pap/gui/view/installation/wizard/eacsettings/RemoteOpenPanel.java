/*
 * A wizard page for the remote open setting. It shows a remote open duration component and, only
 * when the incoming setting has time-to-live enabled, a time-to-live field. Both components are
 * created lazily from the initial setting, each with a key listener that reports changes to the
 * page. createSetting reads the remote open value and lets the open component show a notice
 * through the window helper. It then combines that value with the entered time-to-live, or with
 * the default one, and applyValue pushes a setting into the shown components.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.RemoteOpenWithWiegandDefaultDurationConfigurationComponent;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;

public class RemoteOpenPanel extends RemoteOpenPanelBase {

    /**
     * Transient, so the helper is skipped if the panel is serialized.
     */
    private final transient UsefulWindowUtils helper = new UsefulWindowUtils( this );

    private final RemoteOpenSetting setting;
    private TtlField timeToLivePanel;
    private RemoteOpenWithWiegandDefaultDurationConfigurationComponent openPanel;

    public RemoteOpenPanel( RemoteOpenSetting setting ) {
        super( setting.isLiveEnabled() );
        this.setting = setting;
    }

    @Override
    void addControls( final PapPanelBuilder form ) {
        getOpenPanel().layout( form );
        if( liveEnabled ) {
            getTimeToLivePanel().layout( form );
        }
    }

    protected void applySetting( RemoteOpenSetting setting ) {
        getOpenPanel().applyTo( setting );
        if( liveEnabled ) {
            getTimeToLivePanel().applyTo( setting );
        }
    }

    public RemoteOpenSetting createSetting() {
        final ApCmdRemoteOpen remoteOpen = getOpenPanel().getRemoteOpen();
        getOpenPanel().showNoticeIfLong( remoteOpen, helper );
        if( liveEnabled ) {
            return RemoteOpenSetting.of( remoteOpen, getTimeToLivePanel().getTtl() );
        }
        return RemoteOpenSetting.ofDefault( remoteOpen );
    }

    @Override
    public final boolean isInputValid() {
        // Both components are consulted; getTimeToLivePanel creates the time-to-live field on
        // first use even when that field is not laid out.
        return getOpenPanel().isValid() && getTimeToLivePanel().isValid();
    }

    private TtlField getTimeToLivePanel() {
        if( timeToLivePanel == null ) {
            timeToLivePanel = new TtlField( setting, createKeyListener() );
        }
        return timeToLivePanel;
    }

    private RemoteOpenWithWiegandDefaultDurationConfigurationComponent getOpenPanel() {
        if( openPanel == null ) {
            openPanel = new RemoteOpenWithWiegandDefaultDurationConfigurationComponent( setting, createKeyListener() );
        }
        return openPanel;
    }

    @Override
    protected void applyValue( Object value ) {
        applySetting( (RemoteOpenSetting) value );
    }

    @Override
    public Object getValue() {
        return createSetting();
    }

}
