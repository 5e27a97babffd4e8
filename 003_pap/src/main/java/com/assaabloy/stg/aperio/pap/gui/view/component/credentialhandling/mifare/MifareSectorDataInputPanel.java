/*
 * Collects Mifare sector data plus a card type and turns them into a MifareCredential whose UID is
 * empty. The card type selection panel is injected and shown as an extra titled panel. Each change
 * in it re-runs updateFieldDecoration. Validity depends only on the sector data text, and any
 * IllegalArgumentException raised while reading or checking that text counts as invalid.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.SectorDataInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.lang.Validate;

/**
 * Input panel for Mifare sector data credential.
 */
public class MifareSectorDataInputPanel extends SectorDataInputPanel<ApCmdMifareCred> {

  /**
   * Set once in the constructor and never replaced; clear() also resets its selection.
   */
  private final MifareCardTypeSelectionPanel cardTypeInputPanel;

  /**
   * Creates a new Mifare sector data input panel.
   * 
   * @param cardTypeInputPanel a card type input panel
   * @throws IllegalArgumentException if <code>cardTypeInputPanel</code> is <code>null</code>
   */
  public MifareSectorDataInputPanel(MifareCardTypeSelectionPanel cardTypeInputPanel) {
    super("new-override.info.mifare.sector", 48, HelpIDKey.OVERRIDE_CREDENTIAL_MIFARE_SECTOR);
    Validate.notNull(cardTypeInputPanel, "Card type input panel not set");
    this.cardTypeInputPanel = cardTypeInputPanel;
    // A change of card type re-runs the decoration, so field markings stay in step with the
    // selection.
    cardTypeInputPanel.addInputListener(this::updateFieldDecoration);
    // Called only after the field is assigned. While the superclass constructor runs, this class's
    // fields are still null, so any override that reads the card type panel would fail there.
    init();
  }

  @Override
  public void clear() {
    super.clear();
    getCardTypeInputPanel().clear();
  }

  @Override
  protected void addExtraPanels(PapPanelBuilder builder) {
    builder.addTitledBorderPanel("credential.type", getCardTypeInputPanel());
  }

  @Override
  protected String getSectorDataPanelTitleTranslationKey() {
    return "credential.sectordata";
  }

  @Override
  protected MifareCredential createCredential() {
    // A sector credential carries an empty UID array, the reverse of the UID panel, which passes
    // an empty sector data array.
    return new MifareCredential(ApCmdHelper.createEmptyArray(), getSectorDataInput(),
        getCardTypeInputPanel().getSelectedCardType());
  }

  @Override
  protected boolean isCredentialValid() {
    // The card type is not checked; only the sector data decides validity.
    return isSectorDataInputValid();
  }

  @Override
  public String toString() {
    return ResourceBundlePAP.TRANSLATOR.translate("credential.type.mifare.sector");
  }

  private boolean isSectorDataInputValid() {
    try {
      // Exceptions become false here, so the validity check never throws to its caller.
      return MifareCredential.isValidSectorData(getSectorDataInput());
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  private MifareCardTypeSelectionPanel getCardTypeInputPanel() {
    return cardTypeInputPanel;
  }
}
