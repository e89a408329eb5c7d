/*
 * Checks an interstitial video ad, starts playback through a VideoPresenter, and passes playback
 * events on to a ShowCallback and a Listener. show() first stores the ShowCallback, then validates
 * the ad. On a failed check it sends a render report with the error code and calls the callback's
 * onFailed. When every check passes it prepares and binds the ad on the AdHandler and starts play
 * with an IAdShowCallback stub. The inner callbacks read the shared destroyed flag and listener,
 * which destroy() sets and clears, so after destroy() most events are dropped.
 */
package com.ixtavio.mobad.interstitial;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.net.util.NetworkUtils;
import com.ixtavio.cmn.cache.FileCache;
import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.activity.webview.callback.WebViewCallback;
import com.ixtavio.mobad.ad.AdDlClickHandler;
import com.ixtavio.mobad.ad.ErrorMessages;
import com.ixtavio.mobad.cmn.func.AppJumper;
import com.ixtavio.mobad.cmn.func.show.presenter.AdPresenter;
import com.ixtavio.mobad.cmn.func.show.presenter.ShowCallback;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.core.data.model.callback.IAdShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IShowInvoker;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.core.data.model.entity.data.AdRenderData;
import com.ixtavio.mobad.core.data.model.entity.data.ResultData;
import com.ixtavio.mobad.core.data.model.entity.ext.OnClickExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnCloseExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnRenderExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnRewardExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnShowExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnVideoPlayExt;
import com.ixtavio.mobad.core.data.model.utils.AdHelper.AdHelperData;
import com.ixtavio.mobad.core.report.impl.ReportDispatcher;
import com.ixtavio.mobad.service.TaskExecutor;
import com.ixtavio.mobad.video.player.VideoPresenter;

import java.util.Map;

public class InterstitialVideoPresenter implements AdPresenter {

	private static final String TAG = "InterstitialVideoPresenter";

	private AdHost host;
	private String posId;
	private Listener listener;

	private AdHelperData adHelperData;
	private AdHandler adHandler;

	/**
	 * Volatile so that a destroy() on one thread is seen by the player callbacks that run on other
	 * threads.
	 */
	private volatile boolean destroyed;
	private ShowCallback showCallback;
	private AdShowCallbackImpl adShowCallback;
	private VideoPresenter videoPresenter;
	private WebViewListener webViewCallback;

	public InterstitialVideoPresenter(AdHost host, String posId, AppJumper appJumper, VideoPresenter videoPresenter, Listener listener) {
		this.host = host;
		this.posId = posId;
		this.listener = listener;
		// One handler is built per presenter for this position id, and every show() call reuses
		// it.
		this.adHandler = new AdHandler(this.host, new PosData(7, posId), appJumper, null);
		this.adShowCallback = new AdShowCallbackImpl();
		this.webViewCallback = new WebViewListener();
		this.videoPresenter = videoPresenter;
	}

	/**
	 * Runs the checks in a fixed order and returns the first failure code, or 10000 once all of
	 * them pass. For example, play mode 1 with no cached file and no network returns 10408,
	 * because the cache check runs before the network check.
	 */
	private int checkAdValidity(AdHelperData adData) {
		// illegal material type
		if (!(adData.materialData.getSpecificationId() == 60 || adData.materialData.getSpecificationId() == 62 || adData.materialData.getSpecificationId() == 63
						|| adData.materialData.getSpecificationId() == 80 || adData.materialData.getSpecificationId() == 81)) {
			AdLog.w(TAG, "illegal type");
			return 10409;
		}

		// illegal play mode
		if (1 != adData.adItemData.getPlayMode() && 2 != adData.adItemData.getPlayMode()) {
			AdLog.w(TAG, "illegal mode");
			return 10407;
		}

		// illegal material cache url
		if (adData.adItemData.getPlayMode() == 1 && TextUtils.isEmpty(FileCache.getCachePath(host.getContext(), adData.materialFileData.getUrl(), adData.materialFileData.getMd5()))) {
			AdLog.w(TAG, "illegal cache url");
			return 10408;
		}

		if (!NetworkUtils.isNetworkAvailable(host.getContext())) { // no net
			AdLog.w(TAG, "no net");
			return 10403;
		}

		// The expiry time is compared as epoch milliseconds, so an ad is still valid at exactly
		// its expiry time.
		if (System.currentTimeMillis() > adData.adItemData.getExpTime()) { // ad expired
			AdLog.w(TAG, "exp time");
			return 10404;
		}

		return 10000;
	}

	private void notifyCallback(int errorCode) {
		// Reads the field once, so the null check and the call use the same reference.
		ShowCallback showCallback = this.showCallback;
		if (showCallback != null) {
			showCallback.onFailed(errorCode, ErrorMessages.getMessage(errorCode));
		}
	}

	private void reportFailure(int errorCode, AdHelperData adHelperData, String reqId) {
		// After destroy() no report is sent and the callback is not told.
		if (destroyed) {
			return;
		}
		sendRenderData(errorCode, adHelperData, reqId);
		notifyCallback(errorCode);
	}

