/*
 * Wizard page for the IP HUB's TLS settings, converted to and from a TlsSettingsModel. It holds an
 * enable check box, a minimum-version combo box and one check box for each TlsCipherSuite.
 * buildPanel creates the sub-panels lazily, and only getCipherPanel fills cipherCheckBoxes, so
 * applyModel and buildModel rely on the panel having been built first. applyModel checks each
 * cipher box whose suite mask is fully contained in the model's cipher value, and it keeps the
 * model's suite values in selectedCiphers. buildModel then ORs the checked, enabled suites with
 * those kept values, so any kept value stays set whatever the boxes show.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels.AbstractIPHubSettingsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.TlsSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsCipherSuite;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Page for defining IP HUB network settings for TLS.
 *
 * @see com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable
 * @see com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList
 * @see com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion
 */
public class TlsSettingsPage extends AbstractIPHubSettingsPanel<TlsSettingsModel> {
    /**
     * Preferred size for this page, applied by the constructor through getPageSize.
     */
    private static final Dimension PREFERRED_SIZE = new Dimension(500, 630);
    /**
     * Holds one box per TlsCipherSuite value, in enum order. It is sized to the enum count and
     * filled only by getCipherPanel, so it stays empty until buildPanel runs.
     */
    private List<CipherSuiteCheckBox> cipherCheckBoxes = new ArrayList<>(TlsCipherSuite.values().length);
    private JPanel encryptionPanel;
    private JPanel versionPanel;
    private JPanel cipherPanel;
    /**
     * Created lazily. The action listener added here also touches the cipher boxes and the version
     * combo.
     */
    private JCheckBox enableTlsCheckBox;
    /**
     * Created lazily by getMinVersionComboBox, which runs from getVersionPanel.
     */
    private JComboBox<TlsMinVersion> minVersionComboBox;
    /**
     * Suite values taken from the last applied model. The field is null until applyModel runs, and
     * buildCipherValue ORs its values into every later cipher value.
     */
    private Set<Long> selectedCiphers;


    /**
     * Create new settings
     */
    public TlsSettingsPage(){
        super(HelpIDKey.TLS_SETTINGS);
        // getPageSize is called from the constructor, so it returns the static PREFERRED_SIZE and
        // uses no instance state.
        setPreferredSize(getPageSize());
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);

        // After the banner come three titled sections in fixed order: encryption, minimum version,
        // then cipher suites. A margin precedes each section.
        builder.addMargin();
        builder.addField(createInformationBanner("wizard.page.ip.hub.tls.settings", "wizard.page.ip.hub.tls.settings.description"));
        builder.newLine();
        builder.addMargin();
        builder.addTitledBorderPanel("wizard.page.ip.hub.tls.encryption", getEncryptionPanel());
        builder.newLine();
        builder.addMargin();
        builder.addTitledBorderPanel("wizard.page.ip.hub.tls.min.version", getVersionPanel());
        builder.newLine();
        builder.addMargin();
        builder.addTitledBorderPanel("wizard.page.ip.hub.tls.cipher.suites", getCipherPanel());

        setName("TlsSettingsPanel");

        builder.add(getButtonPanel()).south().growx();

