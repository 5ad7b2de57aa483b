/*
 * Checks by reflection that the int keys of FileExplorerDemoResource have distinct values, each
 * finding a non-blank string in its bundle, with ten keys in all.
 */
package com.brarovia.samples.device.resource;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import net.rim.device.api.i18n.ResourceBundle;

public class FileExplorerDemoResourceTest {
    @Test
    public void everyKeyGivesItsOwnString() throws Exception {
        ResourceBundle bundle = ResourceBundle.getBundle(FileExplorerDemoResource.BUNDLE_ID,
                FileExplorerDemoResource.BUNDLE_NAME);
        Set<Integer> values = new HashSet<Integer>();
        for (Field key : FileExplorerDemoResource.class.getFields()) {
            if (key.getType() == int.class) {
                int value = key.getInt(null);
                // Set.add returns false for a value already seen, so two keys sharing a number
                // fail here.
                assertTrue(key.getName() + " shares its value", values.add(value));
                assertFalse(key.getName() + " has no string", bundle.getString(value).trim().isEmpty());
            }
        }
        // A duplicate has already failed above, so the set's size equals the number of int keys.
        assertEquals(10, values.size());
    }
}
