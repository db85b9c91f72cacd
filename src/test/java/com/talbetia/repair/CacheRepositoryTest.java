/*
 * Checks CacheRepository's key-value cache under Robolectric, without the server base class. Plain
 * keys round-trip, are overwritten and are removed. Entries put with the true flag are scoped to
 * the user: the "user_id" long in PrefsCache decides which user's entry a scoped get or remove
 * sees, so switching that value switches the visible entry.
 */
package com.talbetia.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbetia.repair.repository.base.CacheRepository;
import com.talbetia.repair.util.PrefsCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 5: CacheRepository through the Realm stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CacheRepositoryTest {

    @Test
    public void putGetOverwriteAndRemove() {
        assertNull(CacheRepository.getCache("plain"));
        assertTrue(CacheRepository.putCache("plain", "one"));
        assertEquals("one", CacheRepository.getCache("plain"));
        assertTrue(CacheRepository.putCache("plain", "two"));
        assertEquals("two", CacheRepository.getCache("plain"));
        assertTrue(CacheRepository.removeCache("plain"));
        assertNull(CacheRepository.getCache("plain"));
        // Removing a key that is already gone still reports true, so a missing key counts as a
        // successful removal.
        assertTrue(CacheRepository.removeCache("plain"));
    }

    @Test
    public void userCacheKeepsOneEntryPerUser() {
        PrefsCache.putLong("user_id", 7L);
        CacheRepository.putCache("address", "seven's", true);
        // An entry stored as user-scoped is not seen by the plain lookup of the same key.
        assertNull(CacheRepository.getCache("address"));

        PrefsCache.putLong("user_id", 8L);
        assertNull(CacheRepository.getCache("address", true));
        CacheRepository.putCache("address", "eight's", true);

        // Back as user 7, the value stored under 7 returns, so user 8's put did not overwrite it.
        // Removing it then leaves user 8's entry in place, as the last check confirms.
        PrefsCache.putLong("user_id", 7L);
        assertEquals("seven's", CacheRepository.getCache("address", true));
        assertTrue(CacheRepository.removeCache("address", true));
        assertNull(CacheRepository.getCache("address", true));

        PrefsCache.putLong("user_id", 8L);
        assertEquals("eight's", CacheRepository.getCache("address", true));
    }
}