	private void reportRequestFailed(String reqId) {
		// A missing ad gives code 10402 and a render report with no ad data attached.
		reportFailure(10402, null, reqId);
	}

	private void sendRenderData(int errorCode, AdHelperData adHelperData, String reqId) {
		AdRenderData adRenderData = new AdRenderData();
		adRenderData.setAdHelperData(adHelperData);
		adRenderData.setPosId(this.posId);
		adRenderData.setReqId(reqId);
		adRenderData.rsCode = String.valueOf(errorCode);
		// Every failure path sends ret "4", and the specific reason goes in rsCode.
		adRenderData.setRet("4");
		ReportDispatcher.getInstance().onRender(host, null, adRenderData);
	}

	public interface Listener {
		void onStart();

		void onComplete();

		void onClick();
	}

	private class WebViewListener implements WebViewCallback {
		@Override
		public void onOpen() {
		}

		@Override
		public void onClose() {
			if (destroyed) {
				return;
			}
			// The close is posted to TaskExecutor, which reads showCallback when the task runs
			// rather than when onClose fires.
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if (showCallback != null) {
						showCallback.onClose();
					}
				}
			});
		}
	}

	/**
	 * Does not stop playback. It only mutes later callbacks and drops the listener.
	 */
	public void destroy() {
		this.destroyed = true;
		this.listener = null;
	}

	/**
	 * Returns true only once play has been started. An exception is logged and gives false with no
	 * report and no callback. The callback is stored before the checks so that failures reach it.
	 */
	public boolean show(AdHelperData adHelperData, int orientation, ShowCallback showCallback, String reqId) {
		try {
			this.showCallback = showCallback;
			if (adHelperData == null) {
				reportRequestFailed(reqId);
				return false;
			}

			int errCode = checkAdValidity(adHelperData);
			if (10000 != errCode) {
				// Report illegal ad
				reportFailure(errCode, adHelperData, reqId);
				return false;
			}

			// Prepare and bind run before play. The adHelperData field is set only for an ad that
			// passed validation.
			adHandler.prepareAd(adHelperData.adItemData);
			adHandler.bindAd(adHelperData.adItemData);

			this.adHelperData = adHelperData;

			videoPresenter.play(host.getContext(), this.adHelperData, false, orientation, adShowCallback, null, 3);
			return true;
		} catch (Exception e) {
			AdLog.e(TAG, "", e);
			return false;
		}
	}

	private class AdShowCallbackImpl extends IAdShowCallback.Stub {

		@Override
		public void onAdShow(OnShowExt showExt, IShowInvoker showInvoker) throws RemoteException {

		}

		@Override
		public void onInstantExit() throws RemoteException {

		}

		@Override
		public void onShowFailed(OnShowExt showExt, ResultData resultData) throws RemoteException {
		}

		@Override
		public void onAdClick(OnClickExt clickExt) throws RemoteException {
			if (destroyed) {
				return;
			}
			Listener listener = InterstitialVideoPresenter.this.listener;
			if(listener != null){
				listener.onClick();
			}
		}

		@Override
		public void onAdRender(OnRenderExt renderExt, ResultData resultData) throws RemoteException {
		}

		@Override
		public void onAdClose(OnCloseExt closeExt) throws RemoteException {
		}

		@Override
		public void onAdReward(OnRewardExt rewardExt) throws RemoteException {
		}

		@Override
		public void onDlClick(Map clickInfo) throws RemoteException {
			Listener listener = InterstitialVideoPresenter.this.listener;
			// Download clicks reach the listener only when it also implements AdDlClickHandler.
			// For any other listener they are ignored.
			if (listener instanceof AdDlClickHandler) {
				((AdDlClickHandler) listener).handleDlClick(clickInfo);
			}
		}

		@Override
		public void onProcessStart(OnVideoPlayExt playExt) throws RemoteException {
			// Read once: destroy() may clear the field on another thread.
			Listener listener = InterstitialVideoPresenter.this.listener;
			if (destroyed || listener == null) {
				return;
			}
			listener.onStart();
		}

		@Override
		public void onProcessError(OnVideoPlayExt playExt, ResultData resultData) throws RemoteException {
			if (destroyed) {
				return;
			}
			// A playback error is passed on with code -1 and the player's own message, not through
			// the ErrorMessages lookup.
			showCallback.onFailed(-1, resultData.msg);
		}

		@Override
		public void onProcessComplete(OnVideoPlayExt playExt) throws RemoteException {
			// Reads the listener once, as onProcessStart does, so a concurrent destroy() cannot
			// null it between the check and the call.
			Listener listener = InterstitialVideoPresenter.this.listener;
			if (destroyed || listener == null) {
				return;
			}
			listener.onComplete();
		}

		@Override
		public void onProcessClose(OnVideoPlayExt playExt) throws RemoteException {
			if (destroyed) {
				return;
			}
			// A close is forwarded only when playExt reports the end of play. Any other close is
			// dropped.
			if (playExt.isEnd()) {
				showCallback.onClose();
			}
		}

	}

}
