/*
 * Shows translated Swing dialogs for one parent component. Most methods turn resource keys and
 * format arguments into text through the shared translator and pass it to JOptionPane with the
 * stored parent. Custom dialog content and popups go to WindowLayout, with the window resolved
 * from that parent as owner. Confirmation methods map the pressed button to a boolean or a raw
 * int, and the save-log error dialog maps it to a SaveErrorOption. Calls block until the user
 * closes the dialog, apart from showPanelPopup, whose popup is not modal.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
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
 * Helper class for showing dialogs (normally called by UI components).
 * Each instance contains the parent component to be used in the dialogs.
 */
public class DialogHelper {

    /**
     * May be null or a non-window component; JOptionPane calls use it directly, while WindowLayout
     * and ExceptionDialog use the window resolved from it.
     */
    private final Component parent;

    /**
     * Creates a helper for showing dialogs with the specified parent component.
     * If the parent component belongs to a window, then the window will be used
     * as parent for the dialogs.
     *
     * @param parent The component used as parent for the dialogs. Can be a window.
     */
    public DialogHelper(Component parent) {
        this.parent = parent;
    }

    public Window getParentWindow() {
        // A null parent gives dialogs with no owner window; a component not yet placed inside a
        // window also yields null from getWindowAncestor.
        if (parent == null) {
            return null;
        } else if (parent instanceof Window) {
            return (Window) parent;
        } else {
            return SwingUtilities.getWindowAncestor(parent);
        }
    }

    public void showException(Throwable exception) {
        // The exception dialog logs the exception when it is built, and is then shown modally
        // against the resolved window.
        this.showExceptionDialog(new ExceptionDialog(getParentWindow(), exception));
    }

    public void showExceptionDialog(ExceptionDialog exceptionDialog) {
        exceptionDialog.setModal(true);
        exceptionDialog.setVisible(true);
    }

    public void showError(String key, Throwable throwable) {
        // The key becomes the message text and the title is fixed to the generic error title key.
        logAndShowError(key, "dialog.title.error", throwable);
    }

    public void logAndShowError(String message, String title, Throwable throwable) {
        // The throwable must not be null, because its message is read for the log entry; it is
        // logged at warning level before the dialog blocks.
        Logger.warn(throwable, throwable.getMessage());
        showWarning(message, title, throwable);
    }

    public void showErrorMessage(String key, String title, Object... args) {
        // Format arguments fill only the message key; the title is translated without them.
        showRawMessage(ResourceBundlePAP.TRANSLATOR.translate(key, args), ResourceBundlePAP.TRANSLATOR.translate(title), JOptionPane.ERROR_MESSAGE);
    }

    public void showDialogContent(DialogContent dialogContent) {
        WindowLayout.showModal(dialogContent, getParentWindow());
    }

    public void showPanelPopup(JPanel panel){
        WindowLayout.showPopupPanel(panel, getParentWindow());
    }

    public void showModalDialog(DialogContent dialog) {
        // Goes through the listener variant with no listeners, so unlike showDialogContent the
        // dialog's default close operation does nothing.
        showDialogWithListeners(dialog);
    }

    public void showDialogWithListeners(DialogContent dialog, WindowListener... listeners) {
        WindowLayout.showModalWithListeners(dialog, getParentWindow(), listeners);
    }

    public void showApplicationInfo(String information) {
        // The passed text is used as a translation key, with the application's full-name key as
        // the title.
        showInformation(information, "system.full.name");
    }

    public void showInformation(String key, String title, Object... args) {
        showRawMessage(ResourceBundlePAP.TRANSLATOR.translate(key, args), ResourceBundlePAP.TRANSLATOR.translate(title), JOptionPane.INFORMATION_MESSAGE);
    }

    public void showSuccess(String key, String title) {
        // iconMessagePanel translates the key, whereas showSuccessMessage builds its panel with
        // messagePanel, which shows the key text as given and sends the arguments to the title
        // instead.
        showPlainMessage(createSuccessIconPanel(key), title);
    }

    public void showSuccessMessage(String key, String title, Object... args) {
        showPlainMessage(createSuccessPanel(key), title, args);
    }

    private static JPanel createSuccessPanel(String key) {
        return MessagePanels.messagePanel(CommandResult.Status.SUCCESS.getIcon(), key);
    }

    private static JPanel createSuccessIconPanel(String key) {
        return MessagePanels.iconMessagePanel(CommandResult.Status.SUCCESS.getIcon(), key);
    }

    public void showPlainMessage(Object message, String title, Object... args) {
        // Here the arguments fill the title, since the message is already a component or finished
        // text.
        JOptionPane.showMessageDialog(parent, message, ResourceBundlePAP.TRANSLATOR.translate(title, args), JOptionPane.PLAIN_MESSAGE);
    }

    public void showWarning(String key, String title, Object... args) {
        showRawMessage(ResourceBundlePAP.TRANSLATOR.translate(key, args), ResourceBundlePAP.TRANSLATOR.translate(title), JOptionPane.WARNING_MESSAGE);
    }

    public void showWarningContent(Object message, String title) {
        JOptionPane.showMessageDialog(parent, message, ResourceBundlePAP.TRANSLATOR.translate(title), JOptionPane.WARNING_MESSAGE);
    }

    private void showRawMessage(String message, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    public boolean isNotConfirmed(String message, String title, Object... args) {
        return !confirmYesNo(message, title, args);
    }

    public boolean confirmYesNo(String message, String title, Object... args) {
        // True only for Yes; No or closing the dialog (CLOSED_OPTION) both give false.
        return JOptionPane.YES_OPTION == showConfirmDialog(JOptionPane.YES_NO_OPTION, message, title, args);
    }

    public boolean confirmOkCancel(String message, String title, Object... args) {
        return JOptionPane.OK_OPTION == showConfirmDialog(JOptionPane.OK_CANCEL_OPTION, message, title, args);
    }

    public int confirmChoice(String message, String title, Object... args) {
        // Returns JOptionPane's raw code, so callers can tell No (NO_OPTION) apart from closing
        // the dialog (CLOSED_OPTION, -1).
        return showConfirmDialog(JOptionPane.YES_NO_OPTION, message, title, args);
    }

    private int showConfirmDialog(int options, String message, String title, Object... args) {
        // Message and title are both resource keys, and the arguments fill only the message.
        return JOptionPane.showConfirmDialog(parent, ResourceBundlePAP.TRANSLATOR.translate(message, args), ResourceBundlePAP.TRANSLATOR.translate(title), options);
    }

    public boolean confirmOverwrite(File file) {
        // The quoted file name is the message argument; true only if the user answers Yes.
        return confirmYesNo("dialog.save.file.exists.message", "dialog.save.file.exists.title", TextUtils.quote(file.getName()));
    }

    public SaveErrorOption showSaveLogErrorDialog() {
        // JOptionPane shows each option through toString, which returns its translated text; SAVE
        // is preselected.
        SaveErrorOption[] options = {SaveErrorOption.SAVE, SaveErrorOption.RETRY};
        int selected = JOptionPane.showOptionDialog(
            parent,
            ResourceBundlePAP.TRANSLATOR.translate("save.debug.log.error.message"),
            ResourceBundlePAP.TRANSLATOR.translate("service-exception.title"),
            JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
            null, options, options[0]);
        // The returned index maps onto option codes: 0 gives SAVE and 1 gives RETRY, while closing
        // the dialog returns -1, which maps to CLOSE.
        return SaveErrorOption.fromCode(selected);
    }

    public Double getScreenHeight() {
        // Height of the smallest attached screen, boxed as a Double.
        return WindowLayout.getSmallestScreenHeight();
    }
}
