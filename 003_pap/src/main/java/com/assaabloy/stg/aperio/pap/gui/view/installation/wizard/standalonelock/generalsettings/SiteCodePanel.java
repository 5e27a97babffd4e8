/*
 * Swing panel for entering a lock's site code in a U32TextField. buildPanel lays out a label and
 * the lazily created field above the inherited button panel. The OK button is re-checked on each
 * key release and once at the end of building. updateFields copies a known site code from the lock
 * into the field, getResult wraps the field's value in a new ApCmdSiteCode, and isResultValid
 * reports whether the field holds a valid value.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U32TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

public final class SiteCodePanel extends SetableConfigureButtonPanel<ApCmdSiteCode> {
  /**
   * Width of the site code field, in text columns.
   */
  private static final int NUMBER_OF_COLUMNS_TEXT_AREA = 8;

  private U32TextField siteCodeField;

  public SiteCodePanel() {
    super(HelpIDKey.OFFLINE_GENERAL_SETTINGS);
  }

  @Override
  public void buildPanel() {
    final PanelBuilder builder = new PanelBuilder(this);
    builder.addMargin();

    builder.add(createContentPanel()).growboth();
    builder.newLine();

    builder.add(getButtonPanel()).south().growx();

    builder.finish();
    // Runs after layout so the OK button matches whatever the field holds before the user types.
    updateOkButton();
    validate();
  }

  private JPanel createContentPanel() {
    JPanel contentPanel = new JPanel();
    PanelBuilder builder = new PanelBuilder(contentPanel);

    builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.site.code")).hcenter();
    builder.add(getSiteCodeField()).hcenter();

    builder.finish();
    return contentPanel;
  }

  private U32TextField getSiteCodeField() {
    if (siteCodeField == null) {
      siteCodeField = new U32TextField(0L, ApCmdU32.UNDEFINED.toLong());
      siteCodeField.setName("SiteCodeField");
      siteCodeField.setColumns(NUMBER_OF_COLUMNS_TEXT_AREA);
      // The key-release listener keeps the OK button in step with each keyboard edit. Programmatic
      // changes such as setValue produce no key events, so they don't trigger it.
      siteCodeField.addKeyListener(new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
          updateOkButton();
        }
      });
    }
    return siteCodeField;
  }

  @Override
  public ApCmdSiteCode getResult() {
    // Reads siteCodeField directly rather than through the lazy getter, so buildPanel or
    // updateFields must have run first.
    return new ApCmdSiteCode(siteCodeField.getValue());
  }

  private void setSiteCode(ApCmdSiteCode siteCode) {
    // A null or UNKNOWN site code leaves the field as it was.
    if (siteCode != null && !ApCmdSiteCode.UNKNOWN.equals(siteCode)) {
      getSiteCodeField().setValue(siteCode.getSiteCode());
    }
  }

  @Override
  protected void updateFields(ApCmdSiteCode apCmdSiteCode) {
    setSiteCode(apCmdSiteCode);
  }

  @Override
  public String getTitleTranslationKey() {
    return "wizard.dataoncard.configuration.site.code";
  }

  @Override
  protected boolean isResultValid() {
    // Like getResult, this reads the field directly and relies on it already existing.
    return siteCodeField.hasValidValue();
  }
}
