package utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An INI file: "[SECTION]" lines, each followed by its "key=value" lines. Sections and keys keep
 * the order in which they were read or added.
 */
public class INI {

	/**
	 * Section name to a map of key to value.
	 */
	private Map sections = new LinkedHashMap();

	/**
	 * Lines without "=" and lines before the first section are skipped.
	 */
	public void load(InputStream is) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String section = null;
		String line;
		while ((line = br.readLine()) != null) {
			line = line.trim();
			int i = line.indexOf('=');
			if (line.startsWith("[") && line.endsWith("]")) {
				section = line.substring(1, line.length() - 1).trim();
				getSection(section, true);
			} else if ((section != null) && (i > 0)) {
				putValue(section, line.substring(0, i).trim(), line.substring(i + 1).trim());
			}
		}
	}

	public void store(OutputStream os) throws IOException {
		Writer w = new OutputStreamWriter(os);
		for (Iterator s = sections.entrySet().iterator(); s.hasNext();) {
			Map.Entry section = (Map.Entry) s.next();
			w.write("[" + section.getKey() + "]\n");
			for (Iterator k = ((Map) section.getValue()).entrySet().iterator(); k.hasNext();) {
				Map.Entry entry = (Map.Entry) k.next();
				w.write(entry.getKey() + "=" + entry.getValue() + "\n");
			}
		}
		w.flush();
	}

	/**
	 * Returns null when the section or the key is absent.
	 */
	public String getValue(String section, String key) {
		Map keys = getSection(section, false);
		return (keys == null) ? null : (String) keys.get(key);
	}

	public boolean contains(String section, String key) {
		Map keys = getSection(section, false);
		return (keys != null) && keys.containsKey(key);
	}

	public void putValue(String section, String key, String value) {
		getSection(section, true).put(key, value);
	}

	public void remove(String section, String key) {
		Map keys = getSection(section, false);
		if (keys != null) {
			keys.remove(key);
		}
	}

	private Map getSection(String section, boolean create) {
		Map keys = (Map) sections.get(section);
		if ((keys == null) && create) {
			keys = new LinkedHashMap();
			sections.put(section, keys);
		}
		return keys;
	}
}
