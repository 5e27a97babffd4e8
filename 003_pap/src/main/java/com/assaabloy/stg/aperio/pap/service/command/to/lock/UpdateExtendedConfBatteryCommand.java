/*
 * Lock command that sends an ApCmdExtendedConfBattery payload to the lock under the
 * EXTENDED_CONF_BATTERY parameter id. The payload is fixed at construction and also supplies the
 * command title and the single entry of the extended description shown for the command.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedConfBatteryCommand")
public class UpdateExtendedConfBatteryCommand extends AbstractLockCommand {

    /**
     * Serialization version for stored instances; altering it breaks deserializing commands that
     * were saved earlier.
     */
    private static final long serialVersionUID = 873143318204583291L;

    /**
     * XStream writes the payload under this element name, so renaming it changes the XML form of
     * saved commands.
     */
    @XStreamAlias("ApCmdExtendedConfBattery")
    private final ApCmdExtendedConfBattery apCmdExtendedConfBattery;

    public UpdateExtendedConfBatteryCommand(ApCmdExtendedConfBattery apCmdExtendedConfBattery) {
        this.apCmdExtendedConfBattery = apCmdExtendedConfBattery;
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        lockSession.send(ExtendedParamId.EXTENDED_CONF_BATTERY, apCmdExtendedConfBattery);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdExtendedConfBattery.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // An immutable one-element list whose single entry is the payload, which acts as its own
        // ValuePairProvider.
        return Collections.<ValuePairProvider>singletonList(apCmdExtendedConfBattery);
    }
}
