/*
 * Builds and validates a Swing editor for mobile credential settings, with an Apple Wallet DESFire
 * panel and a MIFARE 2GO DESFire panel side by side in a split pane. The constructor lays out the
 * two lazily created sub-panels and then calls reset. reset rechecks each enabled section, marks
 * fields valid or invalid, and enables the OK button only when every enabled section passes.
 * buildConfiguration turns the current widget state into a MobileCredentialModel2, falling back to
 * binary or ASCII defaults for some disabled or invalid fields. applyConfiguration and setModel
 * push a model back into the sub-panels, and copy rebuilds the panel by replaying each widget
 * value in a fixed order.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapSplitPane;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.AbstractDesfireConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireKeyDiversificationAlgorithm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletPrivCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamMobileMifare2GODesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

import org.apache.commons.lang3.ArrayUtils;
import org.tinylog.Logger;

/**
 * Acts as the MobileCredentialPanelHost for both sub-panels, which receive this instance when they
 * are created. Its OK button, exposed as the action button, is the control whose enabled state
 * reset decides.
 */
public class MobileCredentialPanel2 extends CredentialConfigPanel<MobileCredentialModel2> implements MobileCredentialPanelHost {

    private static final int MAX_CREDENTIAL_BYTES = 64;
    /**
     * Inner padding in pixels, applied on all four sides inside the gray line border by
     * applyPanelBorder.
     */
    private static final int PANEL_PADDING_TOP = 10;
    private static final int PANEL_PADDING_LEFT = 10;
    private static final int PANEL_PADDING_BOTTOM = 10;
    private static final int PANEL_PADDING_RIGHT = 10;

    /**
     * Created lazily by getAppleWalletPanel while buildLayout runs. Most other methods use this
     * field directly, so they rely on the constructor having run buildLayout first.
     */
    private AppleWalletDesfirePanel appleWalletPanel;
    /**
     * Created lazily by getMifare2GoPanel while buildLayout runs, and used directly by the
     * validation and build methods under the same precondition.
     */
    private Mifare2GoDesfireConfigPanel mifare2GoPanel;
    /**
     * Firmware version passed to both sub-panels and into each built model. copy also checks it
     * for MIFARE_2GO_WRITE_COMMIT support.
     */
    private final ApCmdRfIfcVersion rfIfcVersion;
    /**
     * Decides the help key, the layout through requiresAuthenticationFlag, whether the MIFARE 2GO
     * TCI is checked, and which write-commit configuration is built.
     */
    private final CardProvider mode;
    /**
     * Set only by getScrollPane, which runs only in the layout used when isTransactCapable is
     * false.
     */
    private JScrollPane scrollPane;

    /**
     * Order matters here. buildLayout creates both sub-panels through the split pane, and reset
     * then reads their checkboxes and fields, so calling reset first would dereference null
     * panels. The help key is TRANSACT only for the TRANSACT mode; every other mode gets
     * OTHER_MIFARE_2GO.
     */
    MobileCredentialPanel2(final ApCmdRfIfcVersion rfIfcVersion, final CardProvider mode) {
        super(CardProvider.TRANSACT == mode ? HelpIDKey.TRANSACT : HelpIDKey.OTHER_MIFARE_2GO);
        this.rfIfcVersion = rfIfcVersion;
        this.mode = mode;
        buildLayout();
        reset();
    }

    /**
     * The layout follows isTransactCapable, not isTransactMode. A mode whose
     * requiresAuthenticationFlag is true gets the bordered, margin-wrapped layout without a scroll
     * pane; any other mode gets the scrolled layout.
     */
    private void buildLayout() {
        if (isTransactCapable()) {
            buildTransactLayout();
        } else {
            buildConfigurationLayout();
        }
    }

    /**
     * Puts the content (the scroll pane in this case) on one row and the button panel on the next,
     * anchored south and stretched horizontally.
     */
    private void buildConfigurationLayout() {
        final PapPanelBuilder formBuilder = new PapPanelBuilder(this);
        formBuilder.newLine();
        formBuilder.add(getContentComponent());
        formBuilder.newLine();
        formBuilder.add(getButtonPanel())
                .south()
                .growx();

        formBuilder.finish();
    }

    /**
     * Wraps the bordered panel from createContentPanel in an outer margin, so the border sits
     * inset from this panel's edges.
     */
    private void buildTransactLayout() {
        final PapPanelBuilder formBuilder = new PapPanelBuilder(this);
        formBuilder.addMargin();
        formBuilder.add(createContentPanel());
        formBuilder.finish();
    }

    /**
     * Same arrangement as buildConfigurationLayout, but on a separate inner panel, so the gray
     * border encloses the content and the buttons together.
     */
    private JPanel createContentPanel() {
        final JPanel panel = new JPanel();
        final PapPanelBuilder formBuilder = new PapPanelBuilder(panel);
        formBuilder.addMargin();
        formBuilder.add(getContentComponent());
        formBuilder.newLine();
        formBuilder.add(getButtonPanel())
                .south()
                .growx();

        // The compound border draws the gray line outside and the padding inside; it is set before
        // finish, like the other builder steps.
        applyPanelBorder(panel);

        formBuilder.finish();
        return panel;
    }

