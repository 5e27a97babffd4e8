/*
 * Popup panel for the polling interval. It combines a checkbox that disables polling with an
 * integer field in seconds, limited to 5..65535. When the box is ticked, the field is disabled,
 * validation always passes and getResult returns ApCmdPollingInterval.DISABLED. Otherwise the
 * field value builds a new ApCmdPollingInterval. Checkbox toggles and key releases in the field
 * both refresh the OK button, and all components are created lazily, so updateFields may run
 * before or after buildPanel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;

public class PollingIntervalPanel extends SetableConfigureButtonPanel<ApCmdPollingInterval> {

    private JCheckBox disablePollingIntervalCheckBox;
    private U16TextField pollingIntervalTextField;

    public PollingIntervalPanel() {
        super(HelpIDKey.POLLING_INTERVAL);
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);

        builder.addMargin();
        builder.add(createInformationBanner()).growboth();

        builder.newLine();
        builder.addField(getDisablePollingIntervalCheckBox());
        builder.addField("wizard.panel.polling-interval.field.label", getPollingIntervalTextField());

        builder.add(getButtonPanel()).south().growx();

        builder.finish();
    }

    private InformationBanner createInformationBanner() {
        return new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("polling-interval.title"),
                ResourceBundlePAP.TRANSLATOR.translate("polling-interval.information", Long.valueOf(5L)));
    }

    @Override
    public ApCmdPollingInterval getResult() {
        // Checked first, so with polling disabled the field's content is ignored even when it
        // holds an invalid value.
        if (isPollingIntervalDisabled()) {
            return ApCmdPollingInterval.DISABLED;
        }
        return new ApCmdPollingInterval(getPollingIntervalTextField().getValue());
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.polling-interval.title";
    }

    private JCheckBox getDisablePollingIntervalCheckBox() {
        if (disablePollingIntervalCheckBox == null) {
            // Starts unticked, so a fresh panel has polling enabled until updateFields says
            // otherwise.
            disablePollingIntervalCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("disable.polling.checkbox"), false);
            disablePollingIntervalCheckBox.setName("disablePollingIntervalCheckBox");
            // A toggle changes both whether the field is enabled and what isResultValid returns,
            // so updatePanelComponents handles both.
            disablePollingIntervalCheckBox.addActionListener(e -> updatePanelComponents());
        }
        return disablePollingIntervalCheckBox;
    }

    private void updatePanelComponents() {
        getPollingIntervalTextField().setEnabled(!isPollingIntervalDisabled());
        updateOkButton();
    }

    private boolean isPollingIntervalDisabled() {
        return getDisablePollingIntervalCheckBox().isSelected();
    }

    @Override
    protected final boolean isResultValid() {
        if (isPollingIntervalDisabled()) {
            // With polling disabled the field is not used, so its content cannot block the OK
            // button.
            return true;
        }
        return getPollingIntervalTextField().hasValidValue();
    }

    private U16TextField getPollingIntervalTextField() {
        if (pollingIntervalTextField == null) {
            // Range 5 to 65535 seconds; 65535 is the largest 16-bit unsigned value.
            pollingIntervalTextField = new U16TextField(5L, 65535L);
            // Starts from the default interval, so unticking the box on a fresh panel shows a
            // usable number.
            pollingIntervalTextField.setValue(ApCmdPollingInterval.DEFAULT.getIntervalInSeconds());
            pollingIntervalTextField.setName("pollingIntervalTextField");
            pollingIntervalTextField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    updateOkButton();
                }
            });
        }
        return pollingIntervalTextField;
    }

    @Override
    public void updateFields(ApCmdPollingInterval apCmdPollingInterval) {
        // Example: a DISABLED model ticks the box, disables the field and fills it with
        // ApCmdPollingInterval.DEFAULT's seconds. The model's own interval is not used, so
        // unticking later shows a valid number. An enabled model clears the box and shows its own
        // interval.
        boolean isDisabled = apCmdPollingInterval.isDisabled();
        getDisablePollingIntervalCheckBox().setSelected(isDisabled);
        getPollingIntervalTextField().setEnabled(!isDisabled);
        getPollingIntervalTextField().setValue(isDisabled ?
                ApCmdPollingInterval.DEFAULT.getIntervalInSeconds() :
                apCmdPollingInterval.getIntervalInSeconds());
    }

}
