/*
 * Immutable pair of a storage format and an XML version. Each of the three factories leaves the
 * version null, so a version is only set through the constructor.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xml;

import com.assaabloy.stg.aperio.pap.domain.ossinterface.XMLVersion;

public class XMLInfo {
    public final StorageFormat format;
    /**
     * Null when created by any of the factories below.
     */
    public final XMLVersion version;

    public XMLInfo(final StorageFormat format, final XMLVersion version) {
        this.format = format;
        this.version = version;
    }

    public static XMLInfo createAperioOffline() {
        return new XMLInfo(StorageFormat.APERIO_OFFLINE, null);
    }

    public static XMLInfo createOssEncrypted() {
        return new XMLInfo(StorageFormat.OSS_ENCRYPTED, null);
    }

    public static XMLInfo createUnknown() {
        return new XMLInfo(StorageFormat.UNKNOWN, null);
    }
}
