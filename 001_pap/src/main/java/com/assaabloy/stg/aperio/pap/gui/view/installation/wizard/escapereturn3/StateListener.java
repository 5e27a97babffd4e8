package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

/**
 * <p>The <i>StateListener</i> interface defines the notifications
 * sent by a {@link EscapeReturnMediator.RexState}.</p>
 *
 * <ul>
 *   <li>onEnablementChanged</li>
 *   <li>onMessageChanged</li>
 * </ul>
 */
public interface StateListener {

    /**
     * <p>Triggered on every {@link Enablement} change.</p>
     *
     * @param enablement the new enablement value.
     */
    void onEnablementChanged(Enablement enablement);

    /**
     * <p>On changes in messages handle the change here.</p>
     *
     * @param message the new message to be displayed.
     */
    void onMessageChanged(String message);

}
