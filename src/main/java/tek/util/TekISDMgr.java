package tek.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the installed-software document, an XML file named TekISD.xml in the working folder:
 * one element &lt;Software name="..." version="..." feature="..."/&gt; for each installed package.
 * Without the file (none ships with the application) getDocument() returns null. A feature is
 * allowed only when the document lists it.
 */
public class TekISDMgr {
	public static final String DOCUMENT_FILE = "TekISD.xml";
	private Document document = null;

/**
 * Reads the document; a missing or unreadable file leaves it null.
 */
public TekISDMgr() {
	super();
	// Relative to the working folder, so the result depends on where the application is started.
	File aFile = new File(DOCUMENT_FILE);
	// A missing file is not an error: the document stays null and every lookup finds nothing.
	if (aFile.isFile()) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aFile);
		} catch (Exception e) {
			// A parse failure is only printed; with no document isAllowed is false for every
			// feature.
			e.printStackTrace();
		}
	}
}
public Document getDocument() {
	return document;
}
/**
 * Returns the version of the software listed under the given name, or null when it is not listed.
 */
public String getVersion(String nomenclature) {
	Element anElement = findSoftware("name", nomenclature);
	return anElement == null ? null : anElement.getAttribute("version");
}
/**
 * Returns true only when the document lists software carrying the given feature number.
 */
public boolean isAllowed(int featureId) {
	// The number is compared as text, so an attribute written as "07" does not match 7.
	return findSoftware("feature", String.valueOf(featureId)) != null;
}
private Element findSoftware(String attribute, String value) {
	if (document == null)
		return null;
	NodeList theNodes = document.getElementsByTagName("Software");
	// The first Software element whose attribute is exactly equal wins.
	for (int i = 0; i < theNodes.getLength(); i++) {
		Element anElement = (Element) theNodes.item(i);
		if (value.equals(anElement.getAttribute(attribute)))
			return anElement;
	}
	return null;
}
}
