/*
 * Describes NetWorkFlowDaysTable, one row per registered date holding mobile and Wi-Fi counters,
 * totals, defaults and interface names, and builds its creation SQL. The constants are declared in
 * a different order from the columns, so positional cursor reads must follow the statement rather
 * than the field list.
 */
package project.rising.storage.table;

/**
 * 流量统计中WIFI，网络的天数表
 * 
 */
public class NetWorkFlowDaysTableMetaData implements BaseTableMetaData {
    public static final String TABLE_NAME = "NetWorkFlowDaysTable";
    
    public static final String ID = "ID";
    public static final String REG_DATE = "RegDate";
    public static final String GPRS_VALUE = "GprsValue";
    public static final String WIFI_VALUE = "WifiValue";
    public static final String DATA_GPRS_VALUE = "DataGprsValue";       // 网络的总流量
    public static final String DATA_WIFI_VALUE = "DataWifiValue";       // WIFI的总流量
    /**
     * The Java field is spelled GRPS, but the stored column text is "GPRSDefaultValue"; queries
     * should go through the constant.
     */
    public static final String GRPS_DEFAULT_VALUE = "GPRSDefaultValue";     // 默认的网络流量
    public static final String WIFI_DEFAULT_VALUE = "WifiDefaultValue";     // 默认的WIFI流量
    public static final String GRPS_NAME = "GprsName";                  //网卡名称
    public static final String WIFI_NAME = "WifiName";                             //WLAN网卡名称
    public static final String DAY = "Day";

    /**
     * Columns are created in this order: RegDate, both defaults, both values, both totals, both
     * names, then Day. "Float" gives the two totals real affinity, so they can hold fractions.
     * RegDate is TEXT, so comparisons on it are string comparisons.
     */
    public static StringBuilder createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(TABLE_NAME).append(" ( ").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(REG_DATE).append("  TEXT, ")
                .append(GRPS_DEFAULT_VALUE).append("  INTEGER, ")
                .append(WIFI_DEFAULT_VALUE).append("  INTEGER, ")
                .append(GPRS_VALUE).append("  INTEGER, ")
                .append(WIFI_VALUE).append("  INTEGER, ")
                .append(DATA_GPRS_VALUE).append("  Float, ")
                .append(DATA_WIFI_VALUE).append("  Float, ")
                .append(GRPS_NAME).append("  TEXT, ")
                .append(WIFI_NAME).append("  TEXT, ")
                .append(DAY).append("  INTEGER ")
                .append(")");
        return sql;
    }
}
