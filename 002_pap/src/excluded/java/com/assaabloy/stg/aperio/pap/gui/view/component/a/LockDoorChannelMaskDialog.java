/*
 * Edits the channel mask of a ComHub while a door is being configured, with the selector starting
 * from the supplied mask. On confirm, the ComHub and the selected mask go to the mask callback
 * first. Then the same mask and the door go to the door callback. Both callbacks receive the one
 * mask value read at confirm time.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.a;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.awt.Window;
import java.util.function.BiConsumer;

public class LockDoorChannelMaskDialog extends LockChannelMaskEditDialog {

    private final ComHub lock;
    private final DoorConfiguration door;
    private final BiConsumer<Device, ApCmdChannelMask> onMaskChanged;
    private final BiConsumer<ApCmdChannelMask, DoorConfiguration> onDoorConfigured;

    public LockDoorChannelMaskDialog(
        final Window parent,
        final ComHub lock,
        final ApCmdChannelMask mask,
        final DoorConfiguration door,
        final BiConsumer<Device, ApCmdChannelMask> onMaskChanged,
        final BiConsumer<ApCmdChannelMask, DoorConfiguration> onDoorConfigured) {
        super(parent, lock, mask);
        this.lock = lock;
        this.door = door;
        this.onMaskChanged = onMaskChanged;
        this.onDoorConfigured = onDoorConfigured;
    }

    @Override
    protected void onMaskChanged(final ApCmdChannelMask mask) {
        onMaskChanged.accept(lock, mask);
        onDoorConfigured.accept(mask, door);
    }

}
