package com.ixtavio.cmn.an.net.impl.typetwo;

import com.ixtavio.cmn.an.net.impl.defaults.DefaultExecutor;

/** Executor for request type two: the same HttpURLConnection transport, with its own open tasks. */
public class TypeTwoExecutor extends DefaultExecutor {
}
