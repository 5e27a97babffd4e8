/*
 * Holds a flash parameter version as three ApCmdU16 parts (major, minor and patch), decoded from a
 * ReadAperioCommand or given directly. toApCmd sends the parts back in that same order. The parts
 * are shown as three separate value pairs, and the class takes part in version comparison through
 * ComparableVersion. isSame and compareTo both go through compareVersions, which looks at major
 * and minor and ignores patch, so two versions that differ only in patch compare as equal.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ComparableVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ApCmdExtendedInfoFlashParamVersion")
public class ApCmdExtendedInfoFlashParamVersion extends ApCmd implements Presentable, ComparableVersion<ApCmdExtendedInfoFlashParamVersion>, ApCmdDataType {

    private static final long serialVersionUID = 2759349980623826400L;

    private final ApCmdU16 majorVersion;

    private final ApCmdU16 minorVersion;

    private final ApCmdU16 patchVersion;

    /**
     * Reads major, minor and patch in sequence. This order must match toApCmd so a decoded version
     * encodes to the same values.
     */
    public ApCmdExtendedInfoFlashParamVersion(ReadAperioCommand reader) throws ServiceException{
        this.majorVersion = reader.readU16();
        this.minorVersion = reader.readU16();
        this.patchVersion = reader.readU16();
    }

    public ApCmdExtendedInfoFlashParamVersion(ApCmdU16 majorVersion, ApCmdU16 minorVersion, ApCmdU16 patchVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.patchVersion = patchVersion;
    }

    @Override
    public String getTitleTranslationKey() {
        return titleKey();
    }

    public static String titleKey() {
        return "device-info.text.flash-param-version";
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(majorVersion, minorVersion, patchVersion);
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    public ApCmdU16 getMajorVersion() {
        return majorVersion;
    }

    public ApCmdU16 getMinorVersion() {
        return minorVersion;
    }

    public ApCmdU16 getPatchVersion() {
        return patchVersion;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> messages = new ArrayList<>();
        // Each part is added as its own ApCmdU16 object, so how it is displayed depends on that
        // type's formatting.
        messages.add(new ValuePair("device-info.text.flash-param-major-version", getMajorVersion()));
        messages.add(new ValuePair("device-info.text.flash-param-minor-version", getMinorVersion()));
        messages.add(new ValuePair("device-info.text.flash-param-patch-version", getPatchVersion()));
        return messages;
    }

    public String formatVersion() {
        // Builds the text from the string form of major followed directly by that of minor; patch
        // is not included.
        return String.valueOf(getMajorVersion()) + getMinorVersion();
    }

    @Override
    public boolean isSame(Version otherVersion) {
        // instanceof rejects null and any other Version type before the cast. Only another flash
        // parameter version can match, and then only on major and minor.
        return otherVersion instanceof ApCmdExtendedInfoFlashParamVersion && compareVersions((ApCmdExtendedInfoFlashParamVersion)otherVersion) == 0;
    }

    // Compares major and minor versions only
    public int compareVersions(ApCmdExtendedInfoFlashParamVersion other) {
        // Compares majors when they differ, otherwise minors, so 2.3.x against 2.5.x is decided by
        // minorVersion.compareTo. A null other throws NullPointerException as soon as
        // other.majorVersion is read.
        return !majorVersion.equals(other.majorVersion) ? majorVersion.compareTo(other.majorVersion) : minorVersion.compareTo(other.minorVersion);
    }

    @Override
    public String toString() {
        // Unlike formatVersion, this includes all three parts, each labelled by name.
        return "ApCmdExtendedInfoFlashParamVersion{" +
                "majorVersion=" + majorVersion +
                ", minorVersion=" + minorVersion +
                ", patchVersion=" + patchVersion +
                '}';
    }

    /**
     * Compares major and minor versions only, as compareVersions does.
     */
    @Override
    public int compareTo(ApCmdExtendedInfoFlashParamVersion o) {
        return compareVersions(o);
    }
}
