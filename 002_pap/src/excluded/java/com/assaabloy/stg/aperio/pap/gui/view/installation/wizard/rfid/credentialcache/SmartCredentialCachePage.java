/*
 * Abstract Swing form for editing a smart credential cache. It holds an enable checkbox, an
 * optional random UID confirm checkbox, a number-of-elements field and a valid-time input, each
 * created lazily by its getter. onChange lays out the form and syncs field states, while loadState
 * passes the incoming parameter to loadSettings as model type M. The enable checkbox decides
 * whether the other inputs are editable, and isInputValid checks the two value fields only while
 * the cache is enabled. Subclasses supply the element limit; the random UID checkbox appears only
 * when the firmware version given at construction supports it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.credentialcache;


import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase1.SmartCredentialCacheModel;
import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.Banner;
import com.assaabloy.stg.aperio.pap.gui.util.component.form.ValidTimeField;
import com.assaabloy.stg.aperio.pap.gui.util.component.form.ValidTimeInput;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.numeric.NumericTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.ValueOkCancelPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.CredentialCacheMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;

public abstract class SmartCredentialCachePage<M extends SmartCredentialCacheModel> extends ValueOkCancelPanel {

    private static final int MIN_VALID_HOURS = 0;
    /**
     * 24 * 30 = 720 hours.
     */
    private static final int MAX_VALID_HOURS = 24 * 30; // 30 days
    private static final ApCmdU32 MIN_VALID_SECONDS = new ApCmdU32(60L); // 1 minute
    /**
     * 60 * 60 * 720 = 2,592,000 seconds, which matches the hour upper bound; the lower bound is 60
     * seconds.
     */
    private static final ApCmdU32 MAX_VALID_SECONDS = new ApCmdU32(60L * 60 * MAX_VALID_HOURS);

    private final ApCmdRfIfcVersion rfIfcVersion;

    private JCheckBox enableCheckBox;
    private JCheckBox randomUidCheckBox;
    private NumericTextField numberOfElementsField;
    private ValidTimeInput validTimeField;

    /**
     * Shared by the number field and the valid-time input, so every key release in either one
     * re-runs the inherited updateEnabledState.
     */
    private final KeyListener keyListener = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
            updateEnabledState();
        }
    };

    protected SmartCredentialCachePage(final AppContext appContext, ApCmdRfIfcVersion rfIfcVersion) {
        super(appContext);
        this.rfIfcVersion = rfIfcVersion;
    }

    /**
     * Upper limit for the number field, with 1 as the lower limit. It is read only once, when the
     * field is first created.
     */
    protected abstract int getMaxNumberOfElements();

    @Override
    public void onChange() {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();
        builder.addRow(createInfoPanel());
        builder.addRow(getEnableCheckBox());
        addRandomUidCheckBox(builder);
        builder.addLabeledField("smart-credential-cache.number-of-elements", getNumberOfElementsField(), new Object[0]);
        builder.addLabeledField("smart-credential-cache.valid-time", getValidTimeField(), new Object[0]);
        builder.add(getButtonPanel()).south().growx();
        builder.finish();

        // Runs after the layout is finished, so the enabled states match the enable checkbox's
        // current selection.
        updateFieldStates();
    }

    protected void addRandomUidCheckBox(FormBuilder builder) {
        // The checkbox is placed on the form only when the firmware version supports confirming
        // random UIDs.
        if (isRandomUidConfirmRequired()) {
            builder.addRow(getRandomUidCheckBox());
        }
    }

    private static Banner createInfoPanel() {
        return new Banner(ResourceBundlePAP.TRANSLATOR.translate("smart-credential-cache.title", new Object[0]),
                ResourceBundlePAP.TRANSLATOR.translate("smart-credential-cache.information", new Object[0]));
    }

    private JCheckBox getEnableCheckBox() {
        if (enableCheckBox == null) {
            enableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enable", new Object[0]));
            enableCheckBox.setName("enableSmartCredentialCacheCheckBox");
            // Toggling the checkbox re-syncs which inputs are editable and then refreshes the
            // enabled state.
            enableCheckBox.addActionListener(e -> updateFieldStates());
        }
        return enableCheckBox;
    }

    protected JCheckBox getRandomUidCheckBox() {
        if (randomUidCheckBox == null) {
            randomUidCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("smart-credential-cache.enable.random.uid.check", new Object[0]));
            randomUidCheckBox.setName("enableRandomUidCheckBox");
            randomUidCheckBox.addActionListener(e -> updateFieldStates());
        }
        return randomUidCheckBox;
    }

    protected NumericTextField getNumberOfElementsField() {
        if (numberOfElementsField == null) {
            numberOfElementsField = new NumericTextField("numberOfCredentialsTextField", 1L, getMaxNumberOfElements());
            numberOfElementsField.addKeyListener(keyListener);
        }
        return numberOfElementsField;
    }

    protected ValidTimeInput getValidTimeField() {
        if (validTimeField == null) {
            validTimeField =
                    new ValidTimeField(MIN_VALID_HOURS, MAX_VALID_HOURS, MIN_VALID_SECONDS, MAX_VALID_SECONDS, keyListener);
        }
        return validTimeField;
    }

    protected void loadSettings(final M model) {
        final boolean enabled = model.isEnabled();
        getEnableCheckBox().setSelected(enabled);
        // Enabled states are set explicitly here because setSelected on a JCheckBox does not fire
        // the action listener that would call updateFieldStates. Unlike updateFieldStates, this
        // also toggles the random UID checkbox when it is not on the form.
        getRandomUidCheckBox().setEnabled(enabled);
        getNumberOfElementsField().setEnabled(enabled);
        getValidTimeField().setEnabled(enabled);

        getRandomUidCheckBox().setSelected(model.isRandomUidCheckEnabled());
        getNumberOfElementsField().setValue(model.getNumberOfElements());
        getValidTimeField().setValue(model.getValidTime());
    }

    @Override
    public final boolean isInputValid() {
        // A disabled cache counts as valid whatever the fields hold. For example, an empty number
        // field does not block acceptance while the cache is off.
        if (!isCacheEnabled()) {
            return true;
        }
        return getNumberOfElementsField().hasValidValue() && getValidTimeField().hasValidValue();
    }

    private void updateFieldStates() {
        getNumberOfElementsField().setEnabled(isCacheEnabled());
        getValidTimeField().setEnabled(isCacheEnabled());

        // The random UID checkbox is touched only when it is on the form; otherwise it keeps
        // whatever state loadSettings gave it.
        if (isRandomUidConfirmRequired()) {
            getRandomUidCheckBox().setEnabled(isCacheEnabled());
        }

        updateEnabledState();
    }

    protected boolean isCacheEnabled() {
        return getEnableCheckBox().isSelected();
    }

    protected boolean isRandomUidConfirmRequired() {
        return FirmwareFeature.CRED_CACHE_CONFIRM_RANDOM_UID.isSupported(rfIfcVersion);
    }

    protected CredentialCacheMode getCacheMode() {
        // Reads the checkbox even when it is not on the form, in which case the result follows the
        // loaded model value. It returns only ENABLED or DISABLED, never NOT_SUPPORTED.
        return getRandomUidCheckBox().isSelected() ?
                CredentialCacheMode.ENABLED : CredentialCacheMode.DISABLED;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void loadState(final Object parameter) {
        // The parameter is cast unchecked to the model type M.
        loadSettings((M) parameter);
    }
}
