/*
 * Represents an extended SIO assembly version as three bytes (major, minor and assembly), given
 * directly or read from an incoming command. The assembly byte also serves as a status marker: 254
 * means unknown and 255 means unsupported, and toString gives translated text for these in place
 * of the version. UNSUPPORTED_INSTANCE uses the private constructor to pair undefined major and
 * minor with the unsupported marker. Ordering looks only at major and minor, so the assembly byte
 * has no effect on compareTo.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;

@XStreamAlias("ApCmdExtendedSioAssemblyVersion")
public class ApCmdExtendedSioAssemblyVersion extends ApCmd implements Presentable, Version {

    private static final ApCmdU8 ASSEMBLY_VERSION_UNKNOWN = new ApCmdU8(254);
    private static final ApCmdU8 ASSEMBLY_VERSION_UNSUPPORTED = new ApCmdU8(255);

    public static final Version UNSUPPORTED_INSTANCE = new ApCmdExtendedSioAssemblyVersion();
    public static final Version CURRENT_VERSION = new ApCmdExtendedSioAssemblyVersion(new ApCmdU8(8), new ApCmdU8(132), new ApCmdU8(255));

    private final ApCmdU8 versionMajor;
    private final ApCmdU8 versionMinor;
    private final ApCmdU8 assemblyVersion;

    public ApCmdExtendedSioAssemblyVersion(ApCmdU8 versionMajor, ApCmdU8 versionMinor, ApCmdU8 assemblyVersion) {
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.assemblyVersion = assemblyVersion;
    }

    public ApCmdExtendedSioAssemblyVersion(ReadAperioCommand readAperioCommand) throws ServiceException{
        versionMajor = readAperioCommand.readU8();
        versionMinor = readAperioCommand.readU8();
        assemblyVersion = readAperioCommand.readU8();
        // checkAllIsRead follows the three reads; because the constructor declares
        // ServiceException, a failure in parsing reaches the caller.
        readAperioCommand.checkAllIsRead(getClass());
    }

    private ApCmdExtendedSioAssemblyVersion() {
        versionMajor = ApCmdU8.UNDEFINED;
        versionMinor = ApCmdU8.UNDEFINED;
        assemblyVersion = ASSEMBLY_VERSION_UNSUPPORTED;
    }

    @Override
    public boolean isSame(Version obj) {
        // All three fields, including the assembly byte, are compared reflectively, so two
        // versions can order the same yet differ here.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public int compareVersion(ApCmdExtendedSioAssemblyVersion obj) {
        // Example: 3.1.x against 3.2.y returns the minor comparison whatever the assembly bytes
        // are.
        if (!versionMajor.equals(obj.versionMajor)) {
            return versionMajor.compareTo(obj.versionMajor);
        }

        return versionMinor.compareTo(obj.versionMinor);
    }

    @Override
    public String toString() {
        // The status markers are tested before any formatting; the two markers are different byte
        // values, so at most one applies.
        if (isUnknown()) {
            return ResourceBundlePAP.TRANSLATOR.translate("sio.version.assemblies.unknown");
        }
        if (isUnsupported()) {
            return ResourceBundlePAP.TRANSLATOR.translate("sio.version.assemblies.unsupported");
        }
        // The instance goes to the shared value-pair formatter as a one-element list, and the
        // first string is taken.
        return ValuePairProviderUtils.getPresentableStrings(Collections.singletonList(this)).get(0);
    }

    public static Version getCurrentVersion() {
        return CURRENT_VERSION;
    }

    @Override
    public boolean isUnknown() {
        return ASSEMBLY_VERSION_UNKNOWN.equals(assemblyVersion);
    }

    public boolean isUnsupported() {
        return ASSEMBLY_VERSION_UNSUPPORTED.equals(assemblyVersion);
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitle();
    }

    public static String getTitle() {
        return "sio.version.assemblies.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The three bytes are joined with dots using each wrapper's string form, marker values
        // included.
        return Collections.singletonList(
                new ValuePair("device-info.text.version", versionMajor + "." + versionMinor + "." + assemblyVersion)
        );
    }

    public ApCmdU8 getVersionMajor() {
        return versionMajor;
    }

    public ApCmdU8 getVersionMinor() {
        return versionMinor;
    }

    public ApCmdU8 getAssemblyVersion() {
        return assemblyVersion;
    }

    public int compareTo(Object o) {
        // The cast throws ClassCastException if o is of another type.
        return compareVersion((ApCmdExtendedSioAssemblyVersion) o);
    }
}
