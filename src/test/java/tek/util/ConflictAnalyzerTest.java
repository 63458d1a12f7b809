/*
 * Drives the ConflictAnalyzer returned by getConflictAnalyzer. Each test starts by clearing all
 * types and registering Differential. It then adds, checks and removes items that give a resource
 * name such as Ch1 an owner such as Bus1. Finally it reads back the owner and the error text those
 * calls leave behind.
 */
package tek.util;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The source-conflict rules that VNMMeasurement.validateSources rests on (errors 200-205).
 */
public class ConflictAnalyzerTest {

    private ConflictAnalyzer analyzer;

    @Before
    public void setUp() {
        // The analyzer comes from a static accessor, so it is cleared before each test. Otherwise
        // an item such as Math1 held by Bus1 could carry over and turn a later check into a
        // conflict.
        analyzer = ConflictAnalyzer.getConflictAnalyzer();
        analyzer.clearAllResourceTypes();
        analyzer.registerResourceType("Differential");
    }

    @Test
    public void anItemHeldByAnotherOwnerConflictsAndIsNotAdded() {
        analyzer.addResourceItem("Differential", "Ch1", "Bus1");
        assertTrue(analyzer.isConflictDetectedUsing("Differential", "Ch1", "Bus2"));
        assertFalse(analyzer.isConflictDetectedUsing("Differential", "Ch2", "Bus2"));
        // the same owner claiming its own item again is no conflict
        assertFalse(analyzer.isConflictDetectedUsing("Differential", "Ch1", "Bus1"));

        // Ch1 is already held by Bus1, so adding it for Bus2 keeps Bus1 as owner. It also appends
        // a newline and a conflict line to the error text.
        analyzer.addResourceItem("Differential", "Ch1", "Bus2");
        assertEquals("Bus1", analyzer.getOwner("Differential", "Ch1"));
        assertTrue(analyzer.getErrorString().endsWith("\nConflict detected using Differential, Ch1 and Bus2"));
    }

    @Test
    public void anUnregisteredTypeCountsAsConflict() {
        // Checking against a type never registered reports a conflict and sets an error message.
        // As the next lines show, it does not register that type.
        assertTrue(analyzer.isConflictDetectedUsing("Single", "Ch1", "Bus1"));
        assertEquals("Resource Type Single not found while checking for conflict on Ch1", analyzer.getErrorString());
        assertFalse(analyzer.isResourceTypeRegistered("Single"));
    }

    @Test
    public void clearingForgetsEarlierRuns() {
        analyzer.addResourceItem("Differential", "Math1", "Bus1");
        analyzer.clearAllResourceTypes();
        assertFalse(analyzer.isResourceTypeRegistered("Differential"));
        analyzer.registerResourceType("Differential");
        // After the clear and re-registration, Math1 has no owner, so Bus2 may take it.
        assertFalse(analyzer.isConflictDetectedUsing("Differential", "Math1", "Bus2"));
    }

    @Test
    public void onlyTheOwnerRemovesItsItem() {
        analyzer.addResourceItem("Differential", "Ch3", "CAN_NODE");
        // A remove that names the wrong owner is ignored, and the item stays with CAN_NODE.
        analyzer.removeResourceItem("Differential", "Ch3", "Bus1");
        assertEquals("CAN_NODE", analyzer.getOwner("Differential", "Ch3"));
        analyzer.removeResourceItem("Differential", "Ch3", "CAN_NODE");
        assertNull(analyzer.getOwner("Differential", "Ch3"));
    }
}
