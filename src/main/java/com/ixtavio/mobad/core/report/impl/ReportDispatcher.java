/*
 * Routes ad report events either to a caller-supplied ReportListener or, when none is given, to a
 * lazily created shared instance that hands the host and data to AdReportHelper.report. The static
 * methods are the entry points, and the instance methods are the default sink. All six event types
 * follow the same pattern of a static router plus an instance override.
 */
package com.ixtavio.mobad.core.report.impl;

import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.cmn.func.helper.AdReportHelper;
import com.ixtavio.mobad.core.report.ReportListener;
import com.ixtavio.mobad.core.data.model.entity.data.AdClickData;
import com.ixtavio.mobad.core.data.model.entity.data.AdCloseData;
import com.ixtavio.mobad.core.data.model.entity.data.AdExposeData;
import com.ixtavio.mobad.core.data.model.entity.data.AdFeedBackData;
import com.ixtavio.mobad.core.data.model.entity.data.AdProcessData;
import com.ixtavio.mobad.core.data.model.entity.data.AdRenderData;
import com.ixtavio.mobad.core.data.model.entity.report.AdReportParams;

public class ReportDispatcher implements ReportListener {
  /**
   * Volatile so the double-checked locking in getInstance publishes a fully constructed object;
   * without it, another thread could see a non-null reference before the constructor finishes.
   */
  private static volatile ReportDispatcher instance;

  private ReportDispatcher() {
  }

  public static ReportDispatcher getInstance() {
    // The first check skips locking once the instance exists. The second check, inside the lock,
    // stops two threads that both saw null from creating two instances.
    if (instance == null) {
      synchronized (ReportDispatcher.class) {
        if (instance == null) {
          instance = new ReportDispatcher();
        }
      }
    }
    return instance;
  }

  public static void onRender(ReportListener reportListener, AdHost adObject, AdReportParams params, AdRenderData data) {
    if (reportListener != null) {
      reportListener.onRender(adObject, params, data);
    } else {
      // The fallback passes null instead of the caller's params. The default handler does not read
      // params, but any params value supplied together with a null listener is dropped on this
      // path.
      ReportDispatcher.getInstance().onRender(adObject, null, data);
    }
  }

  public static void onExpose(ReportListener reportListener, AdHost adObject, AdReportParams params, AdExposeData data) {
    if (reportListener != null) {
      reportListener.onExpose(adObject, params, data);
    } else {
      ReportDispatcher.getInstance().onExpose(adObject, null, data);
    }
  }

  public static void onClick(ReportListener reportListener, AdHost adObject, AdReportParams params, AdClickData data) {
    if (reportListener != null) {
      reportListener.onClick(adObject, params, data);
    } else {
      ReportDispatcher.getInstance().onClick(adObject, null, data);
    }
  }

  public static void onProcess(ReportListener reportListener, AdHost adObject, AdReportParams params, AdProcessData data) {
    if (reportListener != null) {
      reportListener.onProcess(adObject, params, data);
    } else {
      ReportDispatcher.getInstance().onProcess(adObject, null, data);
    }
  }

  public static void onClose(ReportListener reportListener, AdHost adObject, AdReportParams params, AdCloseData data) {
    if (reportListener != null) {
      reportListener.onClose(adObject, params, data);
    } else {
      ReportDispatcher.getInstance().onClose(adObject, null, data);
    }
  }

  public static void onFeedBack(ReportListener reportListener, AdHost adObject, AdReportParams params, AdFeedBackData data) {
    if (reportListener != null) {
      reportListener.onFeedBack(adObject, params, data);
    } else {
      ReportDispatcher.getInstance().onFeedBack(adObject, null, data);
    }
  }

  /* 上报接收入口 ↑ */

  /* 接收数据并上报 ↓ */

  @Override
  public void onRender(AdHost adObject, AdReportParams params, AdRenderData data) {
    // The params argument is ignored; only the host and the event data are passed on.
    AdReportHelper.report(adObject, data);
  }

  @Override
  public void onExpose(AdHost adObject, AdReportParams params, AdExposeData data) {
    AdReportHelper.report(adObject, data);
  }

  @Override
  public void onClick(AdHost adObject, AdReportParams params, AdClickData data) {
    AdReportHelper.report(adObject, data);
  }

  @Override
  public void onProcess(AdHost adObject, AdReportParams params, AdProcessData data) {
    AdReportHelper.report(adObject, data);
  }

  @Override
  public void onClose(AdHost adObject, AdReportParams params, AdCloseData data) {
    AdReportHelper.report(adObject, data);
  }

  @Override
  public void onFeedBack(AdHost adObject, AdReportParams params, AdFeedBackData data) {
    AdReportHelper.report(adObject, data);
  }
}
