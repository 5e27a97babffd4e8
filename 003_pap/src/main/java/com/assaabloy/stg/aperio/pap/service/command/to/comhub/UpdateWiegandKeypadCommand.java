/*
 * Sends a Wiegand keypad configuration to whatever ComHub the session holds, with no capability
 * check, and mirrors it into the ComHub model.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateWiegandKeypadCommand")
public class UpdateWiegandKeypadCommand extends AbstractComHubCommand {

    private static final Log LOGGER = LogFactory.getLog(UpdateWiegandKeypadCommand.class);

    /**
     * This is the single payload: it is what goes to the hub, what the model stores, and what the
     * title and description are read from.
     */
    private final ApCmdWiegandKeypad apCmdWiegandKeypad;

    public UpdateWiegandKeypadCommand(ApCmdWiegandKeypad apCmdWiegandKeypad) {
        this.apCmdWiegandKeypad = apCmdWiegandKeypad;
    }


    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        ComHub comHub = comHubSession.getDevice();
        LOGGER.debug("Setting remote unlock in " + comHub + " to " + apCmdWiegandKeypad);
        // If this send throws, the following model update is skipped, so the model keeps the hub's
        // previous keypad setting.
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_WIEGAND_KEYPAD, apCmdWiegandKeypad);
        comHub.setWiegandKeypad(apCmdWiegandKeypad);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdWiegandKeypad.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Collections.singletonList returns an immutable one-element list, so callers cannot add
        // entries.
        return Collections.<ValuePairProvider>singletonList(apCmdWiegandKeypad);
    }
}
