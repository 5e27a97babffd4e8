/*
 * Command that sends a privacy mode setting to a lock, but only after checking that the lock's RF
 * interface firmware version supports the PRIVACY_MODE feature. The wrapped ApCmdConfPrivacyMode
 * is the payload, the label source and the single message group. isPrivacyModeEnabled lets callers
 * read the requested state without executing the command.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Update an {@link ApCmdConfPrivacyMode} parameter in the lock.
 */
@XStreamAlias("UpdatePrivacyModeCommand")
public class UpdatePrivacyModeCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -6720665798679614525L;
    @XStreamAlias("apCmdConfPrivacyMode")
    private final ApCmdConfPrivacyMode apCmdConfPrivacyMode;

    public UpdatePrivacyModeCommand(ApCmdConfPrivacyMode apCmdConfPrivacyMode) {
        this.apCmdConfPrivacyMode = apCmdConfPrivacyMode;
    }

    /**
     * Execute the given command and update the supplied lock.
     *
     * @param lockService -
     */
    @Override
    public void execute(AbstractLockService<?> lockService) {
        // The cast requires the service's device to be an ExtendedDeviceInfo; any other device
        // type makes this line throw ClassCastException before the feature check runs.
        ExtendedDeviceInfo lock = (ExtendedDeviceInfo) lockService.getDevice();
        if (FirmwareFeature.PRIVACY_MODE.isSupported(lock.getRfIfcVersion())) {
            lockService.updateParameter(ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE, apCmdConfPrivacyMode);
        } else {
            // Rejecting here means nothing is sent to a lock whose firmware lacks the feature, and
            // the exception carries the lock so callers can report which device refused.
            throw new UnknownCommandException("Lock does not support privacy mode", lock);
        }
    }

    @Override
    public String getLabel() {
        return apCmdConfPrivacyMode.getLabel();
    }

    @Override
    public List<MessageGroup> getMessageGroups() {
        return Collections.singletonList(apCmdConfPrivacyMode);
    }

    /**
     * Check if privacy mode is enabled.
     *
     * @return true if enabled, false otherwise.
     */
    public boolean isPrivacyModeEnabled() {
        // Delegates to the payload, so the answer reflects the value fixed at construction.
        return apCmdConfPrivacyMode.isEnabled();
    }

}
