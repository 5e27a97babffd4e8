/*
 * Lock channel mask dialog that, on confirm, passes the lock it was opened for and the selected
 * mask to a callback supplied by the caller. The lock is stored here because the base classes do
 * not keep the device.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.a;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.Lock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.awt.Window;
import java.util.function.BiConsumer;

public class ConsumerChannelMaskDialog extends LockChannelMaskDialogBase {

    private final BiConsumer<Device, ApCmdChannelMask> onMaskSelected;
    private final Lock lock;

    public ConsumerChannelMaskDialog(final Window parent,
                                     final Lock lock,
                                     final BiConsumer<Device, ApCmdChannelMask> onMaskSelected) {
        super(parent, lock);
        this.lock = lock;
        this.onMaskSelected = onMaskSelected;
    }

    @Override
    protected void onMaskChanged(final ApCmdChannelMask mask) {
        onMaskSelected.accept(lock, mask);
    }

}
