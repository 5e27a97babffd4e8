/*
 * Assembles the File, Installation and Help menus, in that order, and keeps the Installation menu
 * so it can be enabled or disabled on its own.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.menu;

import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MainMenuBar extends JMenuBar {

  private final JMenu installationMenu;

  public MainMenuBar(final MainFrame mainFrame) {
    installationMenu = new InstallationMenu(mainFrame);
    add(new FileMenu(mainFrame));
    add(installationMenu);
    add(new HelpMenu(mainFrame));
  }  

  @Override
  public final JMenu add(final JMenu popup) {
    return super.add(popup);
  }

  public void setInstallationMenuEnabled(final boolean enabled) {
    installationMenu.setEnabled(enabled);
  }

}
