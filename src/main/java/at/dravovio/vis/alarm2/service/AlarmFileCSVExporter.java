/*
 * Writes alarm messages as UTF-8 CSV rows, one column per attribute id from AlarmEventMessage,
 * under a header row of those ids. init opens the file for appending and first rewrites the header
 * if the existing first line has a different column count; reset truncates the file instead. A
 * running count, size, lets getEstimatedSize predict the file length after one more row, so a
 * caller can call switchFile, which renames the file to the same path plus .old and starts a fresh
 * one. init or reset must run before exportMessage, since only they create the writer.
 */
package at.dravovio.vis.alarm2.service;

import at.dravovio.util.csv.CSVReader;
import at.dravovio.util.csv.CSVWriter;
import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AlarmFileCSVExporter implements IAlarmMessageExporter {

	public static final String FORMATTED_EXPORT_ATTRIBUTE_PREFIX = "_";
	
	private static final String BACKUP_FILE_EXTENSION = ".bak";
	
	/**
	 * CSVWriter is given the same line.separator property, so each written row adds this many
	 * characters, 1 for \n or 2 for \r\n.
	 */
	private static final int LINE_SEPERATOR_SIZE = System.getProperty("line.separator", "\n").length();
	
	private final String absoluteFilePath;
	
	private final String oldAbsoluteFilePath;
	
	private CSVWriter writer;
	
	/**
	 * Estimated length of the current file: its byte length when appended to, else 0, plus each
	 * exported row. A value of 0 right after opening makes the header be written.
	 */
	private long size = 0;
	
	private final char separator;

	private final String exportAttributes[];
	
	/**
	 * 
	 * @param absoluteFilePath
	 * @param separator character which seperates the columns of the resulting csv file
	 * @throws IOException 
	 */
	public AlarmFileCSVExporter(String absoluteFilePath, char separator) throws IOException {
		this.absoluteFilePath = absoluteFilePath;
		this.oldAbsoluteFilePath = absoluteFilePath + ".old";

		// The column set is fixed at construction, and every row and the header use this order.
		this.exportAttributes = this.getAllExportAttributes();
	
		this.separator = separator;
	}
	
	protected String[] getAllExportAttributes() {
		String[] allAttributes = AlarmEventMessage.getAllAttributeIds();
		return allAttributes;
	}

	public void exportMessage(AlarmEventMessage message) throws IOException {
		ICSVRow row = this.createCSVRow(message, this.exportAttributes);
		this.writer.writeln(row.getContent());
		this.size += row.length() + LINE_SEPERATOR_SIZE;
	}
	
	public void exportMessages(AlarmEventMessage[] messages) throws IOException {
		for (int i = 0; i < messages.length; i++)
			this.exportMessage(messages[i]);
	}

	/**
	 * Builds the row without writing it, so size is unchanged; the result is what size would
	 * become after exportMessage with the same message.
	 */
	public long getEstimatedSize(AlarmEventMessage message) {
		ICSVRow row = this.createCSVRow(message, this.exportAttributes);
		return this.size + row.length() + LINE_SEPERATOR_SIZE;
	}
	
	protected ICSVRow createCSVRow(AlarmEventMessage message, String attributes[]) {
		return new CSVRow(message, attributes);
	}
	
	/**
	 * Deletes all messages from the export file
	 * @throws IOException 
	 */
	public void reset() throws IOException {
		this.initStreamAndWriter(this.absoluteFilePath, false);
	}
	
	public void close() throws IOException {
		// Nothing is open when init failed before the first writer was made.
		if (this.writer != null) this.writer.close();
	}
	
	public void init() throws IOException {
		this.initStreamAndWriter(this.absoluteFilePath, true);
	}
	
	/**
	 * Header repair runs before the new stream opens, because replaceHeader swaps the file on
	 * disk.
	 */
	private void initStreamAndWriter(String fileName, boolean append) throws IOException {
		if (this.writer != null) {
			this.writer.close();
		}
		
		File file = new File(fileName);
		boolean existed = file.exists();
		long sizeBytes = file.length();
		
		// Only an appended, existing file keeps its length; a reset or new file starts at 0 and so
		// gets a fresh header. An existing but empty file fails checkHeaderCount, is rewritten
		// empty, and also gets its header because its length is 0.
		if (append && existed) {
			if (!this.checkHeaderCount(fileName)) {
				this.replaceHeader(fileName);
			}
			this.size = sizeBytes;
		} else {
			this.size = 0;
		}
			
		this.writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(fileName, append), "UTF8"), true, this.separator, System.getProperty("line.separator"));
		if (this.size == 0) {
			this.writer.writeln(this.exportAttributes);
		}
	}
	
	/**
	 * Compares only the number of fields in the first line, not their names; a file with no lines
	 * counts as a mismatch.
	 */
	private boolean checkHeaderCount(String fileName) throws IOException {
		CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"), this.separator);
		String line[] = reader.getLine();
		reader.close();
		
		if (line == null) {
			return false;
		}
		
		return line.length == this.exportAttributes.length;
	}
	
	private void replaceHeader(String fileName) throws IOException {
		String backupFileName = fileName + BACKUP_FILE_EXTENSION;
		CSVWriter tmpWriter = new CSVWriter(new OutputStreamWriter(new FileOutputStream(backupFileName, false), "UTF8"), true, this.separator, System.getProperty("line.separator"));
		CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"), this.separator);
		
		String line[];
		int line_i = 0;
		while ((line = reader.getLine()) != null && line.length > 0) {
			if (line_i == 0) {
				tmpWriter.writeln(this.exportAttributes);
			} else {
				tmpWriter.writeln(line);
			}
			line_i++;
		}
		
		reader.close();
		tmpWriter.close();
		
		File oldFile = new File(fileName);
		File newFile = new File(backupFileName);
				
		if (oldFile.exists()) {
			oldFile.delete();
		}
		newFile.renameTo(oldFile);
	}
	
	/**
	 * The current file becomes the .old file, replacing any earlier one, and reset then opens an
	 * empty file with a header and size 0.
	 */
	public void switchFile() throws IOException {		
		if (this.writer != null) {
			this.writer.close();
		}
		
		File file = new File(this.absoluteFilePath);
		File oldFile = new File(this.oldAbsoluteFilePath);
		
		if (oldFile.exists()) {
			oldFile.delete();
		}
		file.renameTo(oldFile);
		
		this.reset();
	}
	
	public void deleteOldFile() {
		File oldFile = new File(this.oldAbsoluteFilePath);
		if (oldFile.exists()) {
			oldFile.delete();
		}
	}

	private class CSVRow implements ICSVRow {
		private String[] content;

		public CSVRow(AlarmEventMessage message, String attributes[]) {
			this.content = this.createContentRow(message, attributes);
		}
		
		public int length() {
			// Counts one separator between each pair of columns: values "a", "bc" and null give 2
			// + 1 + 2 = 5; null values add nothing.
			int length = this.content.length - 1; // this is for the separator between the columns
			for (int i = 0; i < this.content.length; i++) {
				if (this.content[i] != null)
					length += this.content[i].length();
			}
			return length;
		}
		
		public String[] getContent() {
			return this.content;
		}
		
		private String[] createContentRow(AlarmEventMessage message, String attributes[]) {
			String[] contentRow = new String[attributes.length];
			for (int i = 0; i < attributes.length; i++) {
				contentRow[i] = message.getStringValueForKey(attributes[i]);
			}
			return contentRow;		
		}
		
	}
	
}
