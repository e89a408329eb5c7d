package com.ixtavio.cmn.an.net.impl.typethree;

import com.ixtavio.cmn.an.net.impl.defaults.DefaultExecutor;

/** Executor for request type three: the same HttpURLConnection transport, with its own open tasks. */
public class TypeThreeExecutor extends DefaultExecutor {
}
