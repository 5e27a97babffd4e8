/*
 * A wizard panel whose content is an include checkbox followed by remove and change buttons, each
 * placed with east(). Instances come only from the static factories, which call build() once the
 * constructor has finished. The checkbox is created lazily, so isIncluded and setIncluded also
 * work if they are called before build.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.component.CheckBoxPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

public class IncludeOptionPanel extends AbstractRemoveChangesWizardPanel {

	private CheckBoxPanel includeCheckBox;

	private IncludeOptionPanel(String textKey) {
		super(textKey);
	}

	private IncludeOptionPanel(String textKey, int fields) {
		super(textKey, fields);
	}

	private IncludeOptionPanel(String textKey, String descriptionKey) {
		super(textKey, descriptionKey);
	}

	/**
	 * Passes fields before descriptionKey, in the parent constructor's (textKey, int, String)
	 * order, although this constructor takes them the other way round.
	 */
	private IncludeOptionPanel(String textKey, String descriptionKey, int fields) {
		super(textKey, fields, descriptionKey);
	}

	public static IncludeOptionPanel buildPanel(String textKey) {
		IncludeOptionPanel panel = new IncludeOptionPanel(textKey);
		panel.build();
		return panel;
	}

	public static IncludeOptionPanel create(String textKey, int fields) {
		IncludeOptionPanel panel = new IncludeOptionPanel(textKey, fields);
		panel.build();
		return panel;
	}

	public static IncludeOptionPanel create(String textKey, String descriptionKey) {
		IncludeOptionPanel panel = new IncludeOptionPanel(textKey, descriptionKey);
		panel.build();
		return panel;
	}

	public static IncludeOptionPanel create(String textKey, String descriptionKey, int fields) {
		IncludeOptionPanel panel = new IncludeOptionPanel(textKey, descriptionKey, fields);
		panel.build();
		return panel;
	}


	@Override
	protected JPanel createContent() {
		JPanel panel = new JPanel();
		PanelBuilder builder = new PanelBuilder(panel);
		builder.add(getIncludeCheckBox()).east();
		builder.add(getRemoveButton()).east();
		builder.add(getChangeButton()).east();
		builder.finish();
		return panel;
	}

	/**
	 * Created by whichever of createContent, isIncluded, setIncluded or getIncluded runs first,
	 * then reused, so all of them share one checkbox.
	 */
	private CheckBoxPanel getIncludeCheckBox() {
		if (includeCheckBox == null) {
			includeCheckBox = new CheckBoxPanel("button.text.include");
			includeCheckBox.setCheckBoxName("includeCheckBox");
		}
		return includeCheckBox;
	}

	public boolean isIncluded() {
		return getIncludeCheckBox().getValue().toBoolean();
	}

	/**
	 * Wraps the flag as an ApCmdBoolean, the value type the checkbox holds; getValue().toBoolean()
	 * converts it back.
	 */
	public void setIncluded(boolean included) {
		getIncludeCheckBox().setValue(ApCmdBoolean.of(included));
	}

	/**
	 * Returns the same value as isIncluded.
	 */
	public boolean getIncluded() {
		return getIncludeCheckBox().getValue().toBoolean();
	}
}
