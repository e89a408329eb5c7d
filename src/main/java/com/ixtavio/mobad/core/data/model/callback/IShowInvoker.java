package com.ixtavio.mobad.core.data.model.callback;

import android.os.IInterface;

/**
 * Handle on a showing ad, given with onAdShow.
 */
public interface IShowInvoker extends IInterface {
}
