/*
 * Builds and drives the wizard page where the user edits an EscapeReturnConfig: escape and return,
 * optional automatic relock with an unlock time, and the optional privacy mode and ingress
 * checkboxes chosen at construction. Every widget is created lazily by its accessor on first use,
 * so layout, setConfig and createConfig can run in any order and always share the same components.
 * Each toggle handler ends in refreshControlStates, which recomputes which controls are enabled
 * and then calls notifyStateChanged. Escape-and-return changes are also pushed to the shared
 * EscapeReturnMediator, and as a StateListener the page takes enablement and message updates from
 * it. getValue and applyValue round-trip through createConfig and setConfig.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;
import java.util.Optional;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class EscapeReturnPage extends AbstractPage implements StateListener {

    private static final String escapeReturnTitleKey =
        "wizard.page.escape-return-configuration.popup.description.title";

    private static final String escapeReturnContentKey =
        "wizard.page.escape-return-configuration.popup.description.content";

    private static final String privacyModeTitleKey =
        "wizard.page.escape-return-and-privacy-mode-configuration.popup.description.title";

    private static final String privacyModeContentKey =
        "wizard.page.escape-return-and-privacy-mode-configuration.popup.description.content";

    private static final int unlockTimeColumns = 5;

    public static final String escapeReturnOnIngressCheckBoxName =
        "enableEscapeReturnOnIngressCheckBox";

    private static final String enableEscapeReturnOnIngressLabelKey =
        "enable.escape.return.on.ingress.label";

    private final ApCmdRfIfcVersion rfIfcVersion;
    private final EscapeReturnMediator mediator;

    /**
     * Null means the firmware check has not run yet. After it runs, the field holds either the
     * checkbox or an empty Optional, and the check is not repeated.
     */
    private transient Optional<JCheckBox> automaticRelockCheckBox;
    private JCheckBox escapeAndReturnCheckBox;
    private BoundedNumberField unlockTimeField;
    private JLabel unlockTimeLabel;
    private JCheckBox privacyModeCheckBox;
    private JCheckBox ingressCheckBox;
    /**
     * Both flags are fixed at construction and decide whether the privacy and ingress checkboxes
     * exist at all. When a flag is off, its accessor returns empty and its selection reads as
     * false.
     */
    private final boolean showPrivacyMode;
    private final boolean showIngress;
    private JLabel informationLabel;

    EscapeReturnPage(EscapeReturnMediator mediator, boolean privacyMode, boolean ingress, ApCmdRfIfcVersion rfIfcVersion) {
        super(HelpIDKey.ESCAPE_RETURN_AND_PRIVACY_MODE_CONF);
        this.mediator = mediator;
        this.rfIfcVersion = rfIfcVersion;
        this.showPrivacyMode = privacyMode;
        this.showIngress = ingress;
    }

    /**
     * Each factory fixes the two optional sections through the builder, and these four methods
     * cover all four combinations.
     */
    public static EscapeReturnPage createPrivacyModeAndIngress(EscapeReturnMediator mediator, ApCmdRfIfcVersion rfIfcVersion) {
        return EscapeReturnPageBuilder.of(mediator, rfIfcVersion).withPrivacyMode().withIngress().build();
    }

    public static EscapeReturnPage createPrivacyMode(EscapeReturnMediator mediator, ApCmdRfIfcVersion rfIfcVersion) {
        return EscapeReturnPageBuilder.of(mediator, rfIfcVersion).withPrivacyMode().build();
    }

    public static EscapeReturnPage create(EscapeReturnMediator mediator, ApCmdRfIfcVersion rfIfcVersion) {
        return EscapeReturnPageBuilder.of(mediator, rfIfcVersion).build();
    }

    public static EscapeReturnPage createIngress(EscapeReturnMediator mediator, ApCmdRfIfcVersion rfIfcVersion) {
        return EscapeReturnPageBuilder.of(mediator, rfIfcVersion).withIngress().build();
    }

    @Override
    public boolean isInputValid() {
        // Only the unlock time field is checked, against its bounds of 0 to 240.
        return unlockTimeField().isValueValid();
    }

    @Override
    public void buildLayout() {
        FormBuilder builder = new FormBuilder(this);

        builder.addMargin();
        builder.addComponent(createDescription()).growboth();
        builder.newLine();
        // The optional rows are added only when their checkbox exists, so a page without privacy
        // mode or ingress simply has fewer titled fields.
        privacyModeCheckBox().ifPresent(box ->
            builder.addTitledField("privacy.mode.label", box));
        builder.addTitledField("escape.return.mode.label", createPanel());
        ingressCheckBox().ifPresent(box ->
            builder.addTitledField(enableEscapeReturnOnIngressLabelKey, box)
        );
        builder.addComponent(createButtonPanel()).south().growx();

        builder.finish();
    }

    /**
     * The escape-and-return box feeds the main enable flag and the relock box feeds the second
     * flag. When the firmware offers no relock box, that flag is read as true.
     */
    public EscapeReturnConfig createConfig() {
        return new EscapeReturnConfig(
            isEscapeAndReturnSelected(),
            isAutomaticRelockSelected(),
            (ApCmdU8) unlockTimeField().getValue(),
            getPrivacyModeValue(),
            isIngressSelected()
        );
    }

    @Override
    public String getPageKey() {
        if (showPrivacyMode) {
            return "wizard.page.escape-return-and-privacy-mode-configuration";
        }

        return "wizard.page.escape-return-configuration";
    }

    public void setConfig(EscapeReturnConfig config) {
        // setSelected fires no action events, so none of the toggle handlers or mediator calls run
        // here. Instead, refreshControlStates at the end brings enablement into line with the
        // loaded values.
        privacyModeCheckBox().ifPresent(box -> box.setSelected(config.isPrivacyModeSelected()));
        escapeAndReturnCheckBox()
            .setSelected(config.isEscapeReturnEnabled());
        automaticRelockCheckBox()
            .ifPresent(box -> box.setSelected(config.isEscapeAndReturnEnabled()));

        // An unknown unlock time leaves the field at its current value rather than overwriting it.
        if (!config.getUnlockTime().isUnknown()) {
            unlockTimeField().setValue(config.getUnlockTime());
        }

        ingressCheckBox().ifPresent(box -> box.setSelected(config.isIngressEnabled()));

        refreshControlStates();
    }

    /**
     * The mediator's enablement is applied to the escape-and-return box alone. A later
     * refreshControlStates also folds in the privacy mode selection.
     */
    @Override
    public void onEnablementChanged(Enablement enablement) {
        // Update the component
        escapeAndReturnCheckBox().setEnabled(enablement.isEnabled());
    }

    @Override
    public void onMessageChanged(String message) {
        JLabel label = informationLabelComponent();

        // An empty message hides the label; any other text is treated as a translation key and
        // shown. Revalidate and repaint then lay the label out again after its text or visibility
        // changed.
        if (message.isEmpty()) {
            label.setVisible(false);
        } else {
            label.setText(ResourceBundlePAP.TRANSLATOR.translate(message));
            label.setVisible(true);
        }

        label.revalidate();
        label.repaint();
    }

    private ApCmdConfPrivacyMode getPrivacyModeValue() {
        // Without the privacy section, the page reports NOT_SUPPORTED instead of a disabled mode.
        if (showPrivacyMode) {
            return ApCmdConfPrivacyMode.fromBoolean(isPrivacyModeSelected());
        }

        return ApCmdConfPrivacyMode.NOT_SUPPORTED;
    }

    private Optional<JCheckBox> privacyModeCheckBox() {
        if (showPrivacyMode) {
            // The box is created once and reused, so its action listener is attached only one
            // time.
            if (Objects.isNull(privacyModeCheckBox)) {
                privacyModeCheckBox =
                    new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("enable.privacy.mode"));
                privacyModeCheckBox.setName("enablePrivacyModeCheckBox");
                privacyModeCheckBox.addActionListener(event -> onPrivacyModeToggled());
            }

            return Optional.of(privacyModeCheckBox);
        }

        return Optional.empty();
    }

    private Optional<JCheckBox> ingressCheckBox() {
        if (showIngress) {
            if (Objects.isNull(ingressCheckBox)) {
                ingressCheckBox =
                    new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("enable.escape.return.on.ingress"));
                ingressCheckBox.setName(escapeReturnOnIngressCheckBoxName);
                ingressCheckBox.addActionListener(event -> onIngressToggled());
            }

            return Optional.of(ingressCheckBox);
        }

        return Optional.empty();
    }

    private JCheckBox escapeAndReturnCheckBox() {
        if (Objects.isNull(escapeAndReturnCheckBox)) {
            escapeAndReturnCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("enable.escape.return"));
            escapeAndReturnCheckBox.setName("enableEscapeAndReturnCheckBox");
            escapeAndReturnCheckBox.addActionListener(event -> onEscapeAndReturnToggled());
        }

        return escapeAndReturnCheckBox;
    }

    private Optional<JCheckBox> automaticRelockCheckBox() {
        if (Objects.isNull(automaticRelockCheckBox)) {

            // The relock checkbox exists only when the radio interface version is compatible with
            // the listed firmware feature.
            if (rfIfcVersion.isCompatibleWith(FirmwareFeature2.APCMD_VERSION_36_V3_DEBUG_LOG)) {
                JCheckBox box = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("enable.automatic.relock"));
                box.setName("enableAutomaticLockingCheckBox");
                box.addActionListener(event -> onAutomaticRelockToggled());
                automaticRelockCheckBox = Optional.of(box);
            } else {
                automaticRelockCheckBox = Optional.empty();
            }
        }

        return automaticRelockCheckBox;
    }

    private void onAutomaticRelockToggled() {
        // The unlock time follows the relock box directly, then a state change is signalled
        // without recomputing the other controls.
        setUnlockTimeEnabled(isAutomaticRelockSelected());
        notifyStateChanged();
    }

    private void onEscapeAndReturnToggled() {
        // Selecting escape and return clears privacy mode first, since this page keeps the two
        // mutually exclusive; deselecting leaves privacy mode alone.
        if (isEscapeAndReturnSelected()) {
            privacyModeCheckBox().ifPresent(box -> box.setSelected(false));
        }

        try {
            // The mediator refuses to check escape and return while Local REX is checked by
            // throwing a ServiceException. That exception is rethrown unchecked, so the box stays
            // selected and refreshControlStates is skipped.
            mediator.setCheckState(EscapeReturnMediator.RexMode.ESCAPE_AND_RETURN,
                    CheckState.fromBoolean(isEscapeAndReturnSelected()));
        } catch (ServiceException e) {
            throw new IllegalStateException(e);
        }

        refreshControlStates();
    }

    /**
     * Privacy mode clears both escape-and-return and ingress, and tells the mediator that
     * escape-and-return became unchecked.
     */
    private void onPrivacyModeToggled() {
        // Only selecting privacy mode clears the other boxes; deselecting it just re-enables
        // controls through the refresh below.
        if (isPrivacyModeSelected()) {
            escapeAndReturnCheckBox().setSelected(false);
            ingressCheckBox().ifPresent(box -> box.setSelected(false));
            try {
                mediator.setCheckState(EscapeReturnMediator.RexMode.ESCAPE_AND_RETURN,
                        CheckState.fromBoolean(false));
            } catch (ServiceException e) {
                throw new IllegalStateException(e);
            }
        }

        refreshControlStates();
    }

    private void onIngressToggled() {
        refreshControlStates();
    }

    private void refreshControlStates() {
        // Privacy mode is enabled only while escape and return is unchecked. Escape and return
        // needs privacy mode off and the mediator's ESCAPE_AND_RETURN state enabled. Relock and
        // ingress follow escape and return, and the unlock time needs escape and return plus
        // relock. Example: escape and return checked with relock unchecked gives relock enabled,
        // unlock time disabled and privacy mode disabled.
        boolean escapeAndReturn = isEscapeAndReturnSelected();

        privacyModeCheckBox().ifPresent(box -> box.setEnabled(!escapeAndReturn));
        escapeAndReturnCheckBox().setEnabled(!isPrivacyModeSelected()
            && mediator.getState(EscapeReturnMediator.RexMode.ESCAPE_AND_RETURN).isEnabled());

        automaticRelockCheckBox().ifPresent(box -> box.setEnabled(escapeAndReturn));
        setUnlockTimeEnabled(escapeAndReturn && isAutomaticRelockSelected());
        ingressCheckBox().ifPresent(box -> box.setEnabled(escapeAndReturn));

        notifyStateChanged();
    }

    private BoundedNumberField unlockTimeField() {
        if (Objects.isNull(unlockTimeField)) {
            // Accepts values from 0 to 240, and createConfig casts its value to ApCmdU8.
            unlockTimeField = new BoundedNumberField(
                "defaultUnlockTimeField",
                0L,
                240L
            );
            unlockTimeField.setColumns(unlockTimeColumns);
            // Each key release signals a state change, so typed input is reported as it changes.
            unlockTimeField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent event) {
                    notifyStateChanged();
                }
            });
        }

        return unlockTimeField;
    }

    private JLabel unlockTimeLabel() {
        if (Objects.isNull(unlockTimeLabel)) {
            unlockTimeLabel =
                new JLabel(ResourceBundlePAP.TRANSLATOR.translate("default.unlock.time.field.label"));
            unlockTimeLabel.setName("unlockTimeFieldLabel");
            // Linking the label to the field also creates the field if it does not exist yet.
            unlockTimeLabel.setLabelFor(unlockTimeField());
        }

        return unlockTimeLabel;
    }

    private void setUnlockTimeEnabled(boolean enabled) {
        unlockTimeLabel().setEnabled(enabled);
        unlockTimeField().setEnabled(enabled);
    }

    private boolean isEscapeAndReturnSelected() {
        return escapeAndReturnCheckBox().isSelected();
    }

    private boolean isAutomaticRelockSelected() {
        // With no relock box the result is true, so on firmware without that feature escape and
        // return always re-locks after the unlock time.
        return automaticRelockCheckBox().map(AbstractButton::isSelected)
            .orElse(true);
    }

    private boolean isPrivacyModeSelected() {
        return privacyModeCheckBox()
            .map(AbstractButton::isSelected)
            .orElse(false);
    }

    private boolean isIngressSelected() {
        return ingressCheckBox()
            .map(AbstractButton::isSelected).orElse(false);
    }

    /**
     * <p>Create the description widget.</p>
     */
    private DescriptionPopup createDescription() {
        // The description text follows the privacy flag, matching the page key chosen in
        // getPageKey.
        if (showPrivacyMode) {
            return new DescriptionPopup(
                ResourceBundlePAP.TRANSLATOR.translate(privacyModeTitleKey),
                ResourceBundlePAP.TRANSLATOR.translate(privacyModeContentKey)
            );
        } else {
            return new DescriptionPopup(
                ResourceBundlePAP.TRANSLATOR.translate(escapeReturnTitleKey),
                ResourceBundlePAP.TRANSLATOR.translate(escapeReturnContentKey)
            );
        }
    }

    /**
     * <p>Create the main content panel.</p>
     *
     * @return The created panel.
     */
    private JPanel createPanel() {
        JPanel panel = new JPanel();
        FormBuilder builder = new FormBuilder(panel);

        // The panel shows the message label, the escape-and-return box and the optional relock
        // box, then the unlock time label and field.
        builder.addField(informationLabelComponent());
        builder.addField(escapeAndReturnCheckBox());
        automaticRelockCheckBox().ifPresent(builder::addField);
        builder.addComponent(unlockTimeLabel());
        builder.addField(unlockTimeField());

        builder.finish();
        return panel;
    }

    private JLabel informationLabelComponent() {
        if (Objects.isNull(informationLabel)) {
            informationLabel = new JLabel(" ");
            informationLabel.setName("informationLabel");
            informationLabel.setVisible(true);
        }

        return informationLabel;
    }

    @Override
    public void applyValue(Object config) {
        // Expects an EscapeReturnConfig; any other type raises ClassCastException.
        setConfig((EscapeReturnConfig)config);
    }

    @Override
    public Object getValue() {
        // Each call builds a new config from the current widget states.
        return createConfig();
    }

}
