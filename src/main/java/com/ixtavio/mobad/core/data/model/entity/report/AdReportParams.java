package com.ixtavio.mobad.core.data.model.entity.report;

/**
 * Options a report listener may get with a report.
 */
public class AdReportParams {
}
