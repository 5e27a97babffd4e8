/*
 * Checks that a document built from a hex-digit rule joined with a four-character limit drops any
 * insertion that would break either rule.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpecificationDocumentTest {

    @Test
    void inputThatBreaksTheRuleIsLeftOut() throws Exception {
        SpecificationDocument document = new SpecificationDocument(
                new SpecificationDocument.HexDigitsSpec().and(new SpecificationDocument.MaxLengthSpec(4)));
        document.insertString(0, "A0", null);
        // Worked through: "A0" is kept; "G" is no hex digit and is dropped; "F" at 1 gives "AF0";
        // "12" at 3 would give five characters, over four, so all of it is dropped rather than cut
        // to fit.
        document.insertString(2, "G", null);
        document.insertString(1, "F", null);
        document.insertString(3, "12", null);

        assertEquals("AF0", document.getText(0, document.getLength()));
    }
}
