/*
 * Abstract Swing form for editing a smart credential cache model, made of an enable checkbox, a
 * credential-count field bounded from 1 to a subclass-supplied maximum, and a valid-for duration
 * bounded from one minute to thirty days. Each component is created lazily by its getter, so the
 * first call builds it and later calls reuse it. Ticking the checkbox toggles both inputs and
 * re-evaluates the OK button. Key releases in either input re-evaluate the OK button through a
 * shared listener. updateFields pushes a model into the widgets, and isResultValid reports whether
 * the entered values may be accepted.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.U32DurationInHoursAndMinutesPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.U32DurationInHoursAndMinutesPanelWithMinAndMaxDuration;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U32TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;

public abstract class AbstractSmartCredentialCachePanel<Model extends AbstractSmartCredentialCacheModel> extends SetableConfigureButtonPanel<Model> {

    /**
     * Lower bound for the valid-for duration; with THIRTY_DAYS it is passed to the duration panel
     * as its allowed range in seconds.
     */
    private static final ApCmdU32 ONE_MINUTE = new ApCmdU32(60L);// 60 seconds
    private static final ApCmdU32 THIRTY_DAYS = new ApCmdU32(2592000L);// 2592000 seconds // NOSONAR This is the largest possible number used when setting 'valid for'

    private JCheckBox enableSmartCredentialCacheCheckBox;
    private U32TextField numberOfCredentialsTextField;
    private U32DurationInHoursAndMinutesPanelWithMinAndMaxDuration validForPanel;

    /**
     * Marked transient because Swing panels are Serializable but this anonymous listener is not.
     * The same instance is attached to the count field and the duration panel.
     */
    protected final transient KeyListener okButtonUpdater = new KeyAdapter() {

        @Override
        public void keyReleased(KeyEvent e) {
            updateOkButton();
        }
    };

    /**
     * Read only once, when the count field is first created, so a value that changes later has no
     * effect on an existing field.
     */
    protected abstract int getMaxNumberOfCredentials();

    protected AbstractSmartCredentialCachePanel(HelpIDKey helpIDKey) {
        super(helpIDKey);
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField(createInformationBanner());
        builder.addField(getEnableSmartCredentialCacheCheckBox());
        builder.addField("smart-credential-cache.number-of-elements", getNumberOfCredentialsTextField());
        builder.addField("smart-credential-cache.valid-time", getValidForPanel());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
        // Run after layout so the inputs' enabled state and the OK button match the checkbox's
        // initial state.
        updatePanelComponents();
    }

    private InformationBanner createInformationBanner() {
        return new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("smart-credential-cache.title"), ResourceBundlePAP.TRANSLATOR.translate("smart-credential-cache.information"));
    }

    protected JCheckBox getEnableSmartCredentialCacheCheckBox() {
        if (this.enableSmartCredentialCacheCheckBox == null) {
            this.enableSmartCredentialCacheCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enable"));
            this.enableSmartCredentialCacheCheckBox.setName("enableSmartCredentialCacheCheckBox");
            // The listener is registered once, because this block runs only when the checkbox is
            // first created.
            this.enableSmartCredentialCacheCheckBox.addActionListener(e -> updatePanelComponents());
        }
        return this.enableSmartCredentialCacheCheckBox;
    }

    protected U32TextField getNumberOfCredentialsTextField() {
        if (this.numberOfCredentialsTextField == null) {
            // Bounds are 1 to getMaxNumberOfCredentials(), so a count of 0 is never a valid value.
            this.numberOfCredentialsTextField = new U32TextField(1L, getMaxNumberOfCredentials());
            this.numberOfCredentialsTextField.setName("numberOfCredentialsTextField");
            this.numberOfCredentialsTextField.addKeyListener(this.okButtonUpdater);
        }
        return this.numberOfCredentialsTextField;
    }

    protected U32DurationInHoursAndMinutesPanel getValidForPanel() {
        if (this.validForPanel == null) {
            this.validForPanel = new U32DurationInHoursAndMinutesPanelWithMinAndMaxDuration(ONE_MINUTE, THIRTY_DAYS, this.okButtonUpdater);
        }
        return this.validForPanel;
    }

    @Override
    protected void updateFields(Model model) {
        boolean modelIsEnabled = model.isEnabled();
        // setSelected does not fire the checkbox's ActionListener, so the enabled state of both
        // inputs is set explicitly in the next two lines rather than through
        // updatePanelComponents.
        getEnableSmartCredentialCacheCheckBox().setSelected(modelIsEnabled);
        getNumberOfCredentialsTextField().setEnabled(modelIsEnabled);
        getValidForPanel().setEnabled(modelIsEnabled);
        getNumberOfCredentialsTextField().setValue(model.getNumberOfCredentials());
        getValidForPanel().setDuration(model.getValidTime());
    }

    @Override
    public final boolean isResultValid() {
        // When the cache is disabled, whatever is in the inputs is ignored. For example, an empty
        // count with the box unchecked is still valid.
        if (!isSmartCacheEnabled()) {
            return true;
        }
        return getNumberOfCredentialsTextField().hasValidValue() && getValidForPanel().hasValidDuration();
    }

    /**
     * Called from the checkbox action and at the end of buildPanel, and it reads the checkbox
     * state anew each time.
     */
    protected void updatePanelComponents() {
        getNumberOfCredentialsTextField().setEnabled(isSmartCacheEnabled());
        getValidForPanel().setEnabled(isSmartCacheEnabled());
        updateOkButton();
    }

    protected boolean isSmartCacheEnabled() {
        return getEnableSmartCredentialCacheCheckBox().isSelected();
    }
}
