package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications;

import com.assaabloy.stg.commons.specification.AbstractSpecification;

import java.io.Serializable;

/**
 * Extends AbstractSpecification, so blocking specifications can be combined and passed straight to
 * SpecificationDocument.
 */
public abstract class BlockingSpecification extends AbstractSpecification<String> implements Serializable {

    /**
     * How this {@link BlockingSpecification} family of specification classes work:
     * </br>1. This {@link BlockingSpecification} is used by a {@link com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument}.
     * </br>2. This {@link BlockingSpecification} specifies the constraints and if one of the constraints is broken by a user inputting
     * something in a text field, the text field will play a beep sound and just not update its text.
     * </br>3. Typical specifications are {@link com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument.MaxNumberOfCharactersSpecification}
     * and {@link com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument.MinValueSpecification}
     */
}
