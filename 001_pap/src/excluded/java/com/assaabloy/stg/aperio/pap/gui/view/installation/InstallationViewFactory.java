/*
 * Defines how a confirmation dialog is created from a help topic, title and info keys, and
 * parameter keys.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;

public interface InstallationViewFactory {

    ConfirmationDialog create(HelpIDKey helpTopic, String titleKey, String infoKey, String... paramKeys);

}
