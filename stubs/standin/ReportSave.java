package standin;

import com.sylanix.ec.promotion.biz.CreatCouponInfo;
import com.wabacus.system.ReportRequest;
import com.wabacus.system.component.application.report.configbean.editablereport.AbsEditableReportEditDataBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Stand-in for the Wabacus report framework's save of a report row (the framework is served by no
 * registry) whose update action is CreatCouponInfo. It builds the program's context from
 * applicationContext.xml, so the program's own database, and calls updateData with the row's
 * columns (the KEY=VALUE arguments) and the parameter a report's configuration gives,
 * bizIdKey=PROMOTION_ID.
 * Run: java -cp "target/classes:$(cat target/classpath.txt)" standin.ReportSave PROMOTION_ID=P001
 */
public class ReportSave {

	public static void main(String[] args) throws Exception {
		Map<String, String> row = new HashMap<String, String>();
		for (String arg : args) {
			String[] column = arg.split("=", 2);
			row.put(column[0], column.length > 1 ? column[1] : "");
		}
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml")) {
			new CreatCouponInfo(new AbsEditableReportEditDataBean()).updateData(new ReportRequest(), row,
					Collections.singletonMap("bizIdKey", "PROMOTION_ID"));
			System.out.println("Report row saved: " + row);
		}
	}
}
