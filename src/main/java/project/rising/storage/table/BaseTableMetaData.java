package project.rising.storage.table;

import android.provider.BaseColumns;

/**
 * 数据库表元数据的基础接口
 */
public interface BaseTableMetaData extends BaseColumns {
}
