/*
 * Flags an online lock whose channel mask differs from the channel mask of the ComHub it connects
 * through, and builds a two-row HTML description of the clash. Both the check and the description
 * read the masks from the device and its hub on each call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.conflict;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

public class ChannelMaskConflictError extends ConflictError {

    /**
     * Constructor.
     * @param device Device for which conflict is checked.
     */
    public ChannelMaskConflictError(OnlineLock device) {
        super(device);
    }

    @Override
    public boolean isError() {
        // A mask reported as unknown never counts as a conflict. Otherwise the masks are compared
        // with equals, so two distinct but equal mask objects do not conflict.
        ApCmdChannelMask lockChannelMask = getDevice().getChannelMask();
        
        return 
                !lockChannelMask.isUnknown()
                        && !lockChannelMask.equals(getComHub().getChannelMask());
    }

    @Override
    public String getPartialTranslationKey() {
        return "channel_mask_conflict";
    }

    @Override
    public String getHtmlFormattedDescription() {
        OnlineLock device = getDevice();
        return 
                returnHtmlColumnStrings(
                        getComHub().getName(), 
                        getComHub().getChannelMask().getHtmlFormattedConflictedMask(device.getChannelMask())) 
                + returnHtmlColumnStrings(device.getName(), device.getChannelMask().getHtmlFormattedConflictedMask(getComHub().getChannelMask()));
    }

}
