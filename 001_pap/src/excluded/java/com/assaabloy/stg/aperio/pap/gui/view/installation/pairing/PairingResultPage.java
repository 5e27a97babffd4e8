/*
 * Wizard page that shows a pairing result in a bordered, read-only text area, with a Close button.
 * The button starts disabled and the area shows a waiting message. Callers set the text with
 * setResultText and then call enableButton. Once the button is enabled, either pressing it or
 * closing the window finishes the page; before that, closing the window does nothing here.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.pairing;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.InfoTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.description.DescriptionPopup;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PairingResultPage extends WizardPage {
  /**
   * Padding between the bevel and the text: 5 pixels top and bottom, 10 pixels left and right.
   */
  private static final Insets MARGINS = new Insets(5, 10, 5, 10);
  private InfoTextArea resultField;

  public PairingResultPage() {
    buildLayout();
    initButtons();
  }

  private void buildLayout() {
    PanelBuilder lb = new PanelBuilder(this);
    lb.addMargin();
    DescriptionPopup header = new DescriptionPopup(
        ResourceBundlePAP.TRANSLATOR.translate("wizard.page.pairing-result"),
        ResourceBundlePAP.TRANSLATOR.translate("wizard.page.pairing-result.description"));
    lb.add(header).growx();
    lb.newLine();
    lb.add(getResultField()).growboth();
    lb.newLine();
    lb.add(getActionButton()).east();
    lb.finish();
  }

  private void initButtons() {
    // Stays disabled until enableButton is called, so the page cannot be finished through this
    // button before then.
    getActionButton().setEnabled(false);
    getActionButton().addActionListener(e -> finishPage());
  }

  public void setResultText(String text) {
    getResultField().setText(text);
  }

  private InfoTextArea getResultField() {
    if (resultField == null) {
      // Created on first use by buildLayout, so setResultText always writes into the area shown on
      // the page.
      resultField = new InfoTextArea(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.pairing-result.waiting") + "...");
      resultField.setName("ResultField");
      resultField.setBorder(createResultBorder());
    }
    return resultField;
  }

  private static Border createResultBorder() {
    Border inset = new BevelBorder(BevelBorder.LOWERED);
    Border offset = new EmptyBorder(MARGINS);
    // The bevel is the outer border and the empty border the inner one, which places the padding
    // inside the bevel.
    return BorderFactory.createCompoundBorder(inset, offset);
  }

  @Override
  String getButtonTextKey() {
    return "button.text.close";
  }

  public void enableButton() {
    getActionButton().setEnabled(true);
  }

  public WindowAdapter createWindowListener() {
    return new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent event) {
        // Mirrors the button: closing the window finishes the page only after enableButton has
        // been called.
        if (getActionButton().isEnabled()) {
          finishPage();
        }
      }
    };
  }
}
