/*
 * Reads a device's energy counter settings and reports progress as it goes. An MCU version probe
 * decides whether the device has a power MCU; only then are the alarm limit, critical limit and
 * counter value read as 32-bit values into an EnergyCounters. Each successful step raises the
 * instance's step counter by one and sends a progress event, and a device without the MCU yields
 * EnergyCounters.DEFAULT.
 */
package com.assaabloy.stg.aperio.pap.service.energy;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.domain.EnergyCounters;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.operations.SessionOperation;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

import org.tinylog.Logger;

/**
 * Parameters relevant to Energy Counters.
 *
 * @param <S>         the type of the session with the lock
 */
public class EnergyCounterQuery<S extends DeviceSession<?>> implements SessionOperation<S, EnergyCounters> {

    /**
     * One probe plus three parameter reads, so a full run sends events 1/4, 2/4, 3/4 and 4/4.
     */
    private static final int PROGRESS_STEPS = 4;

    /**
     * Shared between query and step and kept on the instance, so one instance runs one query at a
     * time.
     */
    private int step;

    public EnergyCounters query(S session, ProgressListener progressListener) throws ServiceException {
        // Reset so a reused instance starts counting from 1 again.
        step = 0;
        String firmwareName = session.getDevice().getName();
        // The MCU probe runs first; without an MCU no parameter is read and the progress advances
        // no further than its initial state.
        if (isMcuPresent(session, progressListener, firmwareName)) {
            // Each read advances progress only after it returns; if the critical limit read
            // throws, the listener has seen 2/4 and the exception propagates with no result.
            ApCmdU32 alarmLimit = readParam(session, LegacyParamId.APCMD_PARAMID_ENERGY_ALARM_LIMIT, progressListener, firmwareName);
            ApCmdU32 criticalLimit = readParam(session, LegacyParamId.APCMD_PARAMID_ENERGY_CRITICAL_LIMIT, progressListener, firmwareName);
            ApCmdU32 counterValue = readParam(session, ExtendedParamId.EXTENDED_ENERGY_COUNTER_VALUE, progressListener, firmwareName);
            return new EnergyCounters(alarmLimit, criticalLimit, counterValue);
        } else {
            return EnergyCounters.DEFAULT;
        }
    }

    private void step(ProgressListener progressListener, String firmwareName) {
        step++;
        progressListener.onProgress(new ProgressEvent(step, PROGRESS_STEPS, "progressbar-text.energy-counters.parameters", new Object[]{firmwareName}));
    }

    private ApCmdU32 readParam(S session, ParamId param, ProgressListener progressListener, String firmwareName) throws ServiceException {
        ApCmdU32 value = session.retrieve(param).readU32();
        step(progressListener, firmwareName);
        return value;
    }

    private boolean isMcuPresent(S session, ProgressListener progressListener, String firmwareName) throws ServiceException {
        try {
            // The returned version is not kept; the probe only tests whether the command is
            // accepted.
            requestPowerMcuVersion(session);
            step(progressListener, firmwareName);
            return true;
        } catch (UnknownCommandException e) {
            Logger.trace(e, "The device has no MCU");
            return false;
        }
    }

    private void requestPowerMcuVersion(S session) throws ServiceException {
        session.retrieveFirmwareVersion(ApCmdFwMcuIdentifier.POWER_MCU);
    }

    @Override
    public EnergyCounters execute(S session, ProgressListener progressListener) throws ServiceException {
        return query(session, progressListener);
    }
}
