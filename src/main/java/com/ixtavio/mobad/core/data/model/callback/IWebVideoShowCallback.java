package com.ixtavio.mobad.core.data.model.callback;

import android.os.IInterface;

/**
 * Callback of a web video page.
 */
public interface IWebVideoShowCallback extends IInterface {
}
