package com.module.function.garbage.nativef;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A trash entry as FeatureEngine.judgeTrash gives it: UTF-8 "key=value" lines, package= (path),
 * name= (name) and item=kind,sizeKb,label (items; kind 4 is a folder left after an uninstall).
 */
public class GarbageFeatureMessage {
	public String path;
	public String name;
	public List<GarbagePathItem> items = new ArrayList<GarbagePathItem>();

	public void parse(byte[] data) throws UnsupportedEncodingException {
		for (String line : new String(data, "UTF-8").split("\n")) {
			int eq = line.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			if (key.equals("package")) {
				path = value;
			} else if (key.equals("name")) {
				name = value;
			} else if (key.equals("item")) {
				String[] parts = value.split(",", 3);
				GarbagePathItem item = new GarbagePathItem();
				item.fileCount = Integer.parseInt(parts[0].trim());
				item.sizeKb = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
				item.label = parts.length > 2 ? parts[2].trim() : "";
				items.add(item);
			}
		}
	}
}
