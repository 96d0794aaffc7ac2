package project.rising.report;

/**
 * 报告发送监听
 */
public interface ReportListener {

}
