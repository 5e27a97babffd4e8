/*
 * A wizard page that shows a description of the DIP switch setting above the page's button panel
 * and has no input controls of its own. Its value is always a newly built setting in the ENABLED
 * state. Values applied to the page are cast to DipSwitchSetting and passed to applySetting, which
 * does nothing here but can be overridden.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

public class DipSwitchPanel extends AbstractPage {

    public DipSwitchPanel() {
        super( HelpIDKey.EAC_SETTING_DIP_SWITCH );
    }

    @Override
    public void buildLayout() {
        final DescriptionPopup introductionPanel = new DescriptionPopup( ResourceBundlePAP.getMessage( "enable.dip.switch.description" ) );
        final PanelBuilder builder = new PanelBuilder( this );
        builder.addMargin();
        builder.add( introductionPanel ).growboth();
        builder.newLine();
        builder.add( getButtonPanel() ).south().growx();
        builder.finish();
    }

    public DipSwitchSetting defaultSetting() {
        return new DipSwitchSetting( DipSwitchState.ENABLED );
    }

    @Override
    public String getTitleKey() {
        return "enable.dip.switch.heading";
    }

    protected void applySetting( DipSwitchSetting setting ) {
        // noop
    }

    @Override
    protected void applyValue( Object value ) {
        // Throws ClassCastException if the wizard passes anything other than a DipSwitchSetting.
        applySetting( (DipSwitchSetting) value );
    }

    @Override
    public Object getValue() {
        return defaultSetting();
    }

}
