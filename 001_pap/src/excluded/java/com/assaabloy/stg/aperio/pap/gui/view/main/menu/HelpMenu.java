/*
 * Builds the Help menu of the main window: a help item, an item that saves support information, a
 * separator, and an about item labelled with the system's full name. Each item's action looks up
 * the main frame through getMainFrame() only when it is clicked.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.menu;

import com.assaabloy.stg.aperio.pap.app.HelpManager;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.TraceLogPackager;
import com.assaabloy.stg.aperio.pap.icon.Icons;
import com.assaabloy.stg.aperio.pap.gui.util.MenuItemBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import javax.swing.JMenuItem;

class HelpMenu extends BaseMenu {

    HelpMenu(MainFrame mainFrame) {
        super(mainFrame, "menu.help");

        add(createHelpItem());
        add(createSupportItem());
        addSeparator();
        add(createAboutItem());
    }

    /**
     * Declared final because the constructor calls add and addSeparator; a subclass override would
     * otherwise run before that subclass's own fields were initialized.
     */
    @Override
    public final JMenuItem add(JMenuItem menuItem) {
        return super.add(menuItem);
    }

    @Override
    public final void addSeparator() {
        super.addSeparator();
    }

    private JMenuItem createHelpItem() {
        return new MenuItemBuilder("menu.help.item.help")
                .withIcon(Icons.HELP_ICON.getIcon())
                .withAction(event -> HelpManager.INSTANCE.showHelpFor(getMainFrame().getFrame()))
                .build();
    }

    private JMenuItem createSupportItem() {
        return new MenuItemBuilder("menu.help.item.save.support.information")
                .withEllipsis()
                .withAction(event -> new TraceLogPackager(getMainFrame().getFrame()).saveTraceLogs())
                .build();
    }

    private JMenuItem createAboutItem() {
        // Besides the label key, the builder also gets the message looked up for system.full.name.
        return new MenuItemBuilder("menu.help.item.about", Messages.INSTANCE.getMessage("system.full.name"))
                .withAction(event -> getMainFrame().showStatusDialog())
                .build();
    }

}
