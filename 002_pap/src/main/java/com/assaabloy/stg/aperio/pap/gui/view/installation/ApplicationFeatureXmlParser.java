/*
 * Reads application feature data from an XML stream into an ApplicationFeatureData holding a
 * version, a description and a list of application features. Top-level appFeature elements define
 * named features with a mask and a value; applicationFeature elements list products and name one
 * of those definitions. The parser collects results into instance lists it never clears, so one
 * instance serves one document.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeatureData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.AppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.IterableNodeList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ApplicationFeatureXmlParser extends AbstractXmlParser {

	private static final String SCHEMA_PATH = "/schemas/ManageApplicationFeatures.xsd";
	private static final String APPLICATION_FEATURE_TAG = "applicationFeature";
	private static final String PRODUCT_TAG = "product";
	private static final String APP_FEATURE_TAG = "appFeature";
	private static final String NAME_TAG = "name";
	private static final String MASK_TAG = "mask";
	private static final String VALUE_TAG = "value";

	private final Collection<AppFeature> appFeatures = new ArrayList<>();

	private final List<ApplicationFeature> applicationFeatures = new ArrayList<>();

	ApplicationFeatureData parse(final InputStream is) throws IOException, SAXException, ParserConfigurationException {
		final Document document = createDocumentBuilder(SCHEMA_PATH).parse(is);
		final Element root = document.getDocumentElement();

		// Children are read from last to first, so appFeature definitions placed after the entries
		// that name them are already known when findAppFeature looks them up. For repeated version
		// or description elements, the first one in the document is read last and wins.
		for (Node child = root.getLastChild(); child != null; child = child.getPreviousSibling()) {
			if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				readElement((Element) child);
			}
		}

		// Undoes the backward walk: document order F1, F2 is collected as F2, F1 and reversed back
		// to F1, F2.
		Collections.reverse(applicationFeatures);

		final ApplicationFeatureData appFeatureData = new ApplicationFeatureData(version, applicationFeatures);

		appFeatureData.setDescription(description);

		return appFeatureData;
	}

	private void readElement(final Element e) throws SAXException {
		final String nodeName = e.getNodeName();

		// Tag names are compared ignoring case, and any other element ends the parse with a
		// SAXException.
		if ("version".equalsIgnoreCase(nodeName)) {
			version = readVersion(e);
		} else if ("description".equalsIgnoreCase(nodeName)) {
			description = e.getTextContent();
		} else if (APPLICATION_FEATURE_TAG.equalsIgnoreCase(nodeName)) {
			applicationFeatures.add(readApplicationFeature(e));
		} else if (APP_FEATURE_TAG.equalsIgnoreCase(nodeName)) {
			appFeatures.add(readAppFeature(e));
		} else {
			throw new SAXException("Unknown element " + e);
		}
	}

	private ApplicationFeature readApplicationFeature(final Element e) throws SAXException {
		final ApplicationFeature applicationFeature = new ApplicationFeature();
		final IterableNodeList products = new IterableNodeList(e.getElementsByTagName(PRODUCT_TAG));

		for (final Node product : products) {
			applicationFeature.addProduct(product.getTextContent());
		}

		// Inside applicationFeature, the nested appFeature element holds only the name of a
		// definition.
		final String appFeatureName = readText(e.getElementsByTagName(APP_FEATURE_TAG));

		applicationFeature.setAppFeature(findAppFeature(appFeatureName));

		return applicationFeature;
	}

	private AppFeature findAppFeature(final String name) throws SAXException {
		// Names must match exactly. Because definitions are collected backwards, a name defined
		// twice resolves to the definition later in the document.
		for (final AppFeature feat : appFeatures) {
			if (feat.getName().equals(name)) {
				return feat;
			}
		}
		throw new SAXException(name + " is not defined");
	}

	private static AppFeature readAppFeature(final Element e) {
		final String name = readText(e.getElementsByTagName(NAME_TAG));
		final int mask = readInt(e.getElementsByTagName(MASK_TAG));
		final int value = readInt(e.getElementsByTagName(VALUE_TAG));

		return new AppFeature(name, mask, value);

	}
}
