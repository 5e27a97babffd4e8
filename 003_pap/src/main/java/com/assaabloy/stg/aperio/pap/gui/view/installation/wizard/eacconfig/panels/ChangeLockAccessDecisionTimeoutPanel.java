/*
 * Edits the lock access decision timeout as a number of seconds in a text field and turns the
 * entry into an ApCmdLockAccessDecisionTimeOut. After each key release the OK button is enabled
 * only when the field holds a valid value. The same check serves as isResultValid. updateFields
 * fills the field from an existing timeout, and getResult builds a new timeout from the field's
 * 16-bit millisecond value.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.SecondsTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ChangeLockAccessDecisionTimeoutPanel extends SetableConfigureButtonPanel<ApCmdLockAccessDecisionTimeOut>{

    private static final int TEXT_FIELD_NUM_COLUMNS = 10;

    private SecondsTextField timeOutTextField;

    public ChangeLockAccessDecisionTimeoutPanel () {
        super(HelpIDKey.EAC_SETTING_LOCK_ACCESS_DECISION_TIMEOUT);
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField("command.lock.access.decision.timeout.label", getTimeOutTextField());
        builder.fill();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private SecondsTextField getTimeOutTextField() {
        if (timeOutTextField == null) {
            // The field is built with two time values, 500 ms and 10000 ms, which are 0.5 s and 10
            // s.
            timeOutTextField = new SecondsTextField(new ApCmdTimeWrapper(TimeWrapper.setMilliseconds(500)),
                    new ApCmdTimeWrapper(TimeWrapper.setMilliseconds(10000)));
            timeOutTextField.setName("LockAccessDecisionTimeOut");
            timeOutTextField.setColumns(TEXT_FIELD_NUM_COLUMNS);
            // The OK button state is re-checked on every key release. Text changes that do not
            // come from the keyboard do not trigger this check.
            timeOutTextField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    getOkButton().setEnabled(isResultValid());
                }
            });
        }

        return timeOutTextField;
    }

    @Override
    public ApCmdLockAccessDecisionTimeOut getResult() {
        // getResult reads the field without checking it. Callers rely on isResultValid to report
        // an invalid entry first.
        return new ApCmdLockAccessDecisionTimeOut(getTimeOutTextField().getValue().getU16Milliseconds());
    }

    @Override
    protected final boolean isResultValid() {
        return getTimeOutTextField().hasValidValue();
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.lock.access.decision.timeout";
    }

    @Override
    protected void updateFields(ApCmdLockAccessDecisionTimeOut apCmdLockAccessDecisionTimeOut) {
        getTimeOutTextField().setValue(apCmdLockAccessDecisionTimeOut.getLockTimeOutWrapper());

    }
}
