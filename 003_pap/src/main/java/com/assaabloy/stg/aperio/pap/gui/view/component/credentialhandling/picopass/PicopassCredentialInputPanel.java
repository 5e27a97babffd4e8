/*
 * Lets the user enter a Picopass serial number and, optionally, card data, and builds a
 * PicopassCredential from them. The serial number goes through a UidInputPanel backed by
 * PicopassInputValidator. The data goes into a hex text area that is enabled only while the
 * enter-data check box is ticked. Ticking the box, typing in the area or changing the serial
 * number each lead to updateFieldDecoration. Validity needs a valid serial number and, while the
 * box is ticked, non-empty data that ApCmdPicopassCred accepts. Components are created lazily by
 * their getters.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.picopass.PicopassCredential;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.document.ByteHexDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.commons.lang.Validate;

/**
 * Input panel for Picopass credentials.
 * <p>
 * The serial number is entered in a UID input panel (see {@link UidInputPanel}); card data can
 * optionally be entered in a data area.
 */
public class PicopassCredentialInputPanel extends CredentialInputPanel<ApCmdPicopassCred> {

  private static final int NUMBER_OF_ROWS_DATA_INPUT_AREA = 4;
  private static final int NUMBER_OF_COLUMNS_DATA_INPUT_AREA = 32;
  private static final Dimension DIMENSION_DATA_INPUT_AREA = new Dimension(80, 80);
  /**
   * These fields have no initializers, so components the lazy getters create while the superclass
   * constructor is still running are not reset to null afterwards.
   */
  private UidInputPanel uidInputPanel;
  private JCheckBox enterDataCheckBox;
  private JTextArea dataInputField;

  /**
   * Creates a new Picopass credential input panel.
   */
  public PicopassCredentialInputPanel() {
    super("new-override.info.picopass", HelpIDKey.UNKNOWN);
    init();
  }

  @Override
  protected JPanel getCredentialInputPanel() {
    JPanel panel = new JPanel();
    PapPanelBuilder builder = new PapPanelBuilder(panel);
    builder.addTitledBorderPanel("credential.serial-number", getUidInputPanel());
    builder.addTitledBorderPanel("credential.data", getDataPanel());
    builder.finish();
    // Resets the new panel so it starts with an empty, disabled data area and an unticked check
    // box.
    clear();
    return panel;
  }

  @Override
  public void clear() {
    super.clear();
    getUidInputPanel().clearFields();
    getDataInputField().setText("");
    // Setting the selection in code fires no action event on a JCheckBox, so the area is disabled
    // here directly instead of through the check box listener.
    getDataInputField().setEnabled(false);
    getEnterDataCheckBox().setSelected(false);
  }

  @Override
  protected PicopassCredential createCredential() {
    // With the box ticked, the credential also carries the entered data; otherwise it holds only
    // the serial number.
    if (isEnterDataSelected()) {
      return new PicopassCredential(getUidInputPanel().getUid(), getData());
    }
    return new PicopassCredential(getUidInputPanel().getUid());
  }

  @Override
  protected boolean isCredentialValid() {
    if (isEnterDataSelected()) {
      // Example: box ticked, valid serial number and an empty area gives false, because
      // isDataValid rejects an empty byte array.
      return getUidInputPanel().hasValidUid() && isDataValid();
    } else {
      return getUidInputPanel().hasValidUid();
    }
  }

  @Override
  protected void updateFieldDecoration() {
    super.updateFieldDecoration();
    if (isEnterDataSelected()) {
      GUIPolicy.markField(getDataInputField(), isDataValid());
    } else {
      // While data entry is off, the area is marked valid whatever it holds, so leftover text
      // never shows as an error.
      GUIPolicy.markField(getDataInputField(), true);
    }
  }

  @Override
  public String toString() {
    return ResourceBundlePAP.TRANSLATOR.translate("credential.type.picopass");
  }

  private UidInputPanel getUidInputPanel() {
    if (uidInputPanel == null) {
      uidInputPanel = new UidInputPanel(new PicopassInputValidator());
      uidInputPanel.addInputListener(this::updateFieldDecoration);
    }
    return uidInputPanel;
  }

  private JPanel getDataPanel() {
    JPanel panel = new JPanel();
    PanelBuilder builder = new PanelBuilder(panel);
    builder.add(getEnterDataCheckBox());
    builder.newLine();
    builder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex")))
        .growboth();
    builder.newLine();
    builder.add(getDataInputField()).growboth();
    builder.finish();
    // Applies the initial marking once the data area exists.
    updateFieldDecoration();
    return panel;
  }

  private JCheckBox getEnterDataCheckBox() {
    if (enterDataCheckBox == null) {
      enterDataCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("data.enter"));
      enterDataCheckBox.setName("EnterDataCheckBox");
      enterDataCheckBox.addActionListener(e -> updatePanelOnUseDataSelection());
    }
    return enterDataCheckBox;
  }

  private JTextArea getDataInputField() {
    if (dataInputField == null) {
      dataInputField = new PapTextArea() {

        @Override
        public void keyReleased(KeyEvent e) {
          // Every key release re-checks the fields, so the marking follows the typing.
          updateFieldDecoration();
        }

        @Override
        public void keyEnterPressed() {
          // Pressing Enter in the area clicks the panel's OK button.
          getOkButton().doClick();
        }
      };
      // The preferred size is fixed, and with line wrap on, long hex input wraps inside the area.
      dataInputField.setPreferredSize(DIMENSION_DATA_INPUT_AREA);
      dataInputField.setDocument(new ByteHexDocument(48));
      dataInputField.setRows(NUMBER_OF_ROWS_DATA_INPUT_AREA);
      dataInputField.setColumns(NUMBER_OF_COLUMNS_DATA_INPUT_AREA);
      dataInputField.setLineWrap(true);
      dataInputField.setName("DataInputField");
    }
    return dataInputField;
  }

  private ApCmdU8[] getData() {
    // The text is converted on every call, so the result always matches the current contents.
    return ApCmdHelper.toU8Array(getDataInputField().getText());
  }

  private boolean isDataValid() {
    try {
      // Validate.notEmpty throws IllegalArgumentException for an empty array. The catch below
      // turns that into false, along with any IllegalArgumentException from the conversion or the
      // data check.
      Validate.notEmpty(getData());
      return ApCmdPicopassCred.isValidData(getData());
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  private void updatePanelOnUseDataSelection() {
    // Runs on each check box action. It refreshes the marking, then enables the area only while
    // the box is ticked.
    updateFieldDecoration();
    getDataInputField().setEnabled(isEnterDataSelected());
  }

  private boolean isEnterDataSelected() {
    return getEnterDataCheckBox().isSelected();
  }
}
