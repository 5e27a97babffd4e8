/*
 * Stand-in for the maker's firmware library (com.assaabloy.stg.dcs), which no package registry
 * serves. A protected firmware file is encrypted and signed by the maker; the maker's firmware
 * signer certificate is not here, so this stand-in verifies no signature and refuses every
 * protected firmware file. Plain firmware files do not pass through it.
 */
package com.assaabloy.stg.dcs;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SignatureException;

import org.bouncycastle.cms.CMSException;

public class Firmware {

    public byte[] unpackFirmware(File firmwareFile, String password)
            throws InvalidDataException, IOException, GeneralSecurityException, CMSException {
        throw new SignatureException("The firmware signature cannot be verified: the maker's firmware signer certificate is not available");
    }
}
