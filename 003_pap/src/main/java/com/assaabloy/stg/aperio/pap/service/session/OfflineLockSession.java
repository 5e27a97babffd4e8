/*
 * Session for offline locks. Most methods fetch one parameter by legacy or extended id and wrap
 * the raw answer in its datagram type; others send a factory reset or upload a schedule. A
 * schedule goes out as an init message, each data block in order, and an end message with a longer
 * timeout. Each block answer must carry the block number just sent, and a bounded number of
 * further answers is read if it does not. Log timestamps from the lock are local time and are
 * turned into UTC using the device's stored time zone and, on RFIF V3 or newer, its extended
 * daylight saving data.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.pairing.ExtendedDoorInfoReader;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.CommunicationTimeoutException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.LockActivationListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdMsgScheduleDataRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ScheduleCommandWrapper;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.util.Optional;

public class OfflineLockSession extends LockSession<OfflineLock> {

    /**
     * Used only for the SCHEDULE_DATA_END exchange; the other schedule messages go through the
     * sendAndReceive overload without a timeout argument.
     */
    private static final TimeWrapper SCHEDULE_END_TIMEOUT = TimeWrapper.setSeconds(10);

    public OfflineLockSession(TransactionClient<?, ?> transactionClient,
                              OfflineLock offlineLock,
                              AperioSecurityKeysWrapper aperioSecurityKeysWrapper,
                              TimeWrapper connectTimeout,
                              TimeWrapper responseTimeout) {
        super(transactionClient,
              offlineLock,
              aperioSecurityKeysWrapper,
              connectTimeout,
              responseTimeout);
    }

    /**
     * Turns an identified unknown lock into an offline session. It reuses that session's
     * transaction client, customer key and both timeouts, and wraps its device in a new
     * OfflineLock. The start-session timeout becomes the connect timeout, and the session timeout
     * becomes the response timeout.
     */
    public OfflineLockSession(UnknownLockSession unknownLockSession) {
        super(unknownLockSession.getTransactionClient(),
              new OfflineLock(unknownLockSession.getDevice()),
              unknownLockSession.getCustomerKey(),
              unknownLockSession.getStartSessionTimeout(),
              unknownLockSession.getSessionTimeout());
    }

    @Override
    Optional<LockResponseListener> createLockResponseListener() {
        return Optional.empty();
    }

    @Override
    void start(ApCmdSecurityMode securityMode,
               DeviceActivationSettings deviceActivationSettings,
               LockActivationListener lockActivationListener)
            throws ServiceException {
        LOGGER.debug("Starting session with " + "lock " + getDevice() + " in security mode " + securityMode);

        // The session handler is given the start-session timeout and the caller's lock activation
        // listener unchanged.
        getSessionHandler().startSession(securityMode,
                                         deviceActivationSettings,
                                         lockActivationListener,
                                         getStartSessionTimeout());
    }

    public AbstractApCmdDoorInfo retrieveDoorInfo()
            throws ServiceException {
        // SOAA locks store their door info under a different parameter id and layout, so the
        // device's isSoaaLock flag picks both the id and the datagram class. Either result is
        // returned as AbstractApCmdDoorInfo.
        return (getDevice().isSoaaLock() ?
                new ApCmdSoaaDoorInfo(retrieve(LegacyParamId.APCMD_PARAMID_SOAA_DOOR_INFO))
                : new ApCmdDoorInfo(retrieve(LegacyParamId.APCMD_PARAMID_DOOR_INFO)));
    }

    public ApCmdUTCTime retrieveDeviceUtcTime()
            throws ServiceException {
        return new ApCmdUTCTime(retrieve(LegacyParamId.APCMD_PARAMID_UTCTIME));
    }

    public ApCmdTimeZone retrieveTimeZone()
            throws ServiceException {
        return new ApCmdTimeZone(retrieve(LegacyParamId.APCMD_PARAMID_TIMEZONE));
    }

    public ApCmdDaylightSaving retrieveDayLightSavingData()
            throws ServiceException {
        return new ApCmdDaylightSaving(retrieve(LegacyParamId.APCMD_PARAMID_DAYLIGHT_SAVING));
    }

    public ApCmdExtendedDaylightSaving retrieveExtendedDayLightSavingData()
            throws ServiceException {
        return new ApCmdExtendedDaylightSaving(retrieve(ExtendedParamId.EXTENDED_DAYLIGHT_SAVING));
    }

    public ApCmdMifareSectors retrieveMifareSectors()
            throws ServiceException {
        return new ApCmdMifareSectors(retrieve(LegacyParamId.APCMD_PARAMID_MIFARE_SET_SECTORS));
    }

    public ApCmdDesFireCardSetup retrieveDesFireCardSetup()
            throws ServiceException {
        return new ApCmdDesFireCardSetup(retrieve(LegacyParamId.APCMD_PARAMID_CONF_DESFIRE_CARD_SETUP));
    }

    public ApCmdSoaaMifareClassicCfg retrieveSoaaMifareClassicCfg()
            throws ServiceException {
        return new ApCmdSoaaMifareClassicCfg(
                retrieve(LegacyParamId.APCMD_PARAMID_SOAA_MIFARE_CLASSIC_CARD_SETUP));
    }

    public ApCmdSoaaDESFireCfg retrieveSoaaDesFireCfg()
            throws ServiceException {
        return new ApCmdSoaaDESFireCfg(retrieve(LegacyParamId.APCMD_PARAMID_SOAA_DESFIRE_CARD_SETUP));
    }

    public ApCmdSoaaLegicCfg retrieveSoaaLegicCfg()
            throws ServiceException {
        return new ApCmdSoaaLegicCfg(retrieve(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP));
    }

    public ApCmdSoaaLegicCfg2 retrieveSoaaLegicCfg2()
            throws ServiceException {
        return new ApCmdSoaaLegicCfg2(retrieve(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP_2));
    }

    public ApCmdExtendedSoaaDoorId retrieveExtendedSoaaDoorId()
            throws ServiceException {
        return new ApCmdExtendedSoaaDoorId(retrieve(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_ID));
    }

    public ApCmdExtendedSoaaDoorInfo retrieveExtendedSoaaDoorInfo()
            throws ServiceException {
        // Unlike the single-parameter readers around it, this one hands the session to
        // ExtendedDoorInfoReader, which makes its own calls to build the result.
        return new ExtendedDoorInfoReader(this).readDoorInfo();
    }

    public ApCmdParamLocking retrieveParamLocking()
            throws ServiceException {
        // Decoding the locking parameter also needs the device's RFIF version, so both are passed
        // to the datagram.
        return new ApCmdParamLocking(retrieve(LegacyParamId.APCMD_PARAMID_CONF_LOCKING), getDevice().getRfifVersion());
    }

    public ApCmdOfficeTimes retrieveOfficeTimes()
            throws ServiceException {
        return new ApCmdOfficeTimes(retrieve(LegacyParamId.APCMD_PARAMID_OFFICE_TIMES));
    }

    public ApCmdSiteCode retrieveSiteCode()
            throws ServiceException {
        return new ApCmdSiteCode(retrieve(LegacyParamId.APCMD_PARAMID_SITE_CODE));
    }

    public ApCmdScheduleNumber retrieveScheduleNumber()
            throws ServiceException {
        return new ApCmdScheduleNumber(retrieve(LegacyParamId.APCMD_PARAMID_SCHEDULE_NUMBER));
    }

    public ApCmdPermanentToggleMode retrievePermanentToggleMode()
            throws ServiceException {
        return new ApCmdPermanentToggleMode(
                retrieve(LegacyParamId.APCMD_PARAMID_PARMANENT_TOGGLE_MODE));
    }

    public void sendFactoryResetCommand()
            throws ServiceException {
        // The reset message carries a one-byte zero as its payload.
        sendAndReceive(ApCmdMsgId.APCMD_MSGID_APP_FACTORY_RESET,
                       ApCmdU8.ZERO);
    }

    public void sendSchedule(ScheduleCommandWrapper scheduleCommandWrapper)
            throws ServiceException {
        // The order is fixed: init, then blocks in list order, then end. An exception at any step
        // stops the sequence before the end message is sent.
        sendAndReceive(ApCmdMsgId.APCMD_MSGID_SCHEDULE_DATA_INIT,
                       scheduleCommandWrapper.getApCmdScheduleInit());

        for(ApCmdScheduleData apCmdScheduleData : scheduleCommandWrapper.getApCmdScheduleDataList()) {
            sendScheduleBlockData(apCmdScheduleData);
        }

        sendAndReceive(SCHEDULE_END_TIMEOUT,
                       ApCmdMsgId.APCMD_MSGID_SCHEDULE_DATA_END,
                       scheduleCommandWrapper.getApCmdScheduleEnd());
    }

    private void sendScheduleBlockData(ApCmdScheduleData apCmdScheduleData)
            throws ServiceException {
        ApCmdMsgId apCmdMsgId = ApCmdMsgId.APCMD_MSGID_SCHEDULE_DATA;

        // The first answer comes from the normal exchange; it is accepted only if it echoes the
        // block number just sent.
        ApCmdMsgScheduleDataRsp dataRsp = new ApCmdMsgScheduleDataRsp(
                sendAndReceive(apCmdMsgId, apCmdScheduleData));
        
        int numberOfRetries = 0;

        // A mismatched block number is treated as a stray answer to an earlier message. The next
        // answer is read without sending the block again.
        while (! dataRsp.getBlockNumber().equals(apCmdScheduleData.getBlockNumber())) {
            // Post-increment bounds the waiting: the checks 0, 1, 2 and 3 pass and 4 fails. So up
            // to four extra answers are read, and a fifth mismatch throws
            // CommunicationTimeoutException.
            if (numberOfRetries++ > 3) {
                throw new CommunicationTimeoutException("Timeout while waiting for "
                        + "an ApCmdMsgScheduleDataRsp with right block part number. "
                        + "Expected block part: " + apCmdScheduleData.getBlockNumber());
            }
            LOGGER.warn("Received Schedule Response OK with unexpected block part number. "
                    + "Expected " + apCmdScheduleData.getBlockNumber()
                    + " but was " + dataRsp.getBlockNumber()
                    + ". Possibly this is a lost RSP message. We will wait for the next "
                    + "response to see if we get the right...");
            dataRsp = new ApCmdMsgScheduleDataRsp(receiveAndDecrypt(apCmdMsgId));
            LOGGER.debug("Received new Schedule Response message " + dataRsp);
        }
    }

    /**
     * Overridden so every log entry read from an offline lock gets a UTC timestamp instead of the
     * lock's local time.
     */
    @Override
    protected ApCmdTimeStamp createLogEntryTimeStamp(ReadAperioCommand readCommand)
            throws ServiceException {
        return createLogEntryTimeStampForOfflineLock(readCommand);
    }

    private ApCmdTimeStamp createLogEntryTimeStampForOfflineLock(ReadAperioCommand readCommand) throws ServiceException {
        // The offset comes from the time zone already stored on the device object, not from a new
        // read of the lock.
        long timeZoneOffsetInSeconds = getDevice().getApCmdTimeZone().getTimeZoneOffsetInSeconds();
        long localTimeInSecondsSinceTheBaseLineTimeStamp = (readCommand.readU32().toLong());

        // The values in the offline lock are in local time and must be converted to UTC.
        long utcInSecondsSinceTheBaseLineTimeStamp = localTimeInSecondsSinceTheBaseLineTimeStamp - timeZoneOffsetInSeconds;
        if (shouldCorrectForDst(utcInSecondsSinceTheBaseLineTimeStamp)) {
            // If daylight saving applied at that moment, one more hour is removed. In the example,
            // 96400 becomes 92800.
            utcInSecondsSinceTheBaseLineTimeStamp = (utcInSecondsSinceTheBaseLineTimeStamp - 60 * 60);
        }
        // Example: a local value of 1000 with an offset of 3600 gives -2600, which is clamped to 0
        // so it fits the unsigned 32-bit field.
        if (utcInSecondsSinceTheBaseLineTimeStamp<0) {  // Protecting against underflow.
            utcInSecondsSinceTheBaseLineTimeStamp = 0;
        }
        return new ApCmdTimeStamp(new ApCmdU32(utcInSecondsSinceTheBaseLineTimeStamp));
    }

    /**
     * The DST test uses the value already shifted by the standard offset and asks the device's
     * extended daylight saving data whether that UTC moment falls in summer time.
     */
    private boolean shouldCorrectForDst(long utcInSecondsSinceTheBaseLineTimeStamp) {
        if (getDevice().getRfifVersion().isOlderThanV3()) {
            // No DST correction for firmwares older than V3.
            return false;
        }

        // Values at or below zero are left uncorrected, so the baseline itself and anything before
        // it never get the extra hour removed.
        if(utcInSecondsSinceTheBaseLineTimeStamp <= 0) {
            return false;
        }

        ApCmdTimeStamp apCmdTimeStamp = new ApCmdTimeStamp(new ApCmdU32(utcInSecondsSinceTheBaseLineTimeStamp));

        return getDevice().getApCmdExtendedDaylightSaving().isDstTime(new ApCmdUTCTime(apCmdTimeStamp.getUtcTimeStamp()));
    }
}
