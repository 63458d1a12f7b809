package tek.util;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files ending in one of its extensions
 * (compared without case). A filter with no extension shows every file.
 */
public class TekFileFilter extends FileFilter {
	private Vector extensions = new Vector();
	private String description = null;

public TekFileFilter() {
	super();
}
public TekFileFilter(String extension) {
	this();
	addExtension(extension);
}
public TekFileFilter(String[] someExtensions) {
	this(someExtensions, null);
}
public TekFileFilter(String[] someExtensions, String aDescription) {
	this();
	for (int i = 0; i < someExtensions.length; i++)
		addExtension(someExtensions[i]);
	// A null description makes getDescription build one from the extensions.
	description = aDescription;
}
public boolean accept(File aFile) {
	// Folders are always shown so the chooser can still be navigated.
	if (aFile.isDirectory() || extensions.isEmpty())
		return true;
	String name = aFile.getName();
	int dot = name.lastIndexOf('.');
	// Only the text after the last dot counts: "a.tar.gz" matches "gz", and a name without a dot
	// never matches.
	return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
}
/**
 * Adds an extension given without its dot, e.g. "txt".
 */
public void addExtension(String extension) {
	// Stored lower case and once only, which accept's lower-cased compare relies on; an extension
	// given with its dot never matches.
	String anExtension = extension.toLowerCase();
	if (!extensions.contains(anExtension))
		extensions.addElement(anExtension);
}
/**
 * Returns the description, or one built from the extensions, e.g. "(*.txt, *.csv)".
 */
public String getDescription() {
	if (description != null)
		return description;
	if (extensions.isEmpty())
		return "All Files";
	StringBuffer aBuffer = new StringBuffer("(");
	for (int i = 0; i < extensions.size(); i++) {
		if (i > 0)
			aBuffer.append(", ");
		aBuffer.append("*.").append(extensions.elementAt(i));
	}
	return aBuffer.append(")").toString();
}
public void removeExtension(String extension) {
	// Lower-cased like addExtension, so removal ignores case.
	extensions.removeElement(extension.toLowerCase());
}
}
