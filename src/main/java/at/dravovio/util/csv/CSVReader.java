/*
 * Splits a character stream into rows of values divided by a chosen separator, where double quotes
 * enclose values holding separators, quotes or line breaks. getLine takes physical lines from
 * readLine and keeps reading while a quote is open, so one row can span several lines; readLine
 * records each line's terminator in lineEnd so that break can be put back into the value.
 */
package at.dravovio.util.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows that CSVWriter writes, quoted values (and the line breaks in them) included.
 */
public class CSVReader {

	private final BufferedReader reader;
	private final char separator;
	private String lineEnd = "\n";

	public CSVReader(Reader reader, char separator) {
		// Wrapped so that readLine can mark and reset to look one character past a carriage
		// return.
		this.reader = new BufferedReader(reader);
		this.separator = separator;
	}

	/**
	 * @return the values of the next row, an empty array for an empty line, null at the end
	 */
	public String[] getLine() throws IOException {
		String line = readLine();
		if (line == null) {
			return null;
		}
		if (line.isEmpty()) {
			return new String[0];
		}
		List<String> values = new ArrayList<String>();
		StringBuilder value = new StringBuilder();
		boolean quoted = false;
		for (int i = 0;; i++) {
			if (i == line.length()) {
				if (!quoted) {
					break;
				}
				// Saved before reading on, because readLine overwrites lineEnd with the next
				// line's terminator. If input ends while the quote is still open, the partial
				// value is kept.
				String end = lineEnd;
				String next = readLine();
				if (next == null) {
					break;
				}
				value.append(end);
				line = next;
				i = -1;
				continue;
			}
			char c = line.charAt(i);
			// Inside quotes, a doubled quote stands for one literal quote, so "b""c" gives b"c.
			// Any other quote toggles quoted mode, so a"b"c reads as abc.
			if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				value.append('"');
				i++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (c == separator && !quoted) {
				values.add(value.toString());
				value.setLength(0);
			} else {
				value.append(c);
			}
		}
		values.add(value.toString());
		return values.toArray(new String[values.size()]);
	}

	private String readLine() throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = reader.read()) != -1) {
			if (c == '\n') {
				lineEnd = "\n";
				return sb.toString();
			}
			if (c == '\r') {
				reader.mark(1);
				if (reader.read() == '\n') {
					lineEnd = "\r\n";
				} else {
					reader.reset();
					lineEnd = "\r";
				}
				return sb.toString();
			}
			sb.append((char) c);
		}
		// A last line with no terminator is still returned; only an empty remainder signals the
		// end.
		return sb.length() == 0 ? null : sb.toString();
	}

	public void close() throws IOException {
		reader.close();
	}
}
