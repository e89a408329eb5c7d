/*
 * Binder interface through which an ad's show lifecycle is reported: render, show or show failure,
 * clicks, download clicks, reward, close, and video process start, error, completion and close.
 * Each event carries its ext object, and failures add a ResultData. Every method may throw
 * RemoteException, as the calls can cross process boundaries.
 */
package com.ixtavio.mobad.core.data.model.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ixtavio.mobad.core.data.model.entity.data.ResultData;
import com.ixtavio.mobad.core.data.model.entity.ext.OnClickExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnCloseExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnRenderExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnRewardExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnShowExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnVideoPlayExt;

import java.util.Map;

/**
 * Events of an ad being shown (render, show, click, video progress, close).
 */
public interface IAdShowCallback extends IInterface {

    void onAdShow(OnShowExt showExt, IShowInvoker showInvoker) throws RemoteException;

    void onInstantExit() throws RemoteException;

    void onShowFailed(OnShowExt showExt, ResultData resultData) throws RemoteException;

    void onAdClick(OnClickExt clickExt) throws RemoteException;

    void onAdRender(OnRenderExt renderExt, ResultData resultData) throws RemoteException;

    void onAdClose(OnCloseExt closeExt) throws RemoteException;

    void onAdReward(OnRewardExt rewardExt) throws RemoteException;

    /**
     * Takes a raw Map of click details, unlike the typed ext objects the other events carry.
     */
    void onDlClick(Map clickInfo) throws RemoteException;

    void onProcessStart(OnVideoPlayExt playExt) throws RemoteException;

    void onProcessError(OnVideoPlayExt playExt, ResultData resultData) throws RemoteException;

    void onProcessComplete(OnVideoPlayExt playExt) throws RemoteException;

    void onProcessClose(OnVideoPlayExt playExt) throws RemoteException;

    /**
     * Local implementations extend Stub; being a Binder, it returns itself from asBinder, so the
     * same object can be handed across processes.
     */
    abstract class Stub extends Binder implements IAdShowCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
