/*
 * Builds and drives a Swing form for an Apple Wallet mobile credential that reads a DESFire
 * application. The form has an ECP part (TCI, terminal subtype, authentication mode), a DESFire
 * file and read-key part, and a private-application key part, all inside one wrapper panel placed
 * under an enable checkbox. Components are created lazily by their getters, and most listeners
 * lead into onConfigChanged. That method enables, disables or fills fields from the key type, the
 * diversification algorithm and the firmware's CMAC support, then hands the checkbox state to the
 * host and asks it to reset. ASCII and binary presets are loaded by the format radios, and
 * loadFromView copies a configuration built by MobileCredentialModel2 into every field.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.gui.util.document.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import java.awt.event.ItemEvent;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PadLength;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleAuthMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleTerminalSubtype;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireIvType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireKeyDiversificationAlgorithm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletPrivCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Panel embedded by a MobileCredentialPanelHost. Most edits end in parent.reset(), and the host
 * also supplies the action button that Enter in a key value area clicks and the call that enables
 * or disables the wrapper panel.
 */
public class AppleWalletDesfirePanel extends JPanel {

    /**
     * Fixed width and height given to the read key value area as its minimum, preferred and
     * current size; the private key area gets no such size.
     */
    public static final int KEY_VALUE_WIDTH = 171;
    public static final int KEY_VALUE_HEIGHT = 58;

    /**
     * Host that receives reset requests after edits, enables or disables the wrapper panel's
     * components, and owns the action button clicked when Enter is pressed in a key value area.
     */
    private final MobileCredentialPanelHost parent;
    /**
     * Checked by onConfigChanged: the diversification type combo gets the extended list only when
     * this version supports AperioFeature.CMAC and the key type is AES_128.
     */
    private final ApCmdRfIfcVersion firmwareVersion;

    private U8ArrayHexTextField tciTextField;
    private ComboBoxWithDefaultItem<AppleTerminalSubtype> terminalSubtypeComboBox;
    private ComboBoxWithDefaultItem<AppleAuthMode> authenticationModeComboBox;

    /**
     * Card context whose flags decide whether the ASCII/binary radios and the ASCII preset are
     * used, and whether the detailed DESFire fields and their labels are visible.
     */
    private final CardProvider context;

    private U8ArrayHexTextField applicationIdField;
    private U8TextField fileIdField;
    private U16TextField fileStartPosField;
    private U16TextField dataLengthField;
    private JComboBox<DataStoreType> dataStoreTypeComboBox;
    private JComboBox<ApCmdDESFireReadKeyInfo.KEY_TYPE> keyTypeComboBox;
    private JTextArea keyValueArea;
    private JTextField keyNumberField;
    /**
     * Model shared by the read key type combo and by resetKeyTypeToDes and resetKeyTypeToAes,
     * which reinstall this same model. It is built from its own clone during field initialisation,
     * before the constructor body runs.
     */
    private final ComboBoxModel<ApCmdDESFireReadKeyInfo.KEY_TYPE> keyTypeModel = new DefaultComboBoxModel<>(copyKeyTypes());
    /**
     * The two format radios are not in a ButtonGroup; each one's listener deselects the other
     * itself.
     */
    private JRadioButton asciiFormatRadio;
    private JRadioButton binaryFormatRadio;
    private JComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> diversificationAlgorithmComboBox;
    private JComboBox<ApCmdDesfireKeyDiversificationType> diversificationTypeComboBox;
    private ComboBoxWithDefaultItem<ApCmdDesfireIvType> ivTypeComboBox;
    private ComboBoxWithDefaultItem<PadLength> cmacPadLengthComboBox;
    /**
     * Plain diversification type list, installed by resetDiversificationTypes and by
     * onConfigChanged whenever the key type or firmware rules out the extended list.
     */
    private final ComboBoxModel<ApCmdDesfireKeyDiversificationType> diversificationTypeModel = new DefaultComboBoxModel<>(MobileCredentialModel2.DESFIRE_KEY_TYPES);
    /**
     * Extended list used for AES-128 keys on CMAC-capable firmware; the diversification type combo
     * also starts on this model before any swap.
     */
    private final ComboBoxModel<ApCmdDesfireKeyDiversificationType> cmacDiversificationTypeModel = new DefaultComboBoxModel<>(MobileCredentialModel2.DESFIRE_KEY_TYPES_EXT);

    /**
     * Starts selected; its state is what applySelection passes to the host together with the
     * wrapper panel.
     */
    private JCheckBox enableCheckBox;

    private JPanel wrapperPanel;

    /**
     * Private application key inputs. The text fields and the key type combo run onConfigChanged;
     * the private algorithm and diversification type combos have no listeners here.
     */
    private U8ArrayHexTextField privApplicationIdField;
    private JComboBox<ApCmdDESFireReadKeyInfo.KEY_TYPE> privKeyTypeComboBox;
    private JTextArea privKeyValueArea;
    private JTextField privKeyNumberField;
    private JComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> privDiversificationAlgorithmComboBox;
    private JComboBox<ApCmdDesfireKeyDiversificationType> privDiversificationTypeComboBox;
    /**
     * Private diversification types come from SUPPORTED_KEY_TYPES, and this model is never
     * swapped, unlike the read key's.
     */
    private final ComboBoxModel<ApCmdDesfireKeyDiversificationType> privDiversificationTypeModel = new DefaultComboBoxModel<>(MobileCredentialModel2.SUPPORTED_KEY_TYPES);
    /**
     * Cached so buildPrivPanel returns the same panel on repeated calls.
     */
    private JPanel privPanel;

