/*
 * Base panel for a credential configuration that can be switched on or off with one checkbox above
 * subclass content. Subclasses call buildLayout with a consumer that adds their controls, and
 * implement applyEnabled to enable or disable those controls. A checkbox click and a key release
 * in any text field registered with addTextChangeListener both go through onCheckToggled. That
 * method passes the checkbox state to updateState, which passes it on to applyEnabled. A parent
 * DatagramView can be given at construction or set later.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.datagram.DatagramView;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.tinylog.Logger;

public abstract class ToggleConfigPanel<R> extends CredentialConfigPanel<R> {
    private DatagramView parentConfig;

    /**
     * Translated once in the constructor. The default checkbox label inserts it, though a
     * getEnabledLabel override may ignore it.
     */
    final String title;
    private JCheckBox enabledCheckBox;

    public ToggleConfigPanel(String titleKey, HelpIDKey helpTopic) {
        this(null, titleKey, helpTopic);
    }

    public ToggleConfigPanel(DatagramView parentConfig, String titleKey, HelpIDKey helpTopic) {
        super(helpTopic);

        this.parentConfig = parentConfig;
        title = ResourceBundlePAP.TRANSLATOR.translate(titleKey);
    }

    protected final void buildLayout(Consumer<PanelBuilder> builderConsumer) {
        PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();
        builder.add(createConfigurationPanel(builderConsumer)).growboth();

        builder.newLine();
        builder.add(getButtonPanel()).south().growx();

        builder.finish();
    }

    private JPanel createConfigurationPanel(Consumer<PanelBuilder> builderConsumer) {
        JPanel panel = new JPanel();
        panel.setName("configurationPanel");

        PanelBuilder builder = new PanelBuilder(panel);
        builder.add(getEnabledCheckBox());
        builderConsumer.accept(builder);

        builder.finish();
        return panel;
    }

    protected JCheckBox getEnabledCheckBox() {
        if (enabledCheckBox == null) {
            // The label comes from the overridable getEnabledLabel, which is called once, when the
            // checkbox is first created.
            JCheckBox enabledCheckbox = new JCheckBox(getEnabledLabel());
            enabledCheckbox.setName("EnabledCheckBox");
            enabledCheckbox.addActionListener(l -> {
                onCheckToggled();
            });
            // setSelected does not fire action events, so neither this initial state nor later
            // setChecked calls run onCheckToggled; callers apply the state themselves when needed.
            enabledCheckbox.setSelected(true);
            this.enabledCheckBox = enabledCheckbox;
        }
        return enabledCheckBox;
    }

    protected String getEnabledLabel() {
        return ResourceBundlePAP.TRANSLATOR.translate("command.rfid-configuration.enabled", title, ResourceBundlePAP.TRANSLATOR.translate("rfid.reader"));
    }

    protected void onChecked(boolean checked) {
    }

    protected final void setChecked(boolean isEnabled) {
        getEnabledCheckBox().setSelected(isEnabled);
    }

    protected final boolean isChecked() {
        return getEnabledCheckBox().isSelected();
    }

    /**
     * Overridable entry point for both checkbox clicks and text key releases. Example: unchecking
     * calls updateState(false), which calls applyEnabled(false).
     */
    protected void onCheckToggled() {
        updateState(getEnabledCheckBox().isSelected());
    }

    /**
     * Only delegates to applyEnabled; unlike the reader panel, nothing is enabled or disabled
     * recursively here.
     */
    @SuppressWarnings("WeakerAccess")
    protected void updateState(boolean isEnabled) {
        applyEnabled(isEnabled);
    }

    private static void setEnabledRecursive(boolean enabled, Component comp) {
        comp.setEnabled(enabled);
        if (comp instanceof Container) {
            for (Component child : ((Container) comp).getComponents()) {
                setEnabledRecursive(enabled, child);
            }
        }
    }

    protected abstract void applyEnabled(boolean isEnabled);

    protected final JPanel createEmptyPanel() {
        return new JPanel();
    }

    /**
     * Each key release re-applies the current checkbox state through onCheckToggled; text set with
     * setText does not trigger it.
     */
    protected final void addTextChangeListener(JTextComponent comp) {
        comp.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                onCheckToggled();
            }
        });
    }

    /**
     * Any RuntimeException from getResult is logged as a warning and yields false instead of
     * propagating.
     */
    @Override
    public boolean isResultValid() {
        try {
            getResult();
            return true;
        } catch (RuntimeException ex) {
            Logger.warn(ex, "The user was able to click the Ok button when the result was invalid.");
            return false;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public DatagramView getParentConfig() {
        return parentConfig;
    }

    @SuppressWarnings("WeakerAccess")
    public void setParentConfig(DatagramView parentConfig) {
        this.parentConfig = parentConfig;
    }
}
