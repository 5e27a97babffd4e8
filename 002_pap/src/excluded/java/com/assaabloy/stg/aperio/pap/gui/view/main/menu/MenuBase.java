/*
 * Shared base for the main window menus and their submenus: it stores the MainFrame that item
 * actions call, and hands itself, its message key and any format arguments to ButtonConfigurer.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.menu;

import com.assaabloy.stg.aperio.pap.gui.util.ButtonConfigurer;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import javax.swing.JMenu;

/**
 * Base class for main window menus.
 */
class MenuBase extends JMenu {

  private final MainFrame frame;

  MenuBase(MainFrame frame, String key, Object... args) {
    this.frame = frame;

    ButtonConfigurer.configure(this, key, args);
  }

  /**
   * Item actions call this when they fire, so they always reach the frame given at construction.
   */
  MainFrame getFrame() {
    return frame;
  }
}
