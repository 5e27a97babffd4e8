/*
 * Base for online device channel mask dialogs. The selector starts from the device's current mask
 * and highlights the preferred mask from ComHubUtils, which the base also returns from
 * getChannelMask. An extra button resets the selection to that preferred mask.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.a;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.TitledPanels;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;

import java.awt.Window;

import javax.swing.JButton;

public abstract class OnlineChannelMaskDialogBase extends ChannelMaskDialogBase {

    public OnlineChannelMaskDialogBase(final Window parent, final Device device) {
        super(parent, device, ComHubUtils.getPreferredChannelMask(device), AppContext.CHANGE_ONLINE_DEVICE_CHANNEL_MASK);
        setupContentWithButton(TitledPanels.marginPanel(getSelector()),
                createSelectPreferredButton(),
                ResourceBundlePAP.TRANSLATOR.translate("change-channel-mask-dialog.title", device.getDisplayName()),
                ResourceBundlePAP.TRANSLATOR.translate("change-channel-mask-dialog.info", 3));
    }

    private JButton createSelectPreferredButton() {
        final JButton ret = new PapButton("button.text.selectPreferredMask");
        ret.setName("selectPreferredMaskButton");
        // setMask does not notify the selector's mask listener, and it recomputes the enabled
        // state from the new selection.
        ret.addActionListener(e -> getSelector().setMask(getChannelMask()));
        return ret;
    }
}
