/*
 * Holds a firmware version reply. The reading constructor takes flavor, major, minor, build number
 * and aaCode from a ReadAperioCommand in that fixed order. The second constructor builds the same
 * value from parts, which is how UNKNOWN gets its all-unknown fields. Ordering and sameness use
 * only major, minor and build number, so flavor and aaCode never change what compareTo or isSame
 * return. toString gives the translated unknown text for a value equal to UNKNOWN, and otherwise
 * the formatted major, minor and build.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.util.VersionFormatter;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * APCMD_FW_VERSION
 *
 */
@XStreamAlias("ApCmdFwVersion")
public class ApCmdFwVersion extends ApCmd implements ComparableVersion<ApCmdFwVersion>, UnknownInterface
{
    /**
     * Sentinel built from the U16 and U8 UNKNOWN constants; isUnknown and toString both test other
     * instances against it through equals.
     */
    public static final ApCmdFwVersion UNKNOWN = new ApCmdFwVersion(ApCmdU16.UNKNOWN,
                                                                    ApCmdU8.UNKNOWN,
                                                                    ApCmdU8.UNKNOWN,
                                                                    ApCmdU16.UNKNOWN,
                                                                    ApCmdU8.UNKNOWN);

    private final ApCmdU16 flavor;
    private final ApCmdU8  versionMajor;
    private final ApCmdU8  versionMinor;
    private final ApCmdU16 buildNumber;
    private final ApCmdU8  aaCode;

    /** {@inheritDoc} */
    @Override
    public boolean isUnknown()
    {
        return UNKNOWN.equals(this);
    }

    public ApCmdFwVersion(ReadAperioCommand readAperioCommand) throws ServiceException
    {
        // Fields are read in wire order, and moving any of these calls would shift every later
        // field. checkAllIsRead runs only after all five reads, so the payload is checked against
        // exactly these values.
        this.flavor = readAperioCommand.readU16();
        this.versionMajor = readAperioCommand.readU8();
        this.versionMinor = readAperioCommand.readU8();
        this.buildNumber = readAperioCommand.readU16();
        this.aaCode = readAperioCommand.readU8();
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    public ApCmdFwVersion(ApCmdU16 flavor, ApCmdU8 major, ApCmdU8 minor, ApCmdU16 build, ApCmdU8 aaCode)
    {
        this.flavor = flavor;
        this.versionMajor = major;
        this.versionMinor = minor;
        this.buildNumber = build;
        this.aaCode = aaCode;
    }

    public ApCmdU16 getFlavor()
    {
        return flavor;
    }

    /**
     * The major and minor getters are package-private, so code outside this package sees these
     * values only through toString and compareTo.
     */
    ApCmdU8 getVersionMajor()
    {
        return versionMajor;
    }

    ApCmdU8 getVersionMinor()
    {
        return versionMinor;
    }

    public ApCmdU16 getBuildNumber()
    {
        return buildNumber;
    }

    public ApCmdU8 getAaCode()
    {
        return aaCode;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSame(Version other)
    {
        // For null, or for any other Version type, the instanceof test fails and the result is
        // false.
        if (other instanceof ApCmdFwVersion)
        {
            return compareTo((ApCmdFwVersion) other) == 0; //delegate to compareTo
        }
        else
        {
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(ApCmdFwVersion o)
    {
        // Major is compared first, then minor, then build. For example, 2.1 build 9 against 2.3
        // build 1 stops at minor and returns the comparison of 1 with 3, which is negative. Equal
        // major, minor and build give 0 even when flavor or aaCode differ.
        if (!versionMajor.equals(o.versionMajor))
        {
            return versionMajor.compareTo(o.versionMajor);
        }
        else if (!versionMinor.equals(o.versionMinor))
        {
            return versionMinor.compareTo(o.versionMinor);
        }
        else
        {
            return buildNumber.compareTo(o.buildNumber);
        }
    }

    @Override
    public String toString()
    {
        if (UNKNOWN.equals(this))
        {
            return CommonTranslatedMessages.UNKNOWN;
        }
        else
        {
            return VersionFormatter.format(versionMajor, versionMinor, buildNumber);
        }
    }
}
