package com.wabacus.system.dataset.update.action;

import com.wabacus.system.ReportRequest;
import com.wabacus.system.component.application.report.configbean.editablereport.AbsEditableReportEditDataBean;

import java.sql.SQLException;
import java.util.Map;

/**
 * Stand-in for the Wabacus report framework's custom update action; the framework is not served
 * by any registry. When a report row is saved, Wabacus calls updateData with the row's columns
 * and the action's configured parameters.
 */
public abstract class AbsUpdateAction {

	protected final AbsEditableReportEditDataBean ownerUpdateBean;

	public AbsUpdateAction(AbsEditableReportEditDataBean ownerUpdateBean) {
		this.ownerUpdateBean = ownerUpdateBean;
	}

	public abstract void updateData(ReportRequest rrequest, Map<String, String> mRowData, Map<String, String> mParamValues)
			throws SQLException;
}
