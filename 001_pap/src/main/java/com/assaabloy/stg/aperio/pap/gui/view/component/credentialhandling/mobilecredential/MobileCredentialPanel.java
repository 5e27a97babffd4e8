/*
 * Hosts one configuration panel per supported CardProvider in a CardLayout and switches between
 * them with a provider combo box. Unless copy passes in a map, the panel map is built lazily from
 * CardProvider.createPanel for the lock, in enum order. Both the combo's items and the cards come
 * from that map. Choosing a provider shows its card, then resizes and recentres the enclosing
 * window. Validity, results and copies are delegated to the panel of the selected provider.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import java.awt.CardLayout;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Top-level panel for Rfid-configuration for Mobile Credential
 *
 * @param <M> A type representing the data structure
 */
public class MobileCredentialPanel<M extends MobileCredentialModel<? extends CredentialOption>> extends CredentialConfigPanel<M> {

    /**
     * Pixel paddings and a fixed card height used by showSelectedPanel to turn the active card's
     * preferred size into a window size.
     */
    private static final int MARGIN = 30;
    private static final int HID_WIDTH_PAD = 60;
    private static final int WIDE_WIDTH_PAD = 80;
    private static final int WIDTH_PAD = 45;
    private static final int MIFARE_HEIGHT_PAD = 110;
    private static final int HEIGHT_PAD = 105;
    private static final int MIN_PAD = 40;
    private static final int MIFARE_HEIGHT = 600;

    private final OnlineLock lock;
    /**
     * Null until getPanelMap fills it, unless a map is passed in. Its key order decides the order
     * of the combo items and the cards.
     */
    private Map<CardProvider, JPanel> panelsByProvider;
    private ComboBoxWithDefaultItem<CardProvider> providerCombo;
    private JPanel selectorPanel;
    private JPanel cardPanel;
    private final UsefulWindowUtils windowFinder = new UsefulWindowUtils(this);
    /**
     * Guards the one-time re-selection in the resize listener.
     */
    private boolean resizeDone = false;

    MobileCredentialPanel(OnlineLock lock) {
        this(lock, null);
    }

