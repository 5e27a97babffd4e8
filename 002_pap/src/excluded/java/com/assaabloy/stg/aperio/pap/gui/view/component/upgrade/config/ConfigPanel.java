/*
 * Dialog body where the user names an upgrade configuration and sets the optional items passed in.
 * Each item reports changes through onChange, as does the name field, and the OK button is enabled
 * only while the name is not blank and every item is complete. Pressing OK first passes through
 * DuplicateNameGuard, which asks for confirmation when the name is already in use. collectConfig,
 * which is also the dialog result, gathers the name and each item's value under their keys.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.util.document.FileNameDocument;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.Banner;
import com.assaabloy.stg.aperio.pap.gui.view.component.OkCancelPanel;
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
 * Basic component to configure upgrade.
 */
public class ConfigPanel extends OkCancelPanel implements ConfigChangeListener {

    private static final Dimension PREFERRED_SIZE = new Dimension(400, 220);

    private JTextField nameField;

    private final List<ConfigItem> items;

    ConfigPanel(List<String> existingNames, ConfigItem... items) {
        // Each item gets this panel as its listener before layout, so any change in an item
        // re-checks the OK button.
        this.items = new ArrayList<>(items.length);

        for (ConfigItem item : items) {
            item.setListener(this);
            this.items.add(item);
        }

        // The guard takes over the OK button's listeners that already exist at this point, so it
        // must be added after they are registered; listeners added later are not guarded.
        getOkButton().addActionListener(
            new DuplicateNameGuard(getOkButton(), getNameField(), existingNames, new Dialogs(this))
        );

        buildLayout();
    }

    private static Banner createBanner() {
        String title = ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.banner.title");
        String description = ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.banner.info");
        return new Banner(title, description);
    }

    private void buildLayout() {
        setPreferredSize(PREFERRED_SIZE);

        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(createBanner()).growboth();
        addItems(builder);
        builder.newLine();
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.config.settings.name"));
        builder.add(getNameField()).growx();
        builder.newLine();
        builder.add(createButtonPanel()).south().growx();

        // OK starts disabled even when the items are complete, because the name field starts
        // empty; onChange enables it later.
        getOkButton().setEnabled(false);
        builder.finish();
    }

    private void addItems(PanelBuilder builder) {
        for (ConfigItem item : items) {
            builder.newLine();
            builder.add(item).growx();
        }
    }

    @Override
    public final void onChange() {
        getOkButton().setEnabled(isInputValid());
    }

    private JTextField getNameField() {
        if (nameField == null) {
            nameField = new JTextField();
            nameField.setName("NameTextField");
            // The document is replaced before the listener is added, because a listener added
            // first would stay on the discarded default document.
            nameField.setDocument(new FileNameDocument());
            nameField.getDocument().addDocumentListener(new DocumentAdapter() {
                public void update(DocumentEvent e) {
                    onChange();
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
        // Text made only of spaces is rejected by the blank check. With no items, allItemsComplete
        // is true, so only the name counts.
        return !getNameField().getText().isEmpty() && !StringUtils.isBlank(getNameField().getText()) && allItemsComplete();
    }

    private boolean allItemsComplete() {
        return items.stream().allMatch(ConfigItem::isComplete);
    }

    /**
     * Fetch all required/selected configuration properties into a map.
     *
     * @return Map
     */
    public ConfigMap collectConfig() {
        ConfigMap res = new ConfigMap();
        res.setValue(ConfigKey.FW_CONFIGURATION_NAME, getNameField().getText());
        fillConfig(res);
        return res;
    }

    private void fillConfig(Map<ConfigKey, String> config) {
        for (ConfigItem item : items) {
            // An item whose box is unticked stores an empty string rather than being left out. If
            // two items share a key, the later one wins.
            config.put(item.getKey(), item.getValue());
        }
    }

    @Override
    public Object getResult() {
        return collectConfig();
    }
}
