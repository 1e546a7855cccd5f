/*
 * Exports the alarms of one buffer through an exporter, either all of them or only those a
 * timestamp filter lets through. The exporter's init, export and close steps are wrapped in error
 * logging.
 */
package at.dravovio.vis.alarm2;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.alarm2.dispatch.buffer.IAlarmBuffer;
import at.dravovio.vis.alarm2.service.IAlarmMessageExporter;

import java.io.IOException;

public class ExportBufferCommand {
	private Category logger = Category.getInstance(ExportBufferCommand.class);
	
	private final IAlarmBuffer buffer;
	private final IAlarmMessageExporter exporter;
	/**
	 * Null by default, which makes execute export every alarm; call setFilter before execute to
	 * narrow the export.
	 */
	private TimestampFilter filter;

	public ExportBufferCommand(IAlarmBuffer alarmBuffer, IAlarmMessageExporter alarmMessageExporter) {
		buffer = alarmBuffer;
		exporter = alarmMessageExporter;
	}
	
	/**
	 * Runs init, export and close in that order. An IOException is logged, not rethrown. Close
	 * is called even if init or export fails.
	 */
	public void execute() {
		try {
			exporter.init();
			
			// The filtering itself is left to the buffer, which receives the filter object.
			if(filter != null) {
				exporter.exportMessages(buffer.getFilteredAlarms(filter));
			} else {
				exporter.exportMessages(buffer.getAlarms());
			}
		} catch (IOException e) {
			String exceptionMessage = new StringBuffer()
				.append("ExportBufferCommand.execute")
				.append(": Could not export alarm messages! Cause: ")
				.append(e.getMessage())
				.toString();			
			logger.error(exceptionMessage);
		} finally {
			try {
				exporter.close();
			} catch (IOException e) {
				logger.error("ExportBufferCommand.execute: Could not close alarm message exporter! Cause: " + e.getMessage());
			}
		}
	}

	/**
	 * Passing null restores the unfiltered export.
	 */
	public void setFilter(TimestampFilter filter) {
		this.filter = filter;
	}
}
