/*
 * Common String-typed base for the nested specifications, supplying the and chaining
 * IpAddressField uses.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation;

import com.assaabloy.stg.commons.specification.AbstractSpecification;

import java.io.Serializable;

public abstract class StringSpecification extends AbstractSpecification<String> implements Serializable {

}
