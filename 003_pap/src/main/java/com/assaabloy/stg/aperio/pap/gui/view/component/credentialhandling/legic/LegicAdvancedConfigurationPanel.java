/*
 * Builds a Swing panel for the advanced Legic settings, with three titled sections for search,
 * data and checksum, and provides loading, enabling and validation on top of it. Each input
 * component is created lazily by its getter and cached in a field, so the layout built at
 * construction, setValues and the validation methods all act on the same instances. The action and
 * key listeners given to the constructor are attached once, when each combo box or text field is
 * first created. disableChecksumTextFieldsIfNoChecksumIsUsed switches the checksum fields on or
 * off from the selected checksum type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCrcType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicSegmentType;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Usability for handling the advanced part of Legic configuration in PAP.
 */
final class LegicAdvancedConfigurationPanel extends JPanel {
  /**
   * Width hint passed to setColumns for every text field set up through configureTextField, giving
   * them a common preferred width.
   */
  private static final int NUMBER_OF_TEXT_FIELD_COLUMNS = 30;

  /**
   * These components stay null until their getter first runs; reach them through the getters, or
   * the lazy creation and listener wiring is bypassed.
   */
  private U8ArrayHexTextField searchStringTextField;
  private U8TextField startSegmentForSearchTextField;
  private U8TextField dataStartAddressTextField;
  private U8TextField dataNumberOfBytesTextField;
  private JCheckBox inclSearchStrInDataCheckBox;
  private U8TextField checksumDataStartAddressTextField;
  private U8TextField checksumDataLengthTextField;
  private U8TextField checksumAddressTextField;

  private ComboBoxWithDefaultItem<ApCmdParamLegicSegmentType> segmentTypeToSearchComboBox;
  private ComboBoxWithDefaultItem<ApCmdParamLegicCrcType> checksumTypeComboBox;

  /**
   * Transient keeps the listeners out of Java serialization of the panel; final and assigned
   * before buildPanel so the getters can attach them.
   */
  private final transient ActionListener actionListener;
  private final transient KeyListener keyListener;

  /**
   * The listeners must be stored before buildPanel runs, because building calls every getter and
   * each getter registers the listeners only at creation time; moving the assignments after it
   * would leave the components wired with null listeners, and they are never wired again.
   */
  LegicAdvancedConfigurationPanel(ActionListener actionListener, KeyListener keyListener) {
    this.actionListener = actionListener;
    this.keyListener = keyListener;
    this.buildPanel();
  }

  /**
   * Sections are added in a fixed order, search, data, checksum, each labelled by a resource key,
   * and finish is called only after all three are in place.
   */
  private void buildPanel() {
    PapPanelBuilder builder = new PapPanelBuilder(this);
    builder.addTitledBorderPanel("legic-configuration.search.header", createSearchPanel());
    builder.addTitledBorderPanel("legic-configuration.data.header", createDataPanel());
    builder.addTitledBorderPanel("legic-configuration.data.checksum.header", createChecksumPanel());
    builder.finish();
  }

  /**
   * Calling the getters here is what first creates these components, so they exist as soon as the
   * constructor returns.
   */
  private JPanel createSearchPanel() {
    JPanel searchPanel = new JPanel();
    PapPanelBuilder builder = new PapPanelBuilder(searchPanel);
    builder.addField("legic-configuration.search.string", getSearchStringTextField());
    builder.addField("legic-configuration.search.segmenttype", getSegmentTypeToSearchComboBox());
    builder.addField("legic-configuration.search.startsegment", getStartSegmentForSearchTextField());
    builder.finish();
    return searchPanel;
  }

  /**
   * Created through newWithMaxNumberOfBytes with 12, then named, sized and given the key listener;
   * later calls return the cached field.
   */
  U8ArrayHexTextField getSearchStringTextField() {
    if (searchStringTextField == null) {
      searchStringTextField = U8ArrayHexTextField.newWithMaxNumberOfBytes(12);
      configureTextField(searchStringTextField, "SearchStringTextField");
    }
    return searchStringTextField;
  }

  /**
   * On first call the combo box gets every ApCmdParamLegicSegmentType value and the shared action
   * listener, and APCMD_LEGIC_SEG_TYPE_NONE is preselected as the starting value until setValues
   * replaces it.
   */
  ComboBoxWithDefaultItem<ApCmdParamLegicSegmentType> getSegmentTypeToSearchComboBox() {
    if (segmentTypeToSearchComboBox == null) {
      segmentTypeToSearchComboBox = new ComboBoxWithDefaultItem<>(ApCmdParamLegicSegmentType.values());
      segmentTypeToSearchComboBox.setComboBoxName("SegmentTypeToSearchComboBox");
      segmentTypeToSearchComboBox.addActionListener(actionListener);
      segmentTypeToSearchComboBox.setSelectedItem(ApCmdParamLegicSegmentType.APCMD_LEGIC_SEG_TYPE_NONE);
    }
    return segmentTypeToSearchComboBox;
  }

