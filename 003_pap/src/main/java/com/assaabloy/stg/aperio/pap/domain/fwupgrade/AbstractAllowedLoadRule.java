/*
 * Shared base for firmware load rules: it reads one parameter from the device session, turns a
 * device-side failure into an incompatible-firmware error, and writes the opening lines of a
 * failed-configuration report.
 */
package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.IncompatibleAfwException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.commons.util.StgStringBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract class AbstractAllowedLoadRule {
    private static final Log LOGGER = LogFactory.getLog(AbstractAllowedLoadRule.class);

    /**
     * A ServiceException from the device is logged with its cause and replaced by
     * IncompatibleAfwException, so the caller sees the parameter as one the firmware file needs
     * but the device does not support.
     */
    protected ReadAperioCommand retrieve(DeviceSession<?> session, ParamId paramId) throws IncompatibleAfwException {
        try {
            return session.retrieve(paramId);
        } catch (ServiceException e) {
            LOGGER.error("Required paramId:" + paramId + " in afw file is not supported by the device. ", e);
            throw new IncompatibleAfwException("Found an unknown paramId while parsing afw",
                    "upgrade-firmware.rule.configurationNotAllowed");
        }
    }

    /**
     * Writes only the two header lines, each ended by newLine; callers add the device values and
     * the configurations after them.
     */
    void appendInvalidConfigurationMessage(StgStringBuilder sb) {
        sb.append("Firmware configuration validation failed!").newLine();
        sb.append("The following values were retrieved from the device:").newLine();
    }
}
