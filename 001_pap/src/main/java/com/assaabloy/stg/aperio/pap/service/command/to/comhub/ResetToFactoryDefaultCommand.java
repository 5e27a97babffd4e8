/*
 * Resets a communication hub to factory defaults by asking the ComHub session to reset with the
 * factory-default reset parameter. Its title comes from a fixed translation key. The extended
 * description is a single translated line, wrapped as one single-value pair and turned into a
 * provider list.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ResetToFactoryDefaultCommand")
public class ResetToFactoryDefaultCommand extends AbstractComHubCommand {
    
    private static final long serialVersionUID = 8982169340681697708L;

    @Override
    public void executeComHub(ComHubSession pairingService) throws ServiceException {
        // The command holds no fields; the factory-default parameter is the only input the reset
        // receives.
        pairingService.resetSystem(ApCmdReset.APCMD_RESET_PARAM_FACTORY_DEFAULT);
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.reset.to.factory.default";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Translated on each call, so the description uses whatever translator state is current
        // when it is requested.
        String extendedMessage = ResourceBundlePAP.TRANSLATOR.translate("command.reset.to.factory.default.extended");
        return ValuePairProviderUtils.createValuePairProviderList(
                Collections.singletonList(ValuePairFactory.createSingleValuePair(extendedMessage)));
    }
    
}
