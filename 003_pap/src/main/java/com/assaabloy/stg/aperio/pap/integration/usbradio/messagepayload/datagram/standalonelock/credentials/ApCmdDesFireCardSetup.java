/*
 * Holds a standalone lock's DESFire card setup in three forms: the radio payload read through a
 * ReadAperioCommand, the payload written back by toApCmd, and labelled rows for the GUI from
 * getValuePairs. The reading constructor and toApCmd use the same field order: application ID,
 * data store type code, then the alarm, scheduled open and lock group slot counts. A change to one
 * must be mirrored in the other. UNKNOWN is the placeholder that isUnknown compares against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

/**
 * The DESFire application a standalone lock uses on the card: application ID, how its data is
 * stored, and the number of alarm, scheduled open and lock group slots, in that order on the wire.
 */
@XStreamAlias("ApCmdDesFireCardSetup")
public class ApCmdDesFireCardSetup extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * Built from the private constructor at class load, so every field holds its own type's
     * UNKNOWN or INVALID value. isUnknown compares against this one instance through the equals
     * inherited from ApCmd.
     */
    public static final ApCmdDesFireCardSetup UNKNOWN = new ApCmdDesFireCardSetup();

    private final ApCmdU32 applicationId;
    private final DataStoreType dataStoreType;
    private final ApCmdU16 numberOfAlarmSlots;
    private final ApCmdU16 numberOfScheduledOpenSlots;
    private final ApCmdU16 numberOfLockGroupSlots;

    private ApCmdDesFireCardSetup() {
        this(ApCmdU32.UNKNOWN, DataStoreType.INVALID, ApCmdU16.UNKNOWN, ApCmdU16.UNKNOWN, ApCmdU16.UNKNOWN);
    }

    public ApCmdDesFireCardSetup(ApCmdU32 applicationId, DataStoreType dataStoreType, ApCmdU16 numberOfAlarmSlots,
                                 ApCmdU16 numberOfScheduledOpenSlots, ApCmdU16 numberOfLockGroupSlots) {
        this.applicationId = applicationId;
        this.dataStoreType = dataStoreType;
        this.numberOfAlarmSlots = numberOfAlarmSlots;
        this.numberOfScheduledOpenSlots = numberOfScheduledOpenSlots;
        this.numberOfLockGroupSlots = numberOfLockGroupSlots;
    }

    /**
     * Reads the fields in wire order. The data store type travels as a one-byte code, which
     * getDataStoreTypeByCode maps back; this is the reverse of getCode in toApCmd. After the last
     * count the reader is asked to check that the payload is used up, so that check must stay the
     * final step.
     */
    public ApCmdDesFireCardSetup(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.applicationId = readAperioCommand.readU32();
        this.dataStoreType = DataStoreType.getDataStoreTypeByCode(readAperioCommand.readU8());
        this.numberOfAlarmSlots = readAperioCommand.readU16();
        this.numberOfScheduledOpenSlots = readAperioCommand.readU16();
        this.numberOfLockGroupSlots = readAperioCommand.readU16();
        readAperioCommand.checkAllIsRead(getClass());
    }

    public ApCmdU32 getApplicationId() {
        return applicationId;
    }

    public DataStoreType getDataStoreType() {
        return dataStoreType;
    }

    public ApCmdU16 getNumberOfAlarmSlots() {
        return numberOfAlarmSlots;
    }

    public ApCmdU16 getNumberOfScheduledOpenSlots() {
        return numberOfScheduledOpenSlots;
    }

    public ApCmdU16 getNumberOfLockGroupSlots() {
        return numberOfLockGroupSlots;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Writes the data store type as its code rather than as the enum, so the payload byte
        // matches what the reading constructor turns back into a DataStoreType.
        return ConvertToApCmd.create(applicationId, dataStoreType.getCode(), numberOfAlarmSlots, numberOfScheduledOpenSlots,
                numberOfLockGroupSlots);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.desfire.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Rows appear in this order. The application ID is shown through toHexExtended, while the
        // other values are handed to ValuePair as objects. Arrays.asList gives a fixed-size list,
        // so callers can't add rows to it.
        return Arrays.asList(
                new ValuePair("wizard.desfire.config.field.label.application.id", applicationId.toHexExtended()),
                new ValuePair("rfid-configuration.desfire.data.store.type", dataStoreType),
                new ValuePair("wizard.desfire.config.field.label.alarm.slots", numberOfAlarmSlots),
                new ValuePair("wizard.desfire.config.field.label.schedule.open.slots", numberOfScheduledOpenSlots),
                new ValuePair("wizard.desfire.config.field.label.lock.groups", numberOfLockGroupSlots));
    }
}
