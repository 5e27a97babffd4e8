/*
 * Provides the shared Swing form used to edit a smart credential cache: an enable checkbox, an
 * optional random UID check checkbox, a number-of-elements field and a valid-time field.
 * Components are created lazily by their getters, so buildPanel and applyConfig work in either
 * order. Ticking the enable checkbox turns the value fields on or off and notifies listeners, and
 * input is only validated while the cache is enabled. Subclasses supply the element limit and can
 * add extra rows through addPanelParts.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.credentialcache;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.IndentedPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.ValidTimeField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedValueTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfCredCacheRandomUidCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;

/**
 * M is the settings type that applyPageData expects to receive.
 */
@SuppressWarnings("serial")
public abstract class CredentialCacheBasePanel<M extends CredentialCacheSettingsBase> extends AbstractPage {

    private static final int MIN_VALID_TIME = 0;
    /**
     * Upper bound passed to ValidTimeField, 12 * 60 = 720.
     */
    private static final int MAX_VALID_TIME = 12 * 60;
    private static final ApCmdU32 VALID_TIME_STEP = new ApCmdU32(60L);
    /**
     * 30 days in seconds: 30 * 24 * 60 * 60 = 2,592,000.
     */
    private static final ApCmdU32 MAX_VALID_TIME_SECONDS = new ApCmdU32(30 * 24 * 60 * 60);

    /**
     * Decides whether the random UID checkbox is shown and whether its enabled state follows the
     * enable checkbox.
     */
    private final ApCmdRfIfcVersion rfIfcVersion;

    private JCheckBox enableCheckBox;
    private JCheckBox randomUidCheckBox;
    private BoundedValueTextField numberOfElementsField;
    private ValidTimeField validTimeField;

    /**
     * Shared by both value fields so every key release triggers notifyChanged and the wizard
     * re-checks validity while the user types.
     */
    private final KeyListener keyListener = new KeyAdapter() {
        @Override
        public void keyReleased(final KeyEvent e) {
            notifyChanged();
        }
    };


    protected CredentialCacheBasePanel(final HelpIDKey helpTopic, final ApCmdRfIfcVersion rfIfcVersion) {
        super(helpTopic);
        this.rfIfcVersion = rfIfcVersion;
    }


    /**
     * Upper bound for the number-of-elements field; the lower bound is fixed at 1.
     */
    protected abstract int getMaxNumberOfElements();


    @Override
    public void buildPanel() {
        final PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField(createTitlePanel());
        builder.addField(this.getEnableCheckBox());

        addPanelParts(builder);

        builder.addLabelAndField("smart-credential-cache.number-of-elements", getNumberOfElementsField());
        builder.addLabelAndField("smart-credential-cache.valid-time", getValidTimeField());
        builder.addComponent(getFooterPanel()).south().growx();
        builder.finish();

        updateEnabledState();
    }


    /**
     * By default adds only the random UID checkbox, and only when the firmware supports confirming
     * random UIDs. Overriding this replaces that row.
     */
    protected void addPanelParts(final PapPanelBuilder builder) {
        if (isRandomUidCheckSupported()) {
            builder.addField(this.getRandomUidCheckBox());
        }
    }


    private static DescriptionPopup createTitlePanel() {
        return new DescriptionPopup(
                ResourceBundlePAP.TRANSLATOR.translate("smart-credential-cache.title"),
                ResourceBundlePAP.TRANSLATOR.translate("smart-credential-cache.information"));
    }


    private JCheckBox getEnableCheckBox() {
        if (enableCheckBox == null) {
            enableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enable"));
            enableCheckBox.setName("enableSmartCredentialCacheCheckBox");
            enableCheckBox.addActionListener(e -> updateEnabledState());
        }
        return enableCheckBox;
    }


    protected JCheckBox getRandomUidCheckBox() {
        if (randomUidCheckBox == null) {
            randomUidCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("smart-credential-cache.enable.random.uid.check"));
            randomUidCheckBox.setName("enableRandomUidCheckBox");
            randomUidCheckBox.addActionListener(e -> updateEnabledState());
        }
        return randomUidCheckBox;
    }


    protected BoundedValueTextField getNumberOfElementsField() {
        if (numberOfElementsField == null) {
            numberOfElementsField = new BoundedValueTextField("numberOfCredentialsTextField", 1L, getMaxNumberOfElements());
            numberOfElementsField.addKeyListener(keyListener);
        }
        return numberOfElementsField;
    }


    protected IndentedPanel getValidTimeField() {
        if (validTimeField == null) {
            validTimeField = new ValidTimeField(MIN_VALID_TIME, MAX_VALID_TIME,
                    VALID_TIME_STEP, MAX_VALID_TIME_SECONDS, keyListener);
        }
        return validTimeField;
    }


    /**
     * Copies stored settings into the form: first the enable flag and the enabled state of every
     * control, then the values. The random UID checkbox is enabled here whether or not the
     * firmware supports the feature.
     */
    protected void applyConfig(final M cacheSettings) {
        final boolean enabled = cacheSettings.isCacheEnabled();
        this.getEnableCheckBox().setSelected(enabled);
        this.getRandomUidCheckBox().setEnabled(enabled);
        getNumberOfElementsField().setEnabled(enabled);
        getValidTimeField().setEnabled(enabled);

        this.getRandomUidCheckBox().setSelected(cacheSettings.isRandomUidSelected());
        getNumberOfElementsField().setValue(cacheSettings.getNumberOfElementsValue());
        getValidTimeField().setValue(cacheSettings.getValidTimeValue());
    }


    /**
     * A disabled cache is always valid, so out-of-range text left in disabled fields never blocks
     * the wizard. Final so subclasses cannot loosen this rule.
     */
    @Override
    public final boolean isValidInput() {
        if (!isCacheEnabled()) {
            return true;
        }
        return getNumberOfElementsField().isValidValue() && getValidTimeField().isValidValue();
    }


    /**
     * Runs on every checkbox action. The random UID checkbox follows the enable state only when
     * the feature is supported.
     */
    private void updateEnabledState() {
        getNumberOfElementsField().setEnabled(isCacheEnabled());
        getValidTimeField().setEnabled(isCacheEnabled());
        if (isRandomUidCheckSupported()) {
            getRandomUidCheckBox().setEnabled(isCacheEnabled());
        }

        notifyChanged();
    }


    protected boolean isCacheEnabled() {
        return getEnableCheckBox().isSelected();
    }


    protected boolean isRandomUidCheckSupported() {
        return AperioFeature.CRED_CACHE_CONFIRM_RANDOM_UID.isSupportedBy(rfIfcVersion);
    }


    /**
     * Maps the checkbox to ENABLED or DISABLED; it never returns NOT_SUPPORTED, so callers must
     * check support themselves.
     */
    protected ConfCredCacheRandomUidCheck getCacheState() {
        return getRandomUidCheckBox().isSelected() ? ConfCredCacheRandomUidCheck.ENABLED
                : ConfCredCacheRandomUidCheck.DISABLED;
    }


    /**
     * The cast is unchecked, so data of the wrong settings type fails only when applyConfig uses
     * it.
     */
    @Override
    protected void applyPageData(final Object cacheSettings) {
        applyConfig((M) cacheSettings);
    }

}
