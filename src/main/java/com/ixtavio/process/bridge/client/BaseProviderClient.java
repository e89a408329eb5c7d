/*
 * Makes blocking calls across processes through ContentResolver.call to a ProcessBridgeProvider
 * and turns the reply Bundle into a result or a BridgeException. Subclasses name the target class
 * and pass a method index. callForResult packs the target and arguments into a copy of the shared
 * extras, then tries each authority in defaultAuthorities in order and stops at the first provider
 * that answers. A reply code of 0 yields the result, any other code throws BridgeExecuteException,
 * and running out of authorities throws BridgeDispatchException. defaultAuthorities must be filled
 * before any call, or no provider is ever tried.
 */
package com.ixtavio.process.bridge.client;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.process.bridge.provider.BridgeDispatchException;
import com.ixtavio.process.bridge.provider.BridgeExecuteException;
import com.ixtavio.process.bridge.server.ProcessBridgeProvider;

import java.io.Serializable;

/**
 * Client end of the process bridge: calls a {@link ProcessBridgeProvider} under one of
 * {@link #defaultAuthorities} (read at call time) and unpacks its reply.
 */
public abstract class BaseProviderClient {
    /**
     * Code for no reachable provider. It is also the fallback when a reply carries no code, so a
     * codeless reply counts as a failure.
     */
    public static final int CODE_NO_PROVIDER = 102000;

    protected final Context mContext;
    protected final String mTargetIdentify;
    protected final Bundle mExtras;
    protected String[] defaultAuthorities;

    public BaseProviderClient(Context context, String targetIdentify, Bundle extras) {
        mContext = context;
        mTargetIdentify = targetIdentify;
        mExtras = extras;
    }

    /** Class name of the provider that serves the calls. */
    protected abstract String getTargetClass();

    /** A bridge call blocks: warns when it is made on the main thread. */
    protected void checkMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AdLog.w("BaseProviderClient", "bridge call on the main thread: " + getTargetClass());
        }
    }

    protected Object callForResult(Context context, String targetClass, String targetIdentify, int methodIndex, Object... args)
            throws BridgeExecuteException, BridgeDispatchException {
        // Copies mExtras so the keys put below never change the shared base extras between calls.
        Bundle extras = mExtras != null ? new Bundle(mExtras) : new Bundle();
        extras.putString(ProcessBridgeProvider.KEY_TARGET_CLASS, targetClass);
        // The whole varargs array goes in as one Serializable, and the provider reads it back
        // under KEY_ARGS to invoke with. Each argument must therefore be serializable for the
        // Bundle to cross processes.
        extras.putSerializable(ProcessBridgeProvider.KEY_ARGS, (Serializable) args);
        String[] authorities = defaultAuthorities != null ? defaultAuthorities : new String[0];
        for (String authority : authorities) {
            Bundle reply;
            try {
                // The provider method name carries the target class, and the arg carries the
                // method index as a decimal string, which is what ProcessBridgeProvider.call
                // parses.
                reply = context.getContentResolver().call(Uri.parse("content://" + authority), targetClass,
                        String.valueOf(methodIndex), extras);
            } catch (Exception e) {
                AdLog.w("BaseProviderClient", "call " + authority, e);
                // Any exception from one authority is logged, and the next authority is tried
                // instead of failing the whole call.
                continue;
            }
            if (reply == null) {
                // A null reply also moves on to the next authority.
                continue;
            }
            int code = reply.getInt(ProcessBridgeProvider.KEY_CODE, CODE_NO_PROVIDER);
            // A provider was reached, so a non-zero code ends the loop here and no later authority
            // is tried.
            if (code != 0) {
                throw new BridgeExecuteException(reply.getString(ProcessBridgeProvider.KEY_MSG), code);
            }
            // This may be null when the target returned null; checkNullResultType guards primitive
            // return types.
            return reply.getSerializable(ProcessBridgeProvider.KEY_RESULT);
        }
        // Also reached when the authority list is null or empty.
        throw new BridgeDispatchException("no provider for " + targetClass, CODE_NO_PROVIDER);
    }

    /** A null result cannot stand for a primitive return type. */
    protected void checkNullResultType(Object result, Class<?> type) throws BridgeExecuteException {
        // Example: a null result checked against int.class throws, while a null checked against
        // Integer.class or String.class passes through.
        if (result == null && type.isPrimitive()) {
            throw new BridgeExecuteException("null result for " + type, ProcessBridgeProvider.CODE_EXECUTE_FAILED);
        }
    }
}
