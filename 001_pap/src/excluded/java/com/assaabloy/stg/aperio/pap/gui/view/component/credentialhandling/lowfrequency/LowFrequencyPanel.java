/*
 * Form panel with a single combo box for choosing the low-frequency reader type, above the
 * inherited info component. The three factories fix two flags for the panel's life: whether NONE
 * heads the option list and whether ALL ends it. The entries between them depend on the firmware
 * version. The combo is created lazily, and buildConfig and applyConfig translate between its
 * selection and a LowFrequencyConfig. A copy is a new panel with the same flags and firmware that
 * carries over only the current selection.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigSource;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.util.ArrayList;
import java.util.List;

public final class LowFrequencyPanel extends CredentialConfigPanel {

    private ComboBoxWithDefaultItem<LowFrequencyReaderType> readerCombo;
    private final boolean hasNoneOption;
    private final boolean allowAll;
    private final ApCmdRfIfcVersion firmwareVersion;

    private LowFrequencyPanel(boolean hasNoneOption, boolean allowAll, ApCmdRfIfcVersion firmwareVersion) {
        super(HelpIDKey.ONLINE_RFID_LOW_FREQUENCY);
        this.hasNoneOption = hasNoneOption;
        this.allowAll = allowAll;
        this.firmwareVersion = firmwareVersion;
        // buildUi calls getReaderCombo, which reads hasNoneOption, allowAll and firmwareVersion,
        // so those fields must be assigned before this call.
        buildUi();
    }

    private void buildUi() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addLabelAndField("rfid-configuration.lowFrequency.comboBoxText", getReaderCombo(), new Object[0]);
        builder.addComponent(getInfoComponent()).south().growx();
        builder.finish();
    }

    public static LowFrequencyPanel createFull(ApCmdRfIfcVersion firmwareVersion) {
        return new LowFrequencyPanel(true, true, firmwareVersion);
    }

    public static LowFrequencyPanel createWithAll(ApCmdRfIfcVersion firmwareVersion) {
        return new LowFrequencyPanel(false, true, firmwareVersion);
    }

    public static LowFrequencyPanel createBasic(ApCmdRfIfcVersion firmwareVersion) {
        return new LowFrequencyPanel(false, false, firmwareVersion);
    }

    private ComboBoxWithDefaultItem<LowFrequencyReaderType> getReaderCombo() {
        // Lazy creation lets buildUi, applyConfig, buildConfig and copy share one combo instance.
        // The option list is fixed when the combo is created and is not rebuilt afterwards.
        if (readerCombo == null) {
            readerCombo = new ComboBoxWithDefaultItem<>(createReaderOptions());
            readerCombo.setComboName("lowFrequencyReaderComboBox");
        }

        return readerCombo;
    }

    public void applyConfig(LowFrequencyConfig config) {
        // Only the reader type is taken from the config, and the config object itself is not kept.
        getReaderCombo().setSelected(config.getReaderType());
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.LOW_FREQUENCY;
    }


    public LowFrequencyConfig buildConfig() {
        return new LowFrequencyConfig(getReaderCombo().getSelected());
    }

    @Override
    public String getTitleKey() {
        return "rfid-configuration.lowFrequency.title";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("lowFrequency", new Object[0]);
    }

    /**
     * @return the reader types available for the current lock's firmware.
     */
    private LowFrequencyReaderType[] createReaderOptions() {
        // For example, createBasic on firmware accepting IO_PROX gives [HID_IOPROX, EM], while
        // createFull on firmware without it gives [NONE, HID_PROX, EM, ALL]. INDALA is not among
        // the options this method builds.
        List<LowFrequencyReaderType> options = new ArrayList<>();
        if (hasNoneOption) {
            options.add(LowFrequencyReaderType.NONE);
        }

        if (firmwareVersion.accept(AperioFeature.IO_PROX)) {
            options.add(LowFrequencyReaderType.HID_IOPROX);
        } else {
            options.add(LowFrequencyReaderType.HID_PROX);
        }
        options.add(LowFrequencyReaderType.EM);

        if (allowAll) {
            options.add(LowFrequencyReaderType.ALL);
        }
        return options.toArray(new LowFrequencyReaderType[0]);
    }

    public LowFrequencyPanel copy() {
        LowFrequencyPanel panel = new LowFrequencyPanel(hasNoneOption, allowAll, firmwareVersion);
        // The new panel builds its own combo and only the selected value is copied, so later
        // changes on either panel leave the other untouched.
        panel.getReaderCombo().setSelected(getReaderCombo().getSelected());
        return panel;
    }

    @Override
    public CredentialConfigPanel copyAsPanel() {
        return copy();
    }

    @Override
    public ConfigSource copyAsEditor() {
        return copy();
    }

    @Override
    public Object getConfig() {
        return buildConfig();
    }

    @Override
    public void applyConfig(Object config) {
        // The cast is unchecked, so any argument other than a LowFrequencyConfig throws
        // ClassCastException.
        applyConfig((LowFrequencyConfig) config);
    }


}
