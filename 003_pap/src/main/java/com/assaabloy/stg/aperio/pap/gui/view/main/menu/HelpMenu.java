/*
 * Builds the Help menu: a help item and a save-support-information item, a separator, then an
 * About item. Each item forwards its action to a help, log-saving or MainFrame call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.menu;

import com.assaabloy.stg.aperio.pap.app.PAPHelp;
import com.assaabloy.stg.aperio.pap.gui.util.MenuItemBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.TraceLogSaver;
import com.assaabloy.stg.aperio.pap.util.image.Images;

import javax.swing.JMenuItem;

class HelpMenu extends MainMenuBarMenu {

  HelpMenu(final MainFrame mainFrame) {
    super(mainFrame, "menu.help");
    add(createHelpMenuItem());
    add(createSaveSupportInformationMenuItem());
    addSeparator();
    add(createAboutMenuItem());
  }

  /**
   * Final so that no subclass override can run from the constructor's calls.
   */
  @Override
  public final JMenuItem add(final JMenuItem menuItem) {
    return super.add(menuItem);
  }

  @Override
  public final void addSeparator() {
    super.addSeparator();
  }

  private JMenuItem createHelpMenuItem() {
    return new MenuItemBuilder("menu.help.item.help").setIcon(Images.HELP_ICON.getSmallImage())
        .addActionListener(e -> PAPHelp.INSTANCE.show(getMainFrame().getMainFrame()))
        .build();
  }

  private JMenuItem createSaveSupportInformationMenuItem() {
    // A new TraceLogSaver is made on each click, given the window that
    // getMainFrame().getMainFrame() returns.
    return new MenuItemBuilder("menu.help.item.save.support.information").appendEllipsisToText()
        .addActionListener(e -> new TraceLogSaver(getMainFrame().getMainFrame()).saveTraceLogsToZipFile())
        .build();
  }

  private JMenuItem createAboutMenuItem() {
    // The About label's key is translated with the translated system full name passed in as its
    // argument.
    return new MenuItemBuilder("menu.help.item.about", ResourceBundlePAP.TRANSLATOR.translate("system.full.name"))
        .addActionListener(e -> getMainFrame().displayAboutDialog())
        .build();
  }

}
