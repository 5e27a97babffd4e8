/*
 * Text field 21 columns wide whose PhysicalLocationDocument rejects invalid input; setName and
 * setDocument are final so the constructor's calls cannot reach a subclass override.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.physicallocation;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class PhysicalLocationTextField extends JTextField {

	public PhysicalLocationTextField() {
		super(21);
		setName("PhysicalLocationField");
		setDocument(new PhysicalLocationDocument());
	}

	@Override
	public final void setName(String name){
		super.setName(name);
	}

	@Override
	public final void setDocument(Document doc){
		super.setDocument(doc);
	}

}
