package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>The <i>EscapeReturnMediator</i> keeps track of all RexMode states.
 * It's primarily used to store the latest check state but also acts as adapter
 * towards the {@link Enablement} states.</p>
 */
public class EscapeReturnMediator implements RexStateController {

    /**
     * Both maps are keyed by RexMode. States is prefilled for every mode, while pages only holds
     * modes that have been registered.
     */
    private final Map<RexMode, RexState> states = new HashMap<>();
    private final Map<RexMode, ConfigurationItemController> pages = new HashMap<>();

    public EscapeReturnMediator() {
        // initialize all modes with fresh states
        for (RexMode mode : RexMode.values()) {
            states.put(mode, new RexState());
        }
    }

    /**
     * <p>Return the state for the rex mode.</p>
     *
     * @param mode the rex mode
     *
     * @return The state or <b>null</b> if mode isn't registered.
     */
    public RexState getState(RexMode mode) {
        // never null because map is prefilled in constructor
        return states.get(mode);
    }

    public void registerPage(RexMode mode, ConfigurationItemController page) {
        pages.put(mode, page);
    }

    public boolean isPageChecked(RexMode mode) {
        ConfigurationItemController page = pages.get(mode);

        if (page == null) {
            return false;
        }

        // This assumes every registered page's panel is an IncludeButtonWizardPanel. Any other panel
        // type causes a ClassCastException.
        return ((IncludeButtonWizardPanel)page.getConfigurationItemPanel()).shouldIncludeParamInConfiguration();
    }

    /**
     * <p>Updates the check state of the rex mode.
     * The change will notify all listeners of the new state
     * but also make sure to update the states of the other {@link RexMode}s.
     * If mutual exclusiveness is defined in a rule and violated a warning
     * will be raised and the update is refused.</p>
     *
     * @param mode the mode to be updated
     * @param checkState the new state the mode is updated to
     *
     * @throws ServiceException
     *             If mutually exclusive modes are set.
     */
    @Override
    public void setCheckState(RexMode mode, CheckState checkState) throws ServiceException {
        // The order matters here. The exclusion check throws before anything changes, so a refused
        // update leaves all states and listeners untouched.
        checkMutualExclusion(mode, checkState);

        // Propagate changes to other states and
        // out to components
        updateEnablement(mode, Enablement.fromCheckState(checkState));

        // finally update the check state
        getState(mode).setCheckStateValue(checkState);
    }

    /**
     * Chooses the Local REX message key after Ignore REX changes, based on whether
     * escape-and-return is checked. Example: escape-and-return checked and Ignore REX unchecked
     * gives the "escape.and.return.is.enabled" key.
     */
    private static String ignoreRexDisabledReason(RexState ownState, Enablement mediatorEnablement) {
        if (ownState.isUnchecked()) {
            if (mediatorEnablement.isEnabled()) {
                return "";
            } else {
                return "panel.enabler.mediator.disabled.because.ignore.rex.is.enabled";
            }
        } else {
            if (mediatorEnablement.isEnabled()) {
                return "panel.enabler.mediator.disabled.because.escape.and.return.is.enabled";
            } else {
                return "panel.enabler.mediator.disabled.because.ignore.rex.and.escape.and.return.is.enabled";
            }
        }
    }

    /**
     * This mirrors ignoreRexDisabledReason with the roles swapped: ownState here is Ignore REX.
     */
    private static String escapeAndReturnDisabledReason(RexState ownState, Enablement mediatorEnablement) {
        if (ownState.isUnchecked()) {
            if (mediatorEnablement.isEnabled()) {
                return "";
            } else {
                return "panel.enabler.mediator.disabled.because.escape.and.return.is.enabled";
            }
        } else {
            if (mediatorEnablement.isEnabled()) {
                return "panel.enabler.mediator.disabled.because.ignore.rex.is.enabled";
            } else {
                return "panel.enabler.mediator.disabled.because.ignore.rex.and.escape.and.return.is.enabled";
            }
        }
    }

    /**
     * A checked mode disables the others. Local REX is only re-enabled when neither Ignore REX nor
     * escape-and-return is still checked.
     */
    private void updateEnablement(RexMode mode, Enablement mediatorEnablement) {
        RexState ignoreRex = getState(RexMode.IGNORE_REX);
        RexState localRex = getState(RexMode.LOCAL_REX);
        RexState escapeAndReturn = getState(RexMode.ESCAPE_AND_RETURN);

        switch (mode) {
            case IGNORE_REX:
                // Special case 1:
                // Only change the enablement of Local Rex if
                // - Escape And Return is unchecked
                if (escapeAndReturn.isUnchecked()) {
                    localRex.setEnablement(mediatorEnablement);
                }
                // Update message on Local Rex
                localRex.showMessage(ignoreRexDisabledReason(escapeAndReturn, mediatorEnablement));

                break;
            case ESCAPE_AND_RETURN:
                // Special case 2:
                // Only change the enablement of Local Rex if
                // - Ignore Rex is unchecked
                if (ignoreRex.isUnchecked()) {
                    localRex.setEnablement(mediatorEnablement);
                }

                // Update message on Local Rex
                localRex.showMessage(escapeAndReturnDisabledReason(ignoreRex, mediatorEnablement));

                break;
            case LOCAL_REX:
                // Propagate changes to other states
                ignoreRex.setEnablement(mediatorEnablement);
                escapeAndReturn.setEnablement(mediatorEnablement);

                if (mediatorEnablement.isEnabled()) {
                    ignoreRex.showMessage("");
                    escapeAndReturn.showMessage("");
                } else {
                    ignoreRex.showMessage(
                        "panel.enabler.mediator.disabled.because.local.rex.is.enabled"
                    );
                    escapeAndReturn.showMessage(
                        "panel.enabler.mediator.disabled.because.local.rex.is.enabled"
                    );
                }

                break;
        }
    }

