/*
 * An abstract Swing panel for entering credential data as hex text. createInputPanel first lets
 * the subclass add its own fields through layoutFields, then adds a titled section that holds a
 * label above a wrapping text area. The text area is built once, on first request, and holds at
 * most maxLength characters. Each key event in it re-runs updateOkState, and the area's action
 * clicks the OK button. getSectorData turns the current text into a U8 array. updateOkState also
 * enables the text area only while the inherited isInputValid returns true.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.area.ActionTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * T is the credential data type passed on to CredentialInputPanel, which supplies the OK button,
 * reset and validity logic used here.
 */
public abstract class CredentialHexPanel<T extends ApCmdCredentialData> extends CredentialInputPanel<T> {
  private static final int ROWS = 4;
  private static final int COLUMNS = 32;
  /**
   * Fixed pixel preferred size applied to the data area in getDataInput.
   */
  private static final Dimension PREFERRED_SIZE = new Dimension(80, 80);

  /**
   * Character limit handed to the MaxLengthDocument of the data area.
   */
  private final int maxLength;
  /**
   * Created on the first call to getDataInput; always read through that getter, never directly.
   */
  private JTextArea dataInput;

  public CredentialHexPanel(final String title,
                            final int maxLength,
                            final HelpIDKey helpTopic) {
    super(title, helpTopic);
    this.maxLength = maxLength;
  }

  @Override
  protected JPanel createInputPanel() {
    final JPanel contentPanel = new JPanel();
    final PapPanelBuilder formBuilder = new PapPanelBuilder(contentPanel);
    // Subclass fields are laid out before the titled hex field, so they appear above it.
    layoutFields(formBuilder);
    // getDescriptionField supplies the section's title.
    formBuilder.addTitledField(getDescriptionField(), createInputPanel2());
    formBuilder.finish();
    return contentPanel;
  }

  /**
   * Use this method to add other input fields, not inside the TitledField.
   *
   * @param formBuilder PapPanelBuilder where the fields should be added.
   */
  protected abstract void layoutFields(final PapPanelBuilder formBuilder);

  protected abstract String getDescriptionField();

  /**
   * Builds the label row and the data area row, both growing in both directions, then runs
   * updateOkState once the area exists so the initial OK and enabled state match the empty input.
   */
  private JPanel createInputPanel2() {
    final JPanel panel = new JPanel();
    final PanelBuilder builder = new PanelBuilder(panel);

    builder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex")))
        .growboth();
    builder.newLine();
    builder.add(getDataInput())
        .growboth();
    builder.finish();
    updateOkState();
    return panel;
  }

  @Override
  public void reset() {
    super.reset();
    // Clearing the text does not raise a key event, so the OK state is re-evaluated by hand on the
    // next line.
    getDataInput().setText("");
    updateOkState();
  }

  protected JTextArea getDataInput() {
    if (dataInput == null) {
      // The anonymous ActionTextArea ties the area to the panel: each key event re-validates, and
      // its action acts as a press of OK.
      dataInput = new ActionTextArea() {
        @Override
        public void onKeyEvent(final KeyEvent event) {
          updateOkState();
        }

        @Override
        public void onAction() {
          getOkButton().doClick();
        }
      };
      dataInput.setPreferredSize(PREFERRED_SIZE);
      // Replacing the document makes the maxLength cap apply to typed and pasted text alike.
      dataInput.setDocument(new MaxLengthDocument(this.maxLength));
      dataInput.setRows(ROWS);
      dataInput.setColumns(COLUMNS);
      // Wraps long hex strings within the 32-column width instead of growing sideways.
      dataInput.setLineWrap(true);
      dataInput.setName("SectorDataInput");
    }
    return dataInput;
  }

  /**
   * Converts the raw text as it stands through ApCmdHelper.toU8Array; no length or validity check
   * happens here.
   */
  public ApCmdU8[] getSectorData() {
    return ApCmdHelper.toU8Array(getDataInput().getText());
  }

  @Override
  protected void updateOkState() {
    super.updateOkState();
    // Runs after the superclass update, so the data area's enabled state follows the same
    // isInputValid result.
    ComponentEnabler.setEnabled(getDataInput(), isInputValid());
  }
}
