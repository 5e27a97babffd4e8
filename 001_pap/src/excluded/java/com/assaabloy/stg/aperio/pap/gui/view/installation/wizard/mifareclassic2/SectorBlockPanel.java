/*
 * Small Swing panel with labelled combo boxes for a Mifare Classic sector and block, used to read
 * and set the pair as ApCmdU8 values. The sector combo is wired to a SectorSelectionListener that
 * receives the owning MifareClassicPanel and the block combo. The block combo starts empty and
 * disabled. Both combos start with no selection, so isComplete stays false until both are chosen.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifareclassic2;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class SectorBlockPanel extends JPanel {

	private final MifareClassicPanel dialog;
	private JComboBox<ApCmdU8> sectorCombo;
	private JComboBox<ApCmdU8> blockCombo;

	SectorBlockPanel(MifareClassicPanel dialog) {
		this.dialog = dialog;
		buildLayout();
	}

	private void buildLayout() {
		PanelBuilder pb = new PanelBuilder(this);
		pb.addLabel(ResourceBundlePAP.TRANSLATOR.translate("soaa.mifare.classic.sector"));
		pb.add(getSectorCombo());
		pb.addLabel(ResourceBundlePAP.TRANSLATOR.translate("soaa.mifare.classic.block"));
		pb.add(getBlockCombo());
		pb.finish();
	}

	private JComboBox<ApCmdU8> getSectorCombo() {
		if (sectorCombo == null) {
			// Lists the values produced by ApCmdHelper.u8Range(0, 39). Clearing the selection
			// right after makes hasSector false at start, and the prototype sizes the combo from
			// ApCmdU8.MAX_VALUE rather than from its items.
			sectorCombo = new JComboBox<>(ApCmdHelper.u8Range(0, 39));
			sectorCombo.setSelectedItem(null);
			sectorCombo.setPrototypeDisplayValue(ApCmdU8.MAX_VALUE);
			// getBlockCombo is called here, so the block combo always exists before the listener
			// is attached.
			sectorCombo.addItemListener(new SectorSelectionListener(dialog, getBlockCombo()));
			sectorCombo.setName("SectorNumberComboBox");
		}
		return sectorCombo;
	}

	private JComboBox<ApCmdU8> getBlockCombo() {
		if (blockCombo == null) {
			blockCombo = new JComboBox<>();
			blockCombo.setSelectedItem(null);
			blockCombo.setPrototypeDisplayValue(ApCmdU8.MAX_VALUE);
			blockCombo.setEnabled(false);
			blockCombo.setName("BlockNumberComboBox");
		}
		return blockCombo;
	}

	boolean isComplete() {
		return hasSector() && hasBlock();
	}
	
	boolean hasSector() {
		return getSectorCombo().getSelectedItem() != null;
	}
	
	boolean hasBlock() {
		return getBlockCombo().getSelectedItem() != null;
	}

	void setValues(ApCmdSoaaMifareClassicCfg value) {
		setSector(value.getSectorNumber());
		setBlock(value.getBlockNumber());
	}

	ApCmdU8 getSector() {
		return (ApCmdU8)getSectorCombo().getSelectedItem();
	}

	void setSector(ApCmdU8 value) {
		getSectorCombo().setSelectedItem(value);
	}

	ApCmdU8 getBlock() {
		return (ApCmdU8)getBlockCombo().getSelectedItem();
	}

	void setBlock(ApCmdU8 value) {
		// On a non-editable JComboBox, a value that is not among the current items leaves the
		// selection unchanged. setBlock therefore has no effect until the block combo holds that
		// value, and the same holds for setSector outside the listed range.
		getBlockCombo().setSelectedItem(value);
	}

}
