/*
 * Builds the fixed-size About panel, with a logo on the left and an information column on the
 * right. The column holds the legal text, a separator, the version text and a scrollable license
 * agreement with a button below it. Both panels are laid out row by row through PanelBuilder: add
 * components, call newLine to start a row, then finish. Clicking the legal text opens a website in
 * the system browser, and a fifth quick click on the version text opens the full-screen
 * EasterEggPanel. The license button opens a local HTML file with the desktop's default handler.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.ApplicationVersion;
import com.assaabloy.stg.aperio.pap.gui.util.component.MultiLineLabel;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class AboutPanel extends JPanel {

    private static final Log LOGGER = LogFactory.getLog(AboutPanel.class);
    /**
     * Shared by this panel and the information panel, so the inner panel's background matches the
     * outer one.
     */
    private static final Color ASSA_ABLOY_BACKGROUND_COLOR = new Color(69, 99, 122);
    /**
     * Used as both the preferred and the minimum size, so layouts cannot shrink the panel below
     * 700 by 400.
     */
    private static final Dimension DIMENSION = new Dimension(700, 400);
    /**
     * Compared with MouseEvent.getClickCount, which counts rapid consecutive clicks only, so five
     * slow clicks do not trigger it and a sixth quick click does not trigger it again.
     */
    private static final int NUM_CLICKS_TO_TRIGGER_EASTER_EGG = 5;

    AboutPanel() {
        setBackground(ASSA_ABLOY_BACKGROUND_COLOR);

        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(new JLabel(Images.APERIO_LOGO_LARGE)).growy().west();
        builder.add(createInformationPanel()).growboth();

        builder.newLine();

        builder.finish();
        setPreferredSize(DIMENSION);
        setMinimumSize(DIMENSION);
    }

    // Final, since it is called from the constructor.
    @Override
    public final void setBackground(Color bg) {
        super.setBackground(bg);
    }

    // Final, since it is called from the constructor.
    @Override
    public final void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    // Final, since it is called from the constructor.
    @Override
    public final void setMinimumSize(Dimension minimumSize) {
        super.setMinimumSize(minimumSize);
    }

    /**
     * Rows from top to bottom are the legal text, a full-width separator, the version text, then
     * the license section, which takes two rows.
     */
    private JPanel createInformationPanel() {
        JPanel textPanel = new JPanel();
        textPanel.setBackground(ASSA_ABLOY_BACKGROUND_COLOR);
        PanelBuilder builder = new PanelBuilder(textPanel);

        addLegalLabel(builder);
        builder.newLine();
        builder.add(new JSeparator()).growx();
        builder.newLine();
        addVersionLabel(builder);
        builder.newLine();
        addLicenseSection(builder);

        builder.finish();
        return textPanel;
    }

    private void addLegalLabel(PanelBuilder builder) {
        MultiLineLabel rightsReservedLabel = new MultiLineLabel(getLegalText());

        rightsReservedLabel.setForeground(Color.WHITE);
        rightsReservedLabel.setName("RightsReservedLabel");
        rightsReservedLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    // The target address comes from the translated "about.website" text, so a
                    // malformed translation surfaces here as a URISyntaxException.
                    Desktop.getDesktop().browse(new URI(ResourceBundlePAP.TRANSLATOR.translate("about.website")));
                } catch (IOException | URISyntaxException e1) {
                    // Neither a failed launch nor a bad address is shown to the user; both are
                    // only logged.
                    LOGGER.warn("Could not open web link", e1);
                }
            }
        });
        builder.add(rightsReservedLabel).growx();
    }

    private String getLegalText() {
        return ResourceBundlePAP.TRANSLATOR.translate("about.text", ResourceBundlePAP.TRANSLATOR.translate("about.copyright"),
                ResourceBundlePAP.TRANSLATOR.translate("about.all-rights-reserved"));
    }

    private void addVersionLabel(PanelBuilder builder) {
        MultiLineLabel versionLabel = new MultiLineLabel(getVersionText());
        versionLabel.setName("VersionLabel");
        versionLabel.setForeground(Color.WHITE);
        versionLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == NUM_CLICKS_TO_TRIGGER_EASTER_EGG) {
                    EasterEggPanel easterDialog = new EasterEggPanel();
                    easterDialog.startThread();
                    easterDialog.setVisible(true);
                }
            }
        });
        builder.add(versionLabel).growx();
    }

    private String getVersionText() {
        // Produces two lines joined by a newline: the application version, then the radio
        // interface version. The label for the radio interface version is itself formatted with
        // the system's short name.
        return ResourceBundlePAP.TRANSLATOR.translate("pap-version") + ": " + ApplicationVersion.PAP_VERSION + "\n" +
                ResourceBundlePAP.TRANSLATOR.translate("device.rfif_version",
                        ResourceBundlePAP.TRANSLATOR.translate("system.short.name")) + ": " + ApCmdRfIfcVersion.CURRENT_RFIF_VERSION
                .toString();
    }

    private void addLicenseSection(PanelBuilder builder) {
        MultiLineLabel licenseAgreement = new MultiLineLabel(ResourceBundlePAP.TRANSLATOR.translate("license.agreement"));
        licenseAgreement.setName("LicenseAgreementLabel");
        builder.add(new PapScrollPane(licenseAgreement)).growboth();
        builder.newLine();
        JButton licenseButton = new PapButton(new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("about.license.button")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // A relative File is resolved against the process's working directory, so this
                    // finds the file only when the application runs from the directory containing
                    // "licenses".
                    Desktop.getDesktop().open(new File("licenses/licenses.html"));
                } catch (IOException e1) {
                    LOGGER.error("Could not open licenses.html", e1);
                }
            }
        });
        // Not focusable, so clicking it does not move keyboard focus away from other components.
        licenseButton.setFocusable(false);
        builder.add(licenseButton).growx();
    }
}
