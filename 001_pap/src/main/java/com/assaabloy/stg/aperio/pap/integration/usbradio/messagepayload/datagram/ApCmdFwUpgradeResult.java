/*
 * Interprets a 32-bit firmware-upgrade result mask read from the device. BitHash turns the mask
 * into the set of FirmwareBitMask constants whose bits are present. A firmware type counts as
 * upgraded only when its OK constant is in that set and its NOK constant is not. getValuePairs
 * walks every FirmwareBitMask constant, maps its code to an MCU identifier, and emits a translated
 * success or fail line for each. DEFAULT holds the UNKNOWN mask and is what isUnknown compares
 * against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareBitMask;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.tinylog.Logger;

@XStreamAlias("ApCmdFwUpgradeResult")
public class ApCmdFwUpgradeResult extends ApCmd implements Presentable, ApCmdDataType {

    /**
     * This is the sentinel for a result that was never read; isUnknown is true only for values
     * equal to it.
     */
    public static final ApCmdFwUpgradeResult DEFAULT = new ApCmdFwUpgradeResult();

    @XStreamAlias("fwUpgradeBitMask")
    private final ApCmdU32 fwUpgradeBitMask;

    public ApCmdFwUpgradeResult(ReadAperioCommand command) throws ServiceException{

        this.fwUpgradeBitMask = command.readU32();
    }

    private ApCmdFwUpgradeResult() {

        // The UNKNOWN marker makes this instance distinguishable from any mask actually read.
        this.fwUpgradeBitMask = ApCmdU32.UNKNOWN;
    }

    public boolean isSuccessFor(ApCmdFwMcuIdentifier firmwareType) {

        // The mask is re-parsed on every call, so repeated calls in getValuePairs each build a
        // fresh set.
        Set<FirmwareBitMask> matchingFirmwareBits = matchingFirmwareBits(fwUpgradeBitMask);
        // findByCode with true looks up the OK constant for this firmware type, and with false the
        // NOK constant.
        boolean hasOkSignal = matchingFirmwareBits.contains(FirmwareBitMask.findByCode(firmwareType, true));
        boolean hasNokSignal = matchingFirmwareBits.contains(FirmwareBitMask.findByCode(firmwareType, false));

        // The supplier form builds the log text only when debug logging is enabled.
        Logger.debug(() -> "For " + firmwareType.name() +
                ", the OK bit is " + hasOkSignal +
                ", the NOK bit is " + hasNokSignal);

        // Example: only the OK bit set gives true. Both bits set, or neither set, gives false.
        return (hasOkSignal && !hasNokSignal);
    }

    @Override
    public boolean isUnknown() {
        return DEFAULT.equals(this);
    }

    @Override
    public ConvertToApCmd toApCmd() {

        return ConvertToApCmd.create(
                fwUpgradeBitMask
        );
    }

    @Override
    public String getTitleTranslationKey() {

        return getTitleKey();
    }

    public static String getTitleKey() {

        return "fw-upgrade.mcu.title";
    }

    private static void addMessage(final List<ValuePair> messages, String key) {

        // Each entry holds only the translated result text, with no indication of which firmware
        // it refers to.
        messages.add(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate(key)));
    }

    private static Set<FirmwareBitMask> matchingFirmwareBits(ApCmdUBaseValue bitMaskToCompare) {
        // A new BitHash is built from all FirmwareBitMask constants on each call.
        return new BitHash<>(FirmwareBitMask.values()).parseBits(bitMaskToCompare);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> messages = new ArrayList<>();
        // One line is added per FirmwareBitMask constant, in the enum's declaration order.
        for (FirmwareBitMask firmwareBitMask : FirmwareBitMask.values()) {
            // The constant's code is reused as an MCU identifier value. valueOf must recognise
            // every such code for this loop to complete.
            ApCmdFwMcuIdentifier mcuFirmwareType = ApCmdFwMcuIdentifier.valueOf(firmwareBitMask.getCode().toLong());
            if (isSuccessFor(mcuFirmwareType)) {
                addMessage(messages, "fw-upgrade.mcu.result.success");
            } else {
                addMessage(messages, "fw-upgrade.mcu.result.fail");
            }
        }
        return messages;
    }

}
