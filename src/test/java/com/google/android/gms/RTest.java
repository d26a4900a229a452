/*
 * Checks the layout of the generated R class through reflection. The first test walks every nested
 * class except styleable and checks the package byte, a single type byte per class and no repeated
 * ids. The second collects the styleable arrays and checks that they are sorted. It then matches
 * each index field to its array and attribute, and requires every array position to be claimed
 * exactly once.
 */
package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {
    @Test
    public void resourceIdsAreUniqueAppIdsWithOneTypeBytePerClass() throws Exception {
        // Holds one type byte per nested class, so two classes cannot share one.
        Set<Integer> typeBytes = new HashSet<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (type == R.styleable.class) {
                continue;
            }
            Set<Integer> ids = new HashSet<>();
            // A value of -1 means no field has been read yet; a class with no fields would add -1
            // itself.
            int typeByte = -1;
            for (Field field : type.getDeclaredFields()) {
                String name = type.getSimpleName() + "." + field.getName();
                int id = field.getInt(null);
                // The top byte holds the package id: for 0x7f0a0003, id >>> 24 gives 0x7f.
                assertEquals(name + " is not an app id", 0x7f, id >>> 24);
                if (typeByte < 0) {
                    // Bits 16 to 23 hold the type byte: 0x7f0a0003 gives 0x0a, and every later
                    // field in the class must match it.
                    typeByte = (id >> 16) & 0xff;
                }
                assertEquals(name + " has another type byte", typeByte, (id >> 16) & 0xff);
                assertTrue(name + " repeats an id", ids.add(id));
            }
            assertTrue(type.getSimpleName() + " shares its type byte", typeBytes.add(typeByte));
        }
        // Thirteen classes besides styleable are expected, each with its own type byte.
        assertEquals(13, typeBytes.size());
    }

    @Test
    public void styleableIndicesPointIntoTheirSortedSets() throws Exception {
        // Maps each array name to its ids; the second map records which positions the index fields
        // have claimed.
        Map<String, int[]> sets = new HashMap<>();
        Map<String, BitSet> indices = new HashMap<>();
        for (Field field : R.styleable.class.getDeclaredFields()) {
            if (field.getType() == int[].class) {
                int[] attrs = (int[]) field.get(null);
                for (int i = 1; i < attrs.length; i++) {
                    // Strictly ascending, so duplicate ids in one array also fail here.
                    assertTrue(field.getName() + " is out of order", attrs[i - 1] < attrs[i]);
                }
                sets.put(field.getName(), attrs);
                indices.put(field.getName(), new BitSet());
            }
        }
        for (Field field : R.styleable.class.getDeclaredFields()) {
            if (field.getType() != int.class) {
                continue;
            }
            String name = field.getName();
            String set = null;
            // Keeps the longest matching prefix, so a field named A_B_c goes to array A_B rather
            // than A when both exist.
            for (String candidate : sets.keySet()) {
                if (name.startsWith(candidate + "_") && (set == null || candidate.length() > set.length())) {
                    set = candidate;
                }
            }
            assertNotNull(name + " names no set", set);
            int[] attrs = sets.get(set);
            int index = field.getInt(null);
            assertTrue(name + " lies outside " + set, index >= 0 && index < attrs.length);
            // The part after the array name and underscore is the attribute name: Toolbar_title
            // yields title.
            String attr = name.substring(set.length() + 1);
            if (attr.startsWith("android_")) {
                // Framework attributes are checked only by their top two bytes and are not looked
                // up in R.attr.
                assertEquals(name + " is not a framework attr", 0x0101, attrs[index] >>> 16);
            } else {
                // getField throws if R.attr has no such name, which also fails the test.
                assertEquals(name + " points at another attr", R.attr.class.getField(attr).getInt(null), attrs[index]);
            }
            assertFalse(name + " repeats an index", indices.get(set).get(index));
            indices.get(set).set(index);
        }
        // Combined with the no-repeat check, an equal count means every array position is named by
        // exactly one index field.
        for (Map.Entry<String, int[]> entry : sets.entrySet()) {
            assertEquals(entry.getKey() + " lacks an index", entry.getValue().length,
                    indices.get(entry.getKey()).cardinality());
        }
    }
}
