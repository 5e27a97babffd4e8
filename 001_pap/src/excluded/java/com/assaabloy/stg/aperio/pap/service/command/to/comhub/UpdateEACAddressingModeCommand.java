/*
 * Sets the EAC addressing mode on a communication hub after refusing one combination: the offset-1
 * mode on a hub in single device mode. apply validates first, then writes the parameter and stores
 * the mode on the ComHub. It then refreshes the RF interface version and sets the hub's state to
 * the default reboot ping policy, the same follow-up as the EAC address command.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.error.exception.GenericException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.operation.RebootPingPolicy;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("EACAddressingModeCommand")
public final class UpdateEACAddressingModeCommand extends AbstractComHubCommand {

    private static final long serialVersionUID = -7698756456582722606L;

    /**
     * Sent to the device as-is and also used as the single message group shown for this command.
     */
    private final ApCmdEacAddressingMode apCmdEacAddressingMode;

    public UpdateEACAddressingModeCommand(ApCmdEacAddressingMode apCmdEacAddressingMode) {
        this.apCmdEacAddressingMode = apCmdEacAddressingMode;
    }

    @Override
    public void apply(PairingService pairingService) {
        ComHub comHub = pairingService.getDevice();
        // Validation happens before any write, so a refused mode is neither sent nor stored on the
        // hub.
        validateAddressingMode(comHub);

        Logger.debug(() -> "Setting EAC address mode in " + comHub + " to " + TextUtils.bracket(apCmdEacAddressingMode));
        pairingService.updateParameter(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE, apCmdEacAddressingMode);

        // Recorded only after the device write returns, keeping the model in step with what was
        // actually sent.
        comHub.setEacAddressingMode(apCmdEacAddressingMode);
        // Update RF interface version
        pairingService.retrieveRfIfcVersion();
        // The state change comes last, so a failure in the version refresh leaves it unchanged.
        comHub.setState(RebootPingPolicy.DEFAULT);
    }

    /**
     * Validates if current device can send message according to the addressing
     * mode.
     * 
     * @param comHub
     *            Current connected device
     */
    private void validateAddressingMode(final ComHub comHub) {
        // Both conditions must hold to refuse. For example, OFFSET_1 on a hub that is not in
        // single device mode passes, and any other mode passes on a single-device hub.
        if ((ApCmdEacAddressingMode.APCMD_EAC_ADDR_MODE_OFFSET_1 == apCmdEacAddressingMode) && comHub.isSingleDeviceMode()) {
            throw new GenericException(comHub + " in Single device mode. Impossible to send " + apCmdEacAddressingMode);
        }
    }

    @Override
    public String getLabel() {
        // A constant key, so the label is the same whichever addressing mode is chosen.
        return "command.eac-address-mode";
    }

    @Override
    public List<MessageGroup> getMessages() {
        return Collections.<MessageGroup>singletonList(apCmdEacAddressingMode);
    }
}
