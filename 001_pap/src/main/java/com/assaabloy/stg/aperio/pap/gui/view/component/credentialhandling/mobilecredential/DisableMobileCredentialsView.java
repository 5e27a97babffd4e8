/*
 * Swing panel for the "disable all mobile credentials" choice. It shows a translated label and the
 * inherited button panel inside a gray-bordered box, and takes no user input. The constructor
 * stores the mode and lock, then lays out the components once. getResult and getState return a
 * fresh DisableMobileCredentialsAction for the stored lock on each call; setModel ignores its
 * argument, and copy or asConfigSource build a new view with the same mode and lock.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DisableMobileCredentialsView extends CredentialConfigPanel<DisableMobileCredentialsAction>
{
    /**
     * Inner padding in pixels inside the gray line border: 10 on top, left and bottom, and 20 on
     * the right.
     */
    public static final int BORDER_TOP = 10;
    public static final int BORDER_LEFT = 10;
    public static final int BORDER_BOTTOM = 10;
    public static final int BORDER_RIGHT = 20;

    /**
     * Not used by the layout; kept only so copy can pass it to the new view.
     */
    private final CardProvider mode;
    private final OnlineLock lockState;

    /**
     * Created on first use by getInnerPanel and then reused.
     */
    private JPanel innerPanel;

    DisableMobileCredentialsView(CardProvider mode, OnlineLock lockState)
    {
        super(HelpIDKey.DISABLE_MOBILE_CREDENTIALS);
        this.mode = mode;
        this.lockState = lockState;
        // The layout is built once here, so each view instance owns its own components.
        buildLayout();
    }

    private void buildLayout()
    {
        PapPanelBuilder formBuilder = new PapPanelBuilder(this);
        formBuilder.addMargin();
        formBuilder.add(buildPanel());
        formBuilder.finish();
    }

    /**
     * Stacks the inner label panel above the button panel, which is anchored south and stretched
     * horizontally; the border is set before the builder finishes.
     */
    private JPanel buildPanel()
    {
        JPanel panel = new JPanel();
        PapPanelBuilder formBuilder = new PapPanelBuilder(panel);
        formBuilder.addMargin();
        formBuilder.add(getInnerPanel());
        formBuilder.newLine();
        formBuilder.add(getButtonPanel()).south().growx();
        formBuilder.newLine();
        applyBorder(panel);
        formBuilder.finish();
        return panel;
    }

    private void applyBorder(JPanel panel)
    {
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(BORDER_TOP, BORDER_LEFT, BORDER_BOTTOM, BORDER_RIGHT)));
    }

    /**
     * Lazily builds the label panel; later calls return the same panel, so it is never added twice
     * with different contents.
     */
    private JPanel getInnerPanel()
    {
        if (innerPanel == null)
        {
            innerPanel = new JPanel();
            innerPanel.setName("innerPanel");
            PapPanelBuilder formBuilder = new PapPanelBuilder(innerPanel);
            formBuilder.addMargin();
            formBuilder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.disable-all")));
            formBuilder.finish();
        }
        return innerPanel;
    }

    @Override
    public CredentialConfigPanel<DisableMobileCredentialsAction> copy()
    {
        // Builds a new view with its own components rather than sharing Swing components, which
        // can only have one parent.
        return new DisableMobileCredentialsView(mode, lockState);
    }

    @Override public void setModel(DisableMobileCredentialsAction credentialConfig)
    {
        // Value is never set
    }

    public DisableMobileCredentialsAction getState()
    {
        // Creates a new action on each call, bound to the lock given at construction; there is no
        // editable state to read back.
        return DisableMobileCredentialsAction.create(lockState);
    }

    public CredentialType getType()
    {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    @Override public String getTitleTranslationKey()
    {
        return "rfid-configuration.mob-cred-title";
    }

    @Override public String toString()
    {
        return ResourceBundlePAP.TRANSLATOR.translate("mobile-credentials");
    }

    /**
     * Hands out a separate copy, so the caller's panel is independent of this one.
     */
    public CredentialConfigPanel<DisableMobileCredentialsAction> asConfigSource()
    {
        return copy();
    }

    @Override public DisableMobileCredentialsAction getResult()
    {
        return getState();
    }
}
