/*
 * Command that switches Bluetooth Low Energy on or off on a lock by sending a BleStatus under the
 * extended BLE enabled id. The same status object supplies the title key and the extended
 * description. isBleEnabled passes its flag on to callers.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateBleEnableCommand")
public class UpdateBleEnableCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 2746013230561962777L;

    @XStreamAlias("ApCmdBleEnable")
    private final BleStatus apCmdBleEnabled;

    public UpdateBleEnableCommand(final BleStatus apCmdBleEnabled) {
        // Rejects null here, because every method below dereferences the status object.
        Validate.notNull(apCmdBleEnabled, "The apCmdBleEnabled can't be null!");

        this.apCmdBleEnabled = apCmdBleEnabled;
    }

    @Override
    public void executeLock(final LockSession<?> lock) throws ServiceException {
        // Sent as is; whether BLE ends up on or off depends only on the BleStatus content.
        lock.send(ExtendedParamId.EXTENDED_BLE_ENABLED, apCmdBleEnabled);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdBleEnabled.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The status object is itself a ValuePairProvider, so it serves directly as the
        // one-element description list.
        return Collections.singletonList(apCmdBleEnabled);
    }

    /**
     * Returns the status object's own enabled flag, unchanged.
     */
    public boolean isBleEnabled() {
        return apCmdBleEnabled.isEnabled();
    }

}
