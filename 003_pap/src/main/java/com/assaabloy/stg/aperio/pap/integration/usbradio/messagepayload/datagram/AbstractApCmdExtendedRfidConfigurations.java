/*
 * Base for the extended RFID configuration datagram: subclasses supply four 32-bit masks, and
 * toApCmd packs them in a fixed order.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

public abstract class AbstractApCmdExtendedRfidConfigurations extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * These accessors are package-private, so only subclasses in this package can implement them.
     */
    abstract ApCmdU32 getSupportedOnline1Bits();

    abstract ApCmdU32 getConfiguredOnline1Bits();

    abstract ApCmdU32 getSupportedOffline1Bits();

    abstract ApCmdU32 getConfiguredOffline1Bits();

    @Override
    public String getTitleTranslationKey() {
        return "extended.rfid-configurations.title";
    }

    @Override
    public ConvertToApCmd toApCmd() {
        final ConvertToApCmd convertToApCmd = ConvertToApCmd.create();
        // Each mask is passed with two ApCmdU32.ZERO arguments, and the four calls run in this
        // order: supported-online, configured-online, supported-offline, configured-offline.
        convertToApCmd.add(getSupportedOnline1Bits(), ApCmdU32.ZERO, ApCmdU32.ZERO);
        convertToApCmd.add(getConfiguredOnline1Bits(), ApCmdU32.ZERO, ApCmdU32.ZERO);
        convertToApCmd.add(getSupportedOffline1Bits(), ApCmdU32.ZERO, ApCmdU32.ZERO);
        convertToApCmd.add(getConfiguredOffline1Bits(), ApCmdU32.ZERO, ApCmdU32.ZERO);
        return convertToApCmd;
    }

    @Override
    public boolean isUnknown() {
        // Always false: every instance of this type counts as a known datagram.
        return false;
    }
}
