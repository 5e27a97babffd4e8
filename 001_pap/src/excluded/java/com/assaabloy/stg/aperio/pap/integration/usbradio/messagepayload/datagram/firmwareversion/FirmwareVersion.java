/*
 * Models a firmware identity read from or written to a radio command payload: a 16-bit firmware
 * id, a version built from major, minor and a 16-bit build, and an 8-bit flags value. The reading
 * constructor takes five fields in the order u16, u8, u8, u16, u8 and then checks the input was
 * fully consumed, and toApCmd writes the same fields back in that order. Equality and hashing
 * cover id, version and flags, while matches, compareVersion and compareTo look only at the
 * version. EMPTY, built from empty fields, is the marker that isUnknown and toString test against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Objects;

@XStreamAlias("ApCmdFwVersion")
public class FirmwareVersion implements UnknownInterface, FirmwareVersioned, ApCmdDataType {

    public static final FirmwareVersion EMPTY = new FirmwareVersion(ApCmdU16.EMPTY, ApCmdU8.EMPTY, ApCmdU8.EMPTY, ApCmdU16.EMPTY, ApCmdU8.EMPTY);

    private final ApCmdU16 firmwareId;
    private final Version version;
    private final ApCmdU8 flags;

    public FirmwareVersion(ReadAperioCommand input) throws ServiceException{
        // Java evaluates these arguments left to right, so the reads consume the payload in wire
        // order; reordering them would assign bytes to the wrong fields.
        this(input.readU16(),
             input.readU8(),
             input.readU8(),
             input.readU16(),
             input.readU8());
        // Runs only after every field has been read, so a payload with bytes left over is caught
        // here rather than silently ignored.
        input.checkAllIsRead(getClass());
    }

    public FirmwareVersion(ApCmdU16 firmwareId, ApCmdU8 major, ApCmdU8 minor, ApCmdU16 build, ApCmdU8 flags){

        this.firmwareId = firmwareId;
        // Major, minor and build are folded into one Version, so they are kept only through that
        // object and re-split by toApCmd.
        this.version = Version.fromApCmd(major, minor, build);
        this.flags = flags;
    }

    @Override
    public boolean isUnknown() {
        // True only when id, version and flags all equal EMPTY's, because this relies on equals
        // below.
        return EMPTY.equals(this);
    }

    public ApCmdU16 getFirmwareId() {
        return firmwareId;
    }

    public Version getVersion() {
        return version;
    }

    public ApCmdU8 getFlags() {
        return flags;
    }

    @Override
    public boolean matches(VersionedItem other) {
        if (other instanceof FirmwareVersion) {
            // Only the version counts, so two firmwares with different ids or flags but the same
            // major, minor and build match; any other VersionedItem type never matches.
            return compareVersion((FirmwareVersion)other) == 0;
        }
        return false;
    }

    public int compareVersion(FirmwareVersion other) {
        return version.compareVersions(other.version);
    }

    @Override
    public String toString(){
        if (EMPTY.equals(this)) {
            return CommonTranslatedMessages.UNKNOWN;
        }
        return version.format();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Field order mirrors the reading constructor so that encoding and decoding round-trip.
        return ConvertToApCmd.create(
                firmwareId)
                .add(version.toApCmdMajor())
                .add(version.toApCmdMinor())
                .add(version.toApCmdBuildU16())
                .add(flags);
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes rather than using instanceof means a subclass instance is never equal
        // to a plain FirmwareVersion.
        if (o == null || getClass() != o.getClass()){
            return false;
        } else {
            FirmwareVersion other = (FirmwareVersion) o;
            return Objects.equals(getFirmwareId(), other.getFirmwareId())
                    && Objects.equals(getVersion(), other.getVersion()) && Objects.equals(getFlags(), other.getFlags());
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(getFirmwareId(), getVersion(), getFlags());
    }

    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException when the argument is not a FirmwareVersion.
        return compareVersion((FirmwareVersion)other);
    }
}
