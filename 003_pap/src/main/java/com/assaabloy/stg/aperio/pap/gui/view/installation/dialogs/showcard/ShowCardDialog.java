package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.showcard;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that shows a {@link ShowCardPanel}, which shows a progress and a countdown while the user is asked
 * to activate the device.
 */
public class ShowCardDialog extends JDialog {

    /**
     * Fixed size; the dialog is made non-resizable so the countdown layout stays as built.
     */
    private static final Dimension DIMENSION = new Dimension(400, 130);
    private ShowCardPanel panel;
    private JPanel contentPanel;

    /**
     * Constructs a new {@link ShowCardDialog}.
     *
     * @param owner the owner to this dialog
     */
    public ShowCardDialog(Window owner) {
        super(owner);

        initComponents();

        // Placement follows initComponents(), which packs the dialog, so the final size is known
        // when it is centred.
        setLocationRelativeTo(owner);
    }

    /**
     * Final because the constructor calls it, so a subclass override cannot run before the
     * subclass is initialised.
     */
    @Override
    public final void setLocationRelativeTo(Component comp) {
        super.setLocationRelativeTo(comp);
    }

    private void initComponents() {
        setModal(true);

        // The window decoration cannot close the dialog; whoever shows it must dispose it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        setIconImages(Images.getMainImages());

        setTitle(ResourceBundlePAP.TRANSLATOR.translate("activate.device"));

        // The preferred size is set before pack() so that pack() uses these dimensions.
        setPreferredSize(DIMENSION);
        setResizable(false);

        getContentPane().add(getContent());
        pack();
    }

    private JPanel getContent(){
        if (contentPanel == null) {
            contentPanel = new JPanel();

            final PanelBuilder builder = new PanelBuilder(contentPanel);
            builder.addMargin();
            builder.add(getPanel()).growx();
            builder.finish();
        }

        return contentPanel;
    }

    /**
     * Returns this dialog's corresponding {@link ShowCardPanel}.
     * @return the {@link ShowCardPanel} for this dialog
     */
    public final ShowCardPanel getPanel() {
        // Lazily created so that getPanel() returns the instance laid out in the dialog, letting
        // callers register it to receive progress ticks.
        if (panel == null) {
            panel = new ShowCardPanel();
        }
        return panel;
    }

}
