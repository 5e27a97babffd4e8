/*
 * Holds a bootloader version as major and minor bytes plus a 16-bit build number, read in that
 * order from an incoming command or given directly. The all-zero DEFAULT_VERSION marks an unknown
 * version: isUnknown compares against it, and toString then gives the unknown text instead of a
 * formatted version. Ordering compares major, then minor, then build number, and the first field
 * that differs decides the result.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.Condition;
import com.assaabloy.stg.aperio.pap.common.MessageConstants;
import com.assaabloy.stg.aperio.pap.version.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.lang.builder.EqualsBuilder;

@XStreamAlias("ApCmdBootloaderVersion")
public class ApCmdBootloaderVersion extends ApCmdDatagram implements Condition, FirmwareVersioned {

    private final ApCmdU8 major;
    private final ApCmdU8 minor;
    private final ApCmdU16 buildNumber;

    /**
     * Version 0.0.0 serves as the unknown marker, so a device that reports it is shown as unknown.
     */
    public final static ApCmdBootloaderVersion DEFAULT_VERSION = new ApCmdBootloaderVersion(ApCmdU8.ZERO, ApCmdU8.ZERO, ApCmdU16.ZERO);

    public ApCmdBootloaderVersion(ApCmdU8 major, ApCmdU8 minor, ApCmdU16 buildNumber) {
        this.major = major;
        this.minor = minor;
        this.buildNumber = buildNumber;
    }

    public ApCmdBootloaderVersion(ReadAperioCommand readAperioCommand) {
        major = readAperioCommand.readU8();
        minor = readAperioCommand.readU8();
        buildNumber = readAperioCommand.readU16();
        readAperioCommand.traceRemainingBytes(getClass());
    }

    public ApCmdU8 getMajor() {
        return major;
    }

    public ApCmdU8 getMinor() {
        return minor;
    }

    public ApCmdU16 getBuildNumber() {
        return buildNumber;
    }

    @Override
    public boolean isUnknown() {
        return DEFAULT_VERSION.equals(this);
    }

    @Override
    public String toString() {
        if (isUnknown()) {
            return MessageConstants.UNKNOWN_TEXT;
        }
        return Version.fromApCmd(major, minor, buildNumber).toString();
    }


    @Override
    public boolean isSameVersion(FirmwareVersion obj) {
        // Fields are compared reflectively, so a match needs equal major, minor and build number;
        // static fields such as DEFAULT_VERSION are not included.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public int compareVersion(ApCmdBootloaderVersion obj) {
        // Example: 2.1.5 against 2.3.0 skips the equal majors and returns the minor comparison, so
        // the build number is never reached.
        if (!major.equals(obj.major)) {
            return major.compareByFields(obj.major);
        }
        if (!minor.equals(obj.minor)) {
            return minor.compareByFields(obj.minor);
        }

        return buildNumber.compareByFields(obj.buildNumber);
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException if o is of another type.
        return compareVersion((ApCmdBootloaderVersion) o);
    }
}
