/*
 * Serves as the common base for ad presenters that receive template callbacks. Click, shake, video
 * and float-layer callbacks are each tagged with an ActionHandler constant and funneled into the
 * single abstract handleAction. Pause, resume, feedback, sound, VIP and status callbacks only
 * write a debug log. Subclasses supply handleAction and may override the empty hooks for jumps,
 * auto open, auto install, downloads, data binding and template binding. The volatile fields let
 * host, position and the destroyed flag be read across threads.
 */
package com.ixtavio.mobad.core.presenter;

import android.view.View;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.ad.AdEventListener;
import com.ixtavio.mobad.cmn.func.helper.ActionHandler;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;
import com.ixtavio.mobad.event.InteractionEvents;
import com.ixtavio.mobad.event.StateEvents;
import com.ixtavio.mobad.template.TemplateCallbacks;

import java.util.Map;

public abstract class BasePresenter implements TemplateCallbacks.Callback {

  /**
   * Starts at -1 and is not assigned anywhere in this class; subclasses set it.
   */
  protected volatile long position = -1;

  protected volatile AdHost host;

  /**
   * 是否已销毁
   */
  protected volatile boolean destroyed = false;

  /**
   * Combines the ad event, interaction event and state event listener contracts into one type and
   * adds no methods of its own.
   */
  public interface PresenterCallbacks extends AdEventListener, InteractionEvents.Listener, StateEvents.Listener {
  }

  protected void handleJump(int jumpType) {

  }


  /**
   * 模板返回统一点击入口
   *
   * @param type
   * @param ints
   */
  @Override
  public void onInteraction(int type, int[] ints) {
    // Any type other than 0 or 1 falls back to NON_CLICK_BT. For example, type 0 is dispatched as
    // FORWARD, type 1 as TILT and type 2 as a non-button click. The view is always null here, so
    // handleAction must cope with a null view.
    ActionHandler actionHandler = ActionHandler.NON_CLICK_BT;
    if (type == 0) {
      actionHandler = ActionHandler.FORWARD;
    } else if (type == 1) {
      actionHandler = ActionHandler.TILT;
    }
    handleAction(null, ints, actionHandler);
  }

  protected void setAutoOpen(boolean auto) {

  }

  @Override
  public void onPause(long playPosition, long duration) {
    AdLog.debug("BasePresenter", "onPause()", "posistion=", playPosition, "duration=", duration);
  }


  @Override
  public void onResume(long playPosition, long duration) {
    AdLog.debug("BasePresenter", "onResume()", "posistion=", playPosition, "duration=", duration);
  }

  protected void setAutoInstall(boolean autoInstall) {

  }


  /**
   * 反馈点击
   *
   * @param view
   * @param ints
   */
  @Override
  public void onFeedBackClick(View view, int[] ints) {
    AdLog.debug("BasePresenter", "onFeedBackClick()", "view=", view, "ints=", ints);
  }


  /**
   * 声音开关点击
   *
   * @param view
   * @param ints
   * @param isSwitch
   */
  @Override
  public void onSoundClick(View view, int[] ints, boolean isSwitch) {
    AdLog.debug("BasePresenter", "onSoundClick()", "view=", view, "ints=", ints, "soundOn=", isSwitch);
  }

  /**
   * VIP点击
   *
   * @param view
   * @param ints
   */
  @Override
  public void onVIPClick(View view, int[] ints) {
    AdLog.debug("BasePresenter", "onVIPClick()", "view=", view, "ints=", ints);
  }

  /**
   * Returns null here, so a caller that needs a real view depends on a subclass overriding this.
   */
  public View getView() {
    return null;
  }

  @Override
  public void onStatusChange(TemplateCallbacks.Status status, Map<String, String> map) {
    AdLog.debug("BasePresenter", "onStatusChange()", "status=", status, "extras=", map);
  }

  /**
   * 按点击类型处理点击事件
   */
  protected abstract boolean handleAction(View view, int[] coords, ActionHandler actionHandler);


  /**
   * 轻互动点击
   *
   * @param view
   */
  public void onLightInteractiveClick(View view) {
    // Passes a null coordinate array, so handleAction must accept null coords.
    handleAction(view, null, ActionHandler.LIGHT_INTERACTIVE);
  }

  /**
   * 摇一摇点击
   *
   * @param ints
   */
  @Override
  public void onShake(int[] ints) {
    // Shake callbacks carry no view, so null is passed along with the coordinates. The boolean
    // result of handleAction is discarded here, as in every dispatcher of this class.
    handleAction(null, ints, ActionHandler.SHAKE);
  }

  /**
   * 视频点击
   *
   * @param view
   * @param ints
   */
  @Override
  public void onVideoClick(View view, int[] ints) {
    handleAction(view, ints, ActionHandler.VIDEO);
  }

  /**
   * 按钮点击
   *
   * @param view
   * @param ints
   */

  @Override
  public void onButtonClick(View view, int[] ints) {
    handleAction(view, ints, ActionHandler.CLICK_BT);
  }

  @Override
  public void onNonButtonClick(View view, int[] ints) {
    handleAction(view, ints, ActionHandler.NON_CLICK_BT);
  }

  /**
   * 销毁
   */
  public void destroy() {
    // host is cleared before the flag is set. Both fields are volatile, so a thread that sees
    // destroyed as true also sees host as null. This does not call onDestroy.
    host = null;
    destroyed = true;
  }

  public void download(AdItemData adData, MaterialData materialData, long queueEnterTime, int maxDownloadRetryTime, int downloadTimeout, String downloadUrl) {

  }

  public void onDestroy() {
    // do nothing
  }

  public void bindAdData(AdItemData adData, String guid) {

  }

  @Override
  public void onFloatLayerNonButtonClick(View view, int[] ints) {
    // Float-layer callbacks map to their own FLOAT_LAYER handlers, so handleAction can tell them
    // apart from the main-layer button and non-button clicks.
    handleAction(view, ints, ActionHandler.FLOAT_LAYER_NON_CLICK_BT);
  }


  @Override
  public void onFloatLayerButtonClick(View view, int[] ints) {
    handleAction(view, ints, ActionHandler.FLOAT_LAYER_CLICK_BT);
  }

  @Override
  public void onFloatLayerShake(int[] ints) {
    handleAction(null, ints, ActionHandler.FLOAT_LAYER_SHAKE);
  }


  public void bindTemplate(AdHelper.AdItemHelperData item, TemplateCallbacks callback, String actType) {

  }

}
