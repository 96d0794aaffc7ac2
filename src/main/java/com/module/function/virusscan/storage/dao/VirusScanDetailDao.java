/*
 * Maps VirusInfo objects to and from VirusScanDetailsLogTable rows. The optional virus and file
 * suffixes are folded into the stored Virus and FilePath text as a bracketed tail, then split back
 * out on read. toContentValues joins the suffixes, writes the columns and splits again, so the
 * caller's object keeps its base text and separate suffix fields. fromCursor reads by the
 * getColumns positions and splits each row the same way.
 */
package com.module.function.virusscan.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.module.function.virusscan.storage.model.VirusInfo;
import com.module.sqlite.storage.table.BaseTable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫描日志详情-Dao
 */

public class VirusScanDetailDao extends BaseTable<VirusInfo> {

	public VirusScanDetailDao() {
		super("ID ASC ",
				"VirusScanDetailsLogTable",
				"FilePath",
				"ID");
	}

	/**
	 * When a suffix is set, it adds it in brackets before the path or virus is stored, e.g. "/a.apk"
	 * with suffix "x" becomes "/a.apk[x]".
	 */
	private void joinSuffix(VirusInfo virusInfo) {
		if (virusInfo.virusSuffix != null) {
			virusInfo.virus = virusInfo.virus + "[" + virusInfo.virusSuffix
					+ "]";
		}
		if (virusInfo.fileSuffix != null) {
			virusInfo.filePath = virusInfo.filePath + "[" + virusInfo.fileSuffix
					+ "]";
		}
	}

	private String extractBracket(String content) {
		// The lookbehind captures the text after the first "[" up to the next "]", so "/a.apk[x]"
		// gives "x"; text with no bracket gives null.
		Pattern pattern = Pattern.compile("(?<=\\[)([^]]+)");
		Matcher matcher = pattern.matcher(content);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	private void splitBracketFields(VirusInfo virusInfo) {
		// For example, a virus "Trojan[x]" yields suffix "x" and leaves the virus as "Trojan";
		// with no bracket, both fields stay as they are.
		String suffix = extractBracket(virusInfo.virus);
		if (suffix != null) {
			virusInfo.virusSuffix = suffix;
			virusInfo.virus = stripBracket(virusInfo.virus);
		}
		suffix = extractBracket(virusInfo.filePath);
		if (suffix != null) {
			virusInfo.fileSuffix = suffix;
			virusInfo.filePath = stripBracket(virusInfo.filePath);
		}
	}

	private String stripBracket(String content) {
		// Keeps the text before the first "[", so "/a.apk[x]" gives "/a.apk".
		Pattern pattern = Pattern.compile("([^\\[]+)");
		Matcher matcher = pattern.matcher(content);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	@Override
	public ContentValues toContentValues(VirusInfo virusInfo,
			ContentValues contentValues) {

		ContentValues cv = super.toContentValues(virusInfo, contentValues);

		// The suffixes are appended before the values are put, so the stored text carries them in
		// brackets.
		joinSuffix(virusInfo);

		if (virusInfo != null) {
			cv.put("FilePath", virusInfo.filePath);
			cv.put("ParentId", virusInfo.parentId);
			cv.put("Virus", virusInfo.virus);
			cv.put("VirusState",
					virusInfo.virusState);
			cv.put("VirusType", virusInfo.virusType);
		} else {
			Log.e("BaseDao", "virusInfo is null");
		}

		// Splitting after the write returns the object to its separated form. Without it, the
		// suffix would be appended again on a second write, giving "/a.apk[x][x]".
		splitBracketFields(virusInfo);

		return cv;
	}

	@Override
	public List<VirusInfo> fromCursor(Cursor cursor) {
		List<VirusInfo> data = new ArrayList<VirusInfo>();
		while (cursor.moveToNext()) {
			VirusInfo info = new VirusInfo();

			// These positions match the getColumns order ID, Virus, FilePath, VirusType,
			// VirusState, ParentId.
			info.id = cursor.getLong(0);
			info.virus = cursor.getString(1);
			info.filePath = cursor.getString(2);
			info.virusType = cursor.getInt(3);
			info.virusState = cursor.getInt(4);
			info.parentId = cursor.getInt(5);

			// The suffix fields are rebuilt from the bracketed text that was stored.
			splitBracketFields(info);

			data.add(info);
		}
		return data;
	}

	@Override
	public String[] getColumns() {
		return new String[]{"ID", "Virus", "FilePath", "VirusType", "VirusState", "ParentId"};
	}

}
