/*
 * Lets the user pick a key file either by dropping it onto a read-only text field or through a
 * file chooser opened from the button beside it. Both paths run the file through KeyFileValidator
 * before accepting it. An accepted file is stored in keyFile, reported to the KeyFileListener and,
 * for drops, shown in the field. A rejected file brings up a warning dialog and leaves the
 * previous keyFile in place. The chooser is created lazily and is shared by the button, the
 * warning dialogs and the validation override.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.installation;

import com.assaabloy.stg.aperio.pap.domain.KeyFileValidator;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.FileSelectionButton;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlException;

class KeyFilePanel extends JPanel {

  private static final Log LOGGER = LogFactory.getLog(KeyFilePanel.class);
  
  private JTextField keyFileTextField;
  private JButton keyFileButton;
  private PapFileChooser keyFileChooser;
  private File keyFile;
  private boolean isValidSelection;
  private final transient KeyFileListener listener;
  /**
   * Built during field initialization, so getFileChooser creates the chooser here, before the
   * constructor body runs; the window utilities receive that chooser.
   */
  private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(getFileChooser());

  KeyFilePanel(final KeyFileListener listener) {
    this.listener = listener;
    final PanelBuilder builder = new PanelBuilder(this);
    builder.add(getKeyFileTextField()).growx();
    builder.add(getKeyFileButton()).east();
    builder.finish();
  }
  
  boolean isKeyFileValid() {
    return isKeyFileValid(keyFile);
  }

  /**
   * Any of the four listed exception types from the validator counts as an invalid file instead of
   * propagating; other runtime exceptions are not caught here.
   */
  private boolean isKeyFileValid(final File file) {
    try {
      KeyFileValidator.INSTANCE.validateKeyFile(file);
      return true;
    } catch (IllegalArgumentException | GeneralSecurityException | IOException | XmlException e) {
      return false;
    }
  }

  File getKeyFile() {
    return keyFile;
  }

  private JTextField getKeyFileTextField() {
    if (keyFileTextField == null) {
      keyFileTextField = new JTextField();
      keyFileTextField.setName("KeyFileTextField");
      // Not editable, so within this class the path shown changes only through a drop or the
      // chooser.
      keyFileTextField.setEditable(false);
      keyFileTextField.setDropTarget(new DropTarget() {
        @Override
        public synchronized void drop(final DropTargetDropEvent evt) {
          try {
            // The drop has to be accepted before the transferable's data may be read.
            evt.acceptDrop(DnDConstants.ACTION_COPY);
            final List<File> droppedFiles = (List)evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            // Only the first dropped file is considered; any further files in the list are
            // ignored.
            final File droppedFile = droppedFiles.get(0);
            isValidSelection = isKeyFileValid(droppedFile);
            if (isValidSelection) {
              // keyFile is set before the listener is notified, so the listener sees the new file
              // through getKeyFile.
              keyFile = droppedFile;
              listener.keyFileUpdated();
              getKeyFileTextField().setText(keyFile.getAbsolutePath());
            } else {
              usefulWindowUtils.showWarningDialog("keyfile.invalid.file", "keyfile.invalid.file.title");
            }
          } catch (final IOException | UnsupportedFlavorException ex) {
            LOGGER.warn("User dropped something else than a key file", ex);
          }
        }
      });
    }
    return keyFileTextField;
  }

  private JButton getKeyFileButton() {
    if (keyFileButton == null) {
      keyFileButton = new FileSelectionButton();      
      keyFileButton.addActionListener(new ValidateKeyFileActionListener());             
      keyFileButton.setName("KeyFileButton");
    }
    return keyFileButton;
  }
  
  private class ValidateKeyFileActionListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent e) {
      // Validation, storing keyFile and notifying the listener happen in the chooser's
      // approveSelection override; this listener only copies the selected path into the field when
      // the chooser reports OK.
      getFileChooser().displayOpenDialog(KeyFilePanel.this);
      if (getFileChooser().isOkButtonPressed()) {
        getKeyFileTextField().setText(getFileChooser().getSelectedFile().getAbsolutePath());
      }
    }
   
  }

  private PapFileChooser getFileChooser() {
    if (keyFileChooser == null) {
      keyFileChooser = new PapFileChooser(KeyFilePanel.class) {
        
        @Override
        public void approveSelection() {
          // superApproveSelection is called only for a valid file; otherwise a warning is shown
          // and keyFile stays as it was.
          isValidSelection = isKeyFileValid(this.getSelectedFile());
          if (isValidSelection) {
            superApproveSelection();
            keyFile = this.getSelectedFile();
            listener.keyFileUpdated();
          } else {
            usefulWindowUtils.showWarningDialog("keyfile.invalid.file",
                "keyfile.invalid.file.title");
          }
        }

      };

      // Single files filtered as XML, matching the one keyFile the panel holds.
      keyFileChooser.setDescriptionAndFileExtension("keyfile.filechooser.title", "keyfile.filechooser.format",
          FileExtension.XML);
      keyFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      keyFileChooser.setMultiSelectionEnabled(false);
    }
    return keyFileChooser;
  }

}
