package com.ixtavio.cmn.an.net.impl.typeone;

import com.ixtavio.cmn.an.net.impl.defaults.DefaultExecutor;

/** Executor for request type one: the same HttpURLConnection transport, with its own open tasks. */
public class TypeOneExecutor extends DefaultExecutor {
}
