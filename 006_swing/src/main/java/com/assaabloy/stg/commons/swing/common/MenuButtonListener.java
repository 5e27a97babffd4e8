/*
 * A listener that is called just before a MenuButton shows its popup menu.
 */
package com.assaabloy.stg.commons.swing.common;

import java.util.EventListener;

public interface MenuButtonListener extends EventListener {
    void menuOpened(MenuButton menuButton);
}
