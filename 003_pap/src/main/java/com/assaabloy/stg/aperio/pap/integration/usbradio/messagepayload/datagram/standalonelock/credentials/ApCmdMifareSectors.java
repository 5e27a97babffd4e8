/*
 * Holds a standalone lock's MIFARE sector layout and converts it between the radio payload read
 * through a ReadAperioCommand, the payload written by toApCmd, and GUI rows. When the program
 * builds it, the sector count is taken from the list length; when it is built from the lock, the
 * count is read from the payload. Both directions put the sector count, the alarm sector count and
 * the scheduled open sector count before the sector list.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;
import java.util.List;

/**
 * The MIFARE Classic sectors a standalone lock uses on the card: the number of sectors, how many
 * of them hold alarms and scheduled openings (taken first from the list), then the sector numbers,
 * padded with undefined bytes to the 40 sectors of a 4K card.
 */
@XStreamAlias("ApCmdMifareSectors")
public class ApCmdMifareSectors extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * The public constructor rejects lists longer than this, and toApCmd fills the list up to it.
     * The reading constructor passes it to the reader together with the count.
     */
    public static final int MAX_NUMBER_OF_SECTORS = 40;

    public static final ApCmdMifareSectors UNKNOWN = new ApCmdMifareSectors();

    private final ApCmdU8 numberOfSectors;
    private final ApCmdU8 numberOfAlarmSectors;
    private final ApCmdU8 numberOfScheduledOpenSectors;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] sectorList;

    private ApCmdMifareSectors() {
        this.numberOfSectors = ApCmdU8.UNKNOWN;
        this.numberOfAlarmSectors = ApCmdU8.UNKNOWN;
        this.numberOfScheduledOpenSectors = ApCmdU8.UNKNOWN;
        this.sectorList = new ApCmdU8[0];
    }

    public ApCmdMifareSectors(ApCmdU8[] sectorList, ApCmdU8 numberOfAlarmSectors, ApCmdU8 numberOfScheduledOpenSectors) {
        // For example, a list of 12 sectors gives a count of 12. toApCmd then writes the three
        // header values, the 12 sector numbers and 28 undefined entries to reach 40. A list of 41
        // fails validateMaxValue before any other field is set. The alarm and scheduled open
        // counts are stored as given.
        this.numberOfSectors = ApCmdHelper.createU8FromArrayLength(sectorList);
        this.numberOfSectors.validateMaxValue(MAX_NUMBER_OF_SECTORS, "Number of MIFARE sectors");
        this.numberOfAlarmSectors = numberOfAlarmSectors;
        this.numberOfScheduledOpenSectors = numberOfScheduledOpenSectors;
        // Copied here, and getSectorList also returns a copy, so the stored list can't be changed
        // from outside.
        this.sectorList = sectorList.clone();
    }

    public ApCmdMifareSectors(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.numberOfSectors = readAperioCommand.readU8();
        this.numberOfAlarmSectors = readAperioCommand.readU8();
        this.numberOfScheduledOpenSectors = readAperioCommand.readU8();
        // The three header values must be read first, because the sector count read above tells
        // the reader how many sector numbers to take.
        this.sectorList = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(this.numberOfSectors, MAX_NUMBER_OF_SECTORS);
    }

    public ApCmdU8[] getSectorList() {
        return sectorList.clone();
    }

    public int getTotalNumberOfSectors() {
        // Counts the stored list instead of returning numberOfSectors; for UNKNOWN the result is
        // 0.
        return sectorList.length;
    }

    public ApCmdU8 getNumberOfAlarmSectors() {
        return numberOfAlarmSectors;
    }

    public ApCmdU8 getNumberOfScheduledOpenSectors() {
        return numberOfScheduledOpenSectors;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(numberOfSectors, numberOfAlarmSectors, numberOfScheduledOpenSectors)
                .addArrayAndFillOutUndefined(sectorList, MAX_NUMBER_OF_SECTORS);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mifare.offline.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The sector numbers are shown as one hex string separated by spaces, and the total is the
        // list length from getTotalNumberOfSectors.
        return Arrays.asList(
                new ValuePair("rfid-configuration.mifare.offline.total.number.of.sectors", getTotalNumberOfSectors()),
                new ValuePair("rfid-configuration.mifare.offline.number.of.alarm.sectors", numberOfAlarmSectors),
                new ValuePair("rfid-configuration.mifare.offline.number.of.scheduled.open.sectors", numberOfScheduledOpenSectors),
                new ValuePair("rfid-configuration.mifare.offline.sectors", ApCmdHelper.toHex(sectorList, " ")));
    }
}
