/*
 * Holds the firmware file, the image version and the target MCU identifier that one upgrade needs.
 * All three are fixed at construction and are not checked for null. Equality and hash codes are
 * computed by reflection over these fields, so two contexts match when the file, version and
 * identifier all match.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import java.io.File;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UpgradeContext {
    private final File file;
    private final Version config;
    private final ApCmdFwMcuIdentifier version;

    public UpgradeContext(final File file, final Version config, final ApCmdFwMcuIdentifier version) {
        this.file = file;
        this.config = config;
        this.version = version;
    }

    public File getFile() {
        return file;
    }

    public Version getConfig() {
        return config;
    }

    public ApCmdFwMcuIdentifier getVersion() {
        return version;
    }

    @Override
    public boolean equals(final Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
