/*
 * Turns a key string into a MIFARE read key, choosing the key class from the parsed byte count,
 * and tells whether a class is one of the two read key classes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdArrays;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.MifarePlusReadKey;

import java.util.Arrays;
import java.util.List;

public class MifareReadKeyFactory {

    private static final List<Class<?>> READ_KEY_CLASSES = Arrays.asList(new Class<?>[]{
            MifareClassicReadKey.class,
            MifarePlusReadKey.class});

    /**
     * A string that parses to 6 bytes gives a Classic key, and one that parses to 16 bytes gives a
     * Plus key. Any other count, including 0, throws an illegal argument error that names the
     * input.
     */
    public MifareReadKey createReadKey(String s) {
        final ApCmdU8[] keyBytes = ApCmdArrays.parseBytes(s);
        switch (keyBytes.length) {
            case MifareClassicCredentialType.CLASSIC_KEY_LENGTH:
                return new MifareClassicReadKey(keyBytes);
            case MifareConstants.KEY_SIZE:
                return new MifarePlusReadKey(keyBytes);
            default:
                throw Exceptions.illegalArgument("Failed to create Mifare Key for key " + s);
        }
    }

    /**
     * Matches exact classes only, so subclasses of the two listed classes give false.
     */
    public boolean isReadKeyClass(Class<?> clazz) {
        return READ_KEY_CLASSES.contains(clazz);
    }


}
