/*
 * Builds the confirmation dialog that switches a lock between online and offline mode, choosing
 * every text and the help topic from the lock's current type. An OfflineLock is described as going
 * online; any other lock is described as going offline. The constructor passes the help topic to
 * the base dialog and then calls initialize, which sets the title and the body panel. The body
 * panel shows a warning icon and text only for an OnlineLock whose user session has not turned the
 * switch warning off. On OK the dialog does not change the lock itself; it hands the lock to the
 * caller's consumer.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.onlineswitch;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.Session;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.view.BaseDialog;

import java.awt.Dimension;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * Dialog used for switching a lock between online or offline mode.
 */
public class OnlineOfflineSwitchDialog extends BaseDialog
{

    private static final int PANEL_WIDTH = 420;     // Width of the panel
    private static final int PANEL_HEIGHT = 20;     // Height of the panel when it shows the warning
    /**
     * Both heights use the same width of 420, so the dialog keeps its width whether or not the
     * warning row is shown.
     */
    private static final int SMALL_PANEL_HEIGHT = 5;   // Height of panel when it won't show warning texts

    /**
     * Callback run with the lock when the user confirms; the whole switching action is up to the
     * caller.
     */
    private final Consumer<ExtendedDeviceInfo> onConfirm;
    private final ExtendedDeviceInfo lock;
    /**
     * Both warning labels are created lazily by their getters, only on the branch that shows the
     * warning, so they stay null otherwise.
     */
    private JLabel warningImageLabel;
    private JLabel warningTextLabel;

    public OnlineOfflineSwitchDialog(Window parent, ExtendedDeviceInfo lock, Consumer<ExtendedDeviceInfo> onConfirm)
    {
        // helpTopicFor is static and takes the lock as an argument because it runs inside the
        // super call, before this.lock is assigned.
        super(parent, helpTopicFor(lock));
        this.onConfirm = onConfirm;
        this.lock = lock;

        // initialize reads this.lock through the text getters and createPanel, so it must run
        // after both fields are set.
        initialize();
    }

    /**
     * Gives the translated word for "lock", a space, then the hardware name; it is also used as
     * the first argument of the title and info messages.
     */
    public static String describeLock(DeviceInfo lock) {
        return ResourceBundlePAP.TRANSLATOR.translate("lock") + " " + lock.getHardwareName();
    }

    private void initialize()
    {
        String title = getTitleText();
        setTitle(title);
        // The same title text is set on the window and passed again as the content heading.
        initContent(createPanel(), title, getInfoText());
    }

    private JPanel createPanel()
    {
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);
        
        Session session = UserSettingsStore.getInstance().getUserSettings();
        // Example: an OnlineLock with the warning enabled gets the 420 by 20 panel with icon and
        // text; an OfflineLock, or a session with the warning disabled, gets an empty 420 by 5
        // panel.
        if(lock instanceof OnlineLock && !session.isSwitchWarningDisabled())
        {
        	panel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        	
        	builder.addComponent(getWarningImageLabel());
			builder.addComponent(getWarningTextLabel());
        }
        else
        {
            panel.setPreferredSize(new Dimension(PANEL_WIDTH, SMALL_PANEL_HEIGHT));
        }
        
        // Runs on both branches, including the one that adds no component.
        builder.finish();
        return panel;
    }

    /**
     * Called when the user confirms the dialog.
     *
     */
    @Override
    protected boolean onOk()
    {
        onConfirm.accept(lock);

        return true;
    }

    private String getInfoText()
    {
        // Title and info texts take the same two arguments, the lock description and the target
        // state; only the message key differs.
        return buildMessage(getSwitchStateText(), "dialog.info.online-offline-switching");
    }

    private String getTitleText()
    {
        return buildMessage(getSwitchStateText(), "dialog.title.online-offline-switching");
    }

    private String getSwitchStateText()
    {
        // Gives the state being switched to, not the current one.
        return lock instanceof OfflineLock ? ResourceBundlePAP.TRANSLATOR.translate("text.online") : ResourceBundlePAP.TRANSLATOR.translate("text.offline");
    }

    private String buildMessage(String switchState, String messageKey)
    {
        return ResourceBundlePAP.TRANSLATOR.translate(messageKey, describeLock(lock), switchState);
    }
    
    private static HelpIDKey helpTopicFor(DeviceInfo lock) {
        // Uses the same OfflineLock test as getSwitchStateText, so the help topic always matches
        // the direction named in the title.
        return lock instanceof OfflineLock ? HelpIDKey.SWITCH_TO_ONLINE : HelpIDKey.SWITCH_TO_OFFLINE;
    }

    private JLabel getWarningImageLabel()
	{
		if(warningImageLabel == null)
		{
			warningImageLabel = new JLabel(Images.WARNING_ICON);
			warningImageLabel.setName("WarningImageLabel");
		}
		return warningImageLabel;
	}
    
    private JLabel getWarningTextLabel()
	{
		if(warningTextLabel == null)
		{
			warningTextLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("dialog.info.online-offline-switchin.warning-message"));
			warningTextLabel.setName("WarningTextLabel");
		}
		return warningTextLabel;
	}
}
