/*
 * Writes an EAC addressing mode to a communication hub after a guard check, then records it
 * locally. runOnLock validates the mode, logs it in formatted form, sends the parameter, stores
 * the mode on the device, reads the RFIF version and resets the sync state, in that order. A
 * rejected mode therefore changes neither the hub nor any local state.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.exception.AppException;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.util.EacAddressingModeFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.sync.DeviceSyncState;
import com.assaabloy.stg.aperio.pap.service.session.ComHubService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Serialized under this alias, which differs from the class name, so stored data depends on the
 * alias rather than on the class.
 */
@XStreamAlias("EACAddressingModeCommand")
public final class UpdateEACAddressingModeCommand extends AbstractComHubCommand {
    private static final long serialVersionUID = -7698756456582722606L;
    /**
     * Not null-checked; it is the value sent, the value stored on the device and the only
     * dependency.
     */
    private final ApCmdEacAddressingMode apCmdEacAddressingMode;

    public UpdateEACAddressingModeCommand(final ApCmdEacAddressingMode apCmdEacAddressingMode) {
        this.apCmdEacAddressingMode = apCmdEacAddressingMode;
    }

    @Override
    public void runOnLock(ComHubService session) {
        final CommunicationHub device = session.getDevice();
        checkSingleDeviceMode(device);
        Logger.debug(() -> "Setting EAC address mode in " + device + " to " + EacAddressingModeFormatter.format(apCmdEacAddressingMode));
        session.setParam(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE, apCmdEacAddressingMode);
        device.setEacAddressingMode(apCmdEacAddressingMode);
        session.readRfifVersion();
        device.setSyncState(DeviceSyncState.DEFAULT);
    }

    private void checkSingleDeviceMode(CommunicationHub device) {
        // Only the combination of OFFSET_1 with a device whose usesReverseUid() is true is
        // refused. For example, OFFSET_1 on such a hub throws AppException, while OFFSET_1 on a
        // hub that returns false is sent, and every other mode always passes.
        if (ApCmdEacAddressingMode.APCMD_EAC_ADDR_MODE_OFFSET_1 == apCmdEacAddressingMode && device.usesReverseUid()) {
            throw new AppException(device + " in Single device mode. Impossible to send " + apCmdEacAddressingMode);
        }
    }

    @Override
    public String getName() {
        return "command.eac-address-mode";
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return Collections.singletonList(apCmdEacAddressingMode);
    }

}
