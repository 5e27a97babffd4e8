/*
 * Builds the About dialog content: a picture on the left and, beside it, a panel with a clickable
 * rights notice, the application and radio interface version lines with a copy-to-clipboard icon,
 * the license text in a scroll pane and a button that opens the bundled third-party license
 * report. All texts come from the Messages bundle. Both clickable parts hand off to the desktop
 * and log failures instead of rethrowing them.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.AppVersion;
import com.assaabloy.stg.aperio.pap.gui.util.component.ReadOnlyTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.scroll.DataScrollPane;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.util.icons.FwIcons;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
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

import org.tinylog.Logger;

/**
 * This panel is used for representing 'About' information in a dialog
 */
class AboutPanel extends JPanel {

    /**
     * Shared by the outer panel and the info panel so both show one continuous background.
     */
    private static final Color BACKGROUND_COLOR = new Color(69, 99, 122);
    private static final Dimension PANEL_SIZE = new Dimension(700, 400);

    /**
     * The fixed size is set as both preferred and minimum, so the panel is laid out at 700 by 400
     * and does not shrink below it.
     */
    AboutPanel() {
        setBackground(BACKGROUND_COLOR);

        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();

        builder.add(new JLabel(FwIcons.ABOUT_IMAGE)).growy().west();
        builder.add(createInfoPanel()).growboth();

        builder.newLine();
        builder.finish();

        setPreferredSize(PANEL_SIZE);
        setMinimumSize(PANEL_SIZE);
    }

    /**
     * These three setters are final and only delegate, so the constructor's calls to them cannot
     * reach a subclass override before that subclass is initialised.
     */
    @Override
    public final void setBackground(Color bg) {
        super.setBackground(bg);
    }

    @Override
    public final void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    @Override
    public final void setMinimumSize(Dimension minimumSize) {
        super.setMinimumSize(minimumSize);
    }

    private static JPanel createInfoPanel() {
        JPanel infoPanel = new JPanel();
        infoPanel.setBackground(BACKGROUND_COLOR);

        PanelBuilder builder = new PanelBuilder(infoPanel);

        // The call order here is the vertical order on screen: notice, separator, version row,
        // license section.
        addRightsReserved(builder);
        builder.newLine();
        builder.add(new JSeparator()).growx();
        builder.newLine();

        addVersionLabel(builder);
        // Added before newLine, so the copy icon sits on the same row, right of the version text.
        addCopyVersionLabel(builder);
        builder.newLine();

        addLicenseSection(builder);

        builder.finish();

        return infoPanel;
    }

    private static void addRightsReserved(PanelBuilder builder) {
        ReadOnlyTextArea rightsLabel = new ReadOnlyTextArea(getRightsReservedText());
        rightsLabel.setForeground(Color.WHITE);
        rightsLabel.setName("RightsReservedLabel");

        // Any click on the notice opens the address from the about.website message in the default
        // browser; a malformed address or an I/O failure is only logged as a warning.
        rightsLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {
                try {
                    Desktop.getDesktop().browse(new URI(Messages.INSTANCE.get("about.website"))); //Open client website
                } catch (IOException | URISyntaxException e) {
                    Logger.warn(e, "Unable to open web link");
                }
            }
        });

        builder.add(rightsLabel).growx();
    }

    private static String getRightsReservedText() {
        return Messages.INSTANCE.get(
                "about.text", Messages.INSTANCE.get("about.copyright"),
                Messages.INSTANCE.get("about.all-rights-reserved"));
    }

    private static void addVersionLabel(PanelBuilder builder) {
        ReadOnlyTextArea versionLabel = new ReadOnlyTextArea(getVersionText());
        versionLabel.setName("VersionLabel");
        versionLabel.setForeground(Color.WHITE);
        builder.add(versionLabel).growx();
    }

    private static void addCopyVersionLabel(PanelBuilder builder) {
        JLabel clipboardLabel = new JLabel(FwIcons.COPY_ICON);
        clipboardLabel.setName("copyVersionLabel");
        clipboardLabel.setToolTipText(Messages.INSTANCE.get("about.copy.version.information"));

        clipboardLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                // Copies exactly the two-line text shown in the version label.
                StringSelection stringSelection = new StringSelection(getClipboardVersionText());
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, stringSelection);
            }
        });

        builder.add(clipboardLabel);
    }

    private static String getVersionText() {
        // Two lines: the application version, then the radio interface version, whose label is
        // itself formatted with the system short name.
        return Messages.INSTANCE.get("pap-version") +
                ": " +
                AppVersion.VERSION +
                '\n' +
                Messages.INSTANCE.get("device.rfif_version", Messages.INSTANCE.get("system.short.name")) +
                ": " + ApCmdRfIfcVersion.VERSION_59;
    }

    private static void addLicenseSection(PanelBuilder builder) {
        ReadOnlyTextArea licenseLabel = new ReadOnlyTextArea(Messages.INSTANCE.get("license.agreement"));
        licenseLabel.setName("LicenseAgreementLabel");
        builder.add(new DataScrollPane(licenseLabel)).growboth();

        builder.newLine();

        // The path is relative, so java.io.File resolves it against the process working directory;
        // a failure to open it is logged as an error.
        JButton licenseButton = new PapButton(
                new AbstractAction(Messages.INSTANCE.get("about.license.button")
                ) {
                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        try {
                            Desktop.getDesktop().open(new File("licenses/third-party-report.html")); //Open html -> contains dep licenses
                        } catch (IOException e) {
                            Logger.error(e, "Unable to open licenses.html");
                        }
                    }
                });
        // Not focusable, so clicking it does not move keyboard focus onto the button.
        licenseButton.setFocusable(false);
        builder.add(licenseButton).growx();
    }

    /**
     * Package-level access to the copied text, which is the same string as the version label's.
     */
    static String getClipboardVersionText() {
        return getVersionText();
    }
}