        builder.finish();
    }

    private JComboBox<TlsMinVersion> getMinVersionComboBox() {
        if (minVersionComboBox == null) {
            // Offers only the versions returned by supportedVersions.
            minVersionComboBox = new JComboBox<>(TlsMinVersion.supportedVersions());
            minVersionComboBox.setName("tlsMinVersionComboBox");
            minVersionComboBox.setRenderer(new DefaultListCellRenderer(){
                @Override
                public Component getListCellRendererComponent(
                    JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus){
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if(value instanceof TlsMinVersion){
                        // Version entries show the string from getTitleTranslationKey instead of
                        // toString. Any other value keeps the default text.
                        setText(((TlsMinVersion) value).getTitleTranslationKey());
                    }
                    return this;
                }
            });
        }
        return minVersionComboBox;
    }

    private JPanel getEncryptionPanel() {
        if (encryptionPanel == null) {
            encryptionPanel = new JPanel();
            PanelBuilder pn = new PanelBuilder(encryptionPanel);
            pn.addMargin();
            // The enable check box is the panel's only content, anchored west and stretched.
            pn.addField(getEnableTlsCheckBox()).west().growx();
            pn.newLine();

            pn.finish();
        }

        return encryptionPanel;
    }

    private JCheckBox getEnableTlsCheckBox() {
        if (enableTlsCheckBox == null) {
            enableTlsCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("configuration.wizard.ip.hub.enable.tls"));
            enableTlsCheckBox.setName("enableTlsCheckbox");
            enableTlsCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
            // Toggling the box sets every cipher box and the version combo to the new state,
            // including boxes that getCipherPanel created disabled. selectedCipherMask still skips
            // suites whose isEnabled is false.
            enableTlsCheckBox.addActionListener(e -> {
                    boolean selected = enableTlsCheckBox.isSelected();
                    for (CipherSuiteCheckBox checkBox : cipherCheckBoxes) {
                        checkBox.setEnabled(selected);
                    }
                    // Reads the combo field directly, so getVersionPanel must have run before the
                    // box is clicked.
                    this.minVersionComboBox.setEnabled(selected);
                });
        }

        return enableTlsCheckBox;
    }

    private JPanel getVersionPanel(){
        if(versionPanel == null){
            versionPanel = new JPanel();
            PanelBuilder pb = new PanelBuilder(versionPanel);
            pb.addMargin();
            pb.addField(getMinVersionComboBox());
            pb.newLine();
            pb.finish();
        }
        return versionPanel;
    }

    private JPanel getCipherPanel() {
        if (cipherPanel == null) {
            cipherPanel = new JPanel();
            PanelBuilder pn = new PanelBuilder(cipherPanel);

            pn.addMargin();
            for (TlsCipherSuite cipherSuite : TlsCipherSuite.values()) {
                CipherSuiteCheckBox checkBox = new CipherSuiteCheckBox(cipherSuite);
                // Each box starts enabled only if its suite reports isEnabled.
                checkBox.setEnabled(cipherSuite.isEnabled());
                cipherCheckBoxes.add(checkBox);
                pn.addField(checkBox).growx();
                pn.newLine();
            }
            pn.newLine();
            pn.finish();
        }
        return cipherPanel;
    }

    private void applyCipherMask(ApCmdUBaseValue value){
        // The model's cipher value, used as a single bit set.
        long allPossibleValues = value.toLong();

        for (CipherSuiteCheckBox checkBox : cipherCheckBoxes) {
            TlsCipherSuite tlsCipherSuite = checkBox.suite;
            long effectiveValue = tlsCipherSuite.getMask().toLong();

            // A box is checked only when every bit of its suite mask is present. With mask 0b0110,
            // the value 0b0111 checks it and 0b0100 does not. A zero mask always checks it.
            checkBox.setSelected((effectiveValue & allPossibleValues) == effectiveValue);
        }
    }

    /**
     * ORs the selected suites together with the cipher values stored from the applied model.
     *
     * @return the combined cipher mask
     */
    private ApCmdU32 buildCipherValue() {
        // Starts from the checked, enabled suites, then ORs in every value kept from the applied
        // model. For example, boxes giving 0x5 plus a kept value 0x2 yield 0x7. A null or empty
        // set leaves only the bits from the boxes.
        long bitMasks = selectedCipherMask();
        if (selectedCiphers != null) {
            if (!selectedCiphers.isEmpty()) {
                for (Long mask : selectedCiphers) {
                    bitMasks |= mask.longValue();
                }
            }
        }
        return new ApCmdU32(bitMasks);
    }

    private long selectedCipherMask() {
        long bitMasks = 0;
        for (CipherSuiteCheckBox checkBox : cipherCheckBoxes) {
            // A suite whose isEnabled is false is skipped even if its box is checked, which can
            // happen after the enable box re-enables it.
            if (checkBox.isSelected() && checkBox.suite.isEnabled()) {
                TlsCipherSuite cs = checkBox.suite;
                // Masks are ORed, so a bit shared by several suite masks is set only once.
                bitMasks = bitMasks | cs.getMask().toLong();
            }
        }
        return bitMasks;
    }

    @Override
    public String getTitleTranslationKey() {
        // Translation key for the page title.
        return "wizard.page.ip.hub.tls.settings";
    }

    /**
     * Returns a data model built up from the UI settings specific to this page..
     *
     * @return a specific data model
     */
    public TlsSettingsModel buildModel() {
        // Maps the check box state to the TRUE or FALSE ApCmdBoolean.
        ApCmdTlsEnable tlsEnable =
            this.getEnableTlsCheckBox().isSelected() ? new ApCmdTlsEnable(ApCmdBoolean.TRUE) : new ApCmdTlsEnable(
                    ApCmdBoolean.FALSE);
        // Reads the combo box field directly, so this throws NullPointerException if buildPanel
        // has not run yet.
        TlsMinVersion selectedItem = (TlsMinVersion)minVersionComboBox.getSelectedItem();
        // The cipher list combines the box selections with selectedCiphers.
        ApCmdTlsCipherList apCmdtlsCipherSuites = new ApCmdTlsCipherList(buildCipherValue());
        return new TlsSettingsModel(tlsEnable, selectedItem, apCmdtlsCipherSuites);
    }

    protected void applyModel(TlsSettingsModel tlsSettingsModel) {

        // setSelected does not fire the action listener, so this line does not change the enabled
        // state of the cipher boxes.
        getEnableTlsCheckBox().setSelected(tlsSettingsModel.getEnableFlag().isTrue());
        // Before getCipherPanel runs, cipherCheckBoxes is empty and this selects nothing.
        applyCipherMask(tlsSettingsModel.getCiphers().getTlsCipherSuites());
        // Kept so that buildCipherValue can OR these values back in.
        selectedCiphers = tlsSettingsModel.getCiphers().getSuiteValues();

        boolean enabled = tlsSettingsModel.getEnableFlag().isTrue();
        // Assumes the version panel already exists. Only the combo's enabled state follows the
        // flag here, not the cipher boxes.
        minVersionComboBox.setEnabled(enabled);
        // On a non-editable JComboBox, a version not among supportedVersions leaves the current
        // selection unchanged.
        minVersionComboBox.setSelectedItem(tlsSettingsModel.getTlsOption());
    }

    public Dimension getPageSize() {
        // Static, so it can be used from the constructor.
        return PREFERRED_SIZE;
    }

    @Override
    protected void updateFields(TlsSettingsModel model) {
        // The base panel's refresh hook. It delegates to applyModel.
        applyModel(model);
    }

    @Override
    public TlsSettingsModel getResult() {
        // Builds a fresh model on each call, reading the current box and combo states.
        return buildModel();
    }

    /**
     * Helper checkbox to show what enum values this selection represents
     */
    public static final class CipherSuiteCheckBox extends JCheckBox {
        /**
         * The suite this box stands for, read by applyCipherMask and selectedCipherMask.
         */
        private final TlsCipherSuite suite;

        /**
         * Create a checkbox for the given cipher suite
         *
         * @param suite the cipher suite this checkbox represents
         */
        public CipherSuiteCheckBox(TlsCipherSuite suite) {
            // The label is the suite's toString text, while the component name uses the enum
            // constant name.
            super(suite.toString());
            this.suite = suite;
            setName("EnumCheckBox_" + suite.name());
        }
    }

}
