/*
 * Builds a MifareCredential from a UID and a card type, leaving its sector data empty. Both child
 * panels are injected and laid out with the card type above the UID. Each child notifies
 * updateFieldDecoration whenever its input changes. clear() resets the base panel, then the UID
 * fields, then the card type selection.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.JPanel;

import org.apache.commons.lang.Validate;

/**
 * Mifare UID credential input panel.
 */
public class MifareUidCredentialInputPanel extends CredentialInputPanel<ApCmdMifareCred> {

  private final MifareCardTypeSelectionPanel cardTypeInputPanel;
  /**
   * Supplies the UID for the credential and alone decides whether the input is valid.
   */
  private final UidInputPanel uidInputPanel;

  /**
   * Creates a new Mifare UID credential input panel.
   * 
   * @param uidInputPanel a UID input panel
   * @param cardTypeInputPanel a card type input panel
   * @throws IllegalArgumentException if <code>uidInputPanel</code> or
   *         <code>cardTypeInputPanel</code> is <code>null</code>
   */
  public MifareUidCredentialInputPanel(UidInputPanel uidInputPanel,
      MifareCardTypeSelectionPanel cardTypeInputPanel) {
    super("new-override.info.uid", HelpIDKey.OVERRIDE_CREDENTIAL_MIFARE_UID);
    Validate.notNull(uidInputPanel, "UID input panel not set");
    Validate.notNull(cardTypeInputPanel, "Card type input panel not set");
    this.uidInputPanel = uidInputPanel;
    this.cardTypeInputPanel = cardTypeInputPanel;
    // Input in either child re-runs the decoration, so markings follow every edit or selection
    // change.
    uidInputPanel.addInputListener(this::updateFieldDecoration);
    cardTypeInputPanel.addInputListener(this::updateFieldDecoration);
    // Runs only after both fields are set, because this class's fields are still null while the
    // superclass constructor runs.
    init();
  }

  @Override
  protected JPanel getCredentialInputPanel() {
    // Each call builds a new panel around the same two child components. finish() completes the
    // layout before the panel is returned.
    JPanel panel = new JPanel();
    PapPanelBuilder builder = new PapPanelBuilder(panel);
    builder.addTitledBorderPanel("credential.type", cardTypeInputPanel);
    builder.addTitledBorderPanel("credential.uid", uidInputPanel);
    builder.finish();
    return panel;
  }

  @Override
  public void clear() {
    super.clear();
    uidInputPanel.clearFields();
    cardTypeInputPanel.clear();
  }

  @Override
  protected MifareCredential createCredential() {
    // The UID comes from the UID panel and the sector data is an empty array, the reverse of the
    // sector data panel.
    return new MifareCredential(uidInputPanel.getUid(), ApCmdHelper.createEmptyArray(),
        cardTypeInputPanel.getSelectedCardType());
  }

  @Override
  protected boolean isCredentialValid() {
    // Only the UID is checked; any card type selection is accepted.
    return uidInputPanel.hasValidUid();
  }

  @Override
  public String toString() {
    // Returns the translated name of this credential type rather than an object description.
    return ResourceBundlePAP.TRANSLATOR.translate("credential.type.mifare.uid");
  }
}
