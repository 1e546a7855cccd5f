/*
 * Connects alarm detection to alarm services and to buffer export. The constructor gives one
 * AlarmBufferContainer to an AlarmConditionObserver built on the project, and any loader set later
 * receives the same container. Conditions are checked here and then passed on to the observer.
 * Services are added to or removed from the container as listeners, and start and stop go straight
 * to the observer.
 */
package at.dravovio.vis.alarm2;

import at.dravovio.vis.alarm2.detection.AlarmCondition;
import at.dravovio.vis.alarm2.dispatch.AlarmFileCSVLoader;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferContainer;
import at.dravovio.vis.alarm2.monitor.AlarmConditionObserver;
import at.dravovio.vis.alarm2.service.IAlarmMessageExporter;
import at.dravovio.vis.alarm2.service.IAlarmService;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.Project;

import java.io.IOException;

public class AlarmManager {    
	private final AlarmConditionObserver alarmConditionObserver;
	/**
	 * Created once and shared by the observer, the loader and the buffer methods, so all of them
	 * see the same buffers and listeners.
	 */
	private final AlarmBufferContainer alarmBufferContainer = new AlarmBufferContainer();
	private AlarmFileCSVLoader alarmLoader;
	
	public AlarmManager(Project project) {		
		alarmConditionObserver = new AlarmConditionObserver(project, alarmBufferContainer);		
	}
	
	/**
	 * The checks run in this order: null condition, condition with no ranges, null message ID.
	 * Each one throws IllegalArgumentException before the observer is touched. A condition with no
	 * ranges is rejected because evaluate could never find a containing range for it.
	 */
	public void registerAlarmCondition(AlarmCondition alarmCondition, String alarmMessageID) throws InstantiationException, IllegalArgumentException {
		if(alarmCondition == null) {
			throw new IllegalArgumentException("No condition specified (null)");
		}
		if(alarmCondition.getAlarmRanges().isEmpty()) {
			throw new IllegalArgumentException("Condition without ranges");
		}
		if(alarmMessageID == null) {
			throw new IllegalArgumentException("No alarm data source specified (null)");
		}
		
		alarmConditionObserver.registerAlarmCondition(alarmCondition, alarmMessageID);		
	}
	
	public void registerAlarmService(IAlarmService alarmService) {
		alarmBufferContainer.addListener(alarmService);
	}

	public void unregisterAlarmService(IAlarmService alarmService){
		alarmBufferContainer.removeListener(alarmService);		
	}
	
	public void start() throws CommunicationException, IOException {
		alarmConditionObserver.start();
	}
	
	public void stop() throws CommunicationException, IOException {
		alarmConditionObserver.stop();
	}

	public AlarmFileCSVLoader getAlarmLoader() {
		return alarmLoader;
	}

	public void setAlarmLoader(AlarmFileCSVLoader alarmLoader) {
		this.alarmLoader = alarmLoader;
		// The loader must not be null, because it is dereferenced here to receive the shared
		// container.
		this.alarmLoader.setAlarmBufferContainer(alarmBufferContainer);		
	}
	
	/**
	 * The index is handed to the container as given, with no range check here.
	 */
	public void clearBuffer(int bufferIndex) {
		alarmBufferContainer.getBuffer(bufferIndex).clear();
	}
	
	public void exportBuffer(int bufferIndex, IAlarmMessageExporter exporter) {
		new ExportBufferCommand(alarmBufferContainer.getBuffer(bufferIndex), exporter).execute();
	}
	
	public void exportBuffer(int bufferIndex, IAlarmMessageExporter exporter, TimestampFilter timestampFilter) {
		ExportBufferCommand exportBufferCommand = new ExportBufferCommand(alarmBufferContainer.getBuffer(bufferIndex), exporter);		
		exportBufferCommand.setFilter(timestampFilter);
		exportBufferCommand.execute();
	}
}
