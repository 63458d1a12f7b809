/*
 * Builds TekFileFilter from an extension array, or empty and then filled with addExtension and
 * removeExtension. It checks accept against file names and a real folder, and checks the
 * description text.
 */
package tek.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/**
 * The file chooser filter of TekFileSaver and the upgrade panel: folders and the listed extensions
 * pass, compared without case.
 */
public class TekFileFilterTest {

    @Test
    public void acceptsFoldersAndListedExtensionsOnly() {
        TekFileFilter filter = new TekFileFilter(new String[] {"txt"}, "Upgrade Files");
        // The extension matches despite the upper-case TXT.
        assertTrue(filter.accept(new File("a/UPGRADE.TXT")));
        assertFalse(filter.accept(new File("a/upgrade.jpg")));
        // A file named only txt has no dotted extension, so it is rejected even though the name
        // equals a listed extension.
        assertFalse(filter.accept(new File("a/txt")));
        // The temporary directory exists on disk, so it passes as a folder whatever its name.
        assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
        assertEquals("Upgrade Files", filter.getDescription());
    }

    @Test
    public void extensionsCanBeAddedAndRemoved() {
        TekFileFilter filter = new TekFileFilter();
        filter.addExtension("jpg");
        filter.addExtension("csv");
        assertTrue(filter.accept(new File("eye.jpg")));
        filter.removeExtension("jpg");
        assertFalse(filter.accept(new File("eye.jpg")));
        assertTrue(filter.accept(new File("list.csv")));
        // With no description given, the text is built from the extensions still listed, here only
        // csv.
        assertEquals("(*.csv)", filter.getDescription());
    }
}
