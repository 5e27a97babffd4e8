/*
 * Decodes a single 32-bit count of unauthorized credential readings from a command reader and
 * presents it as one labelled value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdCountFailedAuthorizations")
public class ApCmdCountFailedAuthorizations extends ApCmd implements Presentable
{
    @XStreamAlias("numberOfUnauthorizedReadings")
    private final ApCmdU32 numberOfUnauthorizedReadings;

    public ApCmdCountFailedAuthorizations(ReadAperioCommand readAperioCommand) throws ServiceException
    {
        // The count is the only field this type takes from the reader.
        this.numberOfUnauthorizedReadings = readAperioCommand.readU32();
    }

    @Override
    public String getTitleTranslationKey()
    {
        return "device-info.text.unauthorized-readings";
    }

    @Override
    public List<ValuePair> getValuePairs()
    {
        // The title key doubles as the label of the one value pair.
        return Collections.<ValuePair> singletonList(new ValuePair(getTitleTranslationKey(), numberOfUnauthorizedReadings));
    }

    @Override
    public boolean isUnknown()
    {
        // Unknown exactly when the count itself is unknown.
        return numberOfUnauthorizedReadings.isUnknown();
    }
}
