/*
 * Reads a device's 16-bit short address from a command reader and shows it in hex under one title
 * key. Whether it is unknown is taken from the address value itself.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdUhfCurrentShortAddress")
public class ApCmdUhfCurrentShortAddress extends ApCmd implements Presentable {

    @XStreamAlias("shortAddress") private final ApCmdU16 shortAddress;

    public ApCmdUhfCurrentShortAddress(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Reads only the U16 and does not ask the reader whether all of its data was consumed.
        shortAddress = readAperioCommand.readU16();
    }

    @Override public String getTitleTranslationKey() {
        return "device-info.text.device-short-address";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The title key also serves as the pair's label, and the value is the address in hex form.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), shortAddress.toHex()));
    }

    @Override
    public boolean isUnknown() {
        return shortAddress.isUnknown();
    }
}
