package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.service.command.CommandResult;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.tinylog.Logger;

/**
 * Convenience class providing easy access to various small dialogs.
 */
public class Dialogs {

    private final Component parent;

    public Dialogs(Component parent) {
        this.parent = parent;
    }

    /**
     * @return the parent {@link Window}.
     */
    public Window getOwnerWindow() {
        // A null parent gives a null owner, and Swing then uses a shared hidden frame.
        if (parent == null) {
            return null;
        } else if (parent instanceof Window) {
            return (Window) parent;
        } else {
            // This can still be null when the component is not inside any window.
            return SwingUtilities.getWindowAncestor(parent);
        }
    }

    /**
     * Shows an {@link ExceptionDialog} for a given {@link Throwable}.
     * @param t the {@link Throwable}.
     */
    public void showException(Throwable t) {
        showDialog(new ExceptionDialog(getOwnerWindow(), t));
    }

    /**
     * Shows a provided {@link ExceptionDialog}. The method is here for convenience to avoid a call to {@link #getOwnerWindow()}.
     * @param exceptionDialog the {@link ExceptionDialog} to show.
     */
    public void showDialog(ExceptionDialog exceptionDialog) {
        // Modal, so the call blocks until the dialog is closed.
        exceptionDialog.setModal(true);
        exceptionDialog.setVisible(true);
    }

    /**
     * Shows a translated error message with an error title.
     * @param i18n_message the message translation key.
     * @param throwable the thrown {@link Throwable}.
     */
    public void showError(String i18n_message, Throwable throwable) {
        showErrorTitled(i18n_message, "dialog.title.error", throwable);
    }

    /**
     * Shows a titled warning message and logs a warning.
     * @param i18n_message the message translation key.
     * @param i18n_title the title translation key.
     * @param throwable the thrown {@link Throwable}.
     */
    public void showErrorTitled(String i18n_message, String i18n_title, Throwable throwable) {
        // The throwable must not be null, because its message is read here. It is logged but not
        // shown: only the translated key reaches the user.
        Logger.warn(throwable, throwable.getMessage());
        showWarning(i18n_message, i18n_title, throwable);
    }

