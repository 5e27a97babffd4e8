/*
 * Base for the main-bar menus and submenus: stores the MainFrame that their item actions call, and
 * lets MenuItemConfigurator set the menu's text from a translation key and arguments.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.menu;

import com.assaabloy.stg.aperio.pap.gui.util.MenuItemConfigurator;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import javax.swing.JMenu;

class MainMenuBarMenu extends JMenu {

  private final transient MainFrame mainFrame;

  MainMenuBarMenu(final MainFrame mainFrame, final String textTranslationKey, final Object... translationArgs) {
    this.mainFrame = mainFrame;
    MenuItemConfigurator.configure(this, textTranslationKey, translationArgs);
  }

  MainFrame getMainFrame() {
    return mainFrame;
  }

}
