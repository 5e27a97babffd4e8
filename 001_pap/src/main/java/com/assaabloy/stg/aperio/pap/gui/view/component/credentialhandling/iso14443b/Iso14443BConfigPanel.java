/*
 * Editor panel for an ISO 14443B reader configuration. The user picks the UID or the data reader
 * type through the superclass selection; only the data type shows a panel with AID, file id,
 * offset and data length fields. Each field is created lazily by its getter and registered with
 * addTextChangeListener. refreshCardType revalidates the fields, with cross-field checks delegated
 * to Iso14443BConfiguration, and enables or disables the OK button. getResult builds an
 * Iso14443BConfiguration from the selection and the fields, while setModel and applyConfig push
 * stored params back into them.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.iso14443b;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CardTypeConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdParamISO14443BCfg;

import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

public class Iso14443BConfigPanel extends CardTypeConfigPanel<Iso14443BConfiguration> {
    /**
     * The AID field accepts exactly this many bytes, through newWithExactNumberOfBytes.
     */
    private static final int AID_LENGTH = 16;
    /**
     * File id and offset both span the full 16-bit range, 0 to 65535. Data length is limited to 1
     * to 45.
     */
    private static final int MAX_FILE_ID = 65535;
    private static final int MAX_OFFSET = 65535;
    private static final int MAX_DATA_LENGTH = 45;
    private static final Dimension PANEL_SIZE = new Dimension(350, 130);
    private U8ArrayHexTextField aidField;
	private U8TextField dataLengthField;
	private U16TextField offsetField;
	private U16TextField fileIdField;


	Iso14443BConfigPanel() {
        super(HelpIDKey.ONLINE_RFID_ISO_1443B_UID_DATA);
        this.buildLayout(this::buildContent);
    }
	
	@Override
	protected void refreshCardType() {
		// Starts as true, so any selection other than the data type leaves OK enabled without
		// checks.
		boolean enableOk = true;
		final ApCmdReaderType selected = getSelectedCardType();
		if (selected == getDataType()) {
			updateTooltips();
			// Both cross-field checks are computed once here and reused for the field marking and
			// the OK decision below.
			final boolean fileIdAndOffsetValid = isFileIdAndOffsetValid();
			final boolean aidValid = isAidValid();
		    // The file id field is marked only if its own value is valid and both cross-field
		    // checks pass. The offset field depends only on the file id and offset check.
		    GUIPolicy.markField(getFileIdField(), getFileIdField().hasValidValue() && fileIdAndOffsetValid && aidValid);
		    GUIPolicy.markField(getOffsetField(), getOffsetField().hasValidValue() && fileIdAndOffsetValid);
			// OK is enabled only when both cross-field checks pass and every one of the four
			// fields holds a valid value. For example, a valid AID with an empty data length field
			// keeps OK disabled.
			enableOk = Check.allTrue(fileIdAndOffsetValid, aidValid, getDataType() == selected,
					      getAidField().hasValidValue(),
					      getFileIdField().hasValidValue(),
					      getOffsetField().hasValidValue(),
					      getDataLengthField().hasValidValue());
		}
		  getOkButton().setEnabled(enableOk);
	}

	private void updateTooltips() {
		// A file id and offset problem takes priority. The AID tooltip appears only when that pair
		// is valid, and then only the file id field's tooltip is set.
		if(!isFileIdAndOffsetValid()) {
		    getFileIdField().setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.iso14443b.offset.tooltip"));
			getOffsetField().setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.iso14443b.offset.tooltip"));
		} else if (!isAidValid()) {
			getFileIdField().setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.iso14443b.aid.tooltip"));
		} else {
			getFileIdField().setToolTipText(null);
			getOffsetField().setToolTipText(null);
		}
	}

	private boolean isFileIdAndOffsetValid() {
		// A field without a valid value is replaced by ApCmdU16.ZERO, so the check can run while
		// the form is only partly filled. For example, an empty file id is tested as zero.
		final boolean hasFileId = getFileIdField().hasValidValue();
		final boolean hasOffset = getOffsetField().hasValidValue();
		
		return Iso14443BConfiguration.isValidFileIdAndOffset(
				hasFileId ? getFileIdField().getValue() : ApCmdU16.ZERO,
				hasOffset ? getOffsetField().getValue() : ApCmdU16.ZERO);
	}

	private boolean isAidValid() {
		final boolean hasAid = getAidField().hasValidValue();
		// An invalid file id becomes ZERO and an invalid AID becomes an empty array before the
		// check.
		return Iso14443BConfiguration.isValidFileIdAndAid(
				getFileIdField().hasValidValue() ? getFileIdField().getValue() : ApCmdU16.ZERO,
				hasAid ? getAidField().getValue() : new ApCmdU8[0]);
	}

    /**
     * Builds the data-type panel with rows in the order AID, file id, offset, length. Each label
     * comes from its translation key.
     */
    private JPanel buildPanel() {
    	final JPanel panel = new JPanel();
    	final PapPanelBuilder builder = new PapPanelBuilder(panel);
    	
    	builder.addMargin();
    	builder.addField("rfid-configuration.iso14443b.aid", getAidField());
    	builder.addField("rfid-configuration.iso14443b.file-id", getFileIdField());
    	builder.addField("rfid-configuration.iso14443b.offset", getOffsetField());
    	builder.addField("rfid-configuration.iso14443b.length", getDataLengthField());
    	
    	builder.finish();
    	panel.setPreferredSize(PANEL_SIZE);
    	return panel;
    }
    
    private ApCmdU16 getFileId() {
    	return getFileIdField().getValue();
    }
    
    /**
     * Returns the AID field's bytes.
     */
    protected final ApCmdU8[] getCardTypes() {
    	return getAidField().getValue();
    }

    protected final void setAid(ApCmdU8[] aid) {
    	getAidField().setValue(aid);
    }

    private void setFileId(ApCmdU16 fileId) {
    	getFileIdField().setValue(fileId);
    }

    /**
     * Returns the offset field's value.
     */
    protected final ApCmdU16 getSelectorPanel() {
    	return getOffsetField().getValue();
    }

    protected final void setOffset(final ApCmdU16 offset) {
    	getOffsetField().setValue(offset);
    }

    /**
     * Returns the data length field's value.
     */
    protected final ApCmdU8 getCardTypeSelector() {
    	return getDataLengthField().getValue();
    }

    protected final void setDataLength(final ApCmdU8 dataLength) {
    	getDataLengthField().setValue(dataLength);
    }

	public CredentialType getCredentialType() {
		return CredentialType.ISO14443B;
	}

	@Override
    public String getTitleTranslationKey() {
    	return "rfid-configuration.iso14443b.title";
    }
    
    @Override
    public String toString() {
    	return ResourceBundlePAP.TRANSLATOR.translate("iso");
    }

	/**
	 * Selects the reader type first, then fills the fields only when the params use the data
	 * reader type. A UID configuration leaves the fields as they were. updateState runs last so
	 * the display follows the new values.
	 */
	protected void applyParams(final ApCmdParamISO14443BCfg cfg) {
		selectCardType(cfg.getReaderType());
		if(cfg.getReaderType() == cfg.getDataReaderType()) {
			setAid(cfg.getApplicationIdentifier());
			setFileId(cfg.getFileIdentifier());
			setOffset(cfg.getOffset());
			setDataLength(cfg.getDataLength());
		}
		updateState();
	}

	private ApCmdReaderType getUidType() {
		return ApCmdReaderType.APCMD_ISO14443B_CFG_UID;
	}

	private ApCmdReaderType getDataType() {
		return ApCmdReaderType.APCMD_ISO14443B_CFG_DATA;
	}

	public void applyConfig(final Iso14443BConfiguration config) {
		applyParams(config.getParams());
    }

	public Iso14443BConfiguration getCardLayoutPanel() {
		// A UID selection ignores the fields entirely. Any other selection builds a data
		// configuration from the four current field values.
		if (getSelectedCardType() == getUidType()) {
			return Iso14443BConfiguration.createUidConfig();
		} else {
			return Iso14443BConfiguration.createDataConfig(getCardTypes(),
													getFileId(),
													getSelectorPanel(),
													getCardTypeSelector()); 
		}
	}

	/**
	 * Produces an independent panel with its own lazily created fields. The selection is copied,
	 * the field values are copied only for the data type, and updateState runs on the copy.
	 */
	public Iso14443BConfigPanel copy() {
		final Iso14443BConfigPanel copy = new Iso14443BConfigPanel();
		copy.selectCardType(getSelectedCardType());
		if (getSelectedCardType() == getDataType()) {
			copy.setAid(getCardTypes());
			copy.setFileId(getFileId());
			copy.setOffset(getSelectorPanel());
			copy.setDataLength(getCardTypeSelector());
		}
		copy.updateState();
		return copy;
	}

	@Override
	protected Map<ApCmdReaderType, JPanel> getCardPanels() {
		// LinkedHashMap keeps insertion order, so the UID entry comes before the data entry.
		final Map<ApCmdReaderType, JPanel> panels = new LinkedHashMap<>();
		panels.put(getUidType(), createEmptyPanel());
		panels.put(getDataType(), buildPanel());
		return panels;
	}

	/**
	 * Creates the field on first use and registers its change listener only once. Every access
	 * goes through this getter, so the field is never null when used.
	 */
	private U16TextField getFileIdField() {
		if(fileIdField == null) {
			fileIdField = new U16TextField(0, MAX_FILE_ID);
			fileIdField.setName("fileIdTextField");
		    addTextChangeListener(fileIdField);
		}
		return fileIdField;
	}

	private U16TextField getOffsetField() {
		if(offsetField == null) {
			offsetField = new U16TextField(0, MAX_OFFSET);
			offsetField.setName("offsetTextField");
		    addTextChangeListener(offsetField);
		}
		return offsetField;
	}

	private U8TextField getDataLengthField() {
		if(dataLengthField == null) {
			dataLengthField = new U8TextField(1, MAX_DATA_LENGTH);
			dataLengthField.setName("dataLengthTextField");
		    addTextChangeListener(dataLengthField);
		}
		return dataLengthField;
	}

	private U8ArrayHexTextField getAidField() {
		if(aidField == null) {
			aidField = U8ArrayHexTextField.newWithExactNumberOfBytes(AID_LENGTH);
			aidField.setName("aidTextField");
		    addTextChangeListener(aidField);
		}
		return aidField;
	}

	/**
	 * Both state methods return a fresh copy, so changes to the returned panel do not reach this
	 * one.
	 */
	public AbstractRfidModelPanel<Iso14443BConfiguration> getState() {
		return copy();
	}

	public AbstractRfidModelPanel<Iso14443BConfiguration> getStateCopy() {
		return copy();
	}

	@Override
	public Iso14443BConfiguration getResult() {
		return getCardLayoutPanel();
	}

	@Override
	public void setModel(final Iso14443BConfiguration value) {
		applyConfig(value);
	}
}
