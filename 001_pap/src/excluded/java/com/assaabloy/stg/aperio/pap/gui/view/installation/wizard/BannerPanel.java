/*
 * Base for wizard panels that are themselves JPanels. Subclasses implement build and fill this
 * panel in one of two ways. They can put a translated banner above a main panel, or show the main
 * panel alone. Both layouts go through a PanelBuilder bound to this component and end with finish.
 * The banner is a DescriptionPopup whose title and text are translated with the same dynamic
 * arguments.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

public abstract class BannerPanel extends JPanel {
  /**
   * Width handed to the DescriptionPopup that renders the banner title and description.
   */
  private static final int BANNER_WIDTH = 460;

  public abstract void build();

  /**
   * Render a banner above a panel
   * @param panel the main panel, below the banner
   * @param title key for the banner text
   * @param description key for the text
   * @param descriptionData dynamic fields needed by the translation
   */
  protected final void addBannerAndPanel(JPanel panel,
                                         String title,
                                         String description,
                                         Object... descriptionData) {
    PanelBuilder builder = new PanelBuilder(this);
    // The banner grows only horizontally, while the main panel on the next line grows in both
    // directions and takes the remaining space.
    builder.add(createBanner(title,
                             description,
                             descriptionData)).growx();
    builder.newLine();
    builder.add(panel).growboth();
    builder.finish();
  }

  protected final void addContent(JPanel panel) {
    PanelBuilder panelBuilder = new PanelBuilder(this);
    panelBuilder.add(panel).growboth();
    panelBuilder.finish();
  }

  private static JPanel createBanner(String title,
                                     String description,
                                     Object... descriptionData) {
    JPanel bannerPanel = new JPanel();
    PanelBuilder builder = new PanelBuilder(bannerPanel);
    // Title and description are translated with the same descriptionData, so placeholders in
    // either key draw on one shared argument list.
    DescriptionPopup descriptionPopup = new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate(title,
                                                                                           descriptionData),
                                                             ResourceBundlePAP.TRANSLATOR.translate(description,
                                                                                           descriptionData),
                                                             BANNER_WIDTH);
    // Fixed component name for the banner, marked as not to be localized.
    descriptionPopup.setName("Banner");// NON-NLS
    builder.add(descriptionPopup).growboth();
    builder.finish();
    return bannerPanel;
  }
}
