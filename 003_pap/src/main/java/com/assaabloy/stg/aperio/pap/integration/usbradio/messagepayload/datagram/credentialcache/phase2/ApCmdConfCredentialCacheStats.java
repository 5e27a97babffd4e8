/*
 * Holds the credential cache statistics that the device reports as three unsigned 16-bit counts:
 * free slots, static credentials and dynamic credentials. A reader fills the counts, toApCmd
 * writes them back in the same order, and the Presentable methods turn them into one titled group
 * of three labelled values for the GUI.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdConfCredentialCacheStats")
public class ApCmdConfCredentialCacheStats extends ApCmd implements ApCmdDataType, Presentable {


    /**
     * The three reads must stay in this order because it is the byte order of the payload; toApCmd
     * emits the fields in the same order, so a read followed by toApCmd gives back the original
     * layout.
     */
    public ApCmdConfCredentialCacheStats(ReadAperioCommand readAperioCommand) throws ServiceException {
        numberOfFreeSlots = readAperioCommand.readU16();
        numberOfStaticCredentials = readAperioCommand.readU16();
        numberOfDynamicCredentials = readAperioCommand.readU16();
    }

    private final ApCmdU16 numberOfFreeSlots;
    private final ApCmdU16 numberOfStaticCredentials;
    private final ApCmdU16 numberOfDynamicCredentials;

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{numberOfFreeSlots, numberOfStaticCredentials, numberOfDynamicCredentials});
    }

    //Presentable

    @Override
    public String getTitleTranslationKey() {
        return "smart-credential-cache.statistics";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Each translation key is paired with its raw count, and the list order matches the
        // payload order.
        return Arrays.asList(new ValuePair("smart-credential-cache.statistics.free-slots", numberOfFreeSlots),
                new ValuePair("smart-credential-cache.statistics.static-credentials", numberOfStaticCredentials),
                new ValuePair("smart-credential-cache.statistics.dynamic-credentials", numberOfDynamicCredentials));
    }

    @Override
    public boolean isUnknown() {
        // A decoded statistics record is never treated as unknown, because no sentinel instance
        // exists for this type.
        return false;
    }
}
