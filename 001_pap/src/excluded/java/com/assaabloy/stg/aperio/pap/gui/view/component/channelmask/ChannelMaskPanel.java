/*
 * A page that edits a channel mask through a ChannelMaskModel shown above the page's button panel.
 * The model is created only in buildPanel. So getChannelMask, setChannelMask, getValue and
 * setValue need buildPanel to have run first, or they hit a null model. The value methods pass the
 * mask between the page framework and the model's selection.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.channelmask;

import com.assaabloy.stg.aperio.pap.app.HelpTopic;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.PanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

public class ChannelMaskPanel extends AbstractPage {

	private ChannelMaskModel channelMaskModel;
	private final ApCmdChannelMask initialMask;
	private final ApCmdChannelMask secondaryMask;

	public ChannelMaskPanel(ApCmdChannelMask channelMask, ApCmdChannelMask secondaryMask, HelpTopic helpTopic){
		super(helpTopic);
		// Only the primary mask is checked, and the secondary mask may be null when it reaches the
		// model.
		Preconditions.requireNonNull(channelMask, () -> "The Channel Mask is null");
		this.initialMask = channelMask;
		this.secondaryMask = secondaryMask;
	}

	@Override
	public void buildPanel() {
		PanelBuilder builder = new PanelBuilder(this);

		builder.addMargin();
		// A new model is made on each build, so any selection from an earlier build is dropped.
		channelMaskModel = new ChannelMaskModel(initialMask, secondaryMask);
		builder.add(PanelFactory.marginPanel(channelMaskModel)).growboth();
		builder.newLine();
		builder.add(getButtonPanel()).south().growx();
		builder.finish();
	}

	public ApCmdChannelMask getChannelMask() {
		return channelMaskModel.getSelectedMask();
	}

	@Override
	public String getTitleKey() {
		return "button.text.comhub.popupmenu.changechannelmask";
	}


	protected void setChannelMask(ApCmdChannelMask channelMask) {
		channelMaskModel.setSelectedMask(channelMask);
	}

	@Override
	protected void setValue(Object value) {
		// The cast throws ClassCastException for any value that is not an ApCmdChannelMask.
		setChannelMask((ApCmdChannelMask)value);
	}

	@Override
	public Object getValue() {
		return getChannelMask();
	}
}
