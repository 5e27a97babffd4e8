/*
 * Shows a confirmation dialog for switching one lock between online and offline mode. The
 * constructor stores the lock and a switching callback, then builds the title and information text
 * from translations that name the lock and the mode it will switch to. Pressing OK passes the
 * stored lock to the callback through doOk.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.onlineofflineswitching;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractMainButtonDialog;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Dimension;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.JPanel;

public class OnlineOfflineSwitchingDialog extends AbstractMainButtonDialog {

    private static final int PREFERRED_WIDTH = 400;
    private static final int PREFERRED_HEIGHT = 5;

    /**
     * Called once per OK press with the stored lock; the dialog itself does no switching.
     */
    private final transient Consumer<Lock<?>> onlineOfflineSwitchingExecuteMethod;

    private final transient Lock<?> lock;

    /**
     * Create an OnlineOfflineSwitchingDialog,
     * @param parentWindow      - the parent window for this modal dialog.
     * @param lock              - the lock to switch online/Offline
     * @param onlineOfflineSwitchingExecuteMethod - an operation that takes a lock as an argument and starts the online/offline switching.
     */
    public OnlineOfflineSwitchingDialog(
        Window parentWindow,
        Lock<?> lock,
        Consumer<Lock<?>> onlineOfflineSwitchingExecuteMethod
    ) {
        // The fields must be assigned before buildDialog runs, because the title and information
        // text read the lock; building first would dereference a null lock.
        super(parentWindow, HelpIDKey.UNKNOWN);
        this.onlineOfflineSwitchingExecuteMethod = onlineOfflineSwitchingExecuteMethod;
        this.lock = lock;
        buildDialog();
    }

    /**
     * Creates a lock name for a switching dialog.
     * @param lock a lock
     * @return that lock's name.
     */
    public static String createLockNameForDialog(Lock<?> lock) {
        // The result is the translated word for "lock", a space, then the lock's short MAC
        // address. The title and information texts use it as their first translation argument.
        return ResourceBundlePAP.TRANSLATOR.translate("lock") + " " + lock.getShortMacAddress();
    }

    private void buildDialog() {
        String title = buildTitle();
        setTitle(title);
        createContent(createPanel(), title, buildInformation());
    }

    private JPanel createPanel() {
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
        return panel;
    }

    @Override
    protected boolean doOk() {
        // Returns true every time, so the base class never sees OK as failed.
        onlineOfflineSwitchingExecuteMethod.accept(lock);
        return true;
    }

    private String buildInformation() {
        return getTranslation(getSwitchingToText(), "dialog.info.online-offline-switching");
    }

    private String buildTitle() {
        return getTranslation(getSwitchingToText(), "dialog.title.online-offline-switching");
    }

    /**
     * Picks the opposite of the current state. An offline lock gives the translated "online" text,
     * and any other lock gives "offline".
     */
    private String getSwitchingToText() {
        return DeviceHelper.isOfflineLock(lock)
                ? ResourceBundlePAP.TRANSLATOR.translate("text.online")
                : ResourceBundlePAP.TRANSLATOR.translate("text.offline");
    }

    private String getTranslation(String switchingTo, String translationKey) {
        // The lock name is passed as the first argument and the target mode as the second, in that
        // order, for both the title and info keys.
        return ResourceBundlePAP.TRANSLATOR.translate(translationKey, createLockNameForDialog(lock), switchingTo);
    }
}
