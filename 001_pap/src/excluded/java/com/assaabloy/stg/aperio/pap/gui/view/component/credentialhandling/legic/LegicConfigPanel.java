/*
 * Builds the Swing form for a LEGIC credential's search, data and checksum settings, and lets the
 * owning editor read, fill and check it. Each control is made on the first call of its getter and
 * cached in a field, so the section builders, populate and the owner's reads all share one
 * instance per control. The panel handles no events itself. The two listeners given to the
 * constructor are attached to both combo boxes and to each text field set up through
 * configureField. Nothing here calls updateChecksumFields, so the owner must call it after the
 * checksum type changes to switch the three checksum fields on or off.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.LegicChecksumType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.LegicSegmentType;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class LegicConfigPanel extends JPanel {
	
	/**
	 * Width in columns given to each text field that passes through configureField; all seven text
	 * fields here do, and the checkbox and combos are not sized by it.
	 */
	private static final int COLUMNS = 30;
	
	private HexTextField         searchStringField;
	private BoundedNumberField   startSegmentField;
	
	private BoundedNumberField   dataStartAddressField;
	private BoundedNumberField   dataLengthField;
	private JCheckBox            inclSearchStrCheckBox;
	
	private BoundedNumberField   checksumDataStartField;
	private BoundedNumberField   checksumDataLengthField;
	private BoundedNumberField   checksumAddressField;
	
	private NonNullComboBox<LegicSegmentType>  segmentTypeCombo;
	private NonNullComboBox<LegicChecksumType> checksumTypeCombo;
	
	/**
	 * Supplied by the owner and attached to both combos, so that a selection change in either one
	 * reaches the owner.
	 */
	private final ActionListener actionListener;
	private final KeyListener    keyListener;
	
	LegicConfigPanel(ActionListener actionListener, KeyListener keyListener) {
		this.actionListener = actionListener;
		this.keyListener = keyListener;
		
		// Runs only after both listener fields are stored, because the getters it triggers attach
		// those listeners; run earlier, they would find the fields still null.
		build();
	}

	/**
	 * Stacks three titled sections in the order search, data, checksum; the header strings are
	 * resource keys handed to FormBuilder.
	 */
	private void build() {
		FormBuilder fb = new FormBuilder(this);
		fb.addTitledField("legic-configuration.search.header", searchPanel());
		fb.addTitledField("legic-configuration.data.header", dataPanel());
		fb.addTitledField("legic-configuration.data.checksum.header", checksumPanel());
		fb.finish();
	}
	
	private JPanel searchPanel() {
		JPanel panel = new JPanel();
		FormBuilder fb = new FormBuilder(panel);
		fb.addLabelAndField("legic-configuration.search.string", getSearchStringField());
		fb.addLabelAndField("legic-configuration.search.segmenttype", getSegmentTypeCombo());
		fb.addLabelAndField("legic-configuration.search.startsegment", getStartSegmentField());
		fb.finish();
		return panel;
	}
	
	HexTextField getSearchStringField() {
		// Created on the first call and cached; later calls, including those from populate and
		// from the owner, get the same field.
		if (searchStringField == null) {
			searchStringField = HexTextField.create(12);
			searchStringField.setName("SearchStringTextField");
			configureField(searchStringField);
		}
		return searchStringField;
	}
	
	NonNullComboBox<LegicSegmentType> getSegmentTypeCombo() {
		if (segmentTypeCombo == null) {
			segmentTypeCombo = new NonNullComboBox<>(LegicSegmentType.values());
			segmentTypeCombo.setComboName("SegmentTypeToSearchComboBox");
			segmentTypeCombo.addSelectionListener(actionListener);
			// Starts on the NONE segment type until populate replaces it with a stored value.
			segmentTypeCombo.setSelected(LegicSegmentType.APCMD_LEGIC_SEG_TYPE_NONE);
		}
		return segmentTypeCombo;
	}
	
	BoundedNumberField getStartSegmentField() {
		if (startSegmentField == null) {
			startSegmentField = new BoundedNumberField("StartSegmentForSearchTextField");
			configureField(startSegmentField);
		}
		return startSegmentField;
	}
	
	/**
	 * Shared setup for the text fields: a fixed width and the owner's key listener, which is how
	 * typing in any of them reaches the owner. The inclusion checkbox gets neither listener.
	 */
	private void configureField(JTextField field) {
		field.setColumns(COLUMNS);
		field.addKeyListener(keyListener);
	}
	
	private JPanel dataPanel() {
		JPanel panel = new JPanel();
		FormBuilder fb = new FormBuilder(panel);
		fb.addComponent(getInclSearchStrCheckBox());
		// Ends the checkbox row so that the labelled address and length fields start on the line
		// below it.
		fb.newLine();
		fb.addLabelAndField("legic-configuration.data.startaddress", getDataStartAddressField());
		fb.addLabelAndField("legic-configuration.data.numberofbytes", getDataLengthField());
		fb.finish();
		return panel;
	}
	
	JCheckBox getInclSearchStrCheckBox() {
		if (inclSearchStrCheckBox == null) {
			// The label is looked up through the translator by key when the box is first created.
			inclSearchStrCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("legic-configuration.data.inclsearchstrindata"));
			inclSearchStrCheckBox.setName("InclSearchStrInDataCheckBox");
		}
		return inclSearchStrCheckBox;
	}
	
	BoundedNumberField getDataStartAddressField() {
		if (dataStartAddressField == null) {
			dataStartAddressField = new BoundedNumberField("DataStartAddressTextField");
			configureField(dataStartAddressField);
		}
		return dataStartAddressField;
	}
	
	BoundedNumberField getDataLengthField() {
		if (dataLengthField == null) {
			// This is the only field built with explicit bounds, 1L and 45L, so a length such as 0
			// or 46 lies outside the range it was given; the other number fields use the name-only
			// constructor.
			dataLengthField = new BoundedNumberField("DataNumberOfBytesTextField", 1L, 45L);
			configureField(dataLengthField);
		}
		return dataLengthField;
	}
	
	private JPanel checksumPanel() {
		JPanel panel = new JPanel();
		FormBuilder fb = new FormBuilder(panel);
		fb.addLabelAndField("legic-configuration.data.checksum.type", getChecksumTypeCombo());
		fb.addLabelAndField("legic-configuration.data.checksum.datastart", getChecksumDataStartField());
		fb.addLabelAndField("legic-configuration.data.checksum.datalength", getChecksumDataLengthField());
		fb.addLabelAndField("legic-configuration.data.checksum.address", getChecksumAddressField());
		fb.finish();
		return panel;
	}
	
	NonNullComboBox<LegicChecksumType> getChecksumTypeCombo() {
		if (checksumTypeCombo == null) {
			checksumTypeCombo = new NonNullComboBox<>(LegicChecksumType.values());
			checksumTypeCombo.setComboName("ChecksumTypeComboBox");
			checksumTypeCombo.addSelectionListener(actionListener);
			checksumTypeCombo.setSelected(LegicChecksumType.APCMD_LEGIC_CRC_NONE);
		}
		return checksumTypeCombo;
	}
	
	BoundedNumberField getChecksumDataStartField() {
		if (checksumDataStartField == null) {
			checksumDataStartField = new BoundedNumberField("ChecksumDataStartAddressTextField");
			configureField(checksumDataStartField);
		}
		return checksumDataStartField;
	}
	
	BoundedNumberField getChecksumDataLengthField() {
		if (checksumDataLengthField == null) {
			checksumDataLengthField = new BoundedNumberField("ChecksumDataLengthTextField");
			configureField(checksumDataLengthField);
		}
		return checksumDataLengthField;
	}
	
	BoundedNumberField getChecksumAddressField() {
		if (checksumAddressField == null) {
			checksumAddressField = new BoundedNumberField("ChecksumAddressTextField");
			configureField(checksumAddressField);
		}
		return checksumAddressField;
	}
	
	/**
	 * Copies a stored config into the controls. The search string field takes
	 * config.getSearchStrings(), while the start segment field takes config.getSearchString(). The
	 * enabled state of the checksum fields is not changed here; updateChecksumFields does that.
	 */
	void populate(LegicCredentialConfig config) {
		getSearchStringField().setFieldValue(config.getSearchStrings());
		getSegmentTypeCombo().setSelected(config.getSegmentType());
		getStartSegmentField().setFieldValue(config.getSearchString());
		getInclSearchStrCheckBox().setSelected(config.isInclSearchStr());
		
		getDataStartAddressField().setFieldValue(config.getDataStartAddress());
		getDataLengthField().setFieldValue(config.getDataLength());
		
		
		LegicChecksumType checksumType = config.getChecksumType();
		getChecksumTypeCombo().setSelected(checksumType);
		// With a checksum type of APCMD_LEGIC_CRC_NONE the three checksum fields are skipped and
		// keep whatever they held before, which on a fresh panel is their initial content.
		if (checksumType != LegicChecksumType.APCMD_LEGIC_CRC_NONE) {
			getChecksumDataStartField().setFieldValue(config.getChecksumDataStart());
			getChecksumDataLengthField().setFieldValue(config.getChecksumDataLength());
			getChecksumAddressField().setFieldValue(config.getChecksumAddress());
		}
	}
	
	/**
	 * Any checksum type other than NONE enables the data start, length and address fields, and
	 * NONE disables all three. For example, switching the combo to NONE greys out all three at the
	 * next call.
	 */
	void updateChecksumFields() {
		boolean b = getChecksumTypeCombo().getSelected() != LegicChecksumType.APCMD_LEGIC_CRC_NONE;
		setChecksumFieldsEnabled(b);
	}
	
	private void setChecksumFieldsEnabled(boolean b) {
		getChecksumDataStartField().setEnabled(b);
		getChecksumDataLengthField().setEnabled(b);
		getChecksumAddressField().setEnabled(b);
	}
	
	/**
	 * All three groups are evaluated before they are combined, so every field's isValueValid runs
	 * even when an earlier group already fails; the groups are then combined with
	 * Booleans.allTrue.
	 */
	boolean isInputValid() {
		boolean b1 = isSearchValid();
		boolean b2 = isDataValid();
		boolean b3 = isChecksumValid();
		return Booleans.allTrue(b1, b2, b3);
	}
	
	/**
	 * Only the two text fields are checked; the segment type combo takes no part in this check.
	 */
	private boolean isSearchValid() {
		boolean b1 = getSearchStringField().isValueValid();
		boolean b2 = getStartSegmentField().isValueValid();
		return Booleans.allTrue(b1, b2);
	}
	
	private boolean isDataValid() {
		boolean b1 = getDataStartAddressField().isValueValid();
		boolean b2 = getDataLengthField().isValueValid();
		return Booleans.allTrue(b1, b2);
	}
	
	/**
	 * These three fields are checked whatever the checksum type is, including while
	 * updateChecksumFields has them disabled for NONE.
	 */
	private boolean isChecksumValid() {
		boolean b1 = getChecksumDataStartField().isValueValid();
		boolean b2 = getChecksumDataLengthField().isValueValid();
		boolean b3 = getChecksumAddressField().isValueValid();
		return Booleans.allTrue(b1, b2, b3);
	}
}
