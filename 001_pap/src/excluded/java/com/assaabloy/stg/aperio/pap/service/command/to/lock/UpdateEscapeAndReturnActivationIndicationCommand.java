/*
 * Writes the escape-and-return activation indication setting to the lock as an extended parameter.
 * It does so only when the lock's interface version is not older than
 * APCMD_VERSION_36_V3_DEBUG_LOG. apply reads the device from the service, compares its version,
 * and either sends the stored setting or throws. The setting also gives the title key and is the
 * single display target.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateEscapeAndReturnActivationIndicationCommand")
public class UpdateEscapeAndReturnActivationIndicationCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -2935131931910147697L;

    @XStreamAlias("apCmdConfEscapeAndReturnActivationIndication")
    private final ApCmdConfEscapeAndReturnActivationIndication apCmdConfEscapeAndReturnActivationIndication;

    public UpdateEscapeAndReturnActivationIndicationCommand(final ApCmdConfEscapeAndReturnActivationIndication apCmdConfEscapeAndReturnActivationIndication) {
        this.apCmdConfEscapeAndReturnActivationIndication = apCmdConfEscapeAndReturnActivationIndication;
    }

    @Override
    public void apply(final AbstractLockService<?> service) {
        // Assumes the service's device is an ExtendedDeviceInfo; any other type makes this cast
        // throw ClassCastException before the version check.
        final ExtendedDeviceInfo device = (ExtendedDeviceInfo) service.getDevice();
        // A version equal to or newer than the threshold passes; only a strictly older version is
        // refused.
        if (!device.getRfIfcVersion().isOlderThan(FirmwareFeature2.APCMD_VERSION_36_V3_DEBUG_LOG)) {
            service.updateExtendedParameter(
                ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION,
                apCmdConfEscapeAndReturnActivationIndication
            );
        } else {
            // On older firmware nothing is sent, and the exception carries the device along with
            // the message.
            throw new UnknownCommandException(
                "Lock does not support configuring escape and return activation indication", device
            );
        }
    }

    @Override
    public String getTitleKey() {
        // The label of the stored setting becomes the title key.
        return apCmdConfEscapeAndReturnActivationIndication.getLabel();
    }

    @Override
    public List<MessageGroup> getTargets() {
        return Collections.singletonList(apCmdConfEscapeAndReturnActivationIndication);
    }
}
