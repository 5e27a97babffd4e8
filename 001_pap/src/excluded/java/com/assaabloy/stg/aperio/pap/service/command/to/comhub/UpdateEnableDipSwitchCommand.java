package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Enables the DIP switches by sending a dedicated EAC address.
 */
@XStreamAlias("EnableDipSwitchCommand")
public final class UpdateEnableDipSwitchCommand extends UpdateEACAddressCommand {

    private static final long serialVersionUID = 6380034508249066650L;

    /**
     * Private so that create is the only way to build the command, which keeps the address fixed.
     */
    private UpdateEnableDipSwitchCommand() {
        super(ComHubEacAddress.ENABLE_DIP_SWITCH);
    }

    /**
     * Creates a command that enables the DIP switches.
     *
     * @return command that enables the DIP switches.
     */
    public static UpdateEnableDipSwitchCommand create() {
        return new UpdateEnableDipSwitchCommand();
    }

    /**
     * Returns header.
     */
    @Override
    public String getLabel() {
        return "enable.dip.switch.heading";
    }

    /**
     * Returns message of the command.
     */
    @Override
    public List<MessageGroup> getMessages() {
        // Replaces the inherited address message with a status text shown without a title.
        String message = Messages.INSTANCE.getMessage("dip.switch.status.enabled");
        return MessageStrings.toGroups(
                Collections.singletonList(MessageFactory.skipTitle(message)));
    }
}
