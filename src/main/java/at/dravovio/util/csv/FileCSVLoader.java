package at.dravovio.util.csv;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractList;
import java.util.ArrayList;

/**
 * Loads all rows of a UTF-8 CSV file, the header included.
 */
public class FileCSVLoader {

	private final String path;
	private final char separator;

	public FileCSVLoader(String path, char separator) {
		this.path = path;
		this.separator = separator;
	}

	/**
	 * @return the rows as String[]
	 * @throws IOException when the file can't be read, or is missing
	 */
	public AbstractList load() throws IOException {
		CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(path),
				StandardCharsets.UTF_8), separator);
		try {
			ArrayList rows = new ArrayList();
			for (String[] row; (row = reader.getLine()) != null;) {
				rows.add(row);
			}
			return rows;
		} finally {
			reader.close();
		}
	}
}