  U8TextField getStartSegmentForSearchTextField() {
    if (startSegmentForSearchTextField == null) {
      startSegmentForSearchTextField = new U8TextField();
      configureTextField(startSegmentForSearchTextField, "StartSegmentForSearchTextField");
    }
    return startSegmentForSearchTextField;
  }

  /**
   * Shared setup for every text field: a fixed component name, the common column width and the
   * shared key listener.
   */
  private void configureTextField(JTextField textField, String name) {
    textField.setName(name);
    textField.setColumns(NUMBER_OF_TEXT_FIELD_COLUMNS);
    textField.addKeyListener(keyListener);
  }

  private JPanel createDataPanel() {
    JPanel dataPanel = new JPanel();
    PapPanelBuilder builder = new PapPanelBuilder(dataPanel);
    builder.add(getInclSearchStrInDataCheckBox());
    builder.newLine();
    builder.addField("legic-configuration.data.startaddress", getDataStartAddressTextField());
    builder.addField("legic-configuration.data.numberofbytes", getDataNumberOfBytesTextField());
    builder.finish();
    return dataPanel;
  }

  /**
   * The label is translated once at creation. Unlike the other inputs, it gets neither listener,
   * so toggling it is not reported through the panel's listeners.
   */
  JCheckBox getInclSearchStrInDataCheckBox() {
    if (inclSearchStrInDataCheckBox == null) {
      inclSearchStrInDataCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("legic-configuration.data.inclsearchstrindata"));
      inclSearchStrInDataCheckBox.setName("InclSearchStrInDataCheckBox");
    }
    return inclSearchStrInDataCheckBox;
  }

  U8TextField getDataStartAddressTextField() {
    if (dataStartAddressTextField == null) {
      dataStartAddressTextField = new U8TextField();
      configureTextField(dataStartAddressTextField, "DataStartAddressTextField");
    }
    return dataStartAddressTextField;
  }

  U8TextField getDataNumberOfBytesTextField() {
    if (dataNumberOfBytesTextField == null) {
      // The only U8TextField here built with explicit arguments, 1 and 45; the other U8TextField
      // fields use the no-argument constructor.
      dataNumberOfBytesTextField = new U8TextField(1L, 45L);
      configureTextField(dataNumberOfBytesTextField, "DataNumberOfBytesTextField");
    }
    return dataNumberOfBytesTextField;
  }

  private JPanel createChecksumPanel() {
    JPanel checksumPanel = new JPanel();
    PapPanelBuilder builder = new PapPanelBuilder(checksumPanel);
    builder.addField("legic-configuration.data.checksum.type", getChecksumTypeComboBox());
    builder.addField("legic-configuration.data.checksum.datastart", getChecksumDataStartAddressTextField());
    builder.addField("legic-configuration.data.checksum.datalength", getChecksumDataLengthTextField());
    builder.addField("legic-configuration.data.checksum.address", getChecksumAddressTextField());
    builder.finish();
    return checksumPanel;
  }

  /**
   * Same pattern as the segment type combo box, with APCMD_LEGIC_CRC_NONE preselected, which is
   * the value disableChecksumTextFieldsIfNoChecksumIsUsed treats as no checksum.
   */
  ComboBoxWithDefaultItem<ApCmdParamLegicCrcType> getChecksumTypeComboBox() {
    if (checksumTypeComboBox == null) {
      checksumTypeComboBox = new ComboBoxWithDefaultItem<>(ApCmdParamLegicCrcType.values());
      checksumTypeComboBox.setComboBoxName("ChecksumTypeComboBox");
      checksumTypeComboBox.addActionListener(actionListener);
      checksumTypeComboBox.setSelectedItem(ApCmdParamLegicCrcType.APCMD_LEGIC_CRC_NONE);
    }
    return checksumTypeComboBox;
  }

  U8TextField getChecksumDataStartAddressTextField() {
    if (checksumDataStartAddressTextField == null) {
      checksumDataStartAddressTextField = new U8TextField();
      configureTextField(checksumDataStartAddressTextField, "ChecksumDataStartAddressTextField");
    }
    return checksumDataStartAddressTextField;
  }

  U8TextField getChecksumDataLengthTextField() {
    if (checksumDataLengthTextField == null) {
      checksumDataLengthTextField = new U8TextField();
      configureTextField(checksumDataLengthTextField, "ChecksumDataLengthTextField");
    }
    return checksumDataLengthTextField;
  }

  U8TextField getChecksumAddressTextField() {
    if (checksumAddressTextField == null) {
      checksumAddressTextField = new U8TextField();
      configureTextField(checksumAddressTextField, "ChecksumAddressTextField");
    }
    return checksumAddressTextField;
  }

  //TODO Separate the model from the input component!
  void setValues(LegicConfigurationModel configurationModel) {
    // First set values for search
    getSearchStringTextField().setValue(configurationModel.getSearchString());
    getSegmentTypeToSearchComboBox().setSelectedItem(configurationModel.getSegmentTypeToSearch());
    getStartSegmentForSearchTextField().setValue(configurationModel.getStartSegmentForSearch());

    // Then set values for data
    getInclSearchStrInDataCheckBox().setSelected(configurationModel.isInclSearchStrInData());
    getDataStartAddressTextField().setValue(configurationModel.getDataStartAddress());
    getDataNumberOfBytesTextField().setValue(configurationModel.getDataNumberOfBytes());

    // And last values for checksum
    ApCmdParamLegicCrcType checksumType = configurationModel.getChecksumType();
    getChecksumTypeComboBox().setSelectedItem(checksumType);
    // Checksum fields are written only when a checksum type is set; with APCMD_LEGIC_CRC_NONE they
    // keep whatever text they already held, so loading such a model does not clear values from an
    // earlier one. Enabled state is not changed here; call
    // disableChecksumTextFieldsIfNoChecksumIsUsed to update it.
    if (checksumType != ApCmdParamLegicCrcType.APCMD_LEGIC_CRC_NONE) {
      getChecksumDataStartAddressTextField().setValue(configurationModel.getChecksumDataStartAddress());
      getChecksumDataLengthTextField().setValue(configurationModel.getChecksumDataLength());
      getChecksumAddressTextField().setValue(configurationModel.getChecksumAddress());
    }
  }

  /**
   * Compares the selection with APCMD_LEGIC_CRC_NONE by reference, which is exact for enum
   * constants: NONE disables all three checksum fields, and any other selection enables them.
   */
  void disableChecksumTextFieldsIfNoChecksumIsUsed() {
    setChecksumTextFieldsEnabled(getChecksumTypeComboBox().getSelectedItem() !=
        ApCmdParamLegicCrcType.APCMD_LEGIC_CRC_NONE);
  }

  private void setChecksumTextFieldsEnabled(boolean enabled) {
    getChecksumDataStartAddressTextField().setEnabled(enabled);
    getChecksumDataLengthTextField().setEnabled(enabled);
    getChecksumAddressTextField().setEnabled(enabled);
  }

  /**
   * Each section result is computed into a local before Check.allTrue, so every field's
   * hasValidValue runs even when an earlier one fails. Only text fields count; the combo boxes and
   * checkbox are not checked, and the checksum fields are checked even while disabled.
   */
  boolean hasValidContentInAllTextFields() {
    boolean validContentInSegmentSearchTextFields = hasValidContentInSegmentSearchTextFields();
    boolean validContentInDataTextFields = hasValidContentInDataTextFields();
    boolean validContentInChecksumTextFields = hasValidContentInChecksumTextFields();
    return Check.allTrue(validContentInSegmentSearchTextFields,
                         validContentInDataTextFields,
                         validContentInChecksumTextFields);
  }

  /**
   * Both the search string and the start segment must be valid; the segment type combo box plays
   * no part.
   */
  private boolean hasValidContentInSegmentSearchTextFields() {
    boolean validSearchString                           = getSearchStringTextField().hasValidValue();
    boolean validStartSegmentForSearch                  = getStartSegmentForSearchTextField().hasValidValue();
    return Check.allTrue(validSearchString, validStartSegmentForSearch);
  }

  private boolean hasValidContentInDataTextFields() {
    boolean validDataStartAddress        = getDataStartAddressTextField().hasValidValue();
    boolean validDataNumberOfBytes       = getDataNumberOfBytesTextField().hasValidValue();
    return Check.allTrue(validDataStartAddress, validDataNumberOfBytes);
  }

  private boolean hasValidContentInChecksumTextFields() {
    boolean validChecksumDataStartAddress = getChecksumDataStartAddressTextField().hasValidValue();
    boolean validChecksumDataLength       = getChecksumDataLengthTextField().hasValidValue();
    boolean validChecksumAddress          = getChecksumAddressTextField().hasValidValue();
    return Check.allTrue(validChecksumDataStartAddress,
                         validChecksumDataLength,
                         validChecksumAddress);
  }
}
