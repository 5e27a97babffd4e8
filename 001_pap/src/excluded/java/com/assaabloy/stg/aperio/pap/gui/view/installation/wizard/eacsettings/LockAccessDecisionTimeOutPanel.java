/*
 * A wizard page for entering the lock access decision timeout in a range field bounded between 500
 * and 10000 milliseconds. The field is created lazily. After each key release, the page's OK
 * button is enabled only while the field holds valid input. getValue converts the field's current
 * value to a U16 and wraps it in an ApCmdLockAccessDecisionTimeOut, and applyValue writes a
 * setting's duration back into the field.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.RangeField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class LockAccessDecisionTimeOutPanel extends AbstractPage {

    private static final int COLUMNS = 10;

    private RangeField timeoutField;

    public LockAccessDecisionTimeOutPanel() {
        super( HelpIDKey.EAC_SETTING_LOCK_ACCESS_DECISION_TIMEOUT );
    }

    @Override
    public void buildLayout() {
        final FormBuilder form = new FormBuilder( this );
        form.addMargin();
        form.addLabelAndField( "command.lock.access.decision.timeout.label", getTimeoutField() );
        form.addGrowingSpacer();
        form.addComponent( getButtonPanel() ).south().growx();
        form.finish();
    }

    private RangeField getTimeoutField() {
        if( timeoutField == null ) {
            // Both bounds, 500 ms and 10000 ms, are given as ApCmdTimeWrapper values, the same
            // type that getTimeoutSetting later casts the current value to.
            timeoutField = new RangeField(
                    new ApCmdTimeWrapper( TimeWrapper.setMilliseconds( 500L ) ),
                    new ApCmdTimeWrapper( TimeWrapper.setMilliseconds( 10000L ) ) );
            timeoutField.setName( "LockAccessDecisionTimeOut" );
            timeoutField.setColumns( COLUMNS );
            timeoutField.addKeyListener( new KeyAdapter() {
                @Override
                public void keyReleased( KeyEvent e ) {
                    // Validity is rechecked on every key release, so the button follows each
                    // keystroke rather than waiting for the user to leave the field.
                    getOkButton().setEnabled( isInputValid() );
                }
            } );
        }
        return timeoutField;
    }

    public ApCmdLockAccessDecisionTimeOut getTimeoutSetting() {
        return new ApCmdLockAccessDecisionTimeOut(
                ( (ApCmdTimeWrapper) getTimeoutField().getCurrentValue() ).toU16()
        );
    }

    @Override
    public final boolean isInputValid() {
        // The page's validity is exactly the range field's validity, and the key listener above
        // uses this same check.
        return getTimeoutField().isInputValid();
    }

    @Override
    public String getTitleKey() {
        return "command.lock.access.decision.timeout";
    }

    protected void setTimeout( ApCmdLockAccessDecisionTimeOut setting ) {
        getTimeoutField().setValue( setting.getDuration() );
    }


    @Override
    protected void applyValue( Object value ) {
        setTimeout( (ApCmdLockAccessDecisionTimeOut) value );
    }

    @Override
    public Object getValue() {
        return getTimeoutSetting();
    }


}
