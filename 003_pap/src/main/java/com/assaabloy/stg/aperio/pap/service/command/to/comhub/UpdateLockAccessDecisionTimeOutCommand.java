/*
 * Sets how long locks wait for an access decision, using the lock access decision timeout
 * parameter. The command sends the value to the hub and then records it on the local hub device,
 * so a failing send leaves the device unchanged. Unlike the EAC commands, it does not refresh the
 * paired locks afterwards. The title key and the description both come from the timeout value
 * itself, and XStream serializes the command under the alias
 * "UpdateLockAccessDecisionTimeOutCommand".
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateLockAccessDecisionTimeOutCommand")
public final class UpdateLockAccessDecisionTimeOutCommand extends AbstractComHubCommand {

    private static final Log LOGGER = LogFactory.getLog(UpdateLockAccessDecisionTimeOutCommand.class);

    private final ApCmdLockAccessDecisionTimeOut accessDecisionTimeOut;

    public UpdateLockAccessDecisionTimeOutCommand(ApCmdLockAccessDecisionTimeOut accessDecisionTimeOut) {
        this.accessDecisionTimeOut = accessDecisionTimeOut;
    }

    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        LOGGER.debug("Setting lock timeout value to [" + this.accessDecisionTimeOut + "] in " + comHubSession.getDevice());
        // Any ServiceException from send propagates before the setter below runs.
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO, this.accessDecisionTimeOut);
        comHubSession.getDevice().setLockAccessDecisionTimeOut(this.accessDecisionTimeOut);
    }

    @Override
    public String getTitleTranslationKey() {
        // The title key is delegated to the timeout object, so the displayed heading depends on
        // that value's class.
        return accessDecisionTimeOut.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The timeout value itself is the single entry of the extended description.
        return Collections.<ValuePairProvider>singletonList(accessDecisionTimeOut);
    }
}