    /**
     * Throw warning if trying to enable a rex mode when another mode is already enabled
     *
     * @param mode the mode that should be enabled
     * @param checkState the check state
     */
    private void checkMutualExclusion(RexMode mode, CheckState checkState) throws ServiceException {
        // Unchecking never conflicts, so only transitions to checked are validated.
        if (checkState.isChecked()) {
            switch (mode) {
                case IGNORE_REX:
                    if (getState(RexMode.LOCAL_REX).isChecked()) {
                        throwWarning(
                            "Ignore REX and Local REX should not be enabled at the same time",
                            ResourceBundlePAP.TRANSLATOR.translate(
                                "panel.enabler.mediator.warning.message.ignore.rex.and.local.rex.mutual.exclusive"
                            )
                        );
                    }
                    break;
                case ESCAPE_AND_RETURN:
                    if (getState(RexMode.LOCAL_REX).isChecked()) {
                        throwWarning(
                            "Escape and Return and Local REX should not be enabled at the same time",
                            ResourceBundlePAP.TRANSLATOR.translate(
                                "panel.enabler.mediator.warning.message.escape.return.and.local.rex.mutual.exclusive"
                            )
                        );
                    }
                    break;
                case LOCAL_REX:
                    if (getState(RexMode.IGNORE_REX).isChecked()) {
                        throwWarning(
                            "Ignore REX and Local REX should not be enabled at the same time",
                            ResourceBundlePAP.TRANSLATOR.translate(
                                "panel.enabler.mediator.warning.message.ignore.rex.and.local.rex.mutual.exclusive"
                            )
                        );
                    }
                    if (getState(RexMode.ESCAPE_AND_RETURN).isChecked()) {
                        throwWarning(
                            "Escape and Return and Local REX should not be enabled at the same time",
                            ResourceBundlePAP.TRANSLATOR.translate(
                                "panel.enabler.mediator.warning.message.escape.return.and.local.rex.mutual.exclusive"
                            )
                        );
                    }
                    break;
            }
        }
    }

    private void throwWarning(String message, String uiMessage) throws ServiceException {
        throw new HandledException(message,
            (Throwable) null,
            "panel.enabler.mediator.warning.message.title",
            uiMessage
        );
    }

    public enum RexMode { ESCAPE_AND_RETURN, IGNORE_REX, LOCAL_REX }

    /**
     * <p>The <i>RexState</i> holds the enablement state as well as
     * the latest checkmark state of a {@link RexMode}.
     * It also implements the notification mechanism towards the listeners.</p>
     *
     * <p>The construction and state updates are hidden
     * from the outside.</p>
     */
    public static class RexState {

        private final Collection<StateListener> listeners = new ArrayList<>();

        private Enablement enablement = Enablement.ENABLED;
        private CheckState checkState = CheckState.UNCHECKED;

        private RexState() {
            // placeholder listener that ignores all notifications
            listeners.add(new NoOpListener());
        }

        public void addListener(StateListener listener) {
            listeners.add(listener);
        }

        public boolean isUnchecked() {
            return checkState.isUnchecked();
        }

        public boolean isChecked() {
            return checkState.isChecked();
        }

        public boolean isEnabled() {
            return enablement.isEnabled();
        }

        public boolean isDisabled() {
            return enablement.isDisabled();
        }

        /**
         * Listeners are notified on every call, even when the value does not change.
         */
        private void setEnablement(Enablement enablement) {
            this.enablement = enablement;

            for (StateListener listener : listeners) {
                listener.onEnablementChanged(this.enablement);
            }
        }

        private void setCheckStateValue(CheckState checkState) {
            this.checkState = checkState;
        }

        /**
         * Settings a message will make sure all listeners are
         * notified of the change.
         *
         * @param message the message to be dispatched
         */
        public void showMessage(String message) {
            for (StateListener listener : listeners) {
                listener.onMessageChanged(message);
            }
        }

    }

    /**
     * <p>The <i>NoOpListener</i> implements the {@link StateListener} interface
     * as a placeholder listener that does nothing.</p>
     */
    private static class NoOpListener implements StateListener {

        @Override
        public void onEnablementChanged(Enablement enablement) {
            // do nothing.
        }

        @Override
        public void onMessageChanged(String message) {
            // do nothing.
        }

    }

}
