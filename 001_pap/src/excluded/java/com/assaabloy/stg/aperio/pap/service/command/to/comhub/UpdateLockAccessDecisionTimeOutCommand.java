/*
 * Sends a lock access decision timeout to the communication hub through the pairing service, then
 * stores the same value on the device model. The model is updated only after the parameter write
 * returns, so a failed write leaves it unchanged. The label and the single message group both come
 * from the timeout object.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Updates the lock access decision timeout of a communication hub.
 */
@XStreamAlias("UpdateLockAccessDecisionTimeOutCommand")
public final class UpdateLockAccessDecisionTimeOutCommand extends AbstractComHubCommand {

    private static final long serialVersionUID = 2316963920002634247L;

    private final ApCmdLockAccessDecisionTimeOut accessDecisionTimeOut;

    public UpdateLockAccessDecisionTimeOutCommand(ApCmdLockAccessDecisionTimeOut accessDecisionTimeOut) {
        // The value is stored without checks; getLabel dereferences it, so a null here fails at
        // labeling or sending time.
        this.accessDecisionTimeOut = accessDecisionTimeOut;
    }

    @Override
    public void apply(PairingService pairingService) {
        // The message is built lazily inside the lambda, so getDevice is called for logging only
        // when debug output is enabled.
        Logger.debug(() -> "Setting lock timeout value to [" + accessDecisionTimeOut + "] in " + pairingService.getDevice());
        pairingService.updateParameter(ParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO, accessDecisionTimeOut);
        // Reached only if updateParameter did not throw, so the device model never records a
        // timeout that was not written.
        pairingService.getDevice().setLockAccessDecisionTimeOut(accessDecisionTimeOut);
    }

    @Override
    public String getLabel() {
        return accessDecisionTimeOut.getLabel();
    }

    @Override
    public List<MessageGroup> getMessages() {
        return Collections.<MessageGroup>singletonList(accessDecisionTimeOut);
    }

}
