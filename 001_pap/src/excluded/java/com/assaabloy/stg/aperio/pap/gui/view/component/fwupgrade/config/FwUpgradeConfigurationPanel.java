package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.config;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.banner.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.document.NameDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.BaseComponent;
import com.assaabloy.stg.commons.swing.DocumentAdapter;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialog content that collects a configuration name plus one value per item, and enables Create
 * only while all input is valid.
 */
public class FwUpgradeConfigurationPanel extends BaseComponent implements FwUpgradeChangeListener {

   private static final Dimension PREFERRED_SIZE = new Dimension(400, 220);

   private final List<FwUpgradeConfigurationItem> items;

   private JTextField nameField;

   FwUpgradeConfigurationPanel(List<String> existingNames, FwUpgradeConfigurationItem... items) {
      this.items = new ArrayList<>(items.length);
      for (FwUpgradeConfigurationItem item : items) {
         // Every item reports changes back here so the Create button follows their validity.
         item.setListener(this);
         this.items.add(item);
      }
      // Name uniqueness against existingNames is handled by the create listener, not by
      // isInputValid.
      getCreateButton().addActionListener(new CreateConfigurationListener(getCreateButton(), getNameField(), existingNames,
                                                                          new UsefulWindowUtils(this)));
      buildLayout();
   }

   private static DescriptionPopup createBanner() {
      return new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.banner.title"),
                                  ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.banner.info"));
   }

   private void buildLayout() {
      setPreferredSize(PREFERRED_SIZE);
      PanelBuilder panelBuilder = new PanelBuilder(this);
      panelBuilder.addMargin();
      panelBuilder.add(createBanner()).growboth();
      addItems(panelBuilder);
      panelBuilder.newLine();
      panelBuilder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.config.settings.name"));
      panelBuilder.add(getNameField()).growx();
      panelBuilder.newLine();
      panelBuilder.add(getCancelButton()).south().growx();
      // Disabled at start because the name field is empty; updateEnabled turns it on later.
      getCreateButton().setEnabled(false);
      panelBuilder.finish();
   }

   private void addItems(PanelBuilder panelBuilder) {
      for (var item : items) {
         panelBuilder.newLine();
         panelBuilder.add(item).growx();
      }
   }

   @Override
   public final void updateEnabled() {
      getCreateButton().setEnabled(isInputValid());
   }

   private JTextField getNameField() {
      if (nameField == null) {
         nameField = new JTextField();
         nameField.setName("NameTextField");
         nameField.setDocument(new NameDocument());
         // Every edit of the name rechecks validity, so Create follows each keystroke.
         nameField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void update(DocumentEvent e) {
               updateEnabled();
            }
         });
      }
      return nameField;
   }

   @Override
   public String getTitle() {
      return "fw-upgrade.config.title";
   }

   @Override
   public boolean isInputValid() {
      // isBlank already rejects empty text; together they require at least one non-whitespace
      // character, so "  " is rejected.
      return !getNameField().getText().isEmpty() && !StringUtils.isBlank(getNameField().getText()) && allItemsValid();
   }

   private boolean allItemsValid() {
      return items.stream().allMatch(FwUpgradeConfigurationItem::isItemValid);
   }

   public FwUpgradeConfiguration createConfiguration() {
      FwUpgradeConfiguration configuration = new FwUpgradeConfiguration();
      // The name is stored as typed, without trimming.
      configuration.setEntry(ConfigurationKey.FW_CONFIGURATION_NAME, getNameField().getText());
      fillValues(configuration);
      return configuration;
   }

   /**
    * Items are written after the name; an item returning FW_CONFIGURATION_NAME as its key would
    * overwrite it.
    */
   private void fillValues(Map<ConfigurationKey, String> configuration) {
      for (var item : items) {
         configuration.put(item.getKey(), item.getValue());
      }
   }

   @Override
   public Object getResult() {
      return createConfiguration();
   }

}
