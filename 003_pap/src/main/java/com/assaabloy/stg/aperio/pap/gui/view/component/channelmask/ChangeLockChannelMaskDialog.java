/*
 * Channel-mask dialog for a lock. The lock's own mask is both the current selection and the
 * highlighted preferred mask. The content is the mask panel in a margin border, a title naming the
 * lock and an info text that receives the argument 3.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.channelmask;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.gui.util.BorderPanelFactory;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Window;

public abstract class ChangeLockChannelMaskDialog extends ChangeChannelMaskDialog {

	public ChangeLockChannelMaskDialog(final Window owner, Lock<?> lock) {
		super(owner, lock, lock.getChannelMask(), HelpIDKey.CHANGE_LOCK_CHANNEL_MASK);
		createContent(
				BorderPanelFactory.createMarginBorderPanel(getChannelMaskPanel()),
				ResourceBundlePAP.TRANSLATOR.translate("change-channel-mask-dialog.title", lock.getName()),
				ResourceBundlePAP.TRANSLATOR.translate("lock-change-channel-mask-dialog.info", 3));
	}
}
