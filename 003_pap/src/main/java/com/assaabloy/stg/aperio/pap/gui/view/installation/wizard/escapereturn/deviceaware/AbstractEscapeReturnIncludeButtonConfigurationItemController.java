package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.deviceaware;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnDataModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;

import java.util.Optional;

/**
 * Abstract creation of Escape and Return configuration item.
 */
abstract class AbstractEscapeReturnIncludeButtonConfigurationItemController
    extends IncludeButtonConfigurationItemController<EscapeReturnDataModel> {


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
    }
}
