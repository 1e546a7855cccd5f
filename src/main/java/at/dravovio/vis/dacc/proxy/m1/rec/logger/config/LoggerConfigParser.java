/*
 * Reads a logger configuration from XML with a SAX reader that uses this object as both content
 * handler and error handler, and copies the attributes of each recognized element into one
 * LoggerConfig. loadConfig drives the parse. startElement sends each opening tag, by its local
 * name, to a private handler that parses the attribute strings and calls the matching LoggerConfig
 * setter. The loggerconfiguration element creates the config and every other handler writes into
 * it, so that element must come first. Bad numbers and out-of-range values are skipped or logged,
 * so the parse goes on without applying that setting.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeObserveTime;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Class that is used to load the configuration file (XML) and
 * parse its contents. The parser copies all values to an instance
 * of class LoggerConfig.
 */
public class LoggerConfigParser
	extends DefaultHandler
{
	/**
	 * Stays null until a loggerconfiguration start tag is read; every other handler dereferences
	 * it.
	 */
	private LoggerConfig	config;
	private Category		logger = Category.getInstance(LoggerConfigParser.class);

	public void loadConfig(InputStream is) throws Exception {
		XMLReader reader = XMLReaderFactory.createXMLReader();
		// do not resolve external entities
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// With DefaultHandler's error methods, warnings and recoverable errors are ignored and
		// fatal errors are thrown out of parse.
		reader.setContentHandler(this);
		reader.setErrorHandler(this);
		InputSource input = new InputSource(is);
		// Parsing is synchronous, so the config is complete once this returns and getLoggerConfig
		// can be called.
		reader.parse(input);
	}

	/**
	 * Each local name matches at most one branch, and unrecognized elements are ignored; values
	 * come only from attributes.
	 */
	public void startElement(String namespace, String localName, String rawName, Attributes atts) {
		
		if (localName.equals("loggerconfiguration")) {
			startLoggerConfiguration();
		}
		if (localName.equals("tableName")) {
			startConfigName(atts);
		}
		if (localName.equals("configDescription")) {
			startConfigDescription(atts);
		}
		if (localName.equals("observetime")) {
            // This catch also takes runtime exceptions from the handler: for example, a missing
            // unit attribute makes unit.equals throw NullPointerException, which is logged instead
            // of stopping the parse.
            try {
                startObserveTime(atts);
            } catch (Exception ex) {
                logger.error("LoggerConfigParser.startElement: Could not set observe time! Cause: " + ex.getMessage());
            }
		}
		if (localName.equals("samplemode")) {
			startSampleMode(atts);
		}
		if (localName.equals("trigger")) {
			startTrigger(atts);
		}
		if (localName.equals("volatile")) {
			startVolatile(atts);
		}
		if (localName.equals("bufferlength")) {
			startBufferLength(atts);
		}
		if (localName.equals("historylength")) {
			startHistoryLength(atts);
		}
		if (localName.equals("taskpriority")) {
			startTaskPriority(atts);
		}
	}
	
	private void startLoggerConfiguration() {
		// A second loggerconfiguration element would replace the config and drop the values read
		// before it.
		config = new LoggerConfig(true);
	}
	
	private void startConfigName(Attributes atts) {
		String value = atts.getValue("value");
		config.setName(value);
	}
	
	private void startConfigDescription(Attributes atts) {
		// The description comes from the name attribute, not from value as tableName does.
		String value = atts.getValue("name");
		config.setDescription(value);
	}

	private void startObserveTime(Attributes atts) {
		String unit = atts.getValue("unit");
		String interval = atts.getValue("interval");
		try {
			ScopeObserveTime obsTime = null;
			// Units are compared exactly and case-sensitively against each class's token (US, MS,
			// SEC, MIN, HOUR, DAY). An unmatched unit leaves obsTime null, and that null is passed
			// to setObserveTime.
			if (unit.equals(LoggerObserveTimeMicro.TOKEN_OBSERVE_TIME_MICRO)) {
				// Micro and milli apply the interval through setTime and report failures as
				// ValueOutOfBoundsException. The other units hand the string to their superclass
				// constructor, which declares InstantiationException. Both exceptions are caught
				// below.
				obsTime = new LoggerObserveTimeMicro(interval);
			}
			else if (unit.equals(LoggerObserveTimeMilli.TOKEN_OBSERVE_TIME_MILLI)) {
				obsTime = new LoggerObserveTimeMilli(interval);
			}
			else if (unit.equals(LoggerObserveTimeSecond.TOKEN_OBSERVE_TIME_SECOND)) {
    			obsTime = new LoggerObserveTimeSecond(interval);
	    	}
			else if (unit.equals(LoggerObserveTimeMinute.TOKEN_OBSERVE_TIME_MINUTE)) {
				obsTime = new LoggerObserveTimeMinute(interval);
			}
			else if (unit.equals(LoggerObserveTimeHour.TOKEN_OBSERVE_TIME_HOUR)) {
				obsTime = new LoggerObserveTimeHour(interval);
			}
			else if (unit.equals(LoggerObserveTimeDay.TOKEN_OBSERVE_TIME_DAY)) {
				obsTime = new LoggerObserveTimeDay(interval);
			}
			config.setObserveTime(obsTime);
		}
		catch (ValueOutOfBoundsException ex) {
			logger.error("LoggerConfigParser.startObserveTime: Could not set observe time! Cause: " + ex.getMessage());
		}
		catch (InstantiationException ex) {
			logger.error("LoggerConfigParser.startObserveTime: Could not set observe time! Cause: " + ex.getMessage());
		}
	}
	
	private void startSampleMode(Attributes atts) {
		String mode = atts.getValue("mode");
		String nbPoints = atts.getValue("nbpoints");
		// Without a mode attribute, nbpoints is ignored. A mode other than TRIGGER or TIME keeps
		// the existing sample mode, and nbpoints is then applied to that mode.
		if (mode != null) {
			if (mode.equals("TRIGGER")) {
				config.setSampleMode(new LoggerSampleModeTrigger());	
			}
			else if (mode.equals("TIME")) {
				config.setSampleMode(new LoggerSampleModeTime());
			}
 			if (nbPoints != null) {
				int nb = 0;
				try {
					// A non-numeric count such as "abc" is dropped silently; an out-of-range count
					// is logged.
					nb = Integer.parseInt(nbPoints);
					config.getSampleMode().setNumberOfPoints(nb);
				}
				catch (NumberFormatException ex1) {
				}
				catch (ValueOutOfBoundsException ex2) {
					logger.error("LoggerConfigParser.startSampleMode: Could not set sample mode! Cause: " + ex2.getMessage());
				}
			}
		}
	}
	
	private void startTrigger(Attributes atts) {
		String name = atts.getValue("name");
		String threshold = atts.getValue("level");
		String edge = atts.getValue("operator");
		// All three attributes are required. For example, level="2.5" operator="1" gives a trigger
		// with threshold 2.5f and edge 1, while a non-numeric level or operator skips the trigger
		// silently.
		if (name != null && threshold != null && edge != null) {
			try {
				float f_threshold = Float.parseFloat(threshold);
				int   i_edge      = Integer.parseInt(edge);
				config.setTrigger(new LoggerTrigger(name, f_threshold, i_edge));
			}
			catch (NumberFormatException e){
			}
		}
	}
	
	private void startVolatile(Attributes atts) {
		String value = atts.getValue("value");
		if (value != null) {
			// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1" sets
			// false.
			config.setVolatile(Boolean.valueOf(value).booleanValue());
		}
	}

	private void startBufferLength(Attributes atts) {
		String value = atts.getValue("value");
		try {
			// A missing value makes parseInt(null) throw NumberFormatException. A missing,
			// non-numeric or out-of-range value therefore leaves the buffer length unset, without
			// logging.
			int bLength = Integer.parseInt(value);
			config.setBufferLength(bLength);
		} catch (NumberFormatException ex1){
	
		} catch (ValueOutOfBoundsException ex2) {
		}
	}
	
	private void startHistoryLength(Attributes atts) {
		String value = atts.getValue("value");
		try {
			// Same rules as buffer length: parse or range failures are dropped silently.
			int hLength = Integer.parseInt(value);
			config.setHistoryLength(hLength);
		} catch (NumberFormatException ex1){
	
		} catch (ValueOutOfBoundsException ex2) {
		}
	}
	
	private void startTaskPriority(Attributes atts) {
		String value = atts.getValue("value");
		try {
			// Same rules as buffer length: parse or range failures are dropped silently.
			int prio = Integer.parseInt(value);
			config.setTaskPriority(prio);
		} catch (NumberFormatException ex1){
	
		} catch (ValueOutOfBoundsException ex2) {
		}
	}
	
	public void endElement(String namespace, String localName, String rawName) {
	}

	/**
	 * Get the configuration.
	 * 
	 * @return LoggerConfig
	 * @see LoggerConfig
	 */
	public LoggerConfig getLoggerConfig() {
		// Null if no loggerconfiguration element was parsed.
		return config;
	}
}
