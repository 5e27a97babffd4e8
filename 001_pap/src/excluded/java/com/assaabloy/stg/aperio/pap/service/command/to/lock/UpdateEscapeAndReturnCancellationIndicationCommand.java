/*
 * Writes the escape-and-return cancellation indication setting to the lock as an extended
 * parameter. It is gated by the same interface-version threshold as the activation indication
 * command: APCMD_VERSION_36_V3_DEBUG_LOG or newer. apply reads the device from the service, checks
 * the version, and then either sends the stored setting or throws UnknownCommandException. The
 * stored setting also gives the title key and is the single display target.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateEscapeAndReturnCancellationIndicationCommand")
public class UpdateEscapeAndReturnCancellationIndicationCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -4875608792146659220L;

    @XStreamAlias("apCmdConfEscapeAndReturnCancellationIndication")
    private final ApCmdConfEscapeAndReturnCancellationIndication apCmdConfEscapeAndReturnCancellationIndication;

    public UpdateEscapeAndReturnCancellationIndicationCommand(final ApCmdConfEscapeAndReturnCancellationIndication apCmdConfEscapeAndReturnCancellationIndication) {
        this.apCmdConfEscapeAndReturnCancellationIndication = apCmdConfEscapeAndReturnCancellationIndication;
    }

    @Override
    public void apply(final AbstractLockService<?> service) {
        // The cast assumes the service's device is an ExtendedDeviceInfo; another type throws
        // ClassCastException before any version check.
        final ExtendedDeviceInfo device = (ExtendedDeviceInfo) service.getDevice();
        // isOlderThan is negated, so a lock exactly at the threshold version is accepted.
        if (!device.getRfIfcVersion().isOlderThan(FirmwareFeature2.APCMD_VERSION_36_V3_DEBUG_LOG)) {
            service.updateExtendedParameter(
                ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION,
                apCmdConfEscapeAndReturnCancellationIndication
            );
        } else {
            // Refusal happens before any write, so an older lock's parameter stays unchanged; the
            // device is passed to the exception with the message.
            throw new UnknownCommandException(
                "Lock does not support configuring escape and return cancellation indication", device
            );
        }
    }

    @Override
    public String getTitleKey() {
        // The stored setting's label is returned as the title key.
        return apCmdConfEscapeAndReturnCancellationIndication.getLabel();
    }

    @Override
    public List<MessageGroup> getTargets() {
        return Collections.singletonList(apCmdConfEscapeAndReturnCancellationIndication);
    }
}
