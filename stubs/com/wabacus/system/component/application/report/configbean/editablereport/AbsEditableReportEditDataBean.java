package com.wabacus.system.component.application.report.configbean.editablereport;

/**
 * Stand-in for the Wabacus report framework's configuration of an editable report's save; the
 * framework is not served by any registry. Wabacus hands it to each update action it creates.
 */
public class AbsEditableReportEditDataBean {
}
