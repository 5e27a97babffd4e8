/*
 * A variant of the EAC address update that always sends ComHubEacAddress.DIP_SWITCH. Execution is
 * inherited unchanged, so it sends, then updates the device, then refreshes the paired locks. Only
 * the title and the description differ. XStream serializes it under the alias
 * "EnableDipSwitchCommand".
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("EnableDipSwitchCommand")
public final class UpdateEnableDipSwitchCommand extends UpdateEACAddressCommand {

    /**
     * The constructor is private, so the factory method below is the only way to create an
     * instance, and the address is always DIP_SWITCH.
     */
    private UpdateEnableDipSwitchCommand() {
        super(ComHubEacAddress.DIP_SWITCH);
    }

    public static UpdateEnableDipSwitchCommand getDipSwitchEnablingCommand() {
        return new UpdateEnableDipSwitchCommand();
    }

    @Override
    public String getTitleTranslationKey() {
        return "enable.dip.switch.heading";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Instead of the address, the description shows a single translated "dip switch enabled"
        // text.
        return ValuePairProviderUtils.createValuePairProviderList(Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("dip.switch.status.enabled"))));
    }
}
