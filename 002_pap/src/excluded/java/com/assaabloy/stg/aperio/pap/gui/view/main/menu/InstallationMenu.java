/*
 * Builds the Installation menu: an online and an offline submenu, a separator, then four items for
 * configurations, lock body type data, application feature data and password change. The submenus
 * are plain MenuBase instances sharing this menu's MainFrame, and because a JMenu is a JMenuItem
 * they go through the same add. Every leaf item shows an ellipsis, and its action calls a single
 * MainFrame method when chosen.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.menu;

import com.assaabloy.stg.aperio.pap.gui.util.MenuItemBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * "Installation" top-level main window menu.
 */
class InstallationMenu extends MenuBase {

  InstallationMenu(MainFrame frame) {
    super(frame, "menu.installation");

    add(onlineSubMenu());
    add(offlineSubMenu());
    addSeparator();
    add(manageConfigurationsItem());
    add(importLockBodyTypeDataItem());
    add(importApplicationFeatureDataItem());
    add(changePasswordItem());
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

  /**
   * The online submenu holds only its settings item.
   */
  private JMenu onlineSubMenu() {
    var menu = new MenuBase(getFrame(), "menu.installation.sub.menu.online");
    menu.add(onlineSettingsItem());
    return menu;
  }

  /**
   * Shares its message key with the offline settings item; only the enclosing submenu and the
   * frame method called tell the two apart.
   */
  private JMenuItem onlineSettingsItem() {
    return new MenuItemBuilder("menu.installation.item.settings")
            .withEllipsis()
            .withAction(event -> getFrame().showOnlineSettings())
            .build();
  }

  /**
   * The offline submenu holds settings first, then lock identification data.
   */
  private JMenu offlineSubMenu() {
    var menu = new MenuBase(getFrame(), "menu.installation.sub.menu.offline");
    menu.add(offlineSettingsItem());
    menu.add(offlineLockIdentificationDataItem());
    return menu;
  }

  private JMenuItem offlineSettingsItem() {
    return new MenuItemBuilder("menu.installation.item.settings")
            .withEllipsis()
            .withAction(event -> getFrame().showOfflineSettings())
            .build();
  }

  private JMenuItem offlineLockIdentificationDataItem() {
    return new MenuItemBuilder("menu.installation.item.offline.manage.lock.identification.data")
            .withEllipsis()
            .withAction(event -> getFrame().showLockIdentificationData())
            .build();
  }

  private JMenuItem manageConfigurationsItem() {
    return new MenuItemBuilder("menu.installation.item.manage.configurations")
        .withEllipsis()
        .withAction(event -> getFrame().showConfigurations())
        .build();
  }

  private JMenuItem importLockBodyTypeDataItem() {
    return new MenuItemBuilder("menu.installation.item.import.lock-body-type.data")
            .withEllipsis()
            .withAction(event -> getFrame().importLockBodyTypeData())
            .build();
  }

  private JMenuItem importApplicationFeatureDataItem() {
    return new MenuItemBuilder("menu.installation.item.import.application.feature.data")
            .withEllipsis()
            .withAction(event -> getFrame().importApplicationFeatureData())
            .build();
  }

  private JMenuItem changePasswordItem() {
    return new MenuItemBuilder("menu.installation.item.change.password")
            .withEllipsis()
            .withAction(event -> getFrame().changePasswordForCurrent())
            .build();
  }
}
