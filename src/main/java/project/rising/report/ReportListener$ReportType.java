/*
 * Two report kinds, each holding a private string label with no getter.
 */
package project.rising.report;

/**
 * 报告类型
 */
public enum ReportListener$ReportType {
    REPORT("report"),
    EXPER("exper");


    private String label;

    ReportListener$ReportType(String label) {
        this.label = label;
    }

}
