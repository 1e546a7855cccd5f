/*
 * Appends each alarm message added to a ring buffer to an IAlarmMessageExporter, rotating the
 * export when it would grow past a size limit. startService opens the exporter via init and marks
 * the service started only if that succeeds; while stopped, added messages are dropped. Buffer
 * clears and other changes leave the export untouched, export errors are logged rather than
 * thrown, and listeners are not supported.
 */
package at.dravovio.vis.alarm2.service;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferChangeEvent;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmRingBufferChangeEvent;

import java.io.IOException;

public class AlarmFileProtocolService implements IAlarmService {

	private Category logger = Category.getInstance(AlarmFileProtocolService.class);
	
	private boolean serviceStarted = false;
	
	private final IAlarmMessageExporter messageExporter;
	
	/**
	 * Limit compared against getEstimatedSize; for the CSV exporter that is the starting file
	 * length plus the characters counted per row.
	 */
	private final long maxSize;
	
	public AlarmFileProtocolService(IAlarmMessageExporter messageExporter, long maxLogFileSizeBytes) {
		this.messageExporter = messageExporter;
		this.maxSize = maxLogFileSizeBytes;
		
		this.serviceStarted = false;
	}

	/**
	 * @see at.dravovio.vis.alarm2.service.IAlarmService#notifyBufferInitialized(at.dravovio.vis.alarm2.dispatch.AlarmEventMessage[])
	 */
	public void notifyBufferInitialized(AlarmEventMessage[] allMessages) {
		// we do not need to do anything here because we do not care for previously logged messages
	}

	/**
	 * @see at.dravovio.vis.alarm2.service.IAlarmService#notifyBufferChange(at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferChangeEvent)
	 */
	public void notifyBufferChange(AlarmBufferChangeEvent changeEvent) {
		// Every event is cast to a ring buffer event, so any other event type ends in a
		// ClassCastException.
		AlarmRingBufferChangeEvent ringEvent = (AlarmRingBufferChangeEvent) changeEvent;
		switch (ringEvent.getChangeType()) {
		case 1 :
        	// a message was added to the buffer
        	AlarmEventMessage changedMessage = ringEvent.getChangedMessage();
        	// An IOException here is logged together with the message and not rethrown, so the
        	// buffer's notification does not fail because of the file.
        	try {
        		this.appendMessage(changedMessage);
        	} catch (IOException ioEx) {
        		String msg = "AlarmFileProtocolService.notifyBufferChange: " 
        						+ "Could not protocol alarm message! "
        						+ "Message: " + changedMessage + ", "
        						+ "Cause: " + ioEx.getMessage();
        		logger.error(msg);
        	}
        	break;
        case 2 :
            // the buffer was cleared; we don't do anything because we don't want to clear our logged messages
            break;
        default : 
			// all other changes in the buffer are ignored
            break;
        }
	}

	/**
	 * Deletes all messages that are currently contained in this log
	 * @throws IOException 
	 */
	public void clearMessages() throws IOException {
		// reset truncates the current file and writes a new header, then deleteOldFile removes the
		// rotated copy, emptying both. This runs whether or not the service is started.
		this.messageExporter.reset();
		this.messageExporter.deleteOldFile();
	}
	
	private void appendMessage(AlarmEventMessage message) throws IOException {
		if (!this.serviceStarted) {
			return;
		}
		// Rotation is decided before writing: with maxSize 1000, size 990 and a 12-character row
		// plus a 1-character line end, 1003 > 1000, so switchFile runs and the row goes into the
		// new file after its header. A single row larger than maxSize is still written.
		long size = this.messageExporter.getEstimatedSize(message);
		if (size > this.maxSize) {
			this.messageExporter.switchFile();
		}
		
		this.messageExporter.exportMessage(message);
	}
	
	/**
	 * @see at.dravovio.vis.alarm2.service.IAlarmService#isStarted()
	 */
	public boolean isStarted() {
		return this.serviceStarted;
	}

	/**
	 * @see at.dravovio.vis.alarm2.service.IAlarmService#startService()
	 */
	public void startService() {
		// If init throws, serviceStarted stays false and appendMessage drops messages until a
		// later start succeeds.
		try {
			this.messageExporter.init();
			this.serviceStarted = true;
		} catch (IOException ioEx) {
			String msg = "AlarmFileProtocolService.startService: " 
						+ "Could not start message export service! "
						+ "Cause: " + ioEx.getMessage();
			logger.error(msg);
		}
	}

	/**
	 * @see at.dravovio.vis.alarm2.service.IAlarmService#stopService()
	 */
	public void stopService() {
		try {
			// close runs only when init succeeded; the flag is cleared even if close fails.
			if (this.serviceStarted) {
				this.messageExporter.close();
			}
		} catch (IOException ioEx) {
			String msg = "AlarmFileProtocolService.stopService: " 
						+ "Could not stop message export service! "
						+ "Cause: " + ioEx.getMessage();
			logger.error(msg);
		}
		this.serviceStarted = false;
	}

	/**
	 * @see at.dravovio.vis.alarm2.service.IAlarmService#getBufferType()
	 */
	public int getBufferType() {
		// Returns 1, the same buffer type AlarmHistoryService reports.
		return 1;
	}

	/**
	 * @see at.dravovio.vis.alarm2.service.IAlarmService#addAlarmServiceListener(at.dravovio.vis.alarm2.service.IAlarmServiceListener)
	 */
	public void addAlarmServiceListener(IAlarmServiceListener listener) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see at.dravovio.vis.alarm2.service.IAlarmService#removeAlarmServiceListener(at.dravovio.vis.alarm2.service.IAlarmServiceListener)
	 */
	public void removeAlarmServiceListener(IAlarmServiceListener listener) {
		throw new UnsupportedOperationException();
	}

}
