package com.assaabloy.stg.commons.swing.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A simple jpanel which consists only of a fixed text.
 * Can be used when a wizard panel needs to display information in a
 * plain text format.
 *
 */
public class SimpleTextPage extends WizardPage {

	private JTextArea textArea;

	public SimpleTextPage() {
		createContents();
	}

	private void createContents() {
		setLayout(new GridBagLayout());
		textArea = new JTextArea();
		textArea.setName("com.assaabloy.stg.commons.swing.wizard.SimpleTextPage.textArea");
		// Background and label font make the text area look like plain label text rather than an
		// input field.
		textArea.setBackground(getBackground());
		textArea.setFont(new JLabel().getFont());
		textArea.setEditable(false);
		textArea.setFocusable(false);

		// Weights of 1.0 and BOTH make the scroll pane fill the whole page.
		add(new JScrollPane(textArea), new GridBagConstraints(0,0,1,1,1.0,1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, NW_INSETS, 0, 0));
	}

	public void setText(String text) {
		textArea.setText(text);
	}

	public void addText(String text) {
		textArea.append(text);
	}

	public JTextArea getTextArea() {
		return textArea;
	}
}
