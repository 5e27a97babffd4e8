/*
 * Writes the escape-and-return configuration to the lock under the standard parameter id, refusing
 * one combination. That combination is a default unlock time equal to AUTOMATIC_RELOCK_DISABLED
 * sent to a lock whose interface version is older than APCMD_VERSION_36_V3_DEBUG_LOG. apply calls
 * isAutoRelockUnsupported, which reads both the device version and the stored configuration, then
 * either sends or throws IncompatibleCommandException. The configuration also gives the title key
 * and is the single display target.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.error.exception.IncompatibleCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateEscapeAndReturnCommand")
public final class UpdateEscapeAndReturnCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 1153169077343039680L;
    private final ApCmdConfEscapeReturn escapeReturnConf;

    public UpdateEscapeAndReturnCommand(final ApCmdConfEscapeReturn escapeReturnConf) {
        this.escapeReturnConf = escapeReturnConf;
    }

    @Override
    public void apply(final AbstractLockService<?> service) {
        // The cast assumes the service's device is an ExtendedDeviceInfo; any other type throws
        // ClassCastException.
        final ExtendedDeviceInfo device = (ExtendedDeviceInfo) service.getDevice();
        if (!isAutoRelockUnsupported(device)) {
            service.updateParameter(
              ParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN,
              escapeReturnConf
            );
        } else {
            // No write is attempted. The exception names the device, passes this command, and
            // carries a message key for display.
            throw new IncompatibleCommandException(
              device + " does not support disabling automatic relock for Escape and Return", this,
              "disabling.automatic.relock.not.supported"
            );
        }
    }

    /**
     * True when the configuration disables automatic relock on a lock that cannot have it disabled.
     */
    private boolean isAutoRelockUnsupported(final DeviceInfo deviceInfo) {
        // Example: an older lock with the relock-disabled unlock time returns true and is refused.
        // The same configuration on a newer lock, or any other unlock time on an older lock,
        // returns false and is sent. equals is called on the constant, so a null unlock time gives
        // false instead of an exception.
        return deviceInfo.getRfIfcVersion().isOlderThan(FirmwareFeature2.APCMD_VERSION_36_V3_DEBUG_LOG)
            && ApCmdConfEscapeReturn.AUTOMATIC_RELOCK_DISABLED.equals(escapeReturnConf.getDefaultUnlockTime());
    }

    @Override
    public String getTitleKey() {
        return escapeReturnConf.getLabel();
    }

    @Override
    public List<MessageGroup> getTargets() {
        return Collections.singletonList(escapeReturnConf);
    }

    /**
     * Returns the configuration's isEnabled flag unchanged.
     */
    public boolean isAutoRelockEnabled() {
        return escapeReturnConf.isEnabled();
    }
}
