/*
 * Decodes the secure extended hardware-version reply. The base class first consumes its own fields
 * from the command, then one 16-bit value is read and resolved to a LockBodyType. Resolution
 * checks the lock body table in configuration storage before the built-in table, so a stored table
 * can rename or add codes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion;

import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.fileimport.lockbody.LockBodyTypeEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.BaseExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Optional;

@XStreamAlias("ApCmdExtendedSecureHwVersion")
public class ApCmdExtendedSecureHwVersion extends BaseExtendedHwVersion {

    private final LockBodyType lockBodyType;

    public ApCmdExtendedSecureHwVersion(final ReadAperioCommand command) {
        // super must run first so that the command's read position sits at the lock body code when
        // readU16 is called.
        super(command);
        this.lockBodyType = lookupLockBodyType(command.readU16().intValue());
    }

    public LockBodyType getLockBodyType() {
        return lockBodyType;
    }

    // Prefers the stored lock body type table and falls back to the built-in one.
    private static LockBodyType lookupLockBodyType(final int code) {
        final Optional<LockBodyTypeData> optionalLockBodyTypeData = ConfigurationStorage.getInstance()
            .loadLockBodyTypeData();
        if (optionalLockBodyTypeData.isPresent()) {
            final Optional<LockBodyTypeEntry> bodyTypeOptional = optionalLockBodyTypeData.get().findBodyType(code);
            if (bodyTypeOptional.isPresent()) {
                final LockBodyTypeEntry bodyType = bodyTypeOptional.get();
                // The result takes both its code and its name from the stored entry, not from the
                // raw code that was read.
                return new LockBodyType(bodyType.getTypeCode(), bodyType.getTypeName());
            }
        }
        return LockBodyType.fromCode(code);
    }
}