    private void applyPanelBorder(JPanel panel) {
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(
                        PANEL_PADDING_TOP, PANEL_PADDING_LEFT,
                        PANEL_PADDING_BOTTOM, PANEL_PADDING_RIGHT)));
    }

    /**
     * Transact-capable layouts place the split pane directly; others get the cached scroll pane
     * around it. Each layout path calls this once during construction, so the sub-panels end up in
     * a single split pane.
     */
    private JComponent getContentComponent() {
        return isTransactCapable() ? createSplitPane() : getScrollPane();
    }

    /**
     * Created once and cached. The vertical scroll bar is shown whether or not the content
     * overflows.
     */
    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane(createSplitPane());
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        }
        return scrollPane;
    }

    /**
     * MIFARE 2GO goes on the left and Apple Wallet on the right. Both come from the lazy getters,
     * so this is where the sub-panels are first built.
     */
    private JSplitPane createSplitPane() {
        final JSplitPane splitPane = new PapSplitPane();
        splitPane.setRightComponent(getAppleWalletPanel());
        splitPane.setLeftComponent(getMifare2GoPanel());
        return splitPane;
    }

    /**
     * Created on the first call, with this panel as host and the same firmware version and mode;
     * later calls return the same instance. The fixed component name lets the panel be found by
     * name in the component tree.
     */
    protected AppleWalletDesfirePanel getAppleWalletPanel() {
        if (appleWalletPanel == null) {
            appleWalletPanel =
                    new AppleWalletDesfirePanel(this, rfIfcVersion, mode);
            appleWalletPanel.setName("appleWalletDesfireConfigurationPanel");
        }
        return appleWalletPanel;
    }

    /**
     * Lazily created with the same arguments and naming scheme as getAppleWalletPanel, and reused
     * on every later call.
     */
    protected Mifare2GoDesfireConfigPanel getMifare2GoPanel() {
        if (mifare2GoPanel == null) {
            mifare2GoPanel =
                    new Mifare2GoDesfireConfigPanel(this, rfIfcVersion, mode);
            mifare2GoPanel.setName("mifare2GoConfigurationPanel");
        }
        return mifare2GoPanel;
    }

    /**
     * Builds a fresh panel with the same firmware version and mode, whose constructor has already
     * run layout and reset, then replays this panel's widget state into it. Validated fields are
     * copied only when hasValidValue is true, so an invalid entry here leaves the copy's initial
     * value in place. Key text areas and key number fields are copied as raw text, valid or not.
     */
    @Override
    public CredentialConfigPanel<MobileCredentialModel2> copy() {
        MobileCredentialPanel2 copy =
                new MobileCredentialPanel2(this.rfIfcVersion, this.mode);

        // apple wallet settings
        copy.getAppleWalletPanel().getEnableCheckBox().setSelected(isAppleWalletEnabled());
        // Each format radio is copied on its own; the enable checkbox is taken from
        // isAppleWalletEnabled just before this.
        copy.getAppleWalletPanel().getAsciiFormatRadio().setSelected(appleWalletPanel.getAsciiFormatRadio().isSelected());
        copy.getAppleWalletPanel().getBinaryFormatRadio().setSelected(appleWalletPanel.getBinaryFormatRadio().isSelected());
        if (appleWalletPanel.getTciTextField().hasValidValue()) {
            copy.getAppleWalletPanel().getTciTextField().setValue(appleWalletPanel.getTciTextField().getValue());
        }
        copy.getAppleWalletPanel().getTerminalSubtypeComboBox().setSelectedItem(appleWalletPanel.getTerminalSubtypeComboBox().getSelectedItem());
        copy.getAppleWalletPanel().getAuthenticationModeComboBox().setSelectedItem(appleWalletPanel.getAuthenticationModeComboBox().getSelectedItem());
        if (appleWalletPanel.getApplicationIdField().hasValidValue()) {
            copy.getAppleWalletPanel().getApplicationIdField().setValue(appleWalletPanel.getApplicationIdField().getValue());
        }
        if (appleWalletPanel.getFileIdField().hasValidValue()) {
            copy.getAppleWalletPanel().getFileIdField().setValue(appleWalletPanel.getFileIdField().getValue());
        }
        if (appleWalletPanel.getFileStartPosField().hasValidValue()) {
            copy.getAppleWalletPanel().getFileStartPosField().setValue(appleWalletPanel.getFileStartPosField().getValue());
        }
        if (appleWalletPanel.getDataLengthField().hasValidValue()) {
            copy.getAppleWalletPanel().getDataLengthField().setValue(appleWalletPanel.getDataLengthField().getValue());
        }
        copy.getAppleWalletPanel().getDataStoreTypeComboBox().setSelectedItem(appleWalletPanel.getDataStoreTypeComboBox().getSelectedItem());
        copy.getAppleWalletPanel().getKeyTypeComboBox().setSelectedItem(appleWalletPanel.getKeyTypeComboBox().getSelectedItem());
        copy.getAppleWalletPanel().getDiversificationAlgorithmComboBox().setSelectedItem(appleWalletPanel.getDiversificationAlgorithmComboBox().getSelectedItem());
        // Runs on the copy after the key type and algorithm have been set and before the
        // diversification type is chosen. Whatever state onConfigChanged derives from the
        // algorithm is therefore in place before the type selection is applied.
        copy.getAppleWalletPanel().onConfigChanged();
        copy.getAppleWalletPanel().getDiversificationTypeComboBox().setSelectedItem(appleWalletPanel.getDiversificationTypeComboBox().getSelectedItem());
        // Key value and key number are copied as plain text, so they are reproduced whether or not
        // they would pass isValidKeyLength or isValidKeyNumber.
        copy.getAppleWalletPanel().getKeyValueArea().setText(appleWalletPanel.getKeyValueArea().getText());
        copy.getAppleWalletPanel().getKeyNumberField().setText(appleWalletPanel.getKeyNumberField().getText());
        copy.getAppleWalletPanel().getCmacPadLengthComboBox().setSelectedItem(appleWalletPanel.getCmacPadLengthComboBox().getSelectedItem());
        copy.getAppleWalletPanel().getIvTypeComboBox().setSelectedItem(appleWalletPanel.getIvTypeComboBox().getSelectedItem());
        if (appleWalletPanel.getPrivApplicationIdField().hasValidValue()) {
            copy.getAppleWalletPanel().getPrivApplicationIdField().setValue(appleWalletPanel.getPrivApplicationIdField().getValue());
        }
        copy.getAppleWalletPanel().getPrivKeyTypeComboBox().setSelectedItem(appleWalletPanel.getPrivKeyTypeComboBox().getSelectedItem());
        copy.getAppleWalletPanel().getPrivDiversificationAlgorithmComboBox().setSelectedItem(appleWalletPanel.getPrivDiversificationAlgorithmComboBox().getSelectedItem());
        copy.getAppleWalletPanel().getPrivDiversificationTypeComboBox().setSelectedItem(appleWalletPanel.getPrivDiversificationTypeComboBox().getSelectedItem());
        copy.getAppleWalletPanel().getPrivKeyValueArea().setText(appleWalletPanel.getPrivKeyValueArea().getText());
        copy.getAppleWalletPanel().getPrivKeyNumberField().setText(appleWalletPanel.getPrivKeyNumberField().getText());
        // Applied last, once all Apple Wallet values are in place, using the enable state read
        // from this panel.
        copy.getAppleWalletPanel().applySelection(isAppleWalletEnabled());

        // mifare 2Go settings
        copy.getMifare2GoPanel().getEnableCheckBox().setSelected(isMifare2GoEnabled());
        // MIFARE 2GO settings follow the same pattern: checkbox and radios are copied directly,
        // and validated fields only when they hold a valid value.
        copy.getMifare2GoPanel().getAsciiFormatRadio().setSelected(mifare2GoPanel.getAsciiFormatRadio().isSelected());
        copy.getMifare2GoPanel().getBinaryFormatRadio().setSelected(mifare2GoPanel.getBinaryFormatRadio().isSelected());
        if (mifare2GoPanel.getTciField().hasValidValue()) {
            copy.getMifare2GoPanel().getTciField().setValue(mifare2GoPanel.getTciField().getValue());
        }
        if (mifare2GoPanel.getIsoApplicationIdField().hasValidValue()) {
            copy.getMifare2GoPanel().getIsoApplicationIdField().setValue(mifare2GoPanel.getIsoApplicationIdField().getValue());
        }
        if (mifare2GoPanel.getApplicationIdField().hasValidValue()) {
            copy.getMifare2GoPanel().getApplicationIdField().setValue(mifare2GoPanel.getApplicationIdField().getValue());
        }
        if (mifare2GoPanel.getFileIdField().hasValidValue()) {
            copy.getMifare2GoPanel().getFileIdField().setValue(mifare2GoPanel.getFileIdField().getValue());
        }
        if (mifare2GoPanel.getFileStartPosField().hasValidValue()) {
            copy.getMifare2GoPanel().getFileStartPosField().setValue(mifare2GoPanel.getFileStartPosField().getValue());
        }
        if (mifare2GoPanel.getDataLengthField().hasValidValue()) {
            copy.getMifare2GoPanel().getDataLengthField().setValue(mifare2GoPanel.getDataLengthField().getValue());
        }
        copy.getMifare2GoPanel().getDataStoreTypeCombo().setSelectedItem(mifare2GoPanel.getDataStoreTypeCombo().getSelectedItem());
        copy.getMifare2GoPanel().getKeyTypeCombo().setSelectedItem(mifare2GoPanel.getKeyTypeCombo().getSelectedItem());
        copy.getMifare2GoPanel().getDiversificationAlgorithmCombo().setSelectedItem(mifare2GoPanel.getDiversificationAlgorithmCombo().getSelectedItem());
        // Same ordering as onConfigChanged above: field states are updated for the copied
        // algorithm before the diversification type is selected.
        copy.getMifare2GoPanel().updateFieldStates();
        copy.getMifare2GoPanel().getDiversificationTypeCombo().setSelectedItem(mifare2GoPanel.getDiversificationTypeCombo().getSelectedItem());
        copy.getMifare2GoPanel().getKeyValueArea().setText(mifare2GoPanel.getKeyValueArea().getText());
        copy.getMifare2GoPanel().getKeyNumberField().setText(mifare2GoPanel.getKeyNumberField().getText());
        copy.getMifare2GoPanel().getCmacPadLengthCombo().setSelectedItem(mifare2GoPanel.getCmacPadLengthCombo().getSelectedItem());
        copy.getMifare2GoPanel().getIvTypeCombo().setSelectedItem(mifare2GoPanel.getIvTypeCombo().getSelectedItem());

        // write commit settings
        if (AperioFeature.MIFARE_2GO_WRITE_COMMIT.isSupportedBy(rfIfcVersion)
                && isMifare2GoEnabled() && isWriteCommitEnabled()) {
            // Write-commit values are copied only when the firmware supports
            // MIFARE_2GO_WRITE_COMMIT and both the MIFARE 2GO and write-commit checkboxes are
            // ticked here. In every other case the copy keeps the write-commit widgets as its
            // constructor left them. Inside this block the copied checkbox is always true, since
            // isWriteCommitEnabled read the same box.
            copy.getMifare2GoPanel().getWriteCommitCheckBox().setSelected(mifare2GoPanel.getWriteCommitCheckBox().isSelected());
            if (mifare2GoPanel.getWriteCommitFileIdField().hasValidValue()) {
                copy.getMifare2GoPanel().getWriteCommitFileIdField().setValue(mifare2GoPanel.getWriteCommitFileIdField().getValue());
            }
            if (mifare2GoPanel.getWriteCommitFileStartPosField().hasValidValue()) {
                copy.getMifare2GoPanel().getWriteCommitFileStartPosField().setValue(mifare2GoPanel.getWriteCommitFileStartPosField().getValue());
            }
            copy.getMifare2GoPanel().getWriteCommitDataArea().setText(mifare2GoPanel.getWriteCommitDataArea().getText());
        }

        // Runs after all MIFARE 2GO values, including write commit, so the copy's active state
        // matches this panel's enable checkbox.
        copy.getMifare2GoPanel().setConfigActive(isMifare2GoEnabled());

        return copy;
    }

    /**
     * Both sub-panels read their own parts from the same model. Both fields must already exist,
     * which the constructor guarantees.
     */
    public void applyConfiguration(MobileCredentialModel2 appleWalletDesfireConfiguration) {
        appleWalletPanel.loadFromView(appleWalletDesfireConfiguration);
        mifare2GoPanel.loadSavedConfiguration(appleWalletDesfireConfiguration);
    }

    public CredentialType getCredentialType() {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    /**
     * Creates a new model on every call from the current widgets; the section builders return
     * defaults for a disabled section. Any RuntimeException raised while reading the widgets
     * reaches the caller; isConfigurationValid turns it into false.
     */
    public MobileCredentialModel2 buildConfiguration() {
        return new MobileCredentialModel2(
                rfIfcVersion,
                buildAppleWalletDesfireConfiguration(),
                buildMifare2GoDesfireConfiguration(),
                mode,
                buildMifare2GoWriteCommitConfiguration());
    }

    /**
     * With algorithm NONE, the diversification type and IV combos are ignored and type NONE is
     * sent. Otherwise the selected type is cast to ApCmdDesfireKeyDiversificationType and paired
     * with the IV type selection.
     */
    protected ApCmdDesfireKeyDiversification buildAppleWalletKeyDiversification() {
        if (appleWalletPanel.getDiversificationAlgorithmComboBox().getSelectedItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE) {
            return new ApCmdDesfireKeyDiversification(ApCmdDesfireKeyDiversificationType.NONE);
        }
        return new ApCmdDesfireKeyDiversification(
                (ApCmdDesfireKeyDiversificationType)appleWalletPanel.getDiversificationTypeComboBox().getSelectedItem(),
                appleWalletPanel.getIvTypeComboBox().getSelectedItem());
    }

    /**
     * Same rule for the private key, except that no IV type is passed; only the main key's
     * diversification takes one.
     */
    protected ApCmdDesfireKeyDiversification buildAppleWalletPrivKeyDiversification() {
        if (appleWalletPanel.getPrivDiversificationAlgorithmComboBox().getSelectedItem() ==
                ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE) {
            return new ApCmdDesfireKeyDiversification(ApCmdDesfireKeyDiversificationType.NONE);
        }
        return new ApCmdDesfireKeyDiversification(
                (ApCmdDesfireKeyDiversificationType) appleWalletPanel
                        .getPrivDiversificationTypeComboBox().getSelectedItem());
    }

    /**
     * MIFARE 2GO counterpart of buildAppleWalletKeyDiversification, reading the MIFARE 2GO panel's
     * own type and IV combos.
     */
    protected ApCmdDesfireKeyDiversification buildMifare2GoKeyDiversification() {
        if (mifare2GoPanel.getDiversificationAlgorithmCombo().getSelectedItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE) {
            return new ApCmdDesfireKeyDiversification(ApCmdDesfireKeyDiversificationType.NONE);
        }

        return new ApCmdDesfireKeyDiversification(
                (ApCmdDesfireKeyDiversificationType)mifare2GoPanel.getDiversificationTypeCombo().getSelectedItem(),
                mifare2GoPanel.getIvTypeCombo().getSelectedItem());
    }

    /**
     * Returns the selected diversification algorithm, not the DESFire key type combo. The cast
     * expects that combo to hold only ApCmdMifareDesfireKeyDiversificationAlgorithm items.
     */
    private ApCmdMifareDesfireKeyDiversificationAlgorithm getAppleWalletKeyType() {
        return (ApCmdMifareDesfireKeyDiversificationAlgorithm)appleWalletPanel.getDiversificationAlgorithmComboBox().getSelectedItem();
    }

    private ApCmdMifareDesfireKeyDiversificationAlgorithm getAppleWalletPrivKeyType() {
        return (ApCmdMifareDesfireKeyDiversificationAlgorithm)appleWalletPanel
                .getPrivDiversificationAlgorithmComboBox().getSelectedItem();
    }

    private ApCmdMifareDesfireKeyDiversificationAlgorithm getMifare2GoKeyType() {
        return (ApCmdMifareDesfireKeyDiversificationAlgorithm)mifare2GoPanel.getDiversificationAlgorithmCombo().getSelectedItem();
    }

    /**
     * No values are cleared here. reset re-validates both sections, marks each checked field
     * through GUIPolicy.markField, and enables the OK button only if every enabled section passes.
     * A disabled section has all its marks set to valid and counts as passing, so with both
     * checkboxes clear the button is enabled.
     */
    @Override
    public void reset() {
        boolean appleWalletEnabled = isAppleWalletEnabled();
        boolean appleWalletTCIValid = true;

        if (appleWalletEnabled) {
            // The Apple Wallet TCI length is checked whenever the section is enabled, in every
            // mode, unlike the MIFARE 2GO TCI.
            appleWalletTCIValid = isAppleWalletTciLongEnough();
            GUIPolicy.markField(appleWalletPanel.getTciTextField(), appleWalletTCIValid);
        } else {
            GUIPolicy.markField(appleWalletPanel.getTciTextField(), true);
        }

        // Apple Wallet
        boolean keyValueValid = true;
        boolean keyNumberValid = true;
        boolean appleWalletValid;

        if (appleWalletEnabled) {
            // A FREE_ACCESS key type needs no key, so the key value and number stay valid without
            // being read. Any other type checks the key text length against the selected type and
            // checks the key number text.
            if (appleWalletPanel.getKeyTypeComboBox().getSelectedItem() != ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS) {
                keyValueValid = AbstractDesfireConfigurationModel.isValidKeyLength(appleWalletPanel.getKeyValueArea().getText(), appleWalletPanel.getKeyTypeComboBox().getSelectedItem());
                keyNumberValid = AbstractDesfireConfigurationModel.isValidKeyNumber(appleWalletPanel.getKeyNumberField().getText());
            }

            boolean privCredValueValid = true;
            boolean privCredNumValid = true;

            // The private key gets the same FREE_ACCESS exemption and checks, based on its own key
            // type combo.
            if (appleWalletPanel.getPrivKeyTypeComboBox().getSelectedItem() != ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS) {
                privCredValueValid = AbstractDesfireConfigurationModel.isValidKeyLength(appleWalletPanel.getPrivKeyValueArea().getText(), appleWalletPanel.getPrivKeyTypeComboBox().getSelectedItem());
                privCredNumValid = AbstractDesfireConfigurationModel.isValidKeyNumber(appleWalletPanel.getPrivKeyNumberField().getText());
            }

            GUIPolicy.markField(appleWalletPanel.getKeyValueArea(), keyValueValid);
            GUIPolicy.markField(appleWalletPanel.getKeyNumberField(), keyNumberValid);
            GUIPolicy.markField(appleWalletPanel.getPrivKeyValueArea(), privCredValueValid);
            GUIPolicy.markField(appleWalletPanel.getPrivKeyNumberField(), privCredNumValid);
            // Combines the four key flags with the application ID, file ID, start position, data
            // length and private application ID field checks. The TCI result is kept apart and
            // joined only when the button is set.
            appleWalletValid = isAppleWalletValid(keyValueValid, keyNumberValid, privCredValueValid, privCredNumValid);
        } else {
            // Resetting the marks when the section is disabled keeps an earlier invalid mark from
            // staying on fields that no longer count.
            GUIPolicy.markField(appleWalletPanel.getKeyValueArea(), true);
            GUIPolicy.markField(appleWalletPanel.getKeyNumberField(), true);
            GUIPolicy.markField(appleWalletPanel.getPrivKeyValueArea(), true);
            GUIPolicy.markField(appleWalletPanel.getPrivKeyNumberField(), true);
            appleWalletValid = true;
        }

        boolean mifare2GoEnabled = isMifare2GoEnabled();
        boolean mifare2GoTCIValid = true;
        boolean mifare2GoAndWriteCommitValid = true;

        if (mifare2GoEnabled) {

            if (isTransactCapable()) {
                mifare2GoTCIValid = isMifare2GoTciLongEnough();
                GUIPolicy.markField(mifare2GoPanel.getTciField(), mifare2GoTCIValid);
            }

            // MIFARE 2GO
            keyValueValid = true;
            // The Apple Wallet flags are reused and set back to true here, so results from that
            // section cannot leak into the MIFARE 2GO check.
            keyNumberValid = true;

            if (mifare2GoPanel.getKeyTypeCombo().getSelectedItem() != ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS) {
                keyValueValid = AbstractDesfireConfigurationModel.isValidKeyLength(mifare2GoPanel.getKeyValueArea().getText(), mifare2GoPanel.getKeyTypeCombo().getSelectedItem());
                keyNumberValid = AbstractDesfireConfigurationModel.isValidKeyNumber(mifare2GoPanel.getKeyNumberField().getText());
            }

            /* When write commit is active, its data is valid if its length is
            * between 2 and 128 and a multiple of 2. */
            boolean commitCredValueValid = true;
            // Length is counted in text characters. For example, "0A1B" (4) passes, while "0A1"
            // (odd) and empty text fail. While write commit is inactive the data counts as valid
            // and is not read.
            if(mifare2GoPanel.isWriteCommitActive()) {
                commitCredValueValid = mifare2GoPanel.getWriteCommitDataArea().getText().length() >= 2 &&
                        mifare2GoPanel.getWriteCommitDataArea().getText().length() <= 128 &&
                        mifare2GoPanel.getWriteCommitDataArea().getText().length() % 2 == 0;
            }

            GUIPolicy.markField(mifare2GoPanel.getKeyValueArea(), keyValueValid);
            GUIPolicy.markField(mifare2GoPanel.getKeyNumberField(), keyNumberValid);
            if(mifare2GoPanel.isWriteCommitActive()) {
                GUIPolicy.markField(mifare2GoPanel.getWriteCommitDataArea(), commitCredValueValid);
            } else {
                GUIPolicy.markField(mifare2GoPanel.getWriteCommitDataArea(), true);
            }

            // Outside transact-capable modes the TCI flag stays true, so there the result depends
            // only on the field checks and the key and commit flags.
            mifare2GoAndWriteCommitValid = Check.allTrue(
                    mifare2GoTCIValid,
                    isMifare2GoValid(keyValueValid, keyNumberValid, commitCredValueValid));
        } else {
            // The write-commit data area is also reset to valid, so no stale mark stays visible
            // while the section is off.
            GUIPolicy.markField(mifare2GoPanel.getKeyValueArea(), true);
            GUIPolicy.markField(mifare2GoPanel.getKeyNumberField(), true);
            GUIPolicy.markField(mifare2GoPanel.getWriteCommitDataArea(), true);
        }

        // Enabled only if all three flags hold. For example, an enabled Apple Wallet section with
        // a 2-byte TCI sets appleWalletTCIValid to false and disables the button even when
        // everything else is valid.
        getActionButton().setEnabled(appleWalletTCIValid && appleWalletValid && mifare2GoAndWriteCommitValid);
    }

    /**
     * A TCI field without a valid value is treated as an empty array, which always fails the
     * length check.
     */
    private boolean isAppleWalletTciLongEnough() {
        return isLongEnough(appleWalletPanel.getTciTextField().hasValidValue() ? appleWalletPanel.getTciTextField().getValue() : new ApCmdU8[] {});
    }

    private boolean isMifare2GoTciLongEnough() {
        return isLongEnough(mifare2GoPanel.getTciField().hasValidValue() ? mifare2GoPanel.getTciField().getValue() : new ApCmdU8[] {});
    }

    /**
     * Compares the mode itself with TRANSACT and is used for the write-commit configuration
     * choice. Layout and the MIFARE 2GO TCI check use isTransactCapable instead.
     */
    private boolean isTransactMode() {
        return CardProvider.TRANSACT == mode;
    }

    /* TCI has to be at least 3 bytes */
    private boolean isLongEnough(ApCmdU8[] tci) {
        // For example, a TCI of 01 02 (two entries) fails and 01 02 03 passes; no upper bound is
        // checked.
        return tci.length >= 3;
    }

    private boolean isAppleWalletEnabled() {
        return appleWalletPanel.getEnableCheckBox().isSelected();
    }

    private boolean isMifare2GoEnabled() {
        return mifare2GoPanel.getEnableCheckBox().isSelected();
    }

    /**
     * Read by copy and by reset's disabled-section logic indirectly through the panel;
     * buildMifare2GoWriteCommitConfiguration reads the same box directly.
     */
    private boolean isWriteCommitEnabled() {
        return mifare2GoPanel.getWriteCommitCheckBox().isSelected();
    }

    /**
     * True when the mode's requiresAuthenticationFlag is true. This can differ from
     * isTransactMode, which matches TRANSACT alone.
     */
    private boolean isTransactCapable() {
        return mode.requiresAuthenticationFlag();
    }

    /**
     * Every field check and every passed flag must be true. The TCI is not part of this check and
     * is validated separately in reset.
     */
    private boolean isAppleWalletValid(boolean keyValueArea, boolean keyNumberValid, boolean privKeyValueArea, boolean privKeyNumberField) {
        return Check.allTrue(
                appleWalletPanel.getApplicationIdField().hasValidValue(),
                appleWalletPanel.getFileIdField().hasValidValue(),
                appleWalletPanel.getFileStartPosField().hasValidValue(),
                appleWalletPanel.getDataLengthField().hasValidValue(),
                keyValueArea,
                keyNumberValid,
                appleWalletPanel.getPrivApplicationIdField().hasValidValue(),
                privKeyValueArea,
                privKeyNumberField);
    }

    /**
     * Requires all four field checks and all three passed flags. The ISO application ID and TCI
     * fields are not checked here.
     */
    private boolean isMifare2GoValid(boolean keyValueArea, boolean keyNumberValid, boolean commitCredValueValid) {
        return Check.allTrue(
                mifare2GoPanel.getApplicationIdField().hasValidValue(),
                mifare2GoPanel.getFileIdField().hasValidValue(),
                mifare2GoPanel.getFileStartPosField().hasValidValue(),
                mifare2GoPanel.getDataLengthField().hasValidValue(),
                keyValueArea,
                keyNumberValid,
                commitCredValueValid);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mob-cred-title";
    }

    /**
     * This is the button whose enabled state reset sets after each validation pass.
     */
    @Override
    public JButton getActionButton() {
        return getOkButton();
    }

    /**
     * The display text comes from the translation bundle under the "mobile-credentials" key.
     */
    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mobile-credentials", new Object[0]);
    }

    /**
     * Enables or disables the component itself, then recurses depth-first into every child of a
     * Container, so a whole sub-panel can be switched with one call. A component with no children
     * ends that branch.
     */
    @Override
    public void setComponentsEnabled(boolean enabled, Component component) {

        component.setEnabled(enabled);

        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (Component child : children) {
                setComponentsEnabled(enabled, child);
            }
        }
    }

    protected CardProvider getMode() {
        return mode;
    }

    /**
     * A disabled section yields the default from create(); otherwise every value is read from the
     * MIFARE 2GO panel.
     */
    private Mifare2GoDesfireConfiguration buildMifare2GoDesfireConfiguration() {
        if (isMifare2GoEnabled()) {
            // Counter low and high come from the file start position and data length fields. Each
            // falls back to the binary or ASCII default when its field is disabled or invalid.
            ApCmdU16 counterLow = getMifare2GoCounterLow();
            ApCmdU16 counterHigh = getMifare2GoCounterHigh();

            // The application ID is passed as a hex string. The read key info is built from the
            // key type at the selected index plus the raw key number text. The application ID and
            // file ID are read without a default fallback.
            final ApCmdParamMobileMifare2GODesfireCfg cfg = MobileCredentialModel2
                    .createMobileMifare2GoDesfireConfig(
                            getMifare2GoKeyBytes(),
                            ApCmdHelper.toHex(mifare2GoPanel.getApplicationIdField().getValue()),
                            (DataStoreType)mifare2GoPanel.getDataStoreTypeCombo().getSelectedItem(),
                            mifare2GoPanel.getFileIdField().getValue(),
                            counterLow,
                            counterHigh,
                            mifare2GoPanel.getEnableCheckBox().isSelected(),
                            MobileCredentialModel2.createDesfireReadKeyInfo(
                                    mifare2GoPanel.getKeyTypeCombo().getItemAt(mifare2GoPanel.getKeyTypeCombo().getSelectedIndex()),
                                    mifare2GoPanel.getKeyNumberField().getText()),
                            mifare2GoPanel.getKeyValueArea().getText(),
                            mifare2GoPanel.getCmacPadLengthCombo().getSelectedItem().getCodeU8());

            // The diversification and algorithm are built separately and bundled with cfg into the
            // returned configuration.
            ApCmdDesfireKeyDiversification diversification = buildMifare2GoKeyDiversification();
            final ApCmdMifareDesfireKeyDiversificationAlgorithm keyType = getMifare2GoKeyType();

            return new Mifare2GoDesfireConfiguration(cfg, diversification, keyType);
        } else {
            return Mifare2GoDesfireConfiguration.create();
        }
    }

    /**
     * There are three cases. TRANSACT always gets createAlt(). OTHER_MIFARE_2GO with the section
     * enabled gets a configuration from the write-commit widgets, passing the checkbox state
     * rather than requiring it ticked. Every other combination gets create().
     */
    private Mifare2GoDesfireWriteCommitConfiguration buildMifare2GoWriteCommitConfiguration() {
        if (isTransactMode()) {
            return Mifare2GoDesfireWriteCommitConfiguration.createAlt();
        } else if (CardProvider.OTHER_MIFARE_2GO == mode) {
            if (isMifare2GoEnabled()) {
                // The write-commit text is converted with ApCmdHelper.toU8Array before it is
                // passed on, alongside the file ID and start position values.
                return new Mifare2GoDesfireWriteCommitConfiguration(
                        MobileCredentialModel2.createMobileMifare2GoCommitWriteConfig(
                        mifare2GoPanel.getWriteCommitCheckBox().isSelected(),
                        mifare2GoPanel.getWriteCommitFileIdField().getValue(),
                        mifare2GoPanel.getWriteCommitFileStartPosField().getValue(),
                        ApCmdHelper.toU8Array(mifare2GoPanel.getWriteCommitDataArea().getText()))
                );
            } else {
                return Mifare2GoDesfireWriteCommitConfiguration.create();
            }
        } else {
            return Mifare2GoDesfireWriteCommitConfiguration.create();
        }
    }

    /**
     * Appends the TCI to the ISO application ID when the TCI field is valid; otherwise returns the
     * ISO application ID alone. Example: ISO ID A0 B1 and TCI 01 02 03 give A0 B1 01 02 03.
     */
    private ApCmdU8[] getMifare2GoKeyBytes() {
        return mifare2GoPanel.getTciField().hasValidValue() ? ArrayUtils.addAll(mifare2GoPanel.getIsoApplicationIdField().getValue(), mifare2GoPanel.getTciField().getValue()) : mifare2GoPanel.getIsoApplicationIdField().getValue();
    }

    /**
     * For an enabled section, builds the ECP, DESFire and private configurations from the panel,
     * plus a diversification and algorithm for both the main and the private key. For a disabled
     * section, returns the default configuration.
     */
    private AppleWalletDesfireConfiguration buildAppleWalletDesfireConfiguration() {
        if (isAppleWalletEnabled()) {
            // The ECP part takes the authentication mode, the terminal subtype, and the TCI bytes
            // from getAppleWalletKeyBytes.
            final ApCmdParamAppleWalletEcpCfg ecpConfig = MobileCredentialModel2.createAppleWalletEcpConfig(
                    getAppleWalletPanel().getAuthenticationModeComboBox().getSelectedItem(),
                    getAppleWalletPanel().getTerminalSubtypeComboBox().getSelectedItem(),
                    getAppleWalletKeyBytes(),
                    getAppleWalletPanel().getEnableCheckBox().isSelected());

            ApCmdU16 counterLow = getAppleWalletCounterLow();
            ApCmdU16 counterHigh = getAppleWalletCounterHigh();

            // getAppleWalletKeyData supplies the application ID hex and getAppleWalletKeyIndex the
            // file ID; both fall back to defaults.
            final ApCmdParamAppleWalletDesfireCfg desfireConfig = MobileCredentialModel2.createAppleWalletDesfireConfig(
                    getAppleWalletKeyData(),
                    (DataStoreType)getAppleWalletPanel().getDataStoreTypeComboBox().getSelectedItem(),
                    getAppleWalletKeyIndex(),
                    counterLow,
                    counterHigh,
                    getAppleWalletPanel().getEnableCheckBox().isSelected(),
                    MobileCredentialModel2.createDesfireReadKeyInfo(
                            getAppleWalletPanel().getKeyTypeComboBox().getItemAt(getAppleWalletPanel().getKeyTypeComboBox().getSelectedIndex()),
                            getAppleWalletPanel().getKeyNumberField().getText()),
                    getAppleWalletPanel().getKeyValueArea().getText(),
                    getAppleWalletPanel().getCmacPadLengthComboBox().getSelectedItem().getCodeU8());

            ApCmdDesfireKeyDiversification diversification = buildAppleWalletKeyDiversification();
            final ApCmdMifareDesfireKeyDiversificationAlgorithm keyType = getAppleWalletKeyType();

            // The private part uses the private application ID hex from getAppleWalletPrivKeyData
            // and the private key type, number and value widgets.
            final ApCmdParamAppleWalletPrivCfg privConfig = MobileCredentialModel2.createAppleWalletPrivateConfig(
                    getAppleWalletPrivKeyData(),
                    MobileCredentialModel2.createDesfireReadKeyInfo(
                            getAppleWalletPanel().getPrivKeyTypeComboBox()
                                    .getItemAt(getAppleWalletPanel().getPrivKeyTypeComboBox().getSelectedIndex()),
                            getAppleWalletPanel().getPrivKeyNumberField().getText()),
                    getAppleWalletPanel().getEnableCheckBox().isSelected(),
                    getAppleWalletPanel().getPrivKeyValueArea().getText());

            ApCmdDesfireKeyDiversification privDiversification = buildAppleWalletPrivKeyDiversification();
            final ApCmdMifareDesfireKeyDiversificationAlgorithm privKeyType = getAppleWalletPrivKeyType();

            return new AppleWalletDesfireConfiguration(
                    ecpConfig, desfireConfig, diversification, keyType, privConfig, privDiversification, privKeyType);
        } else {
            return AppleWalletDesfireConfiguration.createDefaultConfiguration();
        }
    }

    /**
     * A selected binary radio means the binary defaults; any other state, including neither radio
     * selected, means the ASCII defaults.
     */
    private AppleWalletDesfireConfiguration getDefaultAppleWalletConfiguration() {
        return getAppleWalletPanel().getBinaryFormatRadio().isSelected()
                ? AppleWalletDesfireConfiguration.getBinaryConfiguration()
                : AppleWalletDesfireConfiguration.getAsciiConfiguration();
    }

    /**
     * This fallback rule is shared by the Apple Wallet getters below. A field's value is used only
     * when the field is both enabled and valid; otherwise the value comes from
     * getDefaultAppleWalletConfiguration, chosen by the format radio. A disabled field is ignored
     * even if it holds a valid value.
     */
    private ApCmdU8[] getAppleWalletKeyBytes() {
        final U8ArrayHexTextField appIdComp = getAppleWalletPanel().getTciTextField();
        return appIdComp.isEnabled() && appIdComp.hasValidValue()
                ? appIdComp.getValue()
                : getDefaultAppleWalletConfiguration().getEcpConfig().getTci();
    }

    /**
     * Returns the application ID field as hex, or the default DESFire configuration's application
     * identification as hex.
     */
    private String getAppleWalletKeyData() {
        final U8ArrayHexTextField fileIdComp = getAppleWalletPanel().getApplicationIdField();
        return fileIdComp.isEnabled() && fileIdComp.hasValidValue()
                ? ApCmdHelper.toHex(fileIdComp.getValue())
                : ApCmdHelper.toHex(getDefaultAppleWalletConfiguration().getDesfireConfig().getApplicationIdentification());
    }

    /**
     * Returns the file ID field value, or the default DESFire configuration's file ID.
     */
    private ApCmdU8 getAppleWalletKeyIndex() {
        final U8TextField keyIndexComp = getAppleWalletPanel().getFileIdField();
        return keyIndexComp.isEnabled() && keyIndexComp.hasValidValue()
                ? keyIndexComp.getValue()
                : getDefaultAppleWalletConfiguration().getDesfireConfig().getFileId();
    }

    /**
     * Returns the private application ID as hex, or the default private configuration's
     * application identification as hex.
     */
    private String getAppleWalletPrivKeyData() {
        final U8ArrayHexTextField privApplicationField = getAppleWalletPanel().getPrivApplicationIdField();
        return privApplicationField.isEnabled() && privApplicationField.hasValidValue()
                ? ApCmdHelper.toHex(privApplicationField.getValue())
                : ApCmdHelper.toHex(getDefaultAppleWalletConfiguration().getPrivConfig().getApplicationIdentification());
    }

    /**
     * Reads the file start position field, defaulting to the DESFire configuration's data start.
     */
    private ApCmdU16 getAppleWalletCounterLow() {
        final U16TextField fileLengthField = getAppleWalletPanel().getFileStartPosField();
        return fileLengthField.isEnabled() && fileLengthField.hasValidValue()
                ? fileLengthField.getValue()
                : getDefaultAppleWalletConfiguration().getDesfireConfig().getDataStart();
    }

    /**
     * Reads the data length field, defaulting to the DESFire configuration's data length.
     */
    private ApCmdU16 getAppleWalletCounterHigh() {
        final U16TextField fileLengthField = getAppleWalletPanel().getDataLengthField();
        return fileLengthField.isEnabled() && fileLengthField.hasValidValue()
                ? fileLengthField.getValue()
                : getDefaultAppleWalletConfiguration().getDesfireConfig().getDataLength();
    }

    /**
     * Uses the same enabled-and-valid fallback as the Apple Wallet getters, with defaults chosen
     * by the MIFARE 2GO panel's own format radio.
     */
    private ApCmdU16 getMifare2GoCounterLow() {
        final U16TextField counterLowField = mifare2GoPanel.getFileStartPosField();
        return counterLowField.isEnabled() && counterLowField.hasValidValue()
                ? counterLowField.getValue()
                : getDefaultMifare2GoConfiguration().getCfg().getDataStart();
    }

    private ApCmdU16 getMifare2GoCounterHigh() {
        final U16TextField counterHighField = mifare2GoPanel.getDataLengthField();
        return counterHighField.isEnabled() && counterHighField.hasValidValue()
                ? counterHighField.getValue()
                : getDefaultMifare2GoConfiguration().getCfg().getDataLength();
    }

    /**
     * A selected binary radio on the MIFARE 2GO panel means the binary defaults; anything else
     * means ASCII.
     */
    private Mifare2GoDesfireConfiguration getDefaultMifare2GoConfiguration() {
        return mifare2GoPanel.getBinaryFormatRadio().isSelected()
                ? Mifare2GoDesfireConfiguration.getBinaryConfiguration()
                : Mifare2GoDesfireConfiguration.getAsciiConfiguration();
    }

    /**
     * scrollPane exists only when the layout went through getScrollPane, that is when
     * isTransactCapable is false.
     */
    public void setScrollPanePreferredSize(Dimension preferredSize) {
        scrollPane.setPreferredSize(preferredSize);
    }

    /**
     * Valid here means buildConfiguration finished without a RuntimeException; the built model is
     * discarded. A failure is logged as a warning and reported as false, without being rethrown.
     */
    public boolean isConfigurationValid() {
        try {
            buildConfiguration();
            return true;
        } catch (final RuntimeException e) {
            Logger.warn(e, "The user was able to click the Ok button when the result was invalid.");
            return false;
        }
    }

    /**
     * Returns an independent panel produced by copy, not a model.
     */
    public CredentialConfigPanel<MobileCredentialModel2> toCredentialConfiguration() {
        return copy();
    }

    /**
     * Builds a fresh model on each call, so two calls return distinct objects.
     */
    @Override
    public MobileCredentialModel2 getResult() {
        return buildConfiguration();
    }

    /**
     * Delegates to applyConfiguration, which needs both sub-panels already created.
     */
    @Override
    public void setModel(final MobileCredentialModel2 value) {
        applyConfiguration(value);
    }
}
