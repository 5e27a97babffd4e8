/*
 * Shows the pairing result page: a banner, a multi-line result field and a Close button. The
 * result field shows a waiting text until setPairingResultMessage replaces it. The button starts
 * disabled, and enableCloseButtons must be called before the user can close the window. Clicking
 * the button disposes the enclosing window, and the adapter from getWindowAdapter does the same on
 * window closing, but only while the button is enabled.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.pairing;

import com.assaabloy.stg.aperio.pap.gui.util.component.MultiLineLabel;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Panel for showing the pairing result
 */
public class PairingResultPanel extends PairingPanel {
    /**
     * Padding inside the bevel: 5 at top and bottom, 10 at left and right.
     */
    private static final Insets RESULT_TEXT_MARGIN = new Insets(5, 10, 5, 10);
    private MultiLineLabel resultField;

    /**
     * Construct new instance of this {@link PairingResultPanel}
     */
    public PairingResultPanel() {
        buildPanel();
        configureButton();
    }

    private void buildPanel() {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        InformationBanner informationBanner = new InformationBanner(
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.pairing-result"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.pairing-result.description")
        );
        builder.add(informationBanner).growx();
        builder.newLine();
        // The result field takes the space left between the banner and the button.
        builder.add(getResultField()).growboth();
        builder.newLine();
        builder.add(getButton()).east();
        builder.finish();
    }

    private void configureButton() {
        // Disabled at first, so the result page cannot be closed before enableCloseButtons runs.
        getButton().setEnabled(false);
        getButton().addActionListener(e -> disposeWindowAncestor());
    }

    /**
     * Set the pairing result message as provided.
     *
     * @param resultMessage the result message to show
     */
    public void setPairingResultMessage(String resultMessage) {
        getResultField().setText(resultMessage);
    }

    private MultiLineLabel getResultField() {
        if (resultField == null) {
            // The ellipsis is added here, after translation.
            resultField = new MultiLineLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.pairing-result.waiting") + "...");
            resultField.setName("ResultField");
            resultField.setBorder(getResultFieldBorder());
        }
        return resultField;
    }

    private Border getResultFieldBorder() {
        // The lowered bevel is the outer border, and the empty padding sits inside it.
        return BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.LOWERED), new EmptyBorder(RESULT_TEXT_MARGIN));
    }

    @Override
    protected String getButtonText() {
        return "button.text.close";
    }

    /**
     * Activates all buttons, thus enabling the close buttons
     */
    public void enableCloseButtons() {
        getButton().setEnabled(true);
    }

    /**
     * Returns a window adapter that closes the window only once the close button is enabled.
     *
     * @return the window adapter
     */
    public WindowAdapter getWindowAdapter() {
        // Each call returns a new adapter, which the caller must register on the window.
        return new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // A close request is ignored while the button is disabled.
                if (getButton().isEnabled()) {
                    disposeWindowAncestor();
                }
            }
        };
    }
}
