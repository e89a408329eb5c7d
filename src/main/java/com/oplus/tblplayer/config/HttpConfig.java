/*
 * Holds the HTTP settings for the player, built through the nested Builder. build() creates an
 * OkHttp Call.Factory only when OkHttp is enabled. It uses the builder's OkHttpClient.Builder if
 * one is set, otherwise a default OkHttpClient. When preferRedirectAddress is also set,
 * wrapSocketFactory rebuilds that client with wrapped plain and SSL socket factories. When OkHttp
 * is disabled, the resulting config always has a null factory, null cache control and both prefer
 * flags false, whatever the builder holds.
 */
package com.oplus.tblplayer.config;

import com.oplus.tblplayer.Constants;
import com.oplus.tblplayer.socketwrap.SocketFactoryWrapper;
import com.oplus.tblplayer.socketwrap.SslSocketFactoryWrapper;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;

class HttpConfig {
    public final boolean okhttpEnable;
    public final String userAgent;
    public final Call.Factory okhttpCallFactory;
    public final CacheControl okhttpCacheControl;
    public final boolean preferRedirectAddress;
    public final boolean preferSubrangeRequest;

    public static final class Builder {
        private String userAgent = Constants.DEFAULT_USER_AGENT;
        private boolean okhttpEnable = false;
        private OkHttpClient.Builder okhttpCallFactory = null;
        private CacheControl okhttpCacheControl = null;
        private boolean preferRedirectAddress = false;
        private boolean preferSubrangeRequest = false;

        public HttpConfig build() {
            Call.Factory factory = null;
            // The disabled branch below discards cache control and both prefer flags, so they only
            // matter when this flag is true.
            if (this.okhttpEnable) {
                OkHttpClient.Builder builder = this.okhttpCallFactory;
                if (builder != null) {
                    factory = builder.build();
                } else {
                    factory = new OkHttpClient();
                }
                // Only preferRedirectAddress triggers socket wrapping; preferSubrangeRequest and
                // the cache control are passed through unchanged.
                return new HttpConfig(this.userAgent, true, this.preferRedirectAddress ? HttpConfig.wrapSocketFactory(factory) : factory, this.okhttpCacheControl, this.preferRedirectAddress, this.preferSubrangeRequest);
            }
            return new HttpConfig(this.userAgent, false, factory, null, false, false);
        }

        public Builder setOkhttpEnabled(boolean enabled) {
            this.okhttpEnable = enabled;
            return this;
        }
    }

    public HttpConfig(String userAgent, boolean okhttpEnable, Call.Factory factory, CacheControl cacheControl, boolean preferRedirectAddress, boolean preferSubrangeRequest) {
        this.userAgent = userAgent;
        this.okhttpEnable = okhttpEnable;
        this.okhttpCallFactory = factory;
        this.okhttpCacheControl = cacheControl;
        this.preferRedirectAddress = preferRedirectAddress;
        this.preferSubrangeRequest = preferSubrangeRequest;
    }

    // Rebuilds an OkHttpClient with its plain and SSL socket factories wrapped.
    private static Call.Factory wrapSocketFactory(Call.Factory factory) {
        // Factories that are not an OkHttpClient come back untouched. From build() the factory is
        // always an OkHttpClient, since both branches create one.
        if (!(factory instanceof OkHttpClient)) {
            return factory;
        }
        OkHttpClient okHttpClient = (OkHttpClient) factory;
        // newBuilder starts from the existing client's settings, so only the two socket factories
        // below differ in the rebuilt client.
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        SocketFactory socketFactory = okHttpClient.socketFactory();
        SSLSocketFactory sslSocketFactory = okHttpClient.sslSocketFactory();
        builder.socketFactory(new SocketFactoryWrapper(socketFactory));
        // OkHttp's sslSocketFactory overload needs a trust manager alongside the factory, so the
        // platform's default trust manager is supplied with the wrapper.
        builder.sslSocketFactory(new SslSocketFactoryWrapper(sslSocketFactory), Platform.get().platformTrustManager());
        return builder.build();
    }

    @Override
    public String toString() {
        return "HttpConfig{userAgent=" + this.userAgent + ", okhttpEnable=" + this.okhttpEnable + ", okhttpCallFactory=" + this.okhttpCallFactory + ", okhttpCacheControl=" + this.okhttpCacheControl + ", preferRedirectAddress=" + this.preferRedirectAddress + ", preferSubrangeRequest=" + this.preferSubrangeRequest + '}';
    }
}
