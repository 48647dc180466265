package com.ixvotec.base.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * INI reader: "[section]" lines, "key=value" lines (both trimmed), ";" or "#" comment lines, blank lines.
 * Keys before the first section go under section "".
 */
public class IniResolver {
	private final Map<String, Map<String, String>> mSections = new HashMap<>();

	public void load(Reader reader) throws IOException {
		BufferedReader br = new BufferedReader(reader);
		Map<String, String> section = getSection("");
		String line;
		while ((line = br.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				section = getSection(line.substring(1, line.length() - 1).trim());
				continue;
			}
			int eq = line.indexOf('=');
			if (eq > 0) {
				section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	/**
	 * The value of key in section, or null when either is missing.
	 */
	public String getStringValue(String section, String key) {
		Map<String, String> values = mSections.get(section);
		return values == null ? null : values.get(key);
	}

	private Map<String, String> getSection(String name) {
		Map<String, String> values = mSections.get(name);
		if (values == null) {
			values = new HashMap<>();
			mSections.put(name, values);
		}
		return values;
	}
}