    /**
     * Order matters: the key type combo is built first, then the layout pulls every other
     * component through its getter, and only then is the ASCII preset loaded into fields that
     * already exist.
     */
    AppleWalletDesfirePanel(MobileCredentialPanelHost parent, ApCmdRfIfcVersion firmwareVersion, CardProvider context) {
        this.parent = parent;
        this.firmwareVersion = firmwareVersion;
        this.context = context;

        // Building the key type combo here also creates the key value area and sizes its document,
        // using the shared model created with its field. The reset methods put it back later. This runs
        // after parent is assigned, because the combo's listeners can reach parent.reset().
        getKeyTypeComboBox();

        buildLayout();
        // Runs last, so the preset's selections fire listeners on components that are already
        // built and placed in the wrapper panel.
        applyInitialConfiguration();
    }

    /**
     * Puts the enable checkbox above the wrapper panel. getWrapperPanel may already have been
     * built by listener calls made during the constructor's first step, in which case the cached
     * panel is added.
     */
    private void buildLayout() {
        PapPanelBuilder formBuilder = new PapPanelBuilder(this);
        formBuilder.newLine();
        formBuilder.add(getEnableCheckBox());
        formBuilder.newLine();
        formBuilder.add(getWrapperPanel());
        formBuilder.finish();
    }

    /**
     * Copies a preset into the DESFire and private fields, leaving the ECP fields and both key
     * value areas untouched. The algorithm is selected before the key type because an algorithm
     * change resets the key type through its listener (NONE to DES_2K, NXP to AES_128). Selecting
     * the stored key type afterwards keeps the preset's value. The key number field shows the
     * ordinal of the key number enum, so the third constant shows as 2.
     */
    private void loadDesfireConfiguration(AppleWalletDesfireConfiguration configuration) {

        ApCmdParamAppleWalletDesfireCfg desfireConfig = configuration.getDesfireConfig();

        getApplicationIdField().setValue(desfireConfig.getApplicationIdentification());
        getFileIdField().setValue(desfireConfig.getFileId());
        getFileStartPosField().setValue(desfireConfig.getDataStart());
        getDataLengthField().setValue(desfireConfig.getDataLength());
        getDataStoreTypeComboBox().setSelectedItem(desfireConfig.getStoreType());
        getDiversificationAlgorithmComboBox().setSelectedItem(configuration.getDesfireDiversificationAlgorithm());

        ApCmdDESFireReadKeyInfo keyInfo = desfireConfig.getDesFireReadKeyInfo();
        getKeyTypeComboBox().setSelectedItem(keyInfo.getKeyType());
        ApCmdDesfireKeyDiversification keyDiversification = configuration.getDesfireKeyDiversification();
        // Set after the algorithm and key type, whose listeners can swap this combo's model and
        // reselect KTDES1.
        getDiversificationTypeComboBox().setSelectedItem(keyDiversification.getKeyDiversificationType());
        getCmacPadLengthComboBox().setSelectedItem(PadLength.fromCode(desfireConfig.getCmacPadLength()));
        getIvTypeComboBox().setSelectedItem(keyDiversification.getIvType());
        getKeyNumberField().setText(Integer.toString(keyInfo.getDesfireKeyNumber().ordinal()));

        ApCmdParamAppleWalletPrivCfg privConfig = configuration.getPrivConfig();
        ApCmdDesfireKeyDiversification privKeyDiversification = configuration.getPrivKeyDiversification();
        ApCmdDESFireReadKeyInfo privKeyInfo = privConfig.getDesFireReadKeyInfo();
        getPrivApplicationIdField().setValue(privConfig.getApplicationIdentification());
        getPrivDiversificationAlgorithmComboBox().setSelectedItem(configuration.getPrivDiversificationAlgorithm());
        getPrivKeyTypeComboBox().setSelectedItem(privKeyInfo.getKeyType());
        getPrivDiversificationTypeComboBox().setSelectedItem(privKeyDiversification.getKeyDiversificationType());
        getPrivKeyNumberField().setText(Integer.toString(privKeyInfo.getDesfireKeyNumber().ordinal()));
    }

    /**
     * Groups the three ECP inputs under one form; none of these three components gets a setVisible
     * call, unlike the DESFire fields.
     */
    protected JPanel createAppleWalletPanel() {

        JPanel appleWalletPanel = new JPanel();
        PapPanelBuilder formBuilder = new PapPanelBuilder(appleWalletPanel);

        formBuilder.addMargin();
        formBuilder.addField("rfid-configuration.apple.wallet.tci.hex", getTciTextField());
        formBuilder.addField("rfid-configuration.apple.wallet.terminal.subtype", getTerminalSubtypeComboBox());
        formBuilder.addField("rfid-configuration.apple.wallet.authentication.mode", getAuthenticationModeComboBox());
        formBuilder.finish();

        return appleWalletPanel;
    }

