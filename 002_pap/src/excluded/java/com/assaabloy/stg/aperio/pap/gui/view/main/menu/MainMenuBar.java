/*
 * Assembles the main window's menu bar from the File, Installation and Help menus, in that order.
 * The Installation menu is also kept in a field so that it alone can be enabled or disabled later.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.menu;

import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MainMenuBar extends JMenuBar {

  private final JMenu installationMenu;

  public MainMenuBar(MainFrame frame) {
    installationMenu = new InstallationMenu(frame);
    add(new FileMenu(frame));
    add(installationMenu);
    add(new HelpMenu(frame));
  }

  @Override
  public final JMenu add(JMenu menu) {
    return super.add(menu);
  }

  /**
   * Greys out or restores the whole Installation menu, including its submenus, while File and Help
   * stay as they are.
   */
  public void setInstallationMenuEnabled(boolean enabled) {
    this.installationMenu.setEnabled(enabled);
  }
}
