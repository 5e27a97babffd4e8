/*
 * Descriptor for the low-frequency credential type of an online lock that decides which variant of
 * LowFrequencyPanel to offer. At construction it records the lock's RF interface firmware version
 * and whether the lock qualifies for the legacy option. createPanel, used by both createView and
 * createDescriptor, then picks the full panel, the one with ALL only, or the basic one. When
 * control is disabled in ControlState both checks are true, so the full panel is chosen.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.ControlState;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDescriptorBase;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.util.Optional;

public class LowFrequencyEditor extends CredentialDescriptorBase<LowFrequencyConfig> {

    private static final long serialVersionUID = 1L;

    private final boolean hasLegacyOption;
    private final ApCmdRfIfcVersion firmwareVersion;

    public LowFrequencyEditor(OnlineLock onLock) {
        // The legacy check runs once here and is stored in a final field, so later changes to the
        // lock's configuration are not seen by this editor.
        this.hasLegacyOption = supportsLegacy(onLock);
        firmwareVersion = onLock.getRfIfcVersion();
    }

    public LowFrequencyPanel createPanel() {
        // With control enabled and firmware accepting RFID_LOW_FREQUENCY_NONE_ALL, createFull is
        // chosen if the legacy option is present and createWithAll if not. Firmware without that
        // feature gets createBasic whatever the legacy flag is.
        if (isNoneAllSupported() && needsNoneAllFlag()) {
            return LowFrequencyPanel.createFull(firmwareVersion);
        } else if (isNoneAllSupported()) {
            return LowFrequencyPanel.createWithAll(firmwareVersion);
        } else {
            return LowFrequencyPanel.createBasic(firmwareVersion);
        }
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.LOW_FREQUENCY;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("lowFrequency", new Object[0]);
    }

    private static boolean supportsLegacy(OnlineLock lock) {
        boolean ret;
        // A lock reporting RFID technology support qualifies when its extended RFID configurations
        // are present and valid. Any other lock qualifies only when its main config info is
        // present and reports high frequency.
        if (lock.supportsRfidTechnologies()) {
            Optional<ApCmdExtendedRfidConfigurations> opt = lock.getExtendedRfidConfigurations();
            ret = opt.isPresent() && opt.get().isValid();
        } else {
            Optional<ApCmdMainConfigInfo> opt = lock.getMainConfigInfo();
            ret = opt.isPresent() && opt.get().isHighFrequency();
        }
        return ret;
    }

    private boolean isNoneAllSupported() {
        return !ControlState.isControlEnabled() || firmwareVersion.accept(AperioFeature.RFID_LOW_FREQUENCY_NONE_ALL);
    }

    private boolean needsNoneAllFlag() {
        return !ControlState.isControlEnabled() || (hasLegacyOption && firmwareVersion.accept(AperioFeature.RFID_LOW_FREQUENCY_NONE_ALL));
    }

    @Override
    public CredentialConfigPanel createView() {
        return createPanel();
    }

    @Override
    public CredentialPanelFactory createDescriptor() {
        return createPanel();
    }
}
