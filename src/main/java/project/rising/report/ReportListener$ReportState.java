/*
 * Report-sending stages, each tagged with a lowercase string label that is stored privately and
 * has no accessor.
 */
package project.rising.report;

/**
 * 报告发送阶段
 */
public enum ReportListener$ReportState {
    ERROR("error"),//错误
    FINISHED("finished"),//报告发送完毕
    DOWNLOAD("download"),//下载完毕
    UPDATE_YES("update_yes"),//检查更新,有更新
    UPDATE_NO("update_no"),//检查更新,没有更新
    COMMIT("commit");

    private String label;

    ReportListener$ReportState(String label) {
        this.label = label;
    }
}
