/*
 * Builds the File menu of the main window: the constructor adds five items in a fixed order, with
 * separators grouping the installation actions, preferences and exit. Each item is made by
 * MenuItemBuilder from a message key, and its action calls back into the MainFrame held by
 * MenuBase when chosen. Every item except exit carries an ellipsis, and every item except
 * preferences has a Ctrl shortcut.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.menu;

import com.assaabloy.stg.aperio.pap.gui.util.MenuItemBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * "File" top-level main window menu.
 */
class FileMenu extends MenuBase {

  FileMenu(MainFrame frame) {
    super(frame, "menu.file");

    add(newInstallationItem());
    add(openInstallationItem());
    add(importInstallationsItem());
    addSeparator();
    add(preferencesItem());
    addSeparator();
    add(exitItem());
  }

  /**
   * Final because the constructor calls it; otherwise a subclass override could run before that
   * subclass was initialized.
   */
  @Override
  public final JMenuItem add(JMenuItem item) {
    return super.add(item);
  }

  /**
   * Final for the same reason: the constructor calls it.
   */
  @Override
  public final void addSeparator() {
    super.addSeparator();
  }

  private JMenuItem newInstallationItem() {
    // Ctrl+N opens the installation dialog; the frame is looked up through getFrame only when the
    // action fires.
    return new MenuItemBuilder("menu.file.item.new.installation")
        .withEllipsis()
        .withAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK))
        .withAction(event -> getFrame().showInstallationDialog())
        .build();
  }

  private JMenuItem openInstallationItem() {
    return new MenuItemBuilder("menu.file.item.open.installation")
        .withEllipsis()
        .withAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK))
        .withAction(event -> getFrame().showInstallationOrSelection())
        .build();
  }

  private JMenuItem importInstallationsItem() {
    return new MenuItemBuilder("menu.file.item.import.installations")
        .withEllipsis()
        .withAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK))
        .withAction(event -> getFrame().openImportedInstallation())
        .build();
  }

  /**
   * Preferences gets the ellipsis but no accelerator.
   */
  private JMenuItem preferencesItem() {
    return new MenuItemBuilder("menu.file.item.preferences")
        .withEllipsis()
        .withAction(event -> getFrame().showPreferences())
        .build();
  }

  /**
   * Ctrl+F4 exits the application, passing CLOSED_BY_USER_VIA_MENU as the close reason.
   */
  private JMenuItem exitItem() {
    return new MenuItemBuilder("menu.file.item.exit")
        .withAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK))
        .withAction(event -> getFrame().exit(MainFrame.CloseReason.CLOSED_BY_USER_VIA_MENU))
        .build();
  }
}
