/*
 * Represents a bootloader version as major, minor and build number, built either from given values
 * or by reading a U8, a U8 and a U16 in that order from a command. Versions order field by field
 * and print through VersionFormatter. A version equal to the UNKNOWN constant counts as unknown
 * and prints the translated unknown text instead.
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

import org.apache.commons.lang.builder.EqualsBuilder;

@XStreamAlias("ApCmdBootloaderVersion")
public class ApCmdBootloaderVersion extends ApCmd implements ComparableVersion<ApCmdBootloaderVersion>, UnknownInterface
{
    /**
     * Sentinel made of the UNKNOWN value of each part; isUnknown compares against it with equals.
     */
    public static final ApCmdBootloaderVersion UNKNOWN = new ApCmdBootloaderVersion(ApCmdU8.UNKNOWN, ApCmdU8.UNKNOWN, ApCmdU16.UNKNOWN);
    private final ApCmdU8 major;
    private final ApCmdU8 minor;
    private final ApCmdU16 buildNumber;

    public ApCmdBootloaderVersion(ApCmdU8 major, ApCmdU8 minor, ApCmdU16 buildNumber)
    {
        this.major = major;
        this.minor = minor;
        this.buildNumber = buildNumber;
    }

    /**
     * Reads in wire order major, minor, build, and only then calls checkAllIsRead with this class,
     * so the check covers whatever the three reads left behind.
     */
    public ApCmdBootloaderVersion(ReadAperioCommand readAperioCommand) throws ServiceException
    {
        this.major = readAperioCommand.readU8();
        this.minor = readAperioCommand.readU8();
        this.buildNumber = readAperioCommand.readU16();
        readAperioCommand.checkAllIsRead(getClass());
    }

    public ApCmdU8 getMajor()
    {
        return this.major;
    }

    public ApCmdU8 getMinor()
    {
        return this.minor;
    }

    public ApCmdU16 getBuildNumber()
    {
        return buildNumber;
    }

    @Override
    public boolean isUnknown()
    {
        return UNKNOWN.equals(this);
    }

    @Override
    public String toString()
    {
        if (isUnknown())
        {
            return CommonTranslatedMessages.UNKNOWN;
        }
        return VersionFormatter.format(major, minor, buildNumber);
    }

    @Override
    public boolean isSame(Version otherVersion)
    {
        // Compares every field by reflection, so an object of an unrelated class, or one with any
        // differing part, is not the same.
        return EqualsBuilder.reflectionEquals(this, otherVersion);
    }

    @Override
    public int compareTo(ApCmdBootloaderVersion o)
    {
        // Orders by major, then minor, then build. For example, 2.1.5 against 2.3.0 differs at
        // minor, so the minor comparison decides and the build is never looked at.
        if (!major.equals(o.major))
            return major.compareTo(o.major);

        if (!minor.equals(o.minor))
            return minor.compareTo(o.minor);

        return buildNumber.compareTo(o.buildNumber);
    }
}
