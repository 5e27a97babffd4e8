/*
 * A wizard page for choosing the EAC addressing mode from a combo box of all
 * ApCmdEacAddressingMode values, with an italic label beneath it that shows example numbers for
 * the chosen mode. The combo box and the label are created lazily by their getters. A user
 * selection, or a mode applied through applyValue, rebuilds the example text from the mode's
 * offset. getValue returns the mode that is currently selected.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.EnumComboBox;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;

import javax.swing.JLabel;

public final class EacAddressingModePanel extends AbstractPage {

    private static final int EXAMPLE_COUNT = 4;

    private EnumComboBox<ApCmdEacAddressingMode> addressingModeBox;
    private JLabel exampleLabel;

    public EacAddressingModePanel() {
        super( HelpIDKey.EAC_SETTING_ADDRESSING_MODE );
    }

    @Override
    public void buildLayout() {
        FormBuilder form = new FormBuilder( this );
        form.addMargin();
        form.addField( getModeBox() );
        form.addField( getExampleLabel() );
        form.addGrowingSpacer();
        form.addComponent( getButtonPanel() ).south().growx();
        form.finish();
    }

    public ApCmdEacAddressingMode getSelectedMode() {
        return getModeBox().getSelected();
    }

    private EnumComboBox<ApCmdEacAddressingMode> getModeBox() {
        if( addressingModeBox == null ) {
            addressingModeBox = new EnumComboBox<>( ApCmdEacAddressingMode.values(), ApCmdEacAddressingMode.DEFAULT );
            addressingModeBox.addSelectionListener( e -> getExampleLabel().setText( buildExampleText() ) );
        }
        return addressingModeBox;
    }

    private JLabel getExampleLabel() {
        if( exampleLabel == null ) {
            // buildExampleText already creates the combo box through getSelectedMode, so
            // addressingModeBox is non-null by the time setLabelFor runs. The trailing spaces
            // widen the label's initial preferred size.
            exampleLabel = new JLabel( buildExampleText() + "         " );
            exampleLabel.setFont( UiConstants.ITALIC_10 );
            exampleLabel.setName( "EacAddressModeExampleLabel" );
            exampleLabel.setLabelFor( addressingModeBox );
        }
        return exampleLabel;
    }

    private String buildExampleText() {
        Object[] objects = new Object[ EXAMPLE_COUNT ];
        ApCmdEacAddressingMode selectedMode = getSelectedMode();
        for( int i = 0; i < objects.length; i++ ) {
            // Each example value is the offset times i plus one. For example, with an offset of 4
            // the four arguments are "1", "5", "9" and "13".
            objects[ i ] = String.valueOf( selectedMode.getOffset() * i + 1 );
        }
        return ResourceBundlePAP.getMessage( "addressing.mode.example-text", objects );
    }

    @Override
    public String getTitleKey() {
        return "addressing.mode.eac-addressing-mode";
    }

    protected void setSelectedMode( ApCmdEacAddressingMode newMode ) {
        getModeBox().setSelected( newMode );
        // Sets the label directly as well, so it matches the new mode whether or not setSelected
        // notifies the selection listener.
        getExampleLabel().setText( buildExampleText() );
    }

    @Override
    protected void applyValue( Object value ) {
        setSelectedMode( (ApCmdEacAddressingMode)value );
    }

    @Override
    public Object getValue() {
        return getSelectedMode();
    }
}
