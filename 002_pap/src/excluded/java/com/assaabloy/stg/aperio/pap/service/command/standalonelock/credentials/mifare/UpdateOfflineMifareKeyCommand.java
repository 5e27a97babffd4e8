/*
 * Wraps a Mifare key datagram as an offline lock command that XStream persists under
 * StandAloneMifareKeyConfiguration. When applied, it checks that the key is present and writes it
 * to the lock under the Mifare key parameter id, registering no related configs. The key object is
 * also the single payload and provides the description key.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("StandAloneMifareKeyConfiguration")
public class UpdateOfflineMifareKeyCommand extends AbstractOfflineCommand {
    /**
     * Keeps the Java serialization identity stable for stored instances.
     */
    private static final long serialVersionUID = 4661068778396951466L;

    private final ApCmdMifareKey apCmdMifareKey;

    /**
     * Constructs an instance of {@link UpdateOfflineMifareKeyCommand}
     *
     * @param apCmdMifareKey the mifare key setting to be applied
     */
    public UpdateOfflineMifareKeyCommand(final ApCmdMifareKey apCmdMifareKey) {
        this.apCmdMifareKey = apCmdMifareKey;
    }


    @Override
    public void applyToLock(final BleSession session) {
        Logger.trace(() -> "Updating Mifare Key in the lock.");
        // When the field is null, the message built by this lambda reads "Invalid mifare key
        // null", because string concatenation renders a null reference as null.
        Preconditions.checkNotNull(apCmdMifareKey, () -> "Invalid mifare key " + apCmdMifareKey);

        session.setParam(ParamId.APCMD_PARAMID_MIFARE_KEY, apCmdMifareKey);
    }

    @Override
    public String getDescriptionKey() {
        return apCmdMifareKey.getDescriptionKey();
    }

    @Override
    public List<CommandParameter> getPayloads() {
        return Collections.singletonList(apCmdMifareKey);
    }
}
