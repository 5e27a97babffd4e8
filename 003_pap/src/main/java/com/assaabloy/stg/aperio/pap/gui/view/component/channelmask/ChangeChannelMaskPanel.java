/*
 * A configure panel for choosing a channel mask, with the inherited OK and cancel row. It rejects
 * a null current mask. buildPanel creates the ChannelMaskPanel, from the current and preferred
 * masks, inside a margin border with the buttons below. getResult and updateFields use that
 * component, so buildPanel must run before getResult or setResult.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.channelmask;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.BorderPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import org.apache.commons.lang.Validate;

public class ChangeChannelMaskPanel extends SetableConfigureButtonPanel<ApCmdChannelMask> {

	private ChannelMaskPanel maskComponent;
	private final ApCmdChannelMask currentMask;
	private final ApCmdChannelMask preferredMask;

	public ChangeChannelMaskPanel(ApCmdChannelMask currentMask, ApCmdChannelMask preferredMask, HelpIDKey helpIDKey) {
		super(helpIDKey);
		// Validate.notNull throws IllegalArgumentException with this message when currentMask is
		// null.
		Validate.notNull(currentMask, "The Channel Mask is null");
		this.currentMask = currentMask;
		this.preferredMask = preferredMask;
	}

	@Override
	public void buildPanel() {
		PanelBuilder builder = new PanelBuilder(this);
		builder.addMargin();
		maskComponent = new ChannelMaskPanel(currentMask, preferredMask);
		builder.add(BorderPanelFactory.createMarginBorderPanel(maskComponent)).growboth();
		builder.newLine();
		builder.add(getButtonPanel()).south().growx();
		builder.finish();
	}

	@Override
	public ApCmdChannelMask getResult() {
		// Builds a new mask from the boxes checked at the moment of the call.
		return maskComponent.getChannelMask();
	}

	@Override
	public String getTitleTranslationKey() {
		// The same key that ChangeChannelMaskDialog uses for its title.
		return "button.text.comhub.popupmenu.changechannelmask";
	}

	@Override
	protected void updateFields(ApCmdChannelMask channelMask) {
		// setSelectedMask also recomputes which boxes stay enabled, so the channel limit holds for
		// the pushed mask.
		maskComponent.setSelectedMask(channelMask);
	}
}
