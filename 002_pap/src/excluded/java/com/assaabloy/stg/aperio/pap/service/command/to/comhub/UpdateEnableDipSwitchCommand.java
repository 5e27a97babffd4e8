/*
 * Variant of the EAC address command that always sends the DIP_SWITCH address, reusing the
 * parent's send, local update, RFIF read and sync reset. Instances come only from create(),
 * because the constructor is private. It replaces the name key and shows a localized
 * enabled-status entry as its dependency instead of the address.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.util.ConfigText;
import com.assaabloy.stg.aperio.pap.util.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("EnableDipSwitchCommand")
public final class UpdateEnableDipSwitchCommand extends UpdateEACAddressCommand {
    private static final long serialVersionUID = 6380034508249066650L;

    private UpdateEnableDipSwitchCommand() {
        super(ComHubEacAddress.DIP_SWITCH);
    }

    public static UpdateEnableDipSwitchCommand create() {
        return new UpdateEnableDipSwitchCommand();
    }

    @Override
    public String getName() {
        return "enable.dip.switch.heading";
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return ConfigText.wrap(Collections.singletonList(DisplayEntryFactory.create(Messages.localeHolder.getMessage("dip.switch.status.enabled"))));
    }
}
