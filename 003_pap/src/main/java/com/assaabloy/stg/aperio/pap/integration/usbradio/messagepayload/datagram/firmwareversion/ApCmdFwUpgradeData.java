/*
 * Carries one block of firmware data for an upgrade: a 16-bit block number followed by the
 * firmware bytes, written in that order by toApCmd. The byte array is copied on construction and
 * stored by XStream through ApCmdU8ArrayConverter.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

public class ApCmdFwUpgradeData extends ApCmd implements ApCmdDataType
{

    private final ApCmdU16 blockNumber;
    @XStreamConverter(value = ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] fwData;

    public ApCmdFwUpgradeData(ApCmdU16 blockNumber, ApCmdU8... fwData)
    {
        this.blockNumber = blockNumber;
        // The varargs array is cloned, so later changes to the caller's array leave this block
        // unchanged; an explicit null array throws here.
        this.fwData = fwData.clone();
    }

    @Override
    public ConvertToApCmd toApCmd()
    {
        // Writes the block number first, then every data byte.
        return ConvertToApCmd.create(this.blockNumber).addArrays(fwData);
    }

    public ApCmdU16 getBlockNumber()
    {
        return blockNumber;
    }
}
