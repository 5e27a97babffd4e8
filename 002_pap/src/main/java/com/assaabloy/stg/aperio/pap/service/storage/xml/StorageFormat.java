/*
 * Kinds of stored XML file, including an unknown case.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xml;

public enum StorageFormat {
    UNKNOWN,
    APERIO_OFFLINE,
    OSS,
    OSS_ENCRYPTED
}
