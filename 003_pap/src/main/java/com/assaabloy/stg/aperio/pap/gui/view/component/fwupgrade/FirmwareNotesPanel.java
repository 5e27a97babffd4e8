/*
 * Builds a dialog that shows a firmware file's version and release notes, top to bottom. A
 * translated separator sits above the version label, a second separator sits above the notes, and
 * the notes are in a read-only, word-wrapping text area inside a pane that scrolls only
 * vertically. A close button sits at the right and disposes the enclosing window.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * A dialog which shows the version and release notes of a firmware file.
 */
public class FirmwareNotesPanel extends DialogPanel
{

	/**
	 * Read by createNotesTextArea from inside the constructor, so it must be assigned before the
	 * layout is built.
	 */
	private final transient FirmwareUpgradeInfo firmwareUpgradeInfo;

	/**
	 * Column and row counts in character units, handed to the JTextArea constructor to size the
	 * notes area at 10 rows by 50 columns.
	 */
	private static final int INFO_TEXT_AREA_WIDTH = 50;
	private static final int INFO_TEXT_AREA_HEIGHT = 10;

	public FirmwareNotesPanel(FirmwareUpgradeInfo firmwareUpgradeInfo)
	{
		this.firmwareUpgradeInfo = firmwareUpgradeInfo;

		PanelBuilder pb = new PanelBuilder(this);
		pb.addMargin();
		
		pb.addSeparator(ResourceBundlePAP.TRANSLATOR.translate("fw.aperio.version"));
		pb.newLine();
		pb.add(new JLabel("   " + firmwareUpgradeInfo.getVersion()));
		pb.newLine();

		pb.addSeparator(ResourceBundlePAP.TRANSLATOR.translate("description"));
		pb.newLine();

		// Horizontal scrolling is turned off because the text area wraps lines to the pane width;
		// growboth lets the pane take the spare space.
		pb.add(new JScrollPane(
				createNotesTextArea(),
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER)).growboth();
		pb.newLine();
		
		pb.add(createCloseButton()).east();
		pb.finish();
	}

	private JTextArea createNotesTextArea(){
		// JTextArea takes rows before columns, so the height constant comes first here.
		JTextArea notes = new JTextArea(firmwareUpgradeInfo.getNotes(), INFO_TEXT_AREA_HEIGHT, INFO_TEXT_AREA_WIDTH);
		notes.setLineWrap(true);
		notes.setWrapStyleWord(true);
		notes.setEditable(false);
		notes.setOpaque(true);
		notes.setName("notes");
		return notes;
	}
	
	private JButton createCloseButton()
	{
		return new PapButton(
				new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("button.text.close")) {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				disposeWindowAncestor();
			}
		});
	}
	
	@Override
	public String getTitleTranslationKey() {
		return "upgrade-firmware.releaseinfo";
	}

	@Override
	public JButton getDefaultButton() {
		// Builds a new close button on each call, separate from the one placed in the layout; both
		// dispose the window.
		return createCloseButton();
	}
}