    MobileCredentialPanel(OnlineLock lock, final Map<CardProvider, JPanel> panels) {
        super(HelpIDKey.MOBILE_CREDENTIALS);
        this.lock = lock;
        panelsByProvider = panels;
        // Building the layout creates the combo, which calls getPanelMap, so the map exists before
        // the constructor returns.
        buildLayout(this::populatePanel);

        // re-apply the current provider selection once, on the first resize
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(final ComponentEvent e) {
                // Only the first resize acts. Later resizes, including those caused by window.pack
                // in showSelectedPanel, leave the selection alone.
                if (!MobileCredentialPanel.this.resizeDone) {
                    MobileCredentialPanel.this.resizeDone = true;
                    getProviderCombo().setSelectedItem(getProviderCombo().getSelectedItem());
                }
            }
        });
    }

    /**
     * The callback fills the inner configuration panel, and its builder is finished after the
     * callback returns.
     */
    protected final void buildLayout(final java.util.function.Consumer<PanelBuilder> populate) {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(createConfigPanel(populate)).growboth();
        builder.finish();
    }

    private void populatePanel(final PanelBuilder builder) {
        builder.newLine();
        builder.add(createSelectorPanel());
        builder.newLine();
        builder.add(getCardPanel()).growboth();
    }

    /**
     * Provider order follows the map's key order.
     */
    private CardProvider[] getProviders() {
        return getPanelMap().keySet().toArray(new CardProvider[0]);
    }

    private JPanel createConfigPanel(final java.util.function.Consumer<PanelBuilder> populate) {
        JPanel panel = new JPanel();
        panel.setName("configurationPanel");
        PanelBuilder builder = new PanelBuilder(panel);
        populate.accept(builder);
        builder.finish();
        return panel;
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mob-cred-title";
    }

    /**
     * Providers whose createPanel is empty are left out, so an unsupported provider appears
     * neither in the combo nor among the cards.
     */
    private Map<CardProvider, JPanel> getPanelMap() {
        if (panelsByProvider == null) {
            panelsByProvider = new LinkedHashMap<>();

            Arrays.stream(CardProvider.values()).forEach(provider ->
                    provider.createPanel(lock).ifPresent(panel -> panelsByProvider.put(provider, panel))
            );
        }
        return panelsByProvider;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mobile-credentials");
    }

    public CredentialType getCredentialType() {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    public boolean isConfigurationValid() {
        // Uses the field directly, so getPanelMap must already have run, which the constructor's
        // layout guarantees. The selected panel must also implement CredentialConfigPanel<M>.
        return ((CredentialConfigPanel<?>) panelsByProvider.get(getSelectedProvider())).isConfigurationValid();
    }

    @Override
    public CredentialConfigPanel<M> copy() {
        // The copy's combo lists providers in this HashMap's iteration order.
        final Map<CardProvider, JPanel> map = new HashMap<>();

        for (final Map.Entry<CardProvider, JPanel> entry : getPanelMap().entrySet()) {
            // Every provider panel must be a AbstractRfidModelPanel, or this cast fails.
            map.put(entry.getKey(), ((CredentialConfigPanel<?>) entry.getValue()).copy());
        }

        final MobileCredentialPanel<M> copy = new MobileCredentialPanel<>(lock, map);
        // The selection is set after construction, so the copy opens on the same provider card.
        copy.setSelectedProvider(getSelectedProvider());
        return copy;
    }

    public void setValue(final M value) {
        // intentionally empty
    }

    public M getValue() {
        // Reads the field directly and casts the selected card to CredentialConfigPanel<M>. The
        // result is whatever that card's getResult builds.
        final CredentialConfigPanel<M> targetPanel = (CredentialConfigPanel<M>) panelsByProvider.get(getSelectedProvider());
        return targetPanel.getResult();
    }

    private JPanel createSelectorPanel() {
        if (selectorPanel == null) {
            selectorPanel = new JPanel();
            PanelBuilder builder = new PanelBuilder(selectorPanel);
            builder.addMargin();

            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider"));
            builder.add(getProviderCombo()).growboth();

            builder.newLine();
            builder.finish();
        }
        return selectorPanel;
    }

    protected ComboBoxWithDefaultItem<CardProvider> getProviderCombo() {
        if (providerCombo == null) {
            // The items come from the panel map, so only providers that produced a panel can be
            // chosen.
            providerCombo = new ComboBoxWithDefaultItem<>(getProviders());
            providerCombo.setComboBoxName("cardProviderComboBox");
            // Every action event shows the chosen card and resizes the window.
            providerCombo.addActionListener((ActionListener) event -> showSelectedPanel());
        }
        return providerCombo;
    }

    private void showSelectedPanel() {
        // show panel for current card provider
        ((CardLayout) getCardPanel().getLayout()).show(getCardPanel(), providerCombo.getSelectedItem().toString());

        // adjust size for content
        final Window window = windowFinder.getParentsWindowAncestor();
        // Skipped while the panel is not yet inside a window; the first-resize listener re-runs
        // the selection later.
        if (window != null) {
            final JPanel activePanel = panelsByProvider.get(getSelectedProvider());
            final Dimension panelSize = activePanel.getPreferredSize();

            // For OTHER_MIFARE_2GO the height is fixed: for example, a card 500 wide gives a
            // window of 530 by 600 + 110 + 40 = 750. The other branches use the card's own height
            // plus 105. The HID_SEOS_MOBILE_ACCESS branch adds 60 to the preferred width and 80 to
            // the maximum width; the default branch adds 45 to both.
            if (getSelectedProvider() == CardProvider.OTHER_MIFARE_2GO) {
                // use MIFARE-specific panel size
                ((MobileCredentialPanel2) activePanel).setScrollPanePreferredSize(new Dimension(panelSize.width, MIFARE_HEIGHT));
                window.setPreferredSize(new Dimension(panelSize.width + MARGIN, MIFARE_HEIGHT + MIFARE_HEIGHT_PAD + MIN_PAD));
                window.setMaximumSize(new Dimension(panelSize.width + MARGIN, MIFARE_HEIGHT + MIFARE_HEIGHT_PAD + MIN_PAD));
            } else if (getSelectedProvider() == CardProvider.HID_SEOS_MOBILE_ACCESS) {
                window.setPreferredSize(new Dimension(panelSize.width + HID_WIDTH_PAD, panelSize.height + HEIGHT_PAD));
                window.setMaximumSize(new Dimension(panelSize.width + WIDE_WIDTH_PAD, panelSize.height + HEIGHT_PAD));
            } else {
                window.setPreferredSize(new Dimension(panelSize.width + WIDTH_PAD, panelSize.height + HEIGHT_PAD));
                window.setMaximumSize(new Dimension(panelSize.width + WIDTH_PAD, panelSize.height + HEIGHT_PAD));
            }
            // pack applies the new preferred size, and the window is then centred over its own
            // owner window.
            window.pack();
            window.setLocationRelativeTo(SwingUtilities.getWindowAncestor(window));
        }
    }

    private JPanel getCardPanel() {
        if (cardPanel == null) {
            // Each card is added under its provider's display name, the key showSelectedPanel
            // passes to CardLayout.show.
            cardPanel = new JPanel(new CardLayout());
            cardPanel.setName("cfgPanel");
            for (CardProvider provider : getPanelMap().keySet()) {
                cardPanel.add(getPanelMap().get(provider), provider.toString());
            }
        }
        return cardPanel;
    }

    protected final CardProvider getSelectedProvider() {
        // Reads the combo, so the result is the provider whose card is shown.
        return getProviderCombo().getSelectedItem();
    }

    protected final void setSelectedProvider(CardProvider provider) {
        getProviderCombo().setSelectedItem(provider);
    }

    public CredentialConfigPanel<M> getConfigSource() {
        // Returns a new independent panel, with copies of every provider panel, rather than this
        // one.
        return copy();
    }

    public Object getCredentialValue() {
        return getValue();
    }

    @Override
    public M getResult() {
        return getValue();
    }

    @Override
    public void setModel(final M value) {
        setValue(value);
    }
}
