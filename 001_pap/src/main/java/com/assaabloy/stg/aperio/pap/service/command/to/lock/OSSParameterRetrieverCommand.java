/*
 * Reads a fixed set of configuration and status values from a lock and records each one on the
 * session's device through addParameter or setStatusBits. executeLock runs the readers in a set
 * order: locking config, card read indication, power alarm, hardware version, power settings, then
 * status bits. Each reader catches its own exceptions and logs them, so one failed read never
 * stops the ones after it, and executeLock itself never throws from these reads. Hubs are not
 * queried; executeComHub only logs an error.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.service.command.SendOrder;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.tinylog.Logger;

@XStreamAlias("OSSParameterRetrieverCommand")
public class OSSParameterRetrieverCommand extends UpdateCommand {

    @Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {
        readLockingConfig(lockService);
        readCardReadIndication(lockService);
        readPowerAlarm(lockService);
        readHardwareVersion(lockService);
        readPowerSettings(lockService);
        readStatusBits(lockService);
    }

    /**
     * The whole power group shares one try block. If the power MCU firmware query throws, none of
     * the three energy values are read, and a failure on one value skips the values after it.
     */
    private void readPowerSettings(LockSession<?> lockService) {
        try {
            lockService.retrieveFirmwareVersion(ApCmdFwMcuIdentifier.POWER_MCU);
            readParameter(lockService, LegacyParamId.APCMD_PARAMID_ENERGY_ALARM_LIMIT);
            readParameter(lockService, LegacyParamId.APCMD_PARAMID_ENERGY_CRITICAL_LIMIT);
            readParameter(lockService, ExtendedParamId.EXTENDED_ENERGY_COUNTER_VALUE);
        } catch (final Exception ex) {
            Logger.error(ex, "device does not support power");
        }
    }

    /**
     * Reads the parameter as an unsigned 32-bit value and records it on the device under the same
     * id. Unlike the private readers it catches nothing, so a ServiceException or decoding error
     * reaches the caller.
     */
    public void readParameter(LockSession<?> lockService, ParamId parameter) throws ServiceException {
        ApCmdU32 parameterValue = lockService.retrieve(parameter).readU32();
        lockService.getDevice().addParameter(parameter, parameterValue);
    }


    private void readLockingConfig(final LockSession<?> lockService) {
        try {
            // The raw retrieve result is wrapped in ApCmdParamLocking before it is stored, so the
            // device keeps a typed value rather than the raw response.
            ApCmdParamLocking apCmdParamLocking = new ApCmdParamLocking(lockService.retrieve(LegacyParamId.APCMD_PARAMID_CONF_LOCKING));
            lockService.getDevice().addParameter(LegacyParamId.APCMD_PARAMID_CONF_LOCKING, apCmdParamLocking);
        } catch (final Exception ex) {
            Logger.warn(ex, "Failed to read APCMD_PARAMID_CONF_LOCKING");
        }
    }

    private void readHardwareVersion(final LockSession<?> lockService) {
        // Skips the query when the device already holds a hardware version, so repeated runs ask
        // the lock for it only once.
        if ( !lockService.getDevice().isParameterPresent(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION)){
            try {
                ApCmdExtendedHwVersion apCmdExtendedHwVersion = new ApCmdExtendedHwVersion(lockService.retrieve(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION));
                lockService.getDevice().addParameter(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION, apCmdExtendedHwVersion);
            } catch (final Exception ex) {
                Logger.warn(ex, "Failed to read APCMD_PARAMID_CONF_LOCKING");
            }
        }
    }

    private void readCardReadIndication(final LockSession<?> lockService) {
        try {
            // The raw response is parsed through ApCmdCardReadInd.create before being stored; a
            // parse failure is logged like a read failure.
            lockService.getDevice().addParameter(LegacyParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION, ApCmdCardReadInd.create(lockService.retrieve(LegacyParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION)));
        } catch (final Exception ex) {
            Logger.warn(ex, "Failed to read APCMD_PARAMID_CONF_CARD_READ_INDICATION");
        }
    }

    private void readPowerAlarm(final LockSession<?> lockService) {
        try {
            // The power alarm response is wrapped in ApCmdPowerAlarm, the same type that a power
            // alarm update command writes.
            lockService.getDevice().addParameter(LegacyParamId.APCMD_PARAMID_CONF_POWER_ALARM, new ApCmdPowerAlarm(lockService.retrieve(LegacyParamId.APCMD_PARAMID_CONF_POWER_ALARM)));
        } catch (final Exception ex) {
            Logger.warn(ex, "Failed to read APCMD_PARAMID_CONF_POWER_ALARM");
        }
    }

    private void readStatusBits(final LockSession<?> lockService) {
        try {
            // Status bits are stored through setStatusBits rather than addParameter, so they are
            // not part of the device's parameter map.
            lockService.getDevice().setStatusBits(lockService.retrieveStatusBits());
        } catch (final Exception ex) {
            Logger.error(ex, "Failed to retrieve status bits");
        }
    }

    @Override
    public void executeComHub(final ComHubSession pairingService) throws ServiceException {
        // Only logs; nothing is sent to the hub and no exception is raised, so the caller sees the
        // command as completed.
        Logger.error(() -> "Incorrect usage of ParamRetrieverCommand, only retrieval from locks is currently supported");
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.oss.parameter.retriever";
    }

    @Override
    public SendOrder getSendOrder() {
        // Gives this command the OVERRIDE_CREDENTIALS send order, which callers use when they
        // schedule it among other commands.
        return SendOrder.OVERRIDE_CREDENTIALS;
    }
}
