/*
 * Builds the File menu of the main menu bar: new, open and import installation items, then
 * preferences, then exit, with separators between the groups. Each item is made with
 * MenuItemBuilder from a translation key, and its action forwards to one MainFrame method reached
 * through getMainFrame.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.menu;

import com.assaabloy.stg.aperio.pap.gui.util.MenuItemBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

class FileMenu extends MainMenuBarMenu {

  FileMenu(final MainFrame mainFrame) {
    super(mainFrame, "menu.file");
    add(createNewInstallationMenuItem());
    add(createOpenInstallationMenuItem());
    add(createImportInstallationsMenuItem());
    addSeparator();
    add(createPreferencesMenuItem());
    addSeparator();
    add(createExitMenuItem());
  }

  /**
   * Made final because the constructor calls it; a subclass override would otherwise run before
   * that subclass's own fields were set.
   */
  @Override
  public final JMenuItem add(final JMenuItem menuItem) {
    return super.add(menuItem);
  }

  @Override
  public final void addSeparator() {
    super.addSeparator();
  }

  private JMenuItem createNewInstallationMenuItem() {
    // Ctrl+N opens the new-installation dialog; open and import below follow the same pattern with
    // Ctrl+O and Ctrl+I.
    return new MenuItemBuilder("menu.file.item.new.installation").appendEllipsisToText()
        .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK))
        .addActionListener(e -> getMainFrame().displayNewInstallationDialog())
        .build();
  }

  private JMenuItem createOpenInstallationMenuItem() {
    return new MenuItemBuilder("menu.file.item.open.installation").appendEllipsisToText()
        .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK))
        .addActionListener(e -> getMainFrame().promptOpenInstallationIfExists())
        .build();
  }

  private JMenuItem createImportInstallationsMenuItem() {
    return new MenuItemBuilder("menu.file.item.import.installations").appendEllipsisToText()
        .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK))
        .addActionListener(e -> getMainFrame().importOldInstallations())
        .build();
  }
  
  /**
   * Preferences has no keyboard shortcut.
   */
  private JMenuItem createPreferencesMenuItem() {
    return new MenuItemBuilder("menu.file.item.preferences").appendEllipsisToText()
        .addActionListener(e -> getMainFrame().displayUserSettingsView())
        .build();
  }

  private JMenuItem createExitMenuItem() {
    // Exit is bound to Ctrl+F4 and, unlike the other items, gets no appendEllipsisToText call.
    return new MenuItemBuilder("menu.file.item.exit")
        .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK))
        .addActionListener(e -> getMainFrame().exitClient())
        .build();
  }

}
