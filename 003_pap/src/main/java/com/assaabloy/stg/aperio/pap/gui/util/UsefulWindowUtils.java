/*
 * Shows the application's dialogs relative to one parent component. Through JOptionPane it shows
 * translated message, warning, error and confirmation boxes, and it also shows exception dialogs.
 * Custom DialogPanel and borderless dialogs go to WindowUtils together with the parent's window.
 * Most methods take translation keys and translate them through ResourceBundlePAP.TRANSLATOR,
 * while showSuccessDialogForMessage takes the message as ready text. Confirmation helpers compare
 * the JOptionPane result with zero to return a boolean, and the debug-log dialog maps the chosen
 * option index to a DebugLogErrorDialogOptions value.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class contains the visual presentation of {@link WindowUtils}
 */
public class UsefulWindowUtils {
    private static final Log LOGGER = LogFactory.getLog(UsefulWindowUtils.class);

    /**
     * May be null; JOptionPane then falls back to its default frame, and getParentsWindowAncestor
     * returns null.
     */
    private final Component parent;

    public UsefulWindowUtils(Component parent) {
        this.parent = parent;
    }

    /**
     * A parent that is itself a window is returned directly, because getWindowAncestor only looks
     * above the component. Any other component resolves to the window that contains it, or to null
     * if it is not in a window yet.
     */
    public Window getParentsWindowAncestor() {
        if (parent == null) {
            return null;
        }
        if (parent instanceof Window) {
            return (Window) parent;
        }
        return SwingUtilities.getWindowAncestor(parent);
    }

    public void showExceptionDialog(Throwable e) {
        showExceptionDialog(new ExceptionDialog(getParentsWindowAncestor(), e));
    }

    public void showExceptionDialog(ExceptionDialog exceptionDialog) {
        // Modal, so setVisible blocks the caller until the dialog is closed.
        exceptionDialog.setModal(true);
        exceptionDialog.setVisible(true);
    }

    public void showExceptionWarningDialogWithUserMessage(String message, Throwable e) {
        showExceptionWarningDialogWithUserMessage(message, "dialog.title.error", e);
    }

    public void showExceptionWarningDialogWithUserMessage(String message, String title, Throwable e) {
        // Logs at warn level with the stack trace, then shows the dialog. The message and title
        // are translation keys, and e is passed as the single translation argument of the message.
        LOGGER.warn(e.getMessage(), e);
        showWarningDialog(message, title, e);
    }

    public void showErrorDialog(String message, String title) {
        // Both the message and the title are translation keys here.
        showMessageDialog(ResourceBundlePAP.TRANSLATOR.translate(message), ResourceBundlePAP.TRANSLATOR.translate(title), JOptionPane.ERROR_MESSAGE);
    }

    public void showModalDialog(DialogPanel dialogPanel) {
        WindowUtils.showModalDialog(dialogPanel, getParentsWindowAncestor());
    }

    public void showBorderLessDialog(JPanel panel) {
        WindowUtils.showBorderLessDialog(panel, getParentsWindowAncestor());
    }

    public void showModalDialogWithoutCloseOperation(DialogPanel dialogPanel) {
        // No listeners are passed, so WindowUtils leaves the close button doing nothing and no
        // listener reacts to it.
        showModalDialogWithCustomCloseOperation(dialogPanel);
    }

    public void showModalDialogWithCustomCloseOperation(DialogPanel dialogPanel, WindowListener... windowListeners) {
        WindowUtils.showModalDialogWithCustomCloseOperation(dialogPanel, getParentsWindowAncestor(), windowListeners);
    }

    public void showInformationDialog(String message) {
        // Uses system.full.name as the title key.
        showInformationDialog(message, "system.full.name");
    }

    public void showInformationDialog(String message, String title, Object... args) {
        showMessageDialog(ResourceBundlePAP.TRANSLATOR.translate(message, args), ResourceBundlePAP.TRANSLATOR.translate(title), JOptionPane.INFORMATION_MESSAGE);
    }

    public void showSuccessDialog(String messageTranslationKey, String titleTranslationKey) {
        // The message key is translated next to the success icon, and the title is translated in
        // showMessageDialogWithOkButton.
        showMessageDialogWithOkButton(createSuccessMessagePanel(messageTranslationKey), titleTranslationKey);
    }

    public void showSuccessDialogForMessage(String message, String titleTranslationKey, Object... titleTranslationArgs) {
        showMessageDialogWithOkButton(createSuccessMessagePanelWithMessage(message), titleTranslationKey, titleTranslationArgs);
    }

