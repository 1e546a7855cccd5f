package at.dravovio.util.csv;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes rows of comma (or other character) separated values. A null value is written empty; a
 * value holding the separator, a quote or a line break is quoted, its quotes doubled.
 */
public class CSVWriter {

	private final Writer writer;
	private final boolean autoFlush;
	private final char separator;
	private final String lineSeparator;

	/**
	 * @param autoFlush whether each row is flushed as it is written
	 */
	public CSVWriter(Writer writer, boolean autoFlush, char separator, String lineSeparator) {
		this.writer = writer;
		this.autoFlush = autoFlush;
		this.separator = separator;
		this.lineSeparator = lineSeparator;
	}

	public void writeln(String[] values) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				line.append(separator);
			}
			String value = values[i] == null ? "" : values[i];
			if (value.indexOf(separator) >= 0 || value.indexOf('"') >= 0
					|| value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) {
				value = '"' + value.replace("\"", "\"\"") + '"';
			}
			line.append(value);
		}
		writer.write(line.append(lineSeparator).toString());
		if (autoFlush) {
			writer.flush();
		}
	}

	public void close() throws IOException {
		writer.close();
	}
}
