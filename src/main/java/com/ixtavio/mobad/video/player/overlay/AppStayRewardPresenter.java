/*
 * Runs a stay-reward countdown by delegating all timing to a TimingManager created from the target
 * seconds, and tracks whether an e-commerce dialog is open, but only in E_COMMERCE_DIALOG mode.
 * Status callbacks switch that dialog flag on and off. start, pause, stop and reset drive the
 * timer, and stop and reset also clear the flag and the lastElapsed baseline. The remaining time
 * is built into the reward prompt text.
 */
package com.ixtavio.mobad.video.player.overlay;

import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.template.TemplateCallbacks.Status;

import java.util.Map;

/**
 * 两种停留奖励模式共用的计时与弹窗状态逻辑。
 */
public class AppStayRewardPresenter {
	public enum Mode {
		E_COMMERCE_DIALOG,
		JUMP_AND_STAY
	}

	private static final String TAG = "AppStayRewardPresenter";

	private final Mode mode;
	private final TimingManager timing;
	/**
	 * Becomes true only in E_COMMERCE_DIALOG mode, because setDialogShowing ignores every other
	 * mode.
	 */
	private boolean dialogShowing = false;
	/**
	 * Baseline for elapsedSinceLast; stop and reset zero it so the next delta counts from the
	 * restarted timer.
	 */
	private long lastElapsed = 0;


	public AppStayRewardPresenter(final Mode mode, final int targetSeconds) {
		this.mode = mode;
		this.timing = new TimingManager(targetSeconds);
	}

	public static boolean is4k(int style) {
		return style == 2160 || style == 2161;
	}

	// 仅电商弹窗模式记录弹窗状态
	private void setDialogShowing(final boolean val){
		if (mode != Mode.E_COMMERCE_DIALOG) {
			return;
		}
		dialogShowing = val;
    }

    public void start() {
		timing.startTiming();
		AdLog.debug(TAG, "startTiming() mode=", mode);
    }

    public void pause() {
		// Passes false, while stop passes true, so a pause does not ask the timer to reset.
		stopTiming(false);
    }

	public void stop() {
		setDialogShowing(false);
		stopTiming(true);
		lastElapsed = 0;
	}

	protected void stopTiming(final boolean reset) {
		timing.stopTiming(reset);
	}

	public void reset() {
		timing.reset();
		setDialogShowing(false);
		lastElapsed = 0;
	}

    public boolean updateDuration(int duration) {
		return timing.updateDuration(duration);
    }

	public long getRemaining() {
		return timing.getRemaining();
	}

	// 返回自上次调用以来新增的计时时长
	public long elapsedSinceLast() {
		// If the elapsed time reads 5 and then 8, successive calls return 5 and then 3.
		long cur = timing.getElapsedTime();
		long res = cur - lastElapsed;
		lastElapsed = cur;
		return res;
	}

	public Mode getMode() {
		return mode;
	}

	public boolean isCommerceDialogShowing() {
		// JUMP_AND_STAY always reports false here, even though the flag check below would give the
		// same result.
		if (mode == Mode.JUMP_AND_STAY) {
			return false;
		}
		return dialogShowing;
	}

	public boolean isFinished() {
		return timing.isFinished();
	}

	public void onStatusChange(Status status, Map<String, String> param) {
		if (status == Status.E_COMMERCE_DIALOG_SHOW) {
			setDialogShowing(true);
			AdLog.debug(TAG, "onStatusChange() E_COMMERCE_DIALOG_SHOW");
		} else if (status == Status.E_COMMERCE_DIALOG_CLOSE) {
			setDialogShowing(false);
			AdLog.debug(TAG, "onStatusChange() E_COMMERCE_DIALOG_CLOSE");
		}
	}

	public CharSequence buildRewardMessage(String appName) {
		// A null or empty appName drops the prefix, so the message starts directly with the browse
		// clause.
		String prefix = TextUtils.isEmpty(appName) ? "" : ("前往“" + appName + "”");
		return prefix + "浏览" + timing.getRemaining() + "秒可立即领取奖励。确认放弃直接拿奖励吗？";
	}

	public CharSequence giveUpText() {
		return "放弃";
	}

	public CharSequence takeRewardText() {
		return "直接拿奖励";
	}
}
