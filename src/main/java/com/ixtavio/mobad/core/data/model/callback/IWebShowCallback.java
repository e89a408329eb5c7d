/*
 * Binder-based close callback; implementers extend Stub, which returns itself from asBinder so the
 * object can be passed across processes.
 */
package com.ixtavio.mobad.core.data.model.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when a web page shown for an ad is closed.
 */
public interface IWebShowCallback extends IInterface {

    void onClose() throws RemoteException;

    abstract class Stub extends Binder implements IWebShowCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
