/*
 * Checks what PlayerConfig.Builder produces. A build that sets only a cache key must have the
 * listed defaults. With OkHttp switched on, each build from the same builder must get its own
 * client and cache store. The test also pins two PlayerOptions.DEFAULT values.
 */
package com.oplus.tblplayer.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oplus.tblplayer.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class PlayerConfigTest {

    @Test
    public void builderGivesDefaultsAndOkHttpClientPerBuild() {
        PlayerConfig.Builder builder = new PlayerConfig.Builder(RuntimeEnvironment.getApplication()).setCacheKey("k");
        PlayerConfig plain = builder.build();
        assertEquals("k", plain.cacheKey);
        // OkHttp stays off until setOkhttpEnabled is called, and while it is off no call factory
        // is made.
        assertFalse(plain.httpConfig.okhttpEnable);
        assertNull(plain.httpConfig.okhttpCallFactory);
        assertEquals(Constants.DEFAULT_USER_AGENT, plain.httpConfig.userAgent);
        assertTrue(plain.enableRetry);
        // 104857600 is 100 × 1024 × 1024 and 2097152 is 2 × 1024 × 1024.
        assertEquals(104857600L, plain.preCacheConfig.maxCacheDirSize);
        assertEquals(2097152L, plain.preCacheConfig.maxCacheFileSize);
        assertTrue(plain.dataSources.isEmpty());

        // The same builder is built twice after this change, and assertNotSame shows that each
        // build makes new instances instead of sharing one.
        builder.setOkhttpEnabled(true);
        PlayerConfig first = builder.build();
        PlayerConfig second = builder.build();
        assertTrue(first.httpConfig.okhttpCallFactory instanceof OkHttpClient);
        assertNotSame(first.httpConfig.okhttpCallFactory, second.httpConfig.okhttpCallFactory);
        assertNotSame(first.preCacheConfig.cacheStore, second.preCacheConfig.cacheStore);

        assertEquals(50000, PlayerOptions.DEFAULT.minBufferMs);
        assertEquals(2000L, PlayerOptions.DEFAULT.backoffMs);
    }
}
