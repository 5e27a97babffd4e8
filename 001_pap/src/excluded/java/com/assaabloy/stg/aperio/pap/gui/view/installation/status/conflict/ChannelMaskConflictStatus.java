/*
 * Reports a fatal conflict when an online lock's channel mask differs from the mask of its com
 * hub, and formats both masks for display.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.status.conflict;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

/**
 * Contains a channel mask conflict for a device.
 */
public class ChannelMaskConflictStatus extends ConflictStatus {

    /**
     * Create a {@link ChannelMaskConflictStatus} for the given lock.
     *
     * @param lock the lock
     */
    public ChannelMaskConflictStatus(OnlineLock lock) {
        super(lock);
    }

    @Override
    public boolean hasError() {
        ApCmdChannelMask channelMask = getDevice().getChannelMask();
        // An unknown lock mask never counts as a conflict. Otherwise the lock's mask is compared
        // with equals against the mask of getComHub().
        return !channelMask.isUnknown()
                && !channelMask.equals(getDeviceStatus().getChannelMask());
    }

    @Override
    public String getReason() {
        return "channel_mask_conflict";
    }

    @Override
    public String buildMessage() {
        OnlineLock lock = getDevice();
        // The hub line comes first, then the lock line. Each mask is rendered with toColoredString
        // against the other side's mask.
        String hubText = formatLine(getDeviceStatus().getFirmwareName(), getDeviceStatus().getChannelMask().toColoredString(lock.getChannelMask()));
        String lockText = formatLine(lock.getFirmwareName(), lock.getChannelMask().toColoredString(getDeviceStatus().getChannelMask()));
        return hubText + lockText;
    }
}
