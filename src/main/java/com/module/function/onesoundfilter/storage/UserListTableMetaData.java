/*
 * Builds the CREATE TABLE IF NOT EXISTS statement for UserListTable. Its column order, ID, Name,
 * Phone, Type, Message, Call, is the order UserListDao.readAll reads by index.
 */
package com.module.function.onesoundfilter.storage;

import android.provider.BaseColumns;

/**
 * 用户黑名单表
 */
public class UserListTableMetaData implements BaseColumns{


	public static StringBuilder createTableSql() {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE IF NOT EXISTS ").append("UserListTable")
				.append(" ( ").append("ID").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append("Name").append("  TEXT, ")
				.append("Phone").append("  TEXT, ")
				.append("Type").append("  Integer, ")
				.append("Message").append("  Integer, ")
				.append("Call").append("  Integer ")
					.append(")");
		return sqlBuilder;
	}
	
	
}
