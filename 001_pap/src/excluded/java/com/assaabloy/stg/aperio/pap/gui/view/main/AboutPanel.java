package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.VersionInfo;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.icon.Icons;
import com.assaabloy.stg.aperio.pap.gui.util.component.InfoTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.scroll.ScrollableContent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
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

class AboutPanel extends JPanel {

   /**
    * Shared by the outer panel and the content column, so no default background shows between
    * them.
    */
   private static final Color BACKGROUND_COLOR = new Color(69, 99, 122);
   /**
    * Used as both preferred and minimum size, so the dialog cannot shrink below 700x400.
    */
   private static final Dimension PANEL_SIZE = new Dimension(700, 400);

   AboutPanel() {

      setBackground(BACKGROUND_COLOR);

      PanelBuilder builder = new PanelBuilder(this);
      builder.addMargin();
      // The icon only grows vertically, and the content column takes the remaining width and
      // height.
      builder.add(new JLabel(Icons.LARGE_WHITE_ICON)).growy().west();
      builder.add(createContent()).growboth();
      builder.newLine();
      builder.finish();


      setPreferredSize(PANEL_SIZE);
      setMinimumSize(PANEL_SIZE);

   }

   /**
    * Final because the constructor calls it. An override would otherwise run before the subclass
    * fields are initialised.
    */
   @Override
   public final void setBackground(Color color) {
      super.setBackground(color);
   }

   /**
    * Final for the same reason: the constructor sets the size through it.
    */
   @Override
   public final void setPreferredSize(Dimension dimension) {
      super.setPreferredSize(dimension);
   }

   @Override
   public final void setMinimumSize(Dimension dimension) {
      super.setMinimumSize(dimension);
   }

   /* ---------- Helpers ----------- */

   private static JPanel createContent() {

      final JPanel p = new JPanel();
      // Without this the content column would paint the default panel colour over the outer
      // background.
      p.setBackground(BACKGROUND_COLOR);

      final PanelBuilder b = new PanelBuilder(p);
      addRightsReserved(b);
      b.newLine();
      b.add(new JSeparator()).growx();
      b.newLine();
      addVersionLabel(b);

      // No newLine before this call, so the copy icon sits on the same row as the version text.
      addCopyVersionLabel(b);

      b.newLine();
      addLicenseSection(b);
      b.finish();
      return p;
   }

   private static void addRightsReserved(PanelBuilder b) {

      InfoTextArea infoCopyright = new InfoTextArea(rightsText());
      infoCopyright.setForeground(Color.WHITE);
      infoCopyright.setName("RightsReservedLabel");
      infoCopyright.addMouseListener(new MouseAdapter() {

         @Override
         public void mouseClicked(MouseEvent mouseEvent) {
            try {
               Desktop
                  .getDesktop()
                  .browse(new URI(Messages.INSTANCE.getMessage("about.website")));
            } catch (IOException | URISyntaxException e) {
               Logger.warn(e, "Unable to open web link");
            }
         }
      });

      b.add(infoCopyright).growx();
   }

   private static String rightsText() {
      return Messages.INSTANCE.getMessage("about.text",
            Messages.INSTANCE.getMessage("about.copyright"),
            Messages.INSTANCE.getMessage("about.all-rights-reserved"));
   }


   private static void addVersionLabel(PanelBuilder b) {
      InfoTextArea versionLabel = new InfoTextArea(versionText());
      versionLabel.setName("VersionLabel");
      versionLabel.setForeground(Color.WHITE);
      b.add(versionLabel).growx();
   }

   private static void addCopyVersionLabel(PanelBuilder b) {
      final JLabel copyVersionLabel = new JLabel(Icons.FILE_COPY_ICON);
      copyVersionLabel.setName("copyVersionLabel");
      copyVersionLabel.setToolTipText(Messages.INSTANCE.getMessage("about.copy.version.information"));
      copyVersionLabel.addMouseListener(new MouseAdapter() {

         @Override
         public void mouseClicked(MouseEvent e) {
            // getVersionInfo returns versionText, so the clipboard gets exactly the text shown in
            // the label.
            StringSelection stringSelection = new StringSelection(getVersionInfo());
            Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The selection is also passed as its own clipboard owner.
            clpbrd.setContents(stringSelection, stringSelection);
         }
      });
      b.add(copyVersionLabel);
   }

   private static String versionText() {
      // Builds two lines: the application version, then the radio interface version, with the
      // system short name inserted into that message. The second value is the NEWEST_KNOWN
      // constant, not a value read from a connected device.
      return Messages.INSTANCE.getMessage("pap-version") + ": " + VersionInfo.pap + "\n"
            + Messages.INSTANCE.getMessage("device.rfif_version",
            Messages.INSTANCE.getMessage("system.short.name")) + ": " + ApCmdRfIfcVersion.NEWEST_KNOWN;
   }

   private static void addLicenseSection(PanelBuilder b) {
      final InfoTextArea licenseArea = new InfoTextArea(Messages.INSTANCE.getMessage("license.agreement"));
      licenseArea.setName("LicenseAgreementLabel");
      // The scroll wrapper keeps a long agreement from stretching the dialog, and growboth gives
      // the text all the spare space in both directions.
      b.add(new ScrollableContent(licenseArea)).growboth();
      b.newLine();
      JLabel label = new JLabel(Icons.FILE_COPY_ICON);
      label.setName("copyLicenseLabel");
      label.setToolTipText(Messages.INSTANCE.getMessage("about.copy.license.information"));
      label.addMouseListener(new MouseAdapter() {

         @Override
         public void mouseClicked(MouseEvent e) {
            // Copies the same license message that the text area displays.
            StringSelection stringSelection = new StringSelection(Messages.INSTANCE.getMessage("license.agreement"));
            Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
            clpbrd.setContents(stringSelection, stringSelection);
         }
      });

      JButton b1 = new PapButton(new AbstractAction(Messages.INSTANCE.getMessage("about.license.button")) {

         @Override
         public void actionPerformed(ActionEvent e) {
            try {
               // The relative path is resolved against the process working directory. If the file
               // cannot be opened, the error is only logged.
               Desktop.getDesktop().open(new File("licenses/third-party-report.html"));
            } catch (IOException ex) {
               Logger.error(ex, "Unable to open licenses.html");
            }
         }

      });
      // Not focusable, so the button does not take keyboard focus when clicked.
      b1.setFocusable(false);
      // The license button and the copy icon share the row below the license text.
      b.add(b1)
       .growx();
      b.add(label);
      b.newLine();
   }

   /* ---------- Static ------------ */
   static String getVersionInfo() {
      return versionText();
   }
}
