/*
 * Builds the Help menu: a help item, a save-support-information item, a separator, then an about
 * item. Each is built by MenuItemBuilder, with an action that either calls the MainFrame stored in
 * MenuBase or passes the window from that frame's getFrame to a helper.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.menu;

import com.assaabloy.stg.aperio.pap.app.help.HelpLauncher;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.SupportInformationCollector;
import com.assaabloy.stg.aperio.pap.common.ui.icon.HelpIcons;
import com.assaabloy.stg.aperio.pap.gui.util.MenuItemBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import javax.swing.JMenuItem;

/**
 * "Help" top-level main window menu.
 */
class HelpMenu extends MenuBase {

  HelpMenu(MainFrame frame) {
    super(frame, "menu.help");

    add(helpItem());
    add(saveSupportInformationItem());
    addSeparator();
    add(aboutItem());
  }

  /**
   * Final because the constructor calls it, so no subclass override can run during construction.
   */
  @Override
  public final JMenuItem add(JMenuItem item) {
    return super.add(item);
  }

  @Override
  public final void addSeparator() {
    super.addSeparator();
  }

  private JMenuItem helpItem() {
    // Shows the HelpIcons icon and launches help with the window taken from the main frame's
    // getFrame.
    return new MenuItemBuilder("menu.help.item.help")
        .withIcon(HelpIcons.get())
        .withAction(event -> HelpLauncher.launch(getFrame().getFrame()))
        .build();
  }

  private JMenuItem saveSupportInformationItem() {
    // A new SupportInformationCollector is built on each click, so nothing is carried over between
    // saves.
    return new MenuItemBuilder("menu.help.item.save.support.information")
        .withEllipsis()
        .withAction(event -> new SupportInformationCollector(getFrame().getFrame()).save())
        .build();
  }

  private JMenuItem aboutItem() {
    // The extra builder argument is the localized system.full.name message, supplied together with
    // the item key.
    return new MenuItemBuilder("menu.help.item.about", Messages.LocaleHolder.get("system.full.name"))
        .withAction(event -> getFrame().showAbout())
        .build();
  }
}
