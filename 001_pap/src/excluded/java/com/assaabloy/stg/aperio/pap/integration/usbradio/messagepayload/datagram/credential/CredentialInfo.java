package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;


import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
/**
 * A credential entry that can be encoded, holding its active configuration data and its
 * ApCmdReaderType.
 */
public interface CredentialInfo extends ApCmdDataType {

    ApCmdActiveConfig getData();

    /**
     * Entries are not legacy unless an implementation overrides this.
     */
    default boolean isLegacy() { return false; }

    ApCmdReaderType getConfig();
}
