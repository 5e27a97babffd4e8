/*
 * Decides whether a firmware image may be loaded onto a device by checking the image's secure-area
 * blocked PCB id load rule against the device's PCB identity. The public isAllowed entry first
 * asks hasLoadRule whether the image carries such a rule, then reads the rule again and compares
 * the device's PCB code against every blocked id in it. The class holds no fields, so the shared
 * INSTANCE can be used from any caller.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;

import java.util.stream.LongStream;

import noNamespace.SecureAreaBlockedPcbIdDocument;

import org.tinylog.Logger;

import com.assaabloy.stg.aperio.pap.domain.lock.Device2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.PcbIdentity;

public class SecureAreaBlockedPcbChecker {

    /**
     * Shared instance; the checker keeps no state, so one object serves every call.
     */
    public static final SecureAreaBlockedPcbChecker INSTANCE = new SecureAreaBlockedPcbChecker();

    public boolean isAllowed(Device2 device, FirmwareImage image) {
        return isNotBlocked(device, image);
    }

    // Without a blocked PCB id load rule every device is allowed; with one, the device's PCB id must be known and not listed.
    private boolean isNotBlocked(Device2 device, FirmwareImage image) {
        if (hasLoadRule(image)) {
            // An absent identity, UNDEFINED or UNASSIGNED all fall through to return false, so a
            // rule-bearing image is refused whenever the device's PCB cannot be identified. The
            // two markers are compared by reference, as enum-like constants.
            if (device.getPcbIdentity().isPresent() && PcbIdentity.UNDEFINED != device.getPcbIdentity().get() && PcbIdentity.UNASSIGNED != device.getPcbIdentity().get()) {
                SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId secureAreaBlockedPcbId = getBlockedPcbIdRule(image);
                return isNotBlockedPcb((PcbIdentity) device.getPcbIdentity().get(), secureAreaBlockedPcbId);
            }
            return false;
        }
        return true;
    }

    private boolean isNotBlockedPcb(PcbIdentity pcbId, SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId secureAreaBlockedPcbId) {
        return isNotBlockedCode(pcbId, secureAreaBlockedPcbId);
    }

    private boolean isNotBlockedCode(BaseEnum apCmdCodeHolder, SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId secureAreaBlockedPcbId) {
        // Compares the PCB code's raw numeric value with each blocked id; an empty blocked list
        // lets every identified PCB through.
        return LongStream.of(secureAreaBlockedPcbId.getBlockedPcbIdArray())
                .noneMatch(pcbId -> pcbId == apCmdCodeHolder.getCode().getValue());
    }

    public boolean hasLoadRule(FirmwareImage image) {
        // getLoadRules() is checked for null first because getBlockedPcbIdRule dereferences it
        // without a check. The && short-circuit keeps that call from running when there are no
        // load rules.
        return image.getImage().getLoadRules() != null && getBlockedPcbIdRule(image) != null;
    }

    private SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId getBlockedPcbIdRule(FirmwareImage image) {
        // Called once from hasLoadRule and again from isNotBlocked, so the debug line appears
        // twice for one isAllowed check on an image that has the rule.
        SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId loadRule = image.getImage().getLoadRules().getSecureAreaBlockedPcbId();
        if (loadRule != null) {
            Logger.debug(() -> "SecureAreaBlockedPcbId load rule exists for image " + image.getMcuIdentifier().toString());
        }
        return loadRule;
    }
}
