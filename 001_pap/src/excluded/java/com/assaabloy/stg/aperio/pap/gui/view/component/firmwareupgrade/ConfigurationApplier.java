package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.security.NoPasswordException;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationPanel;

/**
 * Applies a stored configuration to an installation; it may fail when no password is available.
 */
public interface ConfigurationApplier
{
    void apply(DialogHelper source, InstallationPanel installationPanel)
        throws ServiceException, NoPasswordException;
}
