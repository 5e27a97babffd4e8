/*
 * Decides whether a firmware image may be loaded onto a device, based on the image's list of
 * blocked PCB ids. If the image lacks load rules or the blocked list, any device is allowed.
 * Otherwise the device must report an extended type that is neither UNDEFINED nor UNASSIGNED and
 * whose stored code is not in the list.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware2;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ExtendedDeviceType;

import java.util.Objects;
import java.util.stream.LongStream;

import noNamespace.SecureAreaBlockedPcbIdDocument;

import org.tinylog.Logger;

/**
 * Checks whether an image's Secure Area Blocked PCBID load rule allows the device's PCB id.
 */

public class SecureAreaChecker {
    /**
     * The class has no fields besides this instance, so one shared instance serves every call.
     */
    public static final SecureAreaChecker INSTANCE = new SecureAreaChecker();

    public boolean isAllowed(ExtendedDeviceInfo extendedDeviceInfo, FirmwareImage firmwareImage) {
        if (getSecureAreaStatus(firmwareImage).isPresent()) {
            // The blocked list is read a second time for the comparison. The status check just
            // before it has already confirmed that the load rules and the list exist.
            return extendedDeviceInfo.getExtendedVersion().isPresent()
                    && ExtendedDeviceType.UNDEFINED != extendedDeviceInfo.getExtendedVersion().get()
                    && ExtendedDeviceType.UNASSIGNED != extendedDeviceInfo.getExtendedVersion().get()
                    && isPcbAllowedByFlag(extendedDeviceInfo.getExtendedVersion().get(), getBlockedPcbId(firmwareImage));
        }
        return true;
    }

    private boolean isPcbAllowedByFlag(ExtendedDeviceType extendedDeviceType,
            SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId secureAreaBlockedPcbId) {
        return isPcbAllowed(extendedDeviceType, secureAreaBlockedPcbId);
    }

    /**
     * Allowed only when no blocked entry equals the type's stored code. With blocked ids 4 and 7,
     * a device whose code is 7 is refused and one whose code is 5 is allowed. An empty blocked
     * list allows every type.
     */
    private boolean isPcbAllowed(ApCmdEnumHelper.BaseEnum codedValue,
            SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId secureAreaBlockedPcbId) {
        return LongStream.of(secureAreaBlockedPcbId.getBlockedPcbIdArray())
                .noneMatch(aLong -> codedValue.getCode().getStoredValue() == aLong);
    }

    public SecureAreaChecker.SecureAreaStatus getSecureAreaStatus(FirmwareImage firmwareImage) {
        // Load rules are checked first, and && stops evaluation there, so getBlockedPcbId, which
        // dereferences them, is never reached for an image without load rules.
        if (Objects.nonNull(firmwareImage.getImage().getLoadRules())
                && Objects.nonNull(getBlockedPcbId(firmwareImage))) {
            return SecureAreaStatus.SECURE_AREA_EXISTS;
        }
        return SecureAreaStatus.MISSING_SECURE_AREA;
    }

    private SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId getBlockedPcbId(FirmwareImage firmwareImage) {
        SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId blockedPcbId = firmwareImage.getImage().getLoadRules()
                .getSecureAreaBlockedPcbId();

        // Each call logs at debug when the rule exists, so one isAllowed call can log the same
        // message twice.
        if (Objects.nonNull(blockedPcbId)) {
            Logger.debug(() -> "SecureAreaBlockedPcbId load rule exists for image "
                    + firmwareImage.getProductType().toString());
        }
        return blockedPcbId;
    }

    public enum SecureAreaStatus {
        SECURE_AREA_EXISTS,
        MISSING_SECURE_AREA;

        public boolean isPresent() {
            return this == SECURE_AREA_EXISTS;
        }
    }

}