    /**
     * Accepts exactly three bytes of hex. A key release only asks the host to reset and does not
     * run onConfigChanged, because the ECP values take no part in its enable rules.
     */
    protected U8ArrayHexTextField getTciTextField() {

        if (tciTextField == null) {

            tciTextField = U8ArrayHexTextField.newWithExactNumberOfBytes(3);

            tciTextField.addKeyListener(new KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    parent.reset();
                }
            });
            tciTextField.setName("tciTextField");
        }

        return tciTextField;
    }

    /**
     * Lists all AppleAuthMode constants; no listener is attached, so a change here does not reset
     * the host.
     */
    protected ComboBoxWithDefaultItem<AppleAuthMode> getAuthenticationModeComboBox() {
        if (authenticationModeComboBox == null) {
            authenticationModeComboBox = new ComboBoxWithDefaultItem<>(AppleAuthMode.values());
            authenticationModeComboBox.setComboBoxName("authenticationModeComboBox");
        }
        return authenticationModeComboBox;
    }

    /**
     * Lists all AppleTerminalSubtype constants, also without a listener.
     */
    protected ComboBoxWithDefaultItem<AppleTerminalSubtype> getTerminalSubtypeComboBox() {
        if (terminalSubtypeComboBox == null) {
            terminalSubtypeComboBox = new ComboBoxWithDefaultItem<>(AppleTerminalSubtype.values());
            terminalSubtypeComboBox.setComboBoxName("terminalSubtypeComboBox");
        }
        return terminalSubtypeComboBox;
    }

    /**
     * Built once and cached. It is the component handed to parent.setComponentsEnabled, so all
     * four titled sections follow the enable checkbox. Because applySelection asks for it, the
     * first onConfigChanged call builds it, and that call can come before buildLayout.
     */
    protected JPanel getWrapperPanel() {

        if (wrapperPanel == null) {
            wrapperPanel = new JPanel();
            PapPanelBuilder formBuilder = new PapPanelBuilder(wrapperPanel);

            formBuilder.addMargin();
            formBuilder.addTitledBorderPanel("rfid-configuration.apple.wallet.configuration", createAppleWalletPanel());
            formBuilder.addTitledBorderPanel("rfid-configuration.mob-cred.apple.wallet.desfire", buildDesfirePanel());
            formBuilder.addTitledBorderPanel("rfid-configuration.desfire.key.configuration", buildKeyPanel());
            formBuilder.addTitledBorderPanel("rfid-configuration.mob-cred.apple.wallet.desfire.priv", buildPrivPanel());
            formBuilder.finish();
        }
        return wrapperPanel;
    }

    /**
     * Builds the DESFire file section: the format radios first when the context needs them, then
     * label and field pairs for application ID, file ID, start position, data length and store
     * type. It is not cached itself, and only getWrapperPanel, which caches its result, calls it.
     */
    private JPanel buildDesfirePanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);

        addFormatRadios(builder);

        builder.newLine();
        builder.add(createLabel("rfid-configuration.mob-cred.apple.wallet.desfire.applicationid"));
        builder.addField(getApplicationIdField());
        builder.add(createLabel("rfid-configuration.desfire.fileid"));
        builder.addField(getFileIdField());
        builder.add(createLabel("rfid-configuration.desfire.filestartpos"));
        builder.addField(getFileStartPosField());
        builder.add(createLabel("rfid-configuration.desfire.data.length"));
        builder.addField(getDataLengthField());
        builder.add(createLabel("rfid-configuration.desfire.data.store.type"));
        builder.addField(getDataStoreTypeComboBox());
        builder.finish();
        return panel;
    }

    /**
     * Radios appear only when requiresAuthenticationFlag is set. The same flag decides in
     * applyInitialConfiguration whether the ASCII preset is loaded, which matches the ASCII
     * radio's initial selection.
     */
    private void addFormatRadios(PapPanelBuilder formBuilder) {

        if (context.requiresAuthenticationFlag()) {
            formBuilder.add(getAsciiFormatRadio());
            formBuilder.add(getBinaryFormatRadio());
        }
    }

    /**
     * Created selected, with the listener added afterwards, so that initial selection loads no
     * preset; applyInitialConfiguration does that instead. When the user picks it, the listener
     * clears the binary radio, loads the ASCII preset into the fields and resets the host.
     */
    protected JRadioButton getAsciiFormatRadio() {

        if (asciiFormatRadio == null) {

            asciiFormatRadio = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.ascii-format"),
                    true);
            asciiFormatRadio.setName("appleWalletDesfireAsciiFormatRadioButton");
            asciiFormatRadio.addItemListener(e -> {

                // Only SELECTED events act. The DESELECTED event caused by the other radio's
                // setSelected(false) is ignored, so the two listeners do not trigger each other in
                // a loop.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    getBinaryFormatRadio().setSelected(false);
                    loadDesfireConfiguration(AppleWalletDesfireConfiguration.getAsciiConfiguration());
                    parent.reset();
                }
            });
        }

        return asciiFormatRadio;
    }

    /**
     * Mirror of the ASCII radio: it starts unselected, and on selection it clears the ASCII radio
     * and loads the binary preset.
     */
    protected JRadioButton getBinaryFormatRadio() {

        if (binaryFormatRadio == null) {

            binaryFormatRadio = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.binary-format"),
                    false);
            binaryFormatRadio.setName("appleWalletDesfireBinaryFormatRadioButton");
            binaryFormatRadio.addItemListener(e -> {

                if (e.getStateChange() == ItemEvent.SELECTED) {
                    getAsciiFormatRadio().setSelected(false);
                    loadDesfireConfiguration(AppleWalletDesfireConfiguration.getBinaryConfiguration());
                    parent.reset();
                }
            });
        }

        return binaryFormatRadio;
    }

    /**
     * Three-byte hex application identifier. Key releases run onConfigChanged, and its visibility
     * follows the config panel flag.
     */
    protected U8ArrayHexTextField getApplicationIdField() {

        if (applicationIdField == null) {
            applicationIdField = U8ArrayHexTextField.newWithExactNumberOfBytes(3);
            addKeyChangeListener(applicationIdField);
            applicationIdField.setName("applicationIdTextField");
            applicationIdField.setVisible(isConfigVisible());
        }

        return applicationIdField;
    }

    protected U8TextField getFileIdField() {

        if (fileIdField == null) {
            // Accepts 0x00 to 0xff, a single byte.
            fileIdField = new U8TextField(0x00, 0xff);
            fileIdField.setName("fileIdTextField");
            addKeyChangeListener(fileIdField);
            fileIdField.setVisible(isConfigVisible());
        }

        return fileIdField;
    }

    protected U16TextField getFileStartPosField() {

        if (fileStartPosField == null) {
            // Bounds passed to U16TextField are 0 and 8096.
            fileStartPosField = new U16TextField(0x00, 8096);
            fileStartPosField.setName("fileStartPosTextField");
            addKeyChangeListener(fileStartPosField);
            fileStartPosField.setVisible(isConfigVisible());
        }

        return fileStartPosField;
    }

    protected U16TextField getDataLengthField() {

        if (dataLengthField == null) {
            // Accepts 0x01 to 0x30, that is 1 to 48, so a zero length cannot be entered.
            dataLengthField = new U16TextField(0x01, 0x30);
            dataLengthField.setName("dataLengthTextField");
            addKeyChangeListener(dataLengthField);
            dataLengthField.setVisible(isConfigVisible());
        }

        return dataLengthField;
    }

    protected JComboBox<DataStoreType> getDataStoreTypeComboBox() {

        if (dataStoreTypeComboBox == null) {
            // Offers ENCRYPTION_MODES. Free access forces PLAIN here and disables the combo.
            dataStoreTypeComboBox = new JComboBox<>(MobileCredentialModel2.ENCRYPTION_MODES);
            dataStoreTypeComboBox.setName("dataStoreTypeComboBox");
            // Selections, including PLAIN set by applyFreeAccessMode, run onConfigChanged again
            // through this listener.
            dataStoreTypeComboBox.addActionListener(l -> onConfigChanged());
            dataStoreTypeComboBox.setVisible(isConfigVisible());
        }

        return dataStoreTypeComboBox;
    }

    /**
     * Builds the read key section. The key value area is added through addField with a label key,
     * while the other rows use createLabel, whose labels follow the config panel flag.
     */
    private JPanel buildKeyPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);

        builder.add(createLabel("rfid-configuration.desfire.key.type"));
        builder.addField(getKeyTypeComboBox());
        builder.add(createLabel("rfid-configuration.desfire.key.diversification-algorithm"));
        builder.addField(getDiversificationAlgorithmComboBox());
        builder.add(createLabel("rfid-configuration.desfire.key.diversification-type"));
        builder.addField(getDiversificationTypeComboBox());
        builder.add(createLabel("rfid-configuration.mob-cred.apple.wallet.desfire.cmac-pad-length"));
        builder.addField(getCmacPadLengthComboBox());
        builder.add(createLabel("rfid-configuration.mob-cred.apple.wallet.desfire.iv-type"));
        builder.addField(getIvTypeComboBox());
        builder.addField("rfid-configuration.mob-cred.apple.wallet.desfire.key.value", getKeyValueArea());
        builder.add(createLabel("rfid-configuration.desfire.key.number"));
        builder.addField(getKeyNumberField());
        builder.finish();

        return panel;
    }

    /**
     * The field is assigned before any listener or selection, so getter calls made from inside
     * those listeners get this combo instead of building another. The onConfigChanged listener is
     * added before AES_128 is selected, and the resizing listener comes after.
     */
    protected JComboBox<ApCmdDESFireReadKeyInfo.KEY_TYPE> getKeyTypeComboBox() {

        if (keyTypeComboBox == null) {
            keyTypeComboBox = new JComboBox<>(keyTypeModel);
            keyTypeComboBox.setName("keyTypeComboBox");
            keyTypeComboBox.addActionListener(l -> onConfigChanged());
            keyTypeComboBox.setSelectedItem(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128);
            // Sizes the key value area once for AES_128 directly, because the resizing listener is
            // only registered on the next line.
            updateKeyValueLength();
            keyTypeComboBox.addActionListener(l -> updateKeyValueLength());
            keyTypeComboBox.setVisible(isConfigVisible());
        }

        return keyTypeComboBox;
    }

    /**
     * IV type is only loaded and shown here; it has no listener, and onConfigChanged never enables
     * or disables it directly.
     */
    protected ComboBoxWithDefaultItem<ApCmdDesfireIvType> getIvTypeComboBox() {
        if (ivTypeComboBox == null) {
            ivTypeComboBox = new ComboBoxWithDefaultItem<>(ApCmdDesfireIvType.values());
            ivTypeComboBox.setComboBoxName("desfireIvTypeComboBox");
            ivTypeComboBox.setVisible(isConfigVisible());
        }
        return ivTypeComboBox;
    }

    /**
     * Filled from PadLength.fromCode on the stored CMAC pad length when a configuration or preset
     * is loaded.
     */
    protected ComboBoxWithDefaultItem<PadLength> getCmacPadLengthComboBox() {
        if (cmacPadLengthComboBox == null) {
            cmacPadLengthComboBox = new ComboBoxWithDefaultItem<>(PadLength.values());
            cmacPadLengthComboBox.setComboBoxName("desfireCmacPadLengthComboBox");
            cmacPadLengthComboBox.setVisible(isConfigVisible());
        }
        return cmacPadLengthComboBox;
    }

    /**
     * Selected by default. Toggling it runs onConfigChanged, which skips all per-field rules when
     * the box is unchecked and only passes false to the host for the wrapper panel.
     */
    protected JCheckBox getEnableCheckBox() {

        if (enableCheckBox == null) {
            enableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.os.ios"));
            enableCheckBox.setName("enableAppleWalletDesfireConfigurationCheckBox");
            enableCheckBox.setSelected(true);
            enableCheckBox.addActionListener(l -> onConfigChanged());
        }
        return enableCheckBox;
    }

    /**
     * Central rule pass, reached from key releases, combo listeners and loadFromView. With the
     * checkbox set, it first applies free access if that key type is chosen, then branches on the
     * algorithm. NONE makes the file fields editable and locks the diversification type to KTDES1.
     * Any other algorithm, such as NXP, enables the type and key type combos and chooses the
     * diversification list. Every path ends by passing the checkbox state to the host and
     * resetting it. Several setSelectedItem calls inside can fire listeners that call this method
     * again, so it can run nested inside itself.
     */
    protected void onConfigChanged() {
        boolean enabled = getEnableCheckBox().isSelected();

        if (enabled) {
            // Free access is handled before the algorithm rules. It forces the algorithm to NONE,
            // so the NONE branch below then runs with the key type still FREE_ACCESS.
            if (getKeyTypeComboBox().getSelectedItem() == ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS) {
                applyFreeAccessMode();
            }

            if (getDiversificationAlgorithmComboBox().getSelectedItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE) {
                enableEditing();
                getDiversificationTypeComboBox().setEnabled(false);
                getDiversificationTypeComboBox().setSelectedItem(ApCmdDesfireKeyDiversificationType.KTDES1);
                // Free access keeps the algorithm combo disabled, as applyFreeAccessMode left it;
                // any other key type lets the user pick an algorithm again.
                if (getKeyTypeComboBox().getSelectedItem() != ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS) {
                    getDiversificationAlgorithmComboBox().setEnabled(true);
                }
            } else if (getDiversificationAlgorithmComboBox().getSelectedItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.SMART_MAX) {
                disableEditing();
                getKeyTypeComboBox().setEnabled(false);
                getDiversificationTypeComboBox().setEnabled(false);
            } else {
                // save current item to set it after model is set again
                ApCmdDesfireKeyDiversificationType selectedDiversificationType = (ApCmdDesfireKeyDiversificationType) getDiversificationTypeComboBox().getSelectedItem();

                getDiversificationTypeComboBox().setEnabled(true);
                // Example: NXP with AES_128 on firmware supporting CMAC installs the extended list
                // and keeps a CMAC choice. Switching the key type to DES_2K installs the plain
                // list and turns a CMAC choice into KTDES1, while a KTDES1 choice stays as it is.
                if (getKeyTypeComboBox().getSelectedItem() == ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128
                        && AperioFeature.CMAC.isSupportedBy(getFirmwareVersion())) {
                    getDiversificationTypeComboBox().setModel(cmacDiversificationTypeModel);
                    getDiversificationTypeComboBox().setSelectedItem(selectedDiversificationType);
                } else {
                    getDiversificationTypeComboBox().setModel(diversificationTypeModel);
                    if (ApCmdDesfireKeyDiversificationType.CMAC == selectedDiversificationType) {
                        getDiversificationTypeComboBox().setSelectedItem(ApCmdDesfireKeyDiversificationType.KTDES1);
                    } else {
                        getDiversificationTypeComboBox().setSelectedItem(selectedDiversificationType);
                    }
                }
                getKeyTypeComboBox().setEnabled(true);
                enableEditing();

            }
        }
        // Runs whether or not the checkbox is set, so unchecking still reaches the host and
        // triggers a reset.
        applySelection(enabled);
    }

    /**
     * Free access reads without a key. The store type is forced to PLAIN, the key value and key
     * number inputs are disabled and the number is cleared, and diversification is pinned to NONE
     * with KTDES1. The key value text itself is not cleared here.
     */
    private void applyFreeAccessMode() {
        getDataStoreTypeComboBox().setEnabled(false);
        getDataStoreTypeComboBox().setSelectedItem(DataStoreType.PLAIN);
        getKeyValueArea().setEnabled(false);
        getKeyNumberField().setEnabled(false);
        getKeyNumberField().setText("");

        getDiversificationAlgorithmComboBox().setEnabled(false);
        // Switching from NXP to NONE fires the algorithm's item listener. That resets the
        // diversification types and, because the key type is FREE_ACCESS, leaves the key type
        // alone.
        getDiversificationAlgorithmComboBox().setSelectedItem(ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE);
        getDiversificationTypeComboBox().setEnabled(false);
        getDiversificationTypeComboBox().setSelectedItem(ApCmdDesfireKeyDiversificationType.KTDES1);
    }

    /**
     * Hands the enable flag and the wrapper panel to the host, then asks it to reset; every rule
     * pass finishes here.
     */
    protected void applySelection(boolean enable) {
        parent.setComponentsEnabled(enable, getWrapperPanel());
        parent.reset();
    }

    /**
     * Called twice: once for the shared read key model and once for the private key combo, so both
     * list the same key types.
     */
    private ApCmdDESFireReadKeyInfo.KEY_TYPE[] copyKeyTypes() {
        // each combo box gets its own copy of the shared array
        return MobileCredentialModel2.FREE_ACCESS_ALGOS.clone();
    }

    /**
     * Looks up the key length for the selected key type and installs a new MaxLengthDocument with
     * that limit. Because a fresh document replaces the old one, loadFromView must set the key
     * text after the key type.
     */
    private void updateKeyValueLength() {

        int length = ApCmdDESFireReadKeyInfo.getKeyLengthForKeyType((ApCmdDESFireReadKeyInfo.KEY_TYPE) getKeyTypeComboBox().getSelectedItem());
        getKeyValueArea().setDocument(new MaxLengthDocument(length));
    }

    /**
     * Same as updateKeyValueLength, but for the private key area and driven by the private key
     * type combo.
     */
    private void updatePrivKeyValueLength() {

        int length = ApCmdDESFireReadKeyInfo.getKeyLengthForKeyType((ApCmdDESFireReadKeyInfo.KEY_TYPE) getPrivKeyTypeComboBox().getSelectedItem());
        getPrivKeyValueArea().setDocument(new MaxLengthDocument(length));
    }

    /**
     * First created from getKeyTypeComboBox, when the key area is sized for the initial key type.
     * Pressing Enter in it clicks the host's action button.
     */
    protected JTextArea getKeyValueArea() {
        if (keyValueArea == null) {
            keyValueArea = new PapTextArea() {
                @Override
                public void keyEnterPressed() {
                    parent.getActionButton().doClick();
                }
            };
            keyValueArea.setName("keyValueTextArea");
            keyValueArea.setRows(3);
            keyValueArea.setColumns(16);

            // All three size properties are set, so the area keeps 171 by 58 pixels whatever its
            // rows and columns would suggest.
            keyValueArea.setMinimumSize(new Dimension(KEY_VALUE_WIDTH, KEY_VALUE_HEIGHT));
            keyValueArea.setPreferredSize(new Dimension(KEY_VALUE_WIDTH, KEY_VALUE_HEIGHT));
            keyValueArea.setSize(new Dimension(KEY_VALUE_WIDTH, KEY_VALUE_HEIGHT));
            keyValueArea.setLineWrap(true);
            addKeyChangeListener(keyValueArea);
        }

        return keyValueArea;
    }

    protected JTextField getKeyNumberField() {
        if (keyNumberField == null) {
            keyNumberField = new JTextField();
            keyNumberField.setName("keyNumberTextField");
            // The document combines MaxLongValueSpecification(0x10), that is 16, with
            // PositiveIntegerSpecification. Loaded configurations write the key number enum's
            // ordinal here.
            keyNumberField.setDocument(new SpecificationDocument(new SpecificationDocument.MaxLongValueSpecification(0x10).and(new SpecificationDocument.PositiveIntegerSpecification())));
            addKeyChangeListener(keyNumberField);
            keyNumberField.setVisible(isConfigVisible());
        }
        return keyNumberField;
    }

    /**
     * Package-private accessor used by the CMAC check in onConfigChanged.
     */
    ApCmdRfIfcVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Runs onConfigChanged after every key release in the component, including keys that change no
     * text, such as arrow keys.
     */
    private void addKeyChangeListener(JTextComponent component) {
        component.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                onConfigChanged();
            }
        });
    }

    /**
     * Offers only NONE and NXP. The item listener acts on SELECTED events only: it first resets
     * the diversification types and key type for the new algorithm, then runs onConfigChanged. The
     * model starts on NONE, so selecting NXP after the listener is attached runs that path once
     * during construction, and the combo starts at NXP with the key type reset to AES_128.
     */
    protected JComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> getDiversificationAlgorithmComboBox() {

        if (diversificationAlgorithmComboBox == null) {

            diversificationAlgorithmComboBox = new JComboBox<>(createDiversificationAlgorithms());
            diversificationAlgorithmComboBox.setName("diversificationAlgorithmComboBox");
            diversificationAlgorithmComboBox.addItemListener(l -> {

                if (l.getStateChange() == ItemEvent.SELECTED) {
                    onDiversificationChanged(l);
                    onConfigChanged();
                }
            });

            diversificationAlgorithmComboBox.setSelectedItem(ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP);
            diversificationAlgorithmComboBox.setVisible(isConfigVisible());
        }

        return diversificationAlgorithmComboBox;
    }

    /**
     * Starts on the extended list. onConfigChanged and resetDiversificationTypes swap between the
     * two models and reselect a value after each swap, because the new model brings its own
     * selection.
     */
    protected JComboBox<ApCmdDesfireKeyDiversificationType> getDiversificationTypeComboBox() {

        if (diversificationTypeComboBox == null) {
            diversificationTypeComboBox = new JComboBox<>(cmacDiversificationTypeModel);
            diversificationTypeComboBox.setName("diversificationTypeComboBox");
            diversificationTypeComboBox.setVisible(isConfigVisible());
        }
        return diversificationTypeComboBox;
    }

    /**
     * NONE implies a DES 2K key unless the key type is free access, and NXP an AES-128 key. Both
     * reset the diversification type to KTDES1 from the plain list.
     */
    private void onDiversificationChanged(ItemEvent event) {
        if (event.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE) {
            resetDiversificationTypes();
            if (getKeyTypeComboBox().getSelectedItem() != ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS) {
                resetKeyTypeToDes();
            }
        }
        if (event.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP) {
            resetDiversificationTypes();
            resetKeyTypeToAes();
        }
    }

    private void resetDiversificationTypes() {
        // Installs the plain list and selects KTDES1, which replaces any selection taken from the
        // extended list.
        getDiversificationTypeComboBox().setModel(diversificationTypeModel);
        getDiversificationTypeComboBox().setSelectedItem(ApCmdDesfireKeyDiversificationType.KTDES1);
    }

    /**
     * Reinstalls the shared key type model before selecting DES_2K; the key type listeners can
     * then resize the key value area and rerun the rules.
     */
    private void resetKeyTypeToDes() {
        getKeyTypeComboBox().setModel(keyTypeModel);
        getKeyTypeComboBox().setSelectedItem(ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_2K);
    }

    private void resetKeyTypeToAes() {
        getKeyTypeComboBox().setModel(keyTypeModel);
        getKeyTypeComboBox().setSelectedItem(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128);
    }

    /**
     * Makes the DESFire file fields editable and enables the store type combo; the key fields are
     * handled separately by onConfigChanged.
     */
    private void enableEditing() {
        getApplicationIdField().setEditable(true);
        getFileIdField().setEditable(true);
        getFileStartPosField().setEditable(true);
        getDataLengthField().setEditable(true);
        getDataStoreTypeComboBox().setEnabled(true);
    }

    /**
     * Counterpart of enableEditing. The text fields become read-only rather than disabled, while
     * the store type combo is disabled.
     */
    private void disableEditing() {
        getApplicationIdField().setEditable(false);
        getFileIdField().setEditable(false);
        getFileStartPosField().setEditable(false);
        getDataLengthField().setEditable(false);
        getDataStoreTypeComboBox().setEnabled(false);
    }

    /**
     * Builds the private application section once: application ID, key type, diversification
     * algorithm and type, key value and key number.
     */
    private JPanel buildPrivPanel() {
        if (privPanel == null) {
            privPanel = new JPanel();
            PapPanelBuilder builder = new PapPanelBuilder(privPanel);

            builder.add(createLabel("rfid-configuration.mob-cred.apple.wallet.desfire.priv.application-id"));
            builder.addField(getPrivApplicationIdField());
            builder.add(createLabel("rfid-configuration.desfire.key.type"));
            builder.addField(getPrivKeyTypeComboBox());
            builder.add(createLabel("rfid-configuration.desfire.key.diversification-algorithm"));
            builder.addField(getPrivDiversificationAlgorithmComboBox());
            builder.add(createLabel("rfid-configuration.desfire.key.diversification"));
            builder.addField(getPrivDiversificationTypeComboBox());
            builder.addField("rfid-configuration.mob-cred.apple.wallet.desfire.priv.key.value", getPrivKeyValueArea());
            builder.add(createLabel("rfid-configuration.desfire.key.number"));
            builder.addField(getPrivKeyNumberField());
            builder.finish();
        }
        return privPanel;
    }

    /**
     * Three-byte hex ID for the private application, wired like the read application ID.
     */
    protected U8ArrayHexTextField getPrivApplicationIdField() {

        if (privApplicationIdField == null) {
            privApplicationIdField = U8ArrayHexTextField.newWithExactNumberOfBytes(3);
            addKeyChangeListener(privApplicationIdField);
            privApplicationIdField.setName("privApplicationIdTextField");

            privApplicationIdField.setVisible(isConfigVisible());
        }

        return privApplicationIdField;
    }

    /**
     * Uses its own clone of the key type array, so changes here do not alter the read key type
     * combo's list or selection. No initial key type is selected here, so the first listed type is
     * in effect when the private key area is first sized.
     */
    protected JComboBox<ApCmdDESFireReadKeyInfo.KEY_TYPE> getPrivKeyTypeComboBox() {

        if (privKeyTypeComboBox == null) {
            privKeyTypeComboBox = new JComboBox<>(copyKeyTypes());
            privKeyTypeComboBox.setName("privKeyTypeComboBox");
            privKeyTypeComboBox.addActionListener(l -> onConfigChanged());
            updatePrivKeyValueLength();
            privKeyTypeComboBox.addActionListener(l -> updatePrivKeyValueLength());
            privKeyTypeComboBox.setVisible(isConfigVisible());
        }

        return privKeyTypeComboBox;
    }

    /**
     * Same NONE and NXP choice as the read key, but with no listener, so a change here causes no
     * key type reset and no rule pass.
     */
    protected JComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> getPrivDiversificationAlgorithmComboBox() {

        if (privDiversificationAlgorithmComboBox == null) {
            privDiversificationAlgorithmComboBox = new JComboBox<>(createDiversificationAlgorithms());
            privDiversificationAlgorithmComboBox.setName("privDiversificationAlgorithmComboBox");
            privDiversificationAlgorithmComboBox.setVisible(isConfigVisible());
        }

        return privDiversificationAlgorithmComboBox;
    }

    /**
     * Fixed to the SUPPORTED_KEY_TYPES model and unaffected by the CMAC rules.
     */
    protected JComboBox<ApCmdDesfireKeyDiversificationType> getPrivDiversificationTypeComboBox() {

        if (privDiversificationTypeComboBox == null) {
            privDiversificationTypeComboBox = new JComboBox<>(privDiversificationTypeModel);
            privDiversificationTypeComboBox.setName("privDiversificationTypeComboBox");
            privDiversificationTypeComboBox.setVisible(isConfigVisible());
        }
        return privDiversificationTypeComboBox;
    }

    /**
     * Pressing Enter clicks the host's action button, as in the read key area; its size comes only
     * from its rows and columns.
     */
    protected JTextArea getPrivKeyValueArea() {

        if (privKeyValueArea == null) {
            privKeyValueArea = new PapTextArea() {
                @Override
                public void keyEnterPressed() {
                    parent.getActionButton().doClick();
                }
            };
            privKeyValueArea.setName("privKeyValueTextArea");
            privKeyValueArea.setRows(3);
            privKeyValueArea.setColumns(16);
            privKeyValueArea.setLineWrap(true);
            addKeyChangeListener(privKeyValueArea);
        }

        return privKeyValueArea;
    }

    protected JTextField getPrivKeyNumberField() {
        if (privKeyNumberField == null) {
            privKeyNumberField = new JTextField();
            privKeyNumberField.setName("privKeyNumberTextField");
            // Same bounds as the read key number field: MaxLongValueSpecification(0x10) with
            // PositiveIntegerSpecification.
            privKeyNumberField.setDocument(new SpecificationDocument(new SpecificationDocument.MaxLongValueSpecification(0x10).and(new SpecificationDocument.PositiveIntegerSpecification())));
            addKeyChangeListener(privKeyNumberField);
            privKeyNumberField.setVisible(isConfigVisible());
        }
        return privKeyNumberField;
    }

    /**
     * Fills every section from the configuration MobileCredentialModel2 builds. Read-key settings
     * go in a fixed order: algorithm, key type, an explicit rule pass, then diversification type,
     * key text and number, pad length and IV type. The rule pass can swap the diversification
     * list, and the key type selection replaces the key area's document. It ends with
     * applySelection, so the host sees the checkbox state and resets once more.
     */
    protected void loadFromView(MobileCredentialModel2 model) {

        AppleWalletDesfireConfiguration config = model.buildConfiguration().getAppleWalletDesfire();
        ApCmdParamAppleWalletEcpCfg ecpConfig = config.getEcpConfig();
        getTciTextField().setValue(ecpConfig.getTci());
        getTerminalSubtypeComboBox().setSelectedItem(ecpConfig.getTerminalSubtype());
        getAuthenticationModeComboBox().setSelectedItem(ecpConfig.getRequestedAuthorization());

        ApCmdParamAppleWalletDesfireCfg desfireConfig = config.getDesfireConfig();
        getApplicationIdField().setValue(desfireConfig.getApplicationIdentification());
        getFileIdField().setValue(desfireConfig.getFileId());
        getFileStartPosField().setValue(desfireConfig.getDataStart());
        getDataLengthField().setValue(desfireConfig.getDataLength());
        getDataStoreTypeComboBox().setSelectedItem(desfireConfig.getStoreType());

        ApCmdDesfireKeyDiversification keyDiversification = config.getDesfireKeyDiversification();
        // Selects the algorithm before the stored key type is restored, because a changed algorithm
        // resets the key type; onConfigChanged below then sees both values together.
        getDiversificationAlgorithmComboBox().setSelectedItem(config.getDesfireDiversificationAlgorithm());
        getKeyTypeComboBox().setSelectedItem(desfireConfig.getDesFireReadKeyInfo().getKeyType());

        onConfigChanged();

        // Selected only after onConfigChanged has picked the plain or extended list for the loaded
        // algorithm and key type.
        getDiversificationTypeComboBox().setSelectedItem(keyDiversification.getKeyDiversificationType());
        ApCmdDESFireReadKeyInfo keyInfo = desfireConfig.getDesFireReadKeyInfo();
        // Written after the key type selection, because that selection installs a new
        // length-limited document for the area.
        getKeyValueArea().setText(ApCmdHelper.toHex(desfireConfig.getKeyU8()));
        getKeyNumberField().setText(Integer.toString(keyInfo.getDesfireKeyNumber().ordinal()));
        getCmacPadLengthComboBox().setSelectedItem(PadLength.fromCode(desfireConfig.getCmacPadLength()));
        getIvTypeComboBox().setSelectedItem(keyDiversification.getIvType());

        // private application settings
        ApCmdParamAppleWalletPrivCfg privConfig = config.getPrivConfig();
        getPrivApplicationIdField().setValue(privConfig.getApplicationIdentification());
        ApCmdDesfireKeyDiversification privKeyDiversification = config.getPrivKeyDiversification();
        getPrivDiversificationAlgorithmComboBox().setSelectedItem(config.getPrivDiversificationAlgorithm());
        getPrivDiversificationTypeComboBox().setSelectedItem(privKeyDiversification.getKeyDiversificationType());
        // setText fires no key listeners, so loading the private values runs no rule pass.
        getPrivKeyValueArea().setText(ApCmdHelper.toHex(privConfig.getKeyU8()));
        ApCmdDESFireReadKeyInfo privKeyInfo = privConfig.getDesFireReadKeyInfo();
        getPrivKeyNumberField().setText(Integer.toString(privKeyInfo.getDesfireKeyNumber().ordinal()));
        // The checkbox keeps the panel's current state; it is not taken from the loaded
        // configuration.
        applySelection(getEnableCheckBox().isSelected());
    }

    /**
     * Loads the ASCII preset only when the format radios are shown, keeping the fields in line
     * with the ASCII radio that starts selected; otherwise the fields keep the values set while
     * the components were built.
     */
    private void applyInitialConfiguration() {

        if (context.requiresAuthenticationFlag()) {
            loadDesfireConfiguration(AppleWalletDesfireConfiguration.getAsciiConfiguration());
        }
    }

    /**
     * Returns a new array on each call, so the read and private algorithm combos do not share a
     * model.
     */
    private ApCmdMifareDesfireKeyDiversificationAlgorithm[] createDiversificationAlgorithms() {
        return new ApCmdMifareDesfireKeyDiversificationAlgorithm[]{
                ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE,
                ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP};
    }

    /**
     * Single source for the visibility of the detailed DESFire fields and labels, taken from the
     * card context.
     */
    private boolean isConfigVisible() {
        return context.hasConfigPanelFlag();
    }

    /**
     * Translates the resource key and hides the label along with its field when the config panel
     * flag is off.
     */
    private JLabel createLabel(String labelKey) {
        JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.translate(labelKey));
        label.setVisible(isConfigVisible());
        return label;
    }

}
