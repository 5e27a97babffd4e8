/*
 * A dialog panel that collects a named firmware-upgrade configuration from a set of ConfigItem
 * rows and a name field. Each item registers this panel as its change listener, and the name
 * field's document does the same. Every edit therefore runs onChange, which enables Create only
 * when the name is non-blank and every item reports complete. The result is a ConfigMap holding
 * the name plus one key/value per item, in item order. A separate listener on the OK button
 * receives the existing names.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.config;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup2.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.document.FileNameDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigChangeListener;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigItem;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigMap;
import com.assaabloy.stg.commons.swing.DocumentAdapter;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.apache.commons.lang3.StringUtils;

public class FwUpgradeConfigurationPanel extends AbstractConfigureButtonPanel<ConfigMap> implements ConfigChangeListener {

   /**
    * 400 by 220 is the preferred size of the whole panel, including the banner and the buttons.
    */
   private static final Dimension PREFERRED_SIZE = new Dimension(400, 220);

   /**
    * The items are copied into a list that keeps the constructor's order, which sets both the row
    * layout order and the order in which values are written.
    */
   private final List<ConfigItem> items;

   private JTextField nameField;

   /**
    * The items are wired to this panel before the layout is built, so any change they report
    * updates the OK state.
    */
   FwUpgradeConfigurationPanel(List<String> existingNames, ConfigItem... items) {
      super(HelpIDKey.UNKNOWN, "button.text.create");
      this.items = new ArrayList<>(items.length);
      for (ConfigItem item : items) {
         item.setListener(this);
         this.items.add(item);
      }
      getOkButton().addActionListener(new CreateConfigurationListener(getOkButton(), getNameField(), existingNames,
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
      panelBuilder.add(getButtonPanel()).south().growx();
      // Create starts disabled because the name is empty; onChange re-enables it later.
      getOkButton().setEnabled(false);
      panelBuilder.finish();
   }

   private void addItems(PanelBuilder panelBuilder) {
      for (var item : items) {
         panelBuilder.newLine();
         panelBuilder.add(item).growx();
      }
   }

   @Override
   public final void onChange() {
      getOkButton().setEnabled(isResultValid());
   }

   private JTextField getNameField() {
      if (nameField == null) {
         nameField = new JTextField();
         nameField.setName("NameTextField");
         // FileNameDocument is installed before the listener is attached, so the listener is
         // registered on the document that is actually used.
         nameField.setDocument(new FileNameDocument());
         nameField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void update(DocumentEvent e) {
               onChange();
            }
         });
      }
      return nameField;
   }

   @Override
   public String getTitleTranslationKey() {
      return "fw-upgrade.config.title";
   }

   /**
    * For example, the name "   " fails the blank check; the name "cfg1" passes only if every item
    * is complete, such as a logs item whose box is ticked with a path chosen.
    */
   @Override
   protected boolean isResultValid() {
      return !getNameField().getText().isEmpty() && !StringUtils.isBlank(getNameField().getText()) && allItemsValid();
   }

   private boolean allItemsValid() {
      return items.stream().allMatch(ConfigItem::isComplete);
   }

   /**
    * The name is written first and then each item's value; items that are not selected contribute
    * an empty string rather than being omitted.
    */
   public ConfigMap createConfiguration() {
      ConfigMap configuration = new ConfigMap();
      configuration.setValue(ConfigKey.FW_CONFIGURATION_NAME, getNameField().getText());
      fillValues(configuration);
      return configuration;
   }

   private void fillValues(ConfigMap configuration) {
      for (var item : items) {
         configuration.setValue(item.getKey(), item.getValue());
      }
   }

   /**
    * This builds a fresh map on each call from the current field contents.
    */
   @Override
   public ConfigMap getResult() {
      return createConfiguration();
   }

}
