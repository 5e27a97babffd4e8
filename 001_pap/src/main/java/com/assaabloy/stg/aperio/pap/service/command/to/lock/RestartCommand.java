/*
 * Command that restarts a lock by sending a system reset with the reboot option. Its title and its
 * extended description are both given as translation keys, and the description is a single
 * translated line wrapped as a value pair list for display.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("RestartCommand")
public class RestartCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -2753292924062177557L;

    @Override
    public void executeLock(final LockSession<?> lock) throws ServiceException {
        // Only the reboot reset variant is sent; no parameters are written before the reset.
        lock.resetSystem(ApCmdReset.APCMD_RESET_REBOOT);
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.restart";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Translates the extended description key at call time, wraps the text as one single-value
        // pair and turns that one-element list into display providers.
        return ValuePairProviderUtils.createValuePairProviderList(Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("command.restart.extended"))));
    }
}
