/*
 * Changes the hub's EAC addressing mode. It first checks whether the requested mode is allowed,
 * then sends it, mirrors it on the local device and refreshes the paired locks. The check, the
 * send and the local update run in that order, so a rejected or failed request leaves the local
 * device unchanged. XStream serializes the command under the alias "EACAddressingModeCommand".
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("EACAddressingModeCommand")
public final class UpdateEACAddressingModeCommand extends AbstractComHubCommand {

    private static final Log LOGGER = LogFactory.getLog(UpdateEACAddressingModeCommand.class);

    private final ApCmdEacAddressingMode apCmdEacAddressingMode;

    public UpdateEACAddressingModeCommand(ApCmdEacAddressingMode apCmdEacAddressingMode) {
        this.apCmdEacAddressingMode = apCmdEacAddressingMode;
    }

    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        ComHub comHub = comHubSession.getDevice();
        // The check runs before anything is sent, so a rejected mode never reaches the hub.
        validateUpdateMode(comHub);
        LOGGER.debug("Setting EAC address mode in " + comHub + " to " + GlobalFunctions.addBrackets(apCmdEacAddressingMode));
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE, apCmdEacAddressingMode);
        comHub.setEacAddressingMode(this.apCmdEacAddressingMode);
        // This runs only after both the check and the send have succeeded.
        comHubSession.updatePairedLocks();
    }

    /**
     * Rejects exactly one combination: the hub reports that single-device mode is active with a
     * lock EAC over fifteen, and the requested mode is APCMD_EAC_ADDR_MODE_OFFSET_1. For example,
     * OFFSET_1 on such a hub throws a ServiceException naming the hub and the mode. Any other mode
     * on that hub, or OFFSET_1 on a hub where the condition is false, passes. The mode is compared
     * with ==, so it has to be that exact constant.
     */
    private void validateUpdateMode(ComHub comHub) throws ServiceException {
        if (comHub.isSingleDeviceModeActiveAndLockEacOverFifteen()
                && ApCmdEacAddressingMode.APCMD_EAC_ADDR_MODE_OFFSET_1 == apCmdEacAddressingMode) {
            throw new ServiceException(comHub + " in Single device mode. Impossible to send " + apCmdEacAddressingMode);
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.eac-address-mode";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The addressing mode itself is the single entry of the extended description.
        return Collections.<ValuePairProvider>singletonList(apCmdEacAddressingMode);
    }
}
