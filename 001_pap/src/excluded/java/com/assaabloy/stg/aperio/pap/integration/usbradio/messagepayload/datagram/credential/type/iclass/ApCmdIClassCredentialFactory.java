/*
 * Registers a reader for iClass credentials and builds ApCmdIClassCredential objects from a
 * received command. The superclass constructor ties the reader to CredentialType.ICLASS. The
 * generic createCredential hook delegates to the typed createIClassCredential. That method passes
 * the command to the credential constructor, which reads the bit-length-prefixed credential data
 * from the command.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iclass;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialReader;

public class ApCmdIClassCredentialFactory extends ApCmdCredentialReader {

    /**
     * Constructor
     */
    public ApCmdIClassCredentialFactory() {
        // Binds this reader to the iClass credential type for the superclass.
        super(CredentialType.ICLASS);
    }

    /**
     * Construct a new {@link ApCmdIClassCredential}
     */
    public ApCmdIClassCredential createIClassCredential(final ReadAperioCommand command) {
        // The command is consumed by the credential constructor, so each command can be turned
        // into a credential only once.
        return new ApCmdIClassCredential(command);
    }

    /**
     * Overrides the generic hook to return the iClass-specific result.
     */
    @Override
    public ApCmdCredential createCredential(final ReadAperioCommand command) {
        return this.createIClassCredential(command);
    }
}
