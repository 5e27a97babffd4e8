/*
 * Writes a Wiegand keypad configuration to a ComHub as the CONF_WIEGAND_KEYPAD parameter, then
 * stores the same ApCmdWiegandKeypad on the ComHub object. Unlike the remote-open and TTL
 * commands, apply makes no capability or mode check. The write is therefore attempted on whatever
 * hub the pairing service holds.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateWiegandKeypadCommand")
public class UpdateWiegandKeypadCommand extends AbstractComHubCommand {

    private static final long serialVersionUID = -854878879965793029L;

    private final ApCmdWiegandKeypad apCmdWiegandKeypad;



    public UpdateWiegandKeypadCommand(final ApCmdWiegandKeypad apCmdWiegandKeypad) {
        this.apCmdWiegandKeypad = apCmdWiegandKeypad;
    }



    @Override
    public void apply(final PairingService pairingService) {
        final ComHub comHub = pairingService.getComHub();
        Logger.debug(() -> "Setting remote unlock in " + comHub + " to " + this.apCmdWiegandKeypad);
        pairingService.writeParameter(ParamId.APCMD_PARAMID_CONF_WIEGAND_KEYPAD, apCmdWiegandKeypad);
        // This is reached only if writeParameter does not throw, so the local model never shows a
        // keypad setting whose write failed.
        comHub.setWiegandKeypad(this.apCmdWiegandKeypad);
    }



    @Override
    public String describe() {
        return this.apCmdWiegandKeypad.getDescription();
    }



    @Override
    public List<MessageGroup> getPayloads() {
        // describe and getPayloads both draw on this single payload, so the list always has
        // exactly one element.
        return Collections.singletonList(this.apCmdWiegandKeypad);
    }

}
