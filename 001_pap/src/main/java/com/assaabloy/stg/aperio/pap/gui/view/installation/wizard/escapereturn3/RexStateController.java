package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

/**
 * <p>The <i>RexStateController</i> interface defines
 * the routines to update the state of a {@link EscapeReturnMediator.RexMode}.</p>
 *
 * <p>Currently this only holds the
 * {@link RexStateController#setCheckState(EscapeReturnMediator.RexMode, CheckState)} method.</p>
 *
 */
public interface RexStateController {

    /**
     * <p>Updates the checkbox state of the given mode.</p>
     *
     * @param mode the rex mode
     * @param checkState the new check state
     *
     * @throws ServiceException
     *             if mutually exclusive modes should be updated
     */
    void setCheckState(EscapeReturnMediator.RexMode mode, CheckState checkState) throws ServiceException;

}
