/*
 * Contract for applying a configuration given a window helper and an installation view panel; an
 * implementation may throw ServiceException, or UserCancelException when the user cancels.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationViewPanel;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.persistence.UserCancelException;
public interface ConfigurationApplier
{
    void apply(UsefulWindowUtils source, InstallationViewPanel installationPanel)
        throws ServiceException, UserCancelException;
}