    private JPanel createSuccessMessagePanelWithMessage(String message) {
        return MessagePanelBuilder.build(UpdateCommandResult.Status.SUCCESS.getIcon(), message);
    }

    private JPanel createSuccessMessagePanel(String messageTranslationKey) {
        return MessagePanelBuilder.buildTranslated(UpdateCommandResult.Status.SUCCESS.getIcon(), messageTranslationKey);
    }

    public void showMessageDialogWithOkButton(Object message, String title, Object... args) {
        // message goes to JOptionPane as is, so it can be a component such as a message panel.
        // Only the title is translated, with args, and PLAIN_MESSAGE shows no icon.
        JOptionPane.showMessageDialog(parent, message, ResourceBundlePAP.TRANSLATOR.translate(title, args), JOptionPane.PLAIN_MESSAGE);
    }

    public void showWarningDialog(String messageTranslationKey, String titleTranslationKey, Object... args) {
        showMessageDialog(ResourceBundlePAP.TRANSLATOR.translate(messageTranslationKey, args), ResourceBundlePAP.TRANSLATOR.translate(titleTranslationKey), JOptionPane.WARNING_MESSAGE);
    }

    private void showMessageDialog(String message, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    public boolean noOptionSelectedWhenYesNoDialogIsShowed(String message, String title, Object... messageArguments) {
        // Also true when the dialog is closed without a choice, since only the yes button makes it
        // false.
        return !yesOptionSelectedWhenYesNoDialogIsShowed(message, title, messageArguments);
    }

    public boolean yesOptionSelectedWhenYesNoDialogIsShowed(String message, String title, Object... messageArguments) {
        // 0 is the value of JOptionPane.YES_OPTION. Closing the dialog returns -1 and counts as
        // not yes.
        final int YES_OPTION = 0;
        return YES_OPTION == showConfirmDialog(JOptionPane.YES_NO_OPTION, message, title, messageArguments);
    }

    public boolean okOptionSelectedWhenOkCancelDialogIsShowed(String message, String title, Object... messageArguments) {
        // 0 is also the value of JOptionPane.OK_OPTION, so only the OK button gives true.
        final int OK_OPTION = 0;
        return OK_OPTION == showConfirmDialog(JOptionPane.OK_CANCEL_OPTION, message, title, messageArguments);
    }

    /**
     * Returns the raw result: 0 for yes, 1 for no, or -1 if the dialog was closed.
     */
    public int showConfirmErrorDialog(String message, String title, Object... messageArguments) {
        return showConfirmDialog(JOptionPane.YES_NO_OPTION, message, title, messageArguments);
    }

    /**
     * The first parameter holds the option type, YES_NO_OPTION or OK_CANCEL_OPTION. This form of
     * showConfirmDialog uses the question icon.
     */
    private int showConfirmDialog(int messageType, String message, String title, Object... messageArguments) {
        return JOptionPane.showConfirmDialog(parent, ResourceBundlePAP.TRANSLATOR.translate(message, messageArguments), ResourceBundlePAP.TRANSLATOR.translate(title), messageType);
    }

    public boolean yesOptionSelectedWhenOverwriteFileWarningDialogIsShowed(File file) {
        // The file name, wrapped by addQuotationMarks, is the single argument of the message.
        return yesOptionSelectedWhenYesNoDialogIsShowed("dialog.save.file.exists.message", "dialog.save.file.exists.title", GlobalFunctions.addQuotationMarks(file.getName()));
    }

    public DebugLogErrorDialogOptions showDebugLogErrorDialog() {
        // showOptionDialog returns the index of the pressed button, 0 for SAVE and 1 for RETRY in
        // the options array, or -1 if the dialog is closed. valueOf maps that int to an option.
        return DebugLogErrorDialogOptions.valueOf(
                JOptionPane.showOptionDialog(parent,
                        ResourceBundlePAP.TRANSLATOR.translate("save.debug.log.error.message"),
                        ResourceBundlePAP.TRANSLATOR.translate("service-exception.title"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        new Object[]{DebugLogErrorDialogOptions.SAVE, DebugLogErrorDialogOptions.RETRY},
                        DebugLogErrorDialogOptions.SAVE));
    }

    public Double getScreenHeight() {
        // Height of the shortest screen, boxed from the primitive double that WindowUtils returns.
        return WindowUtils.getSmallestScreenHeight();
    }
}
