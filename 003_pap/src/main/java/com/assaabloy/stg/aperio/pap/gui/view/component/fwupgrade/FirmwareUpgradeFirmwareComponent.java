/*
 * Shows one firmware image as a row: a checkbox, a status icon and a two-line HTML label. Each
 * part is named after the image's MCU identifier. Ticking the box writes the selection back into
 * the FwImageInfo and fires a FIRMWARE_UPGRADE model change event. An image whose version already
 * matches the device starts unticked, and its label is gray with an asterisk.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The GUI representation of a single Fw Image row in the firmware upgrade panel that
 * displays the status of a Fw Image.
 */
final class FirmwareUpgradeFirmwareComponent extends JPanel
{
	/**
	 * Right-hand empty border in pixels, keeping the label text off the row's edge.
	 */
	private static final int PADDING = 6;

	private final JCheckBox checkBox = new JCheckBox();
	private final JLabel label = new JLabel();
	/**
	 * Final but created in the constructor, so it has no initializer here.
	 */
	private final JLabel statusIcon;

	FirmwareUpgradeFirmwareComponent(final FwImageInfo info)
	{
		setName("FwComponent_" + info.getApCmdFwMcuIdentifier().name());

		PanelBuilder pb = new PanelBuilder(this);

		checkBox.setName("CheckBox_" + info.getApCmdFwMcuIdentifier().name());
		checkBox.setAction(new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Reads the box after the click has toggled it, so the new state is copied into
				// info.
				info.setSelected(checkBox.isSelected());
				ModelChangeEventManager.INSTANCE.fireModelChangeEvent(new ModelChangeEvent(
						ModelChangeEventManager.SourceKey.FIRMWARE_UPGRADE));
			}
		});
		// A same-version image is forced unticked whatever info says. setSelected does not fire
		// the action, so info is not updated here.
		if (info.isSameVersionAsInDevice()) {
			checkBox.setSelected(false);
		}
		else {
			checkBox.setSelected(info.isSelected());
		}
		pb.add(checkBox);

		// Must exist before setStatus runs, which replaces this NOT_STARTED icon with the one for
		// info's current status.
		statusIcon = new JLabel(FwUpgradeStatus.NOT_STARTED.getIcon());
		statusIcon.setName("FwComponent_" + info.getApCmdFwMcuIdentifier().name() + "_statusIcon");
		setStatus(info.getStatus());
		pb.add(statusIcon);

		label.setName("Label_" + info.getApCmdFwMcuIdentifier().name());
		setLabelText(info);
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, PADDING));
		pb.add(label);

		pb.finish();
	}

	private void setLabelText(FwImageInfo info)
	{
		// HTML puts the bold identifier (with an asterisk when the version matches the device) on
		// the first line and the version on the second.
		StringBuilder sb = new StringBuilder("<html><b>");
		sb.append(info.getApCmdFwMcuIdentifier());
		if (info.isSameVersionAsInDevice()) {
			sb.append("*");
		}
		sb.append("</b><br>");
		sb.append(info.getVersion());
		sb.append("</html>");
		if (info.isSameVersionAsInDevice()) {
			label.setForeground(Color.gray);
		}
		label.setText(sb.toString());
	}

	void setStatus(FwUpgradeStatus status)
	{
		statusIcon.setIcon(status.getIcon());
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// super.setEnabled does not pass the flag to child components, so the checkbox and label
		// are set explicitly; the status icon is left as it is.
		checkBox.setEnabled(enabled);
		label.setEnabled(enabled);
	}

	boolean isComponentSelected() {
		return checkBox.isSelected();
	}
}
