/*
 * Runs in the serving process and turns each ContentProvider.call into a reflective call on an
 * object kept in a static map. Targets must be registered through registerTarget in this process
 * before clients call, because a lookup miss answers CODE_NO_TARGET. Both ends must agree on the
 * name-sorted method order of the nested $Interface. Every failure comes back as a Bundle with a
 * code and is never thrown across the process boundary. The data methods of ContentProvider do
 * nothing.
 */
package com.ixtavio.process.bridge.server;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server end of the process bridge. {@code call(targetClass, methodIndex, extras)} runs method number
 * {@code methodIndex} (methods of {@code targetClass$Interface} ordered by name) on the object
 * registered for {@code targetClass}, with the Serializable arguments in extras under "args".
 * The reply holds "code" (0 = done, else an error code with "msg") and the "result".
 */
public class ProcessBridgeProvider extends ContentProvider {
    public static final String KEY_TARGET_CLASS = "targetClass";
    public static final String KEY_ARGS = "args";
    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_RESULT = "result";
    public static final int CODE_NO_TARGET = 102001;
    public static final int CODE_BAD_METHOD = 102002;
    public static final int CODE_EXECUTE_FAILED = 102003;

    /**
     * All calls share this map. It is concurrent because registration and incoming Binder calls
     * can run on different threads.
     */
    private static final Map<String, Object> TARGETS = new ConcurrentHashMap<>();

    /** Makes {@code target} (an implementation of {@code targetClass$Interface}) reachable. */
    public static void registerTarget(String targetClass, Object target) {
        // Registering null unregisters, since ConcurrentHashMap holds no null values.
        if (target == null) {
            TARGETS.remove(targetClass);
        } else {
            TARGETS.put(targetClass, target);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        // A null method name counts as no target, because the map would throw on a null key.
        Object target = method != null ? TARGETS.get(method) : null;
        if (target == null) {
            return error(reply, CODE_NO_TARGET, "target not found: " + method);
        }
        Method[] methods;
        int index;
        try {
            // Loads the interface through the target's class loader without initializing it.
            // getMethods includes methods inherited from superinterfaces, so those shift the
            // indices too.
            methods = Class.forName(method + "$Interface", false, target.getClass().getClassLoader()).getMethods();
            // Sorting by name gives a repeatable order, which getMethods does not promise.
            // Overloads that share a name have no fixed order relative to each other.
            Arrays.sort(methods, Comparator.comparing(Method::getName));
            index = Integer.parseInt(arg);
            // Example: an interface with three methods accepts "0" to "2", while "3" or "-1" get
            // CODE_BAD_METHOD.
            if (index < 0 || index >= methods.length) {
                return error(reply, CODE_BAD_METHOD, "no method " + arg);
            }
        } catch (Exception e) {
            // A missing interface class or a non-numeric index such as "abc" lands here.
            return error(reply, CODE_BAD_METHOD, "bad target or method: " + e);
        }
        try {
            // Absent extras or args mean a call with no arguments. A wrong argument count or type
            // fails in invoke and is answered as CODE_EXECUTE_FAILED.
            Object[] args = extras != null ? (Object[]) extras.getSerializable(KEY_ARGS) : null;
            Object result = methods[index].invoke(target, args == null ? new Object[0] : args);
            reply.putInt(KEY_CODE, 0);
            // A non-Serializable result throws ClassCastException here, after code 0 was already
            // put. The catch below then calls error, which overwrites the code.
            reply.putSerializable(KEY_RESULT, (Serializable) result);
            return reply;
        } catch (InvocationTargetException e) {
            // Unwraps the exception the target threw, so the message names that exception and not
            // the reflection wrapper.
            return error(reply, CODE_EXECUTE_FAILED, String.valueOf(e.getCause()));
        } catch (Exception e) {
            return error(reply, CODE_EXECUTE_FAILED, String.valueOf(e));
        }
    }

    /**
     * Fills the given reply in place with a non-zero code, which the client turns into a
     * BridgeExecuteException.
     */
    private static Bundle error(Bundle reply, int code, String msg) {
        reply.putInt(KEY_CODE, code);
        reply.putString(KEY_MSG, msg);
        return reply;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only call is served; the data methods answer null or 0.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
