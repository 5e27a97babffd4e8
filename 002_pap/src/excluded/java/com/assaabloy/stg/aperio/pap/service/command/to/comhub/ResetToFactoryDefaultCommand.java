/*
 * Asks a communication hub session for a system reset using the factory-default reset parameter.
 * The name is returned as a message key. The dependency list holds one display entry, built from
 * the localized extended description and wrapped by ConfigText.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.util.ConfigText;
import com.assaabloy.stg.aperio.pap.util.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.service.session.ComHubService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ResetToFactoryDefaultCommand")
public class ResetToFactoryDefaultCommand extends AbstractComHubCommand {

    private static final long serialVersionUID = 8982169340681697708L;

    @Override
    public void runOnLock(ComHubService session) {
        // No local device fields are changed here; the session call is the only action this
        // command takes.
        session.systemReset(ApCmd.APCMD_RESET_PARAM_FACTORY_DEFAULT);
    }

    @Override
    public String getName() {
        return "command.reset.to.factory.default";
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return ConfigText.wrap(Collections.singletonList(DisplayEntryFactory.create(Messages.localeHolder.getMessage("command.reset.to.factory.default.extended"))));
    }
}
