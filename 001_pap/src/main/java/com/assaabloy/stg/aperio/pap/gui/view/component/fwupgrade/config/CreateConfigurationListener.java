/*
 * Guards the create button against overwriting a stored configuration by accident. The constructor
 * takes the button's current listeners and removes them, so they run only through this listener,
 * which must itself be added to the button afterwards. actionPerformed checks the typed name
 * against existingNames and, unless the user answers no, replays the event to each saved listener
 * in order.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.config;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Takes over the create button's listeners and runs them only when the name is new or the user
 * accepts storing under an existing name.
 */
class CreateConfigurationListener implements ActionListener {

   private final JTextField nameField;
   private final List<String> existingNames;
   private final ActionListener[] createListeners;
   private final UsefulWindowUtils usefulWindowUtils;

   CreateConfigurationListener(JButton createButton, JTextField nameField, List<String> existingNames,
                               UsefulWindowUtils usefulWindowUtils) {
      this.nameField = nameField;
      this.existingNames = existingNames;
      this.usefulWindowUtils = usefulWindowUtils;
      createListeners = createButton.getActionListeners();
      for (ActionListener listener : createListeners) {
         createButton.removeActionListener(listener);
      }
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The match is exact and case sensitive: Site A and site a count as different names.
      if (existingNames.contains(nameField.getText())
              && usefulWindowUtils.noOptionSelectedWhenYesNoDialogIsShowed(
                      "wizard.page.device-update.config.duplicate.dialog.message", "fw-upgrade.config.title")) {
         return;
      }
      for (ActionListener listener : createListeners) {
         listener.actionPerformed(e);
      }
   }
}
