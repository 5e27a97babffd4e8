package com.assaabloy.stg.aperio.pap.gui.util.component.buttons;

/**
 * A button having an ellipses (e.g. Cancel...) is handled by this support class
 */
public class PapButtonEllipsis extends PapButton {

    /**
     * @param translationKey
     *            The key for the {@link com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP}
     * @param translationArgs
     */
    public PapButtonEllipsis(String translationKey, Object... translationArgs) {
        super(translationKey, translationArgs);
    }

    @Override
    public void setText(String text) {
        // Appends on every call, including texts set later or from an Action.
        super.setText(text + "...");
    }

}
