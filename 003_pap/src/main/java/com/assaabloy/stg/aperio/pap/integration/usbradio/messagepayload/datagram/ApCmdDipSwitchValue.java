/*
 * Wraps a one-byte DIP switch setting, limited to 0 through 31 unless the value is unknown. It is
 * decoded from one U8 or built directly, and encoded back as that byte. isDipFiveActive tests bit
 * 0x10, and isInPairingMode treats a zero value as pairing mode.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.Collections;
import java.util.List;

public class ApCmdDipSwitchValue extends ApCmd implements ApCmdDataType, Presentable
{
    /**
     * The bit tested by isDipFiveActive. For example, 0x13 (19) & 0x10 gives 0x10, so switch five
     * is active, while 0x0F gives 0, so it is not.
     */
    private static final int DIP_FIVE_VALUE = 0x10;
    /**
     * 0x1F is 31, the largest value five bits can hold.
     */
    private static final int MAX_VALID_DIP_VALUE = 0x1F;
    /**
     * Passes the range check because the constructor skips validation for unknown values.
     */
    public static final ApCmdDipSwitchValue UNKNOWN = new ApCmdDipSwitchValue(ApCmdU8.UNKNOWN);

    private final ApCmdU8 dipSwitchValue;

    public ApCmdDipSwitchValue(final ApCmdU8 dipSwitchValue)
    {
        // Known values go to validateMaxAndMiniValue with bounds 0 and 31, so 32 or above never
        // reaches the field through either constructor.
        if (false == dipSwitchValue.isUnknown())
        {
            dipSwitchValue.validateMaxAndMiniValue(0L, MAX_VALID_DIP_VALUE, "Comhub Dip switch dose not supported value above 31. Value " + dipSwitchValue + " is not valid");
        }
        this.dipSwitchValue = dipSwitchValue;
    }

    public ApCmdDipSwitchValue(final ReadAperioCommand readAperioCommand) throws ServiceException
    {
        // Delegating sends decoded bytes through the same range check as directly built values.
        this(readAperioCommand.readU8());
    }

    public boolean isDipFiveActive()
    {
        // Returns false for UNKNOWN before toLong is called on its value.
        if (isUnknown())
        {
            return false;
        }
        return (dipSwitchValue.toLong() & DIP_FIVE_VALUE) > 0;
    }

    public boolean isInPairingMode()
    {
        // Zero means pairing mode. This method has no unknown guard, so its answer for UNKNOWN
        // depends on ApCmdU8.isZero.
        return dipSwitchValue.isZero();
    }

    @Override
    public boolean isUnknown()
    {
        return dipSwitchValue.isUnknown();
    }

    @Override
    public ConvertToApCmd toApCmd()
    {
        // The encoding is the single switch byte.
        return ConvertToApCmd.create(new ApCmdUBaseValue[] { dipSwitchValue });
    }

    @Override
    public String toString()
    {
        return dipSwitchValue.toString();
    }

    @Override
    public String getTitleTranslationKey()
    {
        return "eac-address.dip.switch.description";
    }

    @Override
    public List<ValuePair> getValuePairs()
    {
        // The value is labelled with its own key, which differs from the title key.
        return Collections.singletonList(new ValuePair("eac-address.dip.switch.value", dipSwitchValue));
    }
}
