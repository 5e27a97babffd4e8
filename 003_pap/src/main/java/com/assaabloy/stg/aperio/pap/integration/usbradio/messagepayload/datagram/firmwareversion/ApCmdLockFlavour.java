/*
 * Maps a lock's 16-bit flavour code onto the LockFlavour enum during construction and keeps only
 * the enum value. A code the lookup rejects with IllegalArgumentException is logged and stored as
 * FLAVOUR_UNKNOWN. Both getProtocolName and toString return the stored constant's translated
 * description.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * APCMD_LOCK_FLAVOUR
 *
 */
public class ApCmdLockFlavour extends AbstractApCmdFlavour<ApCmdLockFlavour>
{
    private static final Log LOGGER = LogFactory.getLog(ApCmdLockFlavour.class);

    /**
     * Codes 0 to 8 name card technologies. FLAVOUR_UNKNOWN carries ApCmdU16.UNDEFINED and also
     * serves as the fallback for rejected codes. Descriptions are translated once, when the enum
     * initialises.
     */
    public enum LockFlavour implements ApCmdEnumHelper.BaseEnum
    {
        MIFARE      (0, "mifareClassic"),
        ICLASS      (1, "iclass"),
        DESFIRE     (2, "desfire"),
        MIFARE_PLUS (3, "mifarePlus"),
        LOW_FREQUENCY(4, "lowFrequency"),
        RIJKSPAS    (5, "rijkspas"),
        LEGIC       (6, "legic"),
        WDPS        (7, "wdps"),
        V2SE        (8, "v2se"),

        FLAVOUR_UNKNOWN (ApCmdU16.UNDEFINED, "text.not.applicable");

        private final ApCmdU16 codeU16;
        private final String description;

        LockFlavour(int code, String descriptionTranslationKey)
        {
            this(new ApCmdU16(code), descriptionTranslationKey);
        }

        LockFlavour(ApCmdU16 codeU16, String descriptionTranslationKey)
        {
            this.codeU16 = codeU16;
            this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
        }

        /**
         * Overloads the generated valueOf(String). Lookup by code is delegated to
         * ApCmdEnumHelper.getValueByCode over all constants, FLAVOUR_UNKNOWN included.
         */
        public static LockFlavour valueOf(ApCmdU16 codeU16)
        {
            return ApCmdEnumHelper.getValueByCode(values(), codeU16);
        }

        @Override
        public ApCmdU16 getCode()
        {
            return codeU16;
        }

        @Override
        public String toString()
        {
            return description;
        }
    }

    private final LockFlavour flavour;

    public ApCmdLockFlavour(ApCmdU16 flavour)
    {
        this.flavour = convertU16ToLockFlavour(flavour);
    }

    private LockFlavour convertU16ToLockFlavour(ApCmdU16 flavour)
    {
        try
        {
            // If no constant matches and the lookup throws IllegalArgumentException, a warning
            // with the hex value is logged and FLAVOUR_UNKNOWN is stored instead of failing
            // construction.
            return LockFlavour.valueOf(flavour);
        }
        catch (IllegalArgumentException e)
        {
            LOGGER.warn("Failed to parse lock protocol from flavour " + flavour.toHexExtended() + ". Returning Unknown", e);
            return LockFlavour.FLAVOUR_UNKNOWN;
        }
    }

    @Override
    public String getProtocolName()
    {
        return flavour.toString();
    }

    @Override
    public boolean isFlavourUnknown()
    {
        return flavour == LockFlavour.FLAVOUR_UNKNOWN;
    }

    @Override
    public int compareTo(ApCmdLockFlavour o)
    {
        // Enum comparison follows declaration order, and the operands are swapped.
        // MIFARE.compareTo(DESFIRE) therefore evaluates DESFIRE.compareTo(MIFARE), which is 2 - 0
        // = 2, so MIFARE sorts after DESFIRE.
        return o.flavour.compareTo(flavour);
    }

    @Override
    public String toString()
    {
        return flavour.toString();
    }
}
