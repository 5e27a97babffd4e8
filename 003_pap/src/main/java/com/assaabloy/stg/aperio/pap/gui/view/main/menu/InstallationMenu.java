/*
 * Builds the Installation menu: an Online submenu with a settings item, and an Offline submenu
 * with settings and lock-identification-data items. Below a separator come the configuration
 * management and password change items. The submenus are themselves MainMenuBarMenu instances, so
 * they get the same text configuration and MainFrame access, and each item's action calls one
 * MainFrame method. MainMenuBar can enable or disable this whole menu at once.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.menu;

import com.assaabloy.stg.aperio.pap.gui.util.MenuItemBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class InstallationMenu extends MainMenuBarMenu {

  InstallationMenu(final MainFrame mainFrame) {
    super(mainFrame, "menu.installation");
    add(createOnlineSubMenu());
    add(createOfflineSubMenu());
    addSeparator();
    add(createManageConfigurationsMenuItem());
    add(createChangePasswordMenuItem());
  }

  /**
   * Final because the constructor calls it, so a subclass override cannot run during construction.
   */
  @Override
  public final JMenuItem add(final JMenuItem menuItem) {
    return super.add(menuItem);
  }

  @Override
  public final void addSeparator() {
    super.addSeparator();
  }

  private JMenu createOnlineSubMenu() {
    // Configured the same way as the top-level menus, only with its own translation key.
    final JMenu onlineSubMenu = new MainMenuBarMenu(getMainFrame(), "menu.installation.sub.menu.online");
    onlineSubMenu.add(createOnlineSettingsMenuItem());
    return onlineSubMenu;
  }

  private JMenuItem createOnlineSettingsMenuItem() {
    return new MenuItemBuilder("menu.installation.item.settings").appendEllipsisToText()
        .addActionListener(event -> getMainFrame().displayOnlineConfigurationView())
        .build();
  }

  private JMenu createOfflineSubMenu() {
    final JMenu offlineSubMenu = new MainMenuBarMenu(getMainFrame(), "menu.installation.sub.menu.offline");
    offlineSubMenu.add(createOfflineSettingsMenuItem());
    offlineSubMenu.add(createManageLockIdentificationDataMenuItem());
    return offlineSubMenu;
  }

  /**
   * Shares its translation key with the online settings item; the two are told apart only by the
   * submenu holding them and the view they open.
   */
  private JMenuItem createOfflineSettingsMenuItem() {
    return new MenuItemBuilder("menu.installation.item.settings").appendEllipsisToText()
        .addActionListener(event -> getMainFrame().displayOfflineConfigurationView())
        .build();
  }

  private JMenuItem createManageLockIdentificationDataMenuItem() {
    return new MenuItemBuilder("menu.installation.item.offline.manage.lock.identification.data").appendEllipsisToText()
        .addActionListener(e -> getMainFrame().manageDoorDetailsInformation())
        .build();
  }

  private JMenuItem createManageConfigurationsMenuItem() {
    return new MenuItemBuilder("menu.installation.item.manage.configurations").appendEllipsisToText()
        .addActionListener(e -> getMainFrame().displayExportImportView())
        .build();
  }

  private JMenuItem createChangePasswordMenuItem() {
    return new MenuItemBuilder("menu.installation.item.change.password").appendEllipsisToText()
        .addActionListener(e -> getMainFrame().changeInstallationPassword())
        .build();
  }

}
