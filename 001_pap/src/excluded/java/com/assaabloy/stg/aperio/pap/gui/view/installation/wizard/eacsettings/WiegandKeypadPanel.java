/*
 * A wizard page for the PIN-over-Wiegand keypad setting, with an operating mode combo box, a PIN
 * data format combo box and a facility code field. Changing either combo box refreshes which
 * controls are enabled and notifies the page of a change, and key releases in the facility field
 * notify it as well. The controls depend on each other. In CARD mode the PIN format is forced to
 * ASCII and disabled. The facility field is enabled only outside CARD mode and with the
 * facility-code-and-data format. getKeypad turns the controls into an ApCmdWiegandKeypad, and
 * setKeypad does the reverse.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.OperatingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.PinDataFormat;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class WiegandKeypadPanel extends AbstractPage {

    private NonNullComboBox<OperatingMode> operatingModeBox;
    private NonNullComboBox<PinDataFormat> pinFormatBox;
    private BoundedNumberField facilityCodeField;

    /**
     * One listener instance, added only to the facility field, so that typed edits report a
     * change.
     */
    private final KeyListener keyReleaseListener = new KeyAdapter() {
        @Override
        public void keyReleased( KeyEvent e ) {
            notifyChanged();
        }
    };

    public WiegandKeypadPanel() {
        super( HelpIDKey.PIN_OVER_WIEGAND );
    }

    @Override
    public void buildLayout() {
        FormBuilder form = new FormBuilder( this );
        form.addMargin();
        form.addLabelAndField( "wiegand.keypad.operating-mode", getOperatingModeBox() );
        form.addLabelAndField( "wiegand.keypad.pin-data-format", getPinFormatBox() );
        form.addLabelAndField( "wiegand.keypad.facility-code", getFacilityCodeField() );
        form.addComponent( getButtonPanel() ).south().growx();
        form.finish();
    }

    private NonNullComboBox<OperatingMode> getOperatingModeBox() {
        if( operatingModeBox == null ) {
            operatingModeBox = new NonNullComboBox<>( OperatingMode.knownValues() );
            operatingModeBox.setComboName( "operatingModeComboBox" );
            operatingModeBox.addSelectionListener( e -> onModeChanged() );
        }
        return operatingModeBox;
    }

    private boolean isNotCardMode() {
        return getOperatingModeBox().getSelected() != OperatingMode.CARD;
    }

    private NonNullComboBox<PinDataFormat> getPinFormatBox() {
        if( pinFormatBox == null ) {
            pinFormatBox = new NonNullComboBox<>( PinDataFormat.knownValues() );
            pinFormatBox.setComboName( "pinDataFormatComboBox" );
            pinFormatBox.addSelectionListener( e -> onModeChanged() );
        }
        return pinFormatBox;
    }

    private BoundedNumberField getFacilityCodeField() {
        if( facilityCodeField == null ) {
            facilityCodeField = new BoundedNumberField( "facilityCodeField" );
            facilityCodeField.addKeyListener( keyReleaseListener );
        }
        return facilityCodeField;
    }

    protected void setKeypad( ApCmdWiegandKeypad keypad ) {
        // An unknown keypad is shown as CARD. In that branch only the mode is set, and the refresh
        // below then forces the format to ASCII and resets the facility field.
        if( keypad.isUnknown() || keypad.getOperatingMode() == OperatingMode.CARD ) {
            getOperatingModeBox().setSelected( OperatingMode.CARD );
        }
        else {
            getOperatingModeBox().setSelected( keypad.getOperatingMode() );
            getPinFormatBox().setSelected( keypad.getPinDataFormat() );
            getFacilityCodeField().setValue( keypad.getFacilityCode() );
        }
        // Applies the enable rules directly without calling notifyChanged, so this method does not
        // itself report the load as a change.
        refreshEnabledState();
    }

    private void refreshEnabledState() {
        // The format is updated first, so the facility check then reads the format as it stands
        // after any forced ASCII.
        updatePinFormat();
        updateFacilityField();
    }

    private void onModeChanged() {
        refreshEnabledState();
        notifyChanged();
    }

    private void updatePinFormat() {
        boolean enable = isNotCardMode();
        getPinFormatBox().setEnabled( enable );
        // A disabled format box always shows ASCII.
        if( !enable ) {
            getPinFormatBox().setSelected( PinDataFormat.ASCII );
        }
    }

    private void updateFacilityField() {
        boolean enabled = isFacilityEnabled();
        getFacilityCodeField().setEnabled( enabled );
        if( !enabled ) {
            // The field is reset each time the rules disable it, which includes every refresh in
            // CARD mode.
            getFacilityCodeField().reset();
        }
    }

    private boolean isFacilityEnabled() {
        return isNotCardMode()
                && getPinFormatBox().getSelected() == PinDataFormat.FACILITY_CODE_AND_DATA;
    }

    @Override
    public final boolean isInputValid() {
        // Only the facility field is checked; the combo boxes are not validated.
        return getFacilityCodeField().isInputValid();
    }

    public ApCmdWiegandKeypad getKeypad() {
        OperatingMode operatingMode = getOperatingModeBox().getSelected();
        // There are three outcomes. CARD yields card() whatever the other controls show. ASCII or
        // BINARY yields a mode-and-format keypad. Any other format, such as
        // FACILITY_CODE_AND_DATA, takes the facility code from the field. For example, a non-CARD
        // mode with FACILITY_CODE_AND_DATA and 12 in the field reaches ofModeAndFacility with that
        // field value.
        if( operatingMode == OperatingMode.CARD ) {
            return ApCmdWiegandKeypad.card();
        }
        PinDataFormat pinFormat = getPinFormatBox().getSelected();
        if( pinFormat == PinDataFormat.ASCII || pinFormat == PinDataFormat.BINARY ) {
            return ApCmdWiegandKeypad.ofModeAndFormat( operatingMode, pinFormat );
        }
        // The cast assumes that the bounded field returns an ApCmdU8.
        return ApCmdWiegandKeypad.ofModeAndFacility( operatingMode, (ApCmdU8) getFacilityCodeField().getValue() );
    }

    @Override
    public String getTitleKey() {
        return "wiegand.keypad.title";
    }


    @Override
    protected void applyValue( Object value ) {
        setKeypad( (ApCmdWiegandKeypad) value );
    }

    @Override
    public Object getValue() {
        return getKeypad();
    }


}
