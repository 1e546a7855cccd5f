/*
 * Contract for writing alarm messages to a rotating export target: init or reset opens it,
 * getEstimatedSize predicts the size after one more message, switchFile rotates and deleteOldFile
 * removes the rotated copy.
 */
package at.dravovio.vis.alarm2.service;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;

import java.io.IOException;

public interface IAlarmMessageExporter {
	
	long getEstimatedSize(AlarmEventMessage message);

	void exportMessage(AlarmEventMessage message) throws IOException;

	void exportMessages(AlarmEventMessage[] messages) throws IOException;
	
	/**
	 * Deletes all messages from the export file
	 * @throws IOException 
	 */
	void reset() throws IOException;
	
	void close() throws IOException;
	
	void init() throws IOException;
	
	void switchFile() throws IOException;
	
	void deleteOldFile();

}