    /**
     * Shows a translated error message with a translated title.
     * @param i18n_message the message translation key.
     * @param i18n_title the title translation key.
     * @param ufArgs the message arguments.
     */
    public void showErrorMessage(String i18n_message, String i18n_title, Object... ufArgs) {
        showTypedMessage(ResourceBundlePAP.TRANSLATOR.translate(i18n_message, ufArgs), ResourceBundlePAP.TRANSLATOR.translate(i18n_title), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows a success message with a translated message and title.
     * @param message the message translation key.
     * @param title the title translation key.
     */
    public void showSuccess(String message, String title) {
        showPlainMessage(createSuccessMessagePanel(message), title);
    }

    /**
     * Shows default information dialog with title 
     * @param i18n_message the message translation key.
     */
    public void showDefaultInformation(String i18n_message) {
        // The title key is the application's full name.
        showInformation(i18n_message, "system.full.name");
    }

    /**
     * Shows a translated information message with a translated title.
     * @param i18n_message the message translation key.
     * @param i18n_title the title translation key.
     * @param ufArgs the message arguments.
     */
    public void showInformation(String i18n_message, String i18n_title, Object... ufArgs) {
        showTypedMessage(ResourceBundlePAP.TRANSLATOR.translate(i18n_message, ufArgs), ResourceBundlePAP.TRANSLATOR.translate(i18n_title), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows a modal window with a provided {@link DialogContent}.
     * @param content the {@link DialogContent} to show.
     */
    public void showContent(DialogContent content) {
        WindowUtils.showModal(content, getOwnerWindow());
    }

    /**
     * Displays a {@link JPanel} in a window owned by the parent window.
     * @param panel {@link JPanel} hosting actual dialog content.
     */
    public void showPanel(JPanel panel) {
        WindowUtils.showPopup(panel, getOwnerWindow());
    }
    
    /**
     * Shows a modal window with a provided {@link DialogContent} and no extra {@link WindowListener}s.
     * @param content the {@link DialogContent} to show.
     */
    public void showModalContent(DialogContent content) {
        // An empty array is passed explicitly, so no listeners are added.
        showContentWithListeners(content, new WindowListener[0]);
    }

    /**
     * Shows a modal window with a provided {@link DialogContent} and a few {@link WindowListener}s.
     * @param content the {@link DialogContent} to show.
     * @param listeners {@link WindowListener}s to register.
     */
    public void showContentWithListeners(DialogContent content, WindowListener... listeners) {
        WindowUtils.showModalWithListeners(content, getOwnerWindow(), listeners);
    }

    /**
     * Shows a success message.
     * @param message the message to display.
     * @param title the title to display.
     * @param args the extra message arguments.
     */
    public void showSuccessPanel(String message, String title, Object... args) {
        // The arguments fill the title, not the message; the message is shown untranslated.
        showPlainMessage(createSuccessPanel(message), title, args);
    }
    
    /**
     * Shows a warning message with a translated title.
     * @param message
     * @param i18n_title
     */
    public void showWarningMessage(Object message, String i18n_title) {
        JOptionPane.showMessageDialog(parent, message, ResourceBundlePAP.TRANSLATOR.translate(i18n_title), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows a plain message with a translated title.
     * @param message
     * @param i18n_title
     */
    public void showPlainMessage(Object message, String i18n_title, Object... optionalArguments) {
        // The message can be a component, such as a panel, which JOptionPane shows as it is.
        JOptionPane.showMessageDialog(parent, message, ResourceBundlePAP.TRANSLATOR.translate(i18n_title, optionalArguments), JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Shows a warning with a translated message and title.
     * @param message
     * @param title
     * @param args
     */
    public void showWarning(String message, String title, Object... args) {
        showTypedMessage(ResourceBundlePAP.TRANSLATOR.translate(message, args), ResourceBundlePAP.TRANSLATOR.translate(title), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows a typed message with the supplied text and title. Assuming a translated message and title are provided.
     * @param message the message to display.
     * @param title the title of the dialog.
     * @param messageType the {@link JOptionPane} message type. Ex. {@link JOptionPane#ERROR_MESSAGE}
     */
    private void showTypedMessage(String message, String title, int messageType) {
        // Both strings must already be translated here.
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    /**
     * Shows a confirmation dialog containing the provided message and a few extra arguments.
     * @param key
     * @param title
     * @param args
     * @return true if the confirmation dialog was closed or the NO option was selected.
     */
    public boolean isDeclined(String key, String title, Object... args) {
        // Closing the window counts as declining, because only YES confirms.
        return !isConfirmed(key, title, args);
    }

    /**
     * Shows a confirmation dialog containing the provided message and a few extra arguments.
     * @param key
     * @param title
     * @param args
     * @return true if the confirmation dialog was confirmed with
     *         {@link JOptionPane#YES_OPTION}.
     */
    public boolean isConfirmed(String key, String title, Object... args) {
        // Closing the dialog returns CLOSED_OPTION, which counts as not confirmed.
        return JOptionPane.YES_OPTION == showConfirm(JOptionPane.YES_NO_OPTION, key, title, args);
    }

    /**
     * Shows a confirmation dialog with OK and Cancel options.
     * @param key
     * @param title
     * @param args
     * @return true if the confirmation dialog was confirmed with
     *         {@link JOptionPane#OK_OPTION}.
     */
    public boolean isAccepted(String key, String title, Object... args) {
        return JOptionPane.OK_OPTION == showConfirm(JOptionPane.OK_CANCEL_OPTION, key, title, args);
    }

    /**
     * Asks user to make a choice with user two choices: {@link JOptionPane#YES_OPTION} and {@link JOptionPane#NO_OPTION} selected by clicking.
     * @param key the message translation key.
     * @param title the title translation key.
     * @param optionalArguments the arguments.
     * @return the index of the selected option.
     */
    public int askChoice(String key, String title, Object... optionalArguments) {
        // The result is the raw JOptionPane code, including CLOSED_OPTION (-1) when the window is
        // closed.
        return showConfirm(JOptionPane.YES_NO_OPTION, key, title, optionalArguments);
    }

    // private methods
    private int showConfirm(int optionType, String key, String title, Object... optionalArguments) {
        return JOptionPane.showConfirmDialog(parent,
                ResourceBundlePAP.TRANSLATOR.translate(key, optionalArguments),
                ResourceBundlePAP.TRANSLATOR.translate(title),
                optionType);
    }

    /**
     * Prompts user to confirm overwriting an existing file.
     * @param file the file to be overridden.
     * @return true if user accepts the overwriting of a file.
     */
    public boolean confirmOverwrite(File file) {
        // Only the file name is shown, not the full path.
        return isConfirmed("dialog.save.file.exists.message", "dialog.save.file.exists.title", GlobalFunctions.addQuotationMarks((Object) file.getName()));
    }

    /**
     * Asks the user how to proceed after an error. The index of the selected option maps to an {@link ErrorChoice}.
     * @return user choice upon error.
     */
    public ErrorChoice askErrorAction() {
        // The order of the buttons fixes the returned index: 0 is SAVE and 1 is RETRY, matching
        // the ErrorChoice codes. Closing the dialog gives CLOSE.
        Object[] buttons = { ErrorChoice.SAVE, ErrorChoice.RETRY };
        int code = JOptionPane.showOptionDialog(parent, 
                ResourceBundlePAP.TRANSLATOR.translate("save.debug.log.error.message"),
                ResourceBundlePAP.TRANSLATOR.translate("service-exception.title"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE, 
                null,
                buttons, 
                ErrorChoice.SAVE);
        // Any other code would throw, but with two options JOptionPane returns only -1, 0 or 1.
        ErrorChoice choice = ErrorChoice.fromCode(code);
        return choice;
    }

    public Double getNumber() {
        return WindowUtils.getSmallestScreenHeight();
    }

    // private methods
    private static JPanel createSuccessPanel(String message) {
        return MessagePanels.iconMessagePanel(CommandResult.Status.SUCCESS.getIcon(), message);
    }

    private static JPanel createSuccessMessagePanel(String message) {
        // This variant treats the message as a translation key, while createSuccessPanel shows it
        // as given.
        return MessagePanels.messagePanel(CommandResult.Status.SUCCESS.getIcon(), message);
    }

}
