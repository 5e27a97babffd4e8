/*
 * Checks how the escape-and-return mediator keeps the REX modes apart: while local REX is checked,
 * ignore REX and escape and return are disabled, and while either of those is checked, local REX
 * is disabled. Checking a disabled mode throws HandledException and leaves its state unchanged. A
 * listener on ignore REX records message changes, showing the reason text set when it is disabled
 * and cleared when it is enabled again.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator.RexMode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EscapeReturnMediatorTest {

    @Test
    void localRexLocksOutTheOtherRexModesUntilUnchecked() throws Exception {
        EscapeReturnMediator mediator = new EscapeReturnMediator();
        List<String> ignoreRexMessages = new ArrayList<>();
        // Records only message changes of ignore REX; enablement changes are left out.
        mediator.getState(RexMode.IGNORE_REX).addListener(new StateListener() {
            @Override
            public void onEnablementChanged(Enablement enablement) {
            }

            @Override
            public void onMessageChanged(String message) {
                ignoreRexMessages.add(message);
            }
        });

        mediator.setCheckState(RexMode.LOCAL_REX, CheckState.CHECKED);

        assertTrue(mediator.getState(RexMode.IGNORE_REX).isDisabled());
        assertTrue(mediator.getState(RexMode.ESCAPE_AND_RETURN).isDisabled());
        // The first message is the key that explains why ignore REX is disabled.
        assertEquals("panel.enabler.mediator.disabled.because.local.rex.is.enabled", ignoreRexMessages.get(0));
        // Checking an excluded mode is refused and changes nothing.
        assertThrows(HandledException.class, () -> mediator.setCheckState(RexMode.IGNORE_REX, CheckState.CHECKED));
        assertFalse(mediator.getState(RexMode.IGNORE_REX).isChecked());

        mediator.setCheckState(RexMode.LOCAL_REX, CheckState.UNCHECKED);

        assertTrue(mediator.getState(RexMode.IGNORE_REX).isEnabled());
        assertTrue(mediator.getState(RexMode.ESCAPE_AND_RETURN).isEnabled());
        // Enabling ignore REX again clears its message to an empty string.
        assertEquals("", ignoreRexMessages.get(1));
    }

    @Test
    void localRexStaysDisabledWhileIgnoreRexOrEscapeReturnIsChecked() throws Exception {
        EscapeReturnMediator mediator = new EscapeReturnMediator();

        mediator.setCheckState(RexMode.IGNORE_REX, CheckState.CHECKED);
        mediator.setCheckState(RexMode.ESCAPE_AND_RETURN, CheckState.CHECKED);
        // Ignore REX is unchecked again but escape and return stays checked, so one checked mode
        // is enough to keep local REX disabled.
        mediator.setCheckState(RexMode.IGNORE_REX, CheckState.UNCHECKED);

        assertTrue(mediator.getState(RexMode.LOCAL_REX).isDisabled());
        assertThrows(HandledException.class, () -> mediator.setCheckState(RexMode.LOCAL_REX, CheckState.CHECKED));

        // With no excluding mode left checked, local REX is enabled again.
        mediator.setCheckState(RexMode.ESCAPE_AND_RETURN, CheckState.UNCHECKED);

        assertTrue(mediator.getState(RexMode.LOCAL_REX).isEnabled());
    }
}
