/*
 * Shared base for the escape-return wizard pages. It builds the starting EscapeReturnConfig from
 * the escape-return, privacy-mode and ingress values passed in, and keeps the mediator so
 * subclasses can ask which command types still apply. getLayoutHelper combines two mediator
 * checks, for local REX and for ignore REX, into the list of escape-return command classes that a
 * subclass returns from getCommandTypes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnConfig;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfLocalRexIndicationCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@SuppressWarnings("serial")
abstract class EscapeReturnPageBase extends DeviceConfigurationPanel<EscapeReturnConfig> {

    /**
     * Mediator supplied by the caller; its RexMode state is read on every call, so the command
     * list follows selections made after construction.
     */
    private final EscapeReturnMediator rexConfig;

    EscapeReturnPageBase(EscapeReturnConfigurationPanel page, ApCmdConfEscapeReturn escapeReturn, ApCmdConfPrivacyMode privacyMode,
            ApCmdExtendedConfEscapeAndReturnOnIngress ingress, EscapeReturnMediator mediator) {
        // The starting state is always present, built once here from the constructor arguments.
        super(page, Optional.of(createState(escapeReturn, privacyMode, ingress)));
        this.rexConfig = mediator;
    }

    /**
     * Copies the enabled flag, the has-default flag, the unlock time, the privacy mode and the
     * ingress flag into one config. Example: a lock without a default unlock time yields
     * has-default false with unlock time 240, so the config never carries the missing default
     * value.
     */
    private static EscapeReturnConfig createState(ApCmdConfEscapeReturn escapeReturn, ApCmdConfPrivacyMode privacyMode,
            ApCmdExtendedConfEscapeAndReturnOnIngress ingress) {

        ApCmdU8 unlockTime = escapeReturn.getDefaultUnlockTime();
        // fall back to an unlock time of 240 when the lock has no default one
        if (!escapeReturn.hasDefaultUnlockTime()) {
            unlockTime = new ApCmdU8(240L);
        }

        return new EscapeReturnConfig(escapeReturn.isEnabled(), escapeReturn.hasDefaultUnlockTime(),
                unlockTime, privacyMode, ingress.getEscapeAndReturnOnIngress().getValue());
    }

    /**
     * Returns an empty list unless local REX is selected and its page is not yet checked. In that
     * case the list holds the escape-return command, plus the REX indication command when ignore
     * REX is also selected and unchecked. Example: both selected and neither checked gives two
     * classes; if local REX is checked, the list is empty whatever ignore REX holds.
     */
    List<Class<? extends UpdateCommand>> getLayoutHelper() {
        List<Class<? extends UpdateCommand>> list = new ArrayList<>();
        if (hasChanges()) {
            list.add(UpdateEscapeAndReturnCommand.class);

            // extended conf impact only if needed
            if (isIgnoreRexPending()) {
                list.add(UpdateExtendedConfLocalRexIndicationCommand.class);
            }
        }
        return list;
    }

    /**
     * True only when local REX is selected in the mediator and its page has not been marked
     * checked.
     */
    boolean hasChanges() {
        return rexConfig.getState(EscapeReturnMediator.RexMode.LOCAL_REX).isSelected() &&
                !rexConfig.isPageChecked(EscapeReturnMediator.RexMode.LOCAL_REX);
    }

    /**
     * Same test as hasChanges, applied to the ignore-REX mode.
     */
    boolean isIgnoreRexPending() {
        return rexConfig.getState(EscapeReturnMediator.RexMode.IGNORE_REX).isSelected() &&
                !rexConfig.isPageChecked(EscapeReturnMediator.RexMode.IGNORE_REX);
    }
}
