/*
 * Holds a two-part major.minor firmware version that compares by major first and then by minor. It
 * has value equality and a reflective match against a version predicate. A shared sentinel of
 * -1.-1 marks a file with no version, and it sorts below every non-negative version.
 */
package com.assaabloy.stg.aperio.pap.domain.upgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionComparable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionPredicate;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FirmwareVersion implements VersionComparable {

    public static final FirmwareVersion UNKNOWN_VERSION = new FirmwareVersion();

    private final Integer major;

    private final Integer minor;

    public FirmwareVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    /**
     * This indicates that the firmware upgrade has unknown version.
     */
    private FirmwareVersion() {
        this.major = -1;
        this.minor = -1;
    }

    /**
     * Example: 1.3 against 1.4 has equal majors, so comparing minor 3 with minor 4 gives a
     * negative result; 2.0 against 1.9 is decided by the major alone.
     */
    public int compareVersion(FirmwareVersion o) {
        if (!major.equals(o.major))
            return major.compareTo(o.major);
        return minor.compareTo(o.minor);
    }

    @Override
    public boolean matches(VersionPredicate predicate) {
        // Compares this object's field values with the predicate's through reflection, rather than
        // calling any predicate logic.
        return EqualsBuilder.reflectionEquals(this, predicate);
    }

    @Override
    public String toString() {
        return major + "." + minor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        FirmwareVersion that = (FirmwareVersion) obj;
        return new EqualsBuilder().append(major, that.major).append(minor, that.minor).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(major).append(minor).toHashCode();
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public int compareTo(Object o) {
        return compareVersion((FirmwareVersion) o);
    }

    public static final FirmwareVersion DEFAULT_VERSION = new FirmwareVersion(1, 3);
}
