package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.deviceaware;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnDataModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;

import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfLocalRexIndicationCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Abstract creation of Escape and Return configuration item.
 */
public abstract class AbstractEscapeReturnIncludeButtonConfigurationItemController
    extends IncludeButtonConfigurationItemController<EscapeReturnDataModel> {

    // null for the controllers that do not take part in the REX modes
    private final EscapeReturnMediator rexModes;


    /**
     * Create initial Escape and Return data to be used when configuring.
     *
     */
    private static EscapeReturnDataModel createModel (final ApCmdConfEscapeReturn escapeAndReturn,
                                                      final ApCmdConfPrivacyMode apCmdConfPrivacyMode)
        throws ServiceException {

        // Starts from the unlock time stored in the device; it is kept as is only when automatic
        // relock is enabled.
        ApCmdU8 defaultUnlockTime = escapeAndReturn.getDefaultUnlockTime();

        // Without automatic relock, start from an unlock time of 240
        if (!escapeAndReturn.isAutomaticRelockEnabled()) {
            // The existing comment gives the value; without this reset the device's stored unlock
            // time would be shown even though relock is off.
            defaultUnlockTime =
                new ApCmdU8 (240L);
        }

        // The enabled flags are copied from the device unchanged; only the unlock time may differ
        // from what the device holds.
        return new EscapeReturnDataModel (escapeAndReturn.isEscapeReturnEnabled(),
            escapeAndReturn.isAutomaticRelockEnabled(),
            defaultUnlockTime,
            apCmdConfPrivacyMode);
    }


    /**
     * Throws ServiceException when building the initial model fails, so no controller exists
     * without a model.
     */
    AbstractEscapeReturnIncludeButtonConfigurationItemController (final EscapeReturnConfigurationPanel configurationPanel,
                                                                  final ApCmdConfEscapeReturn escapeAndReturn,
                                                                  final ApCmdConfPrivacyMode apCmdConfPrivacyMode)
        throws ServiceException {

        // The model is always present here, unlike the privacy-mode-only controller, which may
        // receive an empty Optional.
        super (configurationPanel, Optional.of (createModel (escapeAndReturn, apCmdConfPrivacyMode)));
        this.rexModes = null;
    }

    /**
     * With the escape-and-return on ingress setting, and the mediator of the REX modes that decides
     * which of the related commands this controller claims.
     */
    protected AbstractEscapeReturnIncludeButtonConfigurationItemController (final EscapeReturnConfigurationPanel configurationPanel,
                                                                            final ApCmdConfEscapeReturn escapeAndReturn,
                                                                            final ApCmdConfPrivacyMode apCmdConfPrivacyMode,
                                                                            final ApCmdExtendedConfEscapeAndReturnOnIngress escapeAndReturnOnIngress,
                                                                            final EscapeReturnMediator rexModes)
        throws ServiceException {

        super (configurationPanel, Optional.of (createModel (escapeAndReturn, apCmdConfPrivacyMode, escapeAndReturnOnIngress)));
        this.rexModes = rexModes;
    }

    private static EscapeReturnDataModel createModel (final ApCmdConfEscapeReturn escapeAndReturn,
                                                      final ApCmdConfPrivacyMode apCmdConfPrivacyMode,
                                                      final ApCmdExtendedConfEscapeAndReturnOnIngress escapeAndReturnOnIngress)
        throws ServiceException {

        // Same unlock time rule as above: 240 without automatic relock.
        ApCmdU8 defaultUnlockTime = escapeAndReturn.isAutomaticRelockEnabled()
            ? escapeAndReturn.getDefaultUnlockTime() : new ApCmdU8 (240L);

        return new EscapeReturnDataModel (escapeAndReturn.isEscapeReturnEnabled(),
            escapeAndReturn.isAutomaticRelockEnabled(),
            defaultUnlockTime,
            apCmdConfPrivacyMode,
            escapeAndReturnOnIngress.getEscapeAndReturnOnIngress().isTrue());
    }

    /**
     * The escape-and-return command is claimed only while Local REX is enabled and its own item is
     * not included, and the local REX indication only while Ignore REX is in the same state too.
     */
    protected List<Class<? extends UpdateCommand>> getRexCommandTypes() {
        List<Class<? extends UpdateCommand>> list = new ArrayList<>();
        if (isLocalRexPending()) {
            list.add(UpdateEscapeAndReturnCommand.class);

            // extended conf impact only if needed
            if (isIgnoreRexPending()) {
                list.add(UpdateExtendedConfLocalRexIndicationCommand.class);
            }
        }
        return list;
    }

    private boolean isLocalRexPending() {
        return rexModes.getState(EscapeReturnMediator.RexMode.LOCAL_REX).isEnabled() &&
                !rexModes.isPageChecked(EscapeReturnMediator.RexMode.LOCAL_REX);
    }

    private boolean isIgnoreRexPending() {
        return rexModes.getState(EscapeReturnMediator.RexMode.IGNORE_REX).isEnabled() &&
                !rexModes.isPageChecked(EscapeReturnMediator.RexMode.IGNORE_REX);
    }
}
