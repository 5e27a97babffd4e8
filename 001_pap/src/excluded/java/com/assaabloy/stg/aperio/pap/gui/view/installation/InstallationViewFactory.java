package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.app.HelpTopic;

public interface InstallationViewFactory {

    /**
     * Builds a dialog from message keys; paramKeys may be empty.
     */
    ConfirmationDialog create(HelpTopic helpTopic, String titleKey, String infoKey, String... paramKeys);

}
