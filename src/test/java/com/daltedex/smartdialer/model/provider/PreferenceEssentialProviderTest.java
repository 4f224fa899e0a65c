/*
 * Tests the essential-preference content provider through the application's ContentResolver, so
 * every request is routed by the authority of BASE_URI. The first test inserts a key/value row,
 * updates it with a "key=?" selection, and reads it back. The second test writes through
 * PrefEssentialUtil and checks four things: writing one key twice leaves a single row, a long is
 * stored as its decimal text, the util reads the long back, and deleting the key makes the default
 * come back.
 */
package com.daltedex.smartdialer.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceEssentialProviderTest {

    @Test
    public void keysAreStoredReadAndUpdatedThroughTheManifestsAuthority() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(PreferenceEssentialProvider.PreferenceColumns.KEY, "channel");
        values.put(PreferenceEssentialProvider.PreferenceColumns.VALUE, "010101");
        // A non-null Uri from insert shows that the resolver reached the provider under BASE_URI.
        assertNotNull(resolver.insert(PreferenceEssentialProvider.BASE_URI, values));

        values.put(PreferenceEssentialProvider.PreferenceColumns.VALUE, "020101");
        // An update count of exactly 1 also shows that the earlier insert created only one
        // "channel" row.
        int updated = resolver.update(PreferenceEssentialProvider.BASE_URI, values, "key=?", new String[]{"channel"});
        assertEquals(1, updated);

        // The projection has only "value", so column 0 is that value. Try-with-resources closes
        // the cursor even when an assertion fails.
        try (Cursor c = resolver.query(PreferenceEssentialProvider.BASE_URI, new String[]{"value"}, "key=?", new String[]{"channel"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("020101", c.getString(0));
        }
    }

    @Test
    public void prefEssentialUtilKeepsOneRowAKeyInTheTable() {
        PrefEssentialUtil.setKey("laxin_install_time", 100L);
        PrefEssentialUtil.setKey("laxin_install_time", 200L);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor c = resolver.query(PreferenceEssentialProvider.BASE_URI, new String[]{"value"}, "key=?", new String[]{"laxin_install_time"}, null)) {
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            // The long 200 is stored in the table as the text "200".
            assertEquals("200", c.getString(0));
        }
        assertEquals(200L, PrefEssentialUtil.getKeyLong("laxin_install_time", 0L));
        PrefEssentialUtil.deleteKey("laxin_install_time");
        // The non-zero default 7 is used so that a deleted key can be told apart from a stored 0.
        assertEquals(7L, PrefEssentialUtil.getKeyLong("laxin_install_time", 7L));
    }
}
