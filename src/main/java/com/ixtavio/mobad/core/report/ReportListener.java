/*
 * Declares the six report callbacks: render, expose, click, process, close and feedback. Each
 * takes the ad host, the report parameters and an event-specific data object. ReportDispatcher
 * implements it and also accepts it as the type of a caller-supplied listener that replaces its
 * default handling.
 */
package com.ixtavio.mobad.core.report;

import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.core.data.model.entity.data.AdClickData;
import com.ixtavio.mobad.core.data.model.entity.data.AdCloseData;
import com.ixtavio.mobad.core.data.model.entity.data.AdExposeData;
import com.ixtavio.mobad.core.data.model.entity.data.AdFeedBackData;
import com.ixtavio.mobad.core.data.model.entity.data.AdProcessData;
import com.ixtavio.mobad.core.data.model.entity.data.AdRenderData;
import com.ixtavio.mobad.core.data.model.entity.report.AdReportParams;

public interface ReportListener {
    void onRender(AdHost adObject, AdReportParams params, AdRenderData data);

    void onExpose(AdHost adObject, AdReportParams params, AdExposeData data);

    void onClick(AdHost adObject, AdReportParams params, AdClickData data);

    void onProcess(AdHost adObject, AdReportParams params, AdProcessData data);

    void onClose(AdHost adObject, AdReportParams params, AdCloseData data);

    void onFeedBack(AdHost adObject, AdReportParams params, AdFeedBackData data);
}
