/*
 * Builds dynamic proxies for interfaces that log each call as an array holding the method name
 * followed by its arguments. Tests use them to stand in for listeners and then query the calls by
 * name.
 */
package com.ixtavio.mobad.template;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Records the calls made on an interface, as "name" plus arguments. */
public final class Recorder {
    public final List<Object[]> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T of(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // Object methods are answered here and never logged: equals compares identity,
            // hashCode is 0 and toString returns "rec".
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? 0 : "rec";
            }
            // A call without arguments gets a null args array and yields a one-element entry.
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = m.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            Class<?> r = m.getReturnType();
            // Only boolean, int and long results get a zero value; every other return type gets
            // null.
            return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
        });
    }

    public List<Object[]> named(String name) {
        List<Object[]> out = new ArrayList<>();
        for (Object[] c : calls) {
            if (c[0].equals(name)) {
                out.add(c);
            }
        }
        return out;
    }

    public Object[] last(String name) {
        List<Object[]> l = named(name);
        // Returns the latest matching call, or null when there is none.
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Object[] c : calls) {
            sb.append(Arrays.toString(c)).append('\n');
        }
        return sb.toString();
    }
}
