package at.dravovio.vis.alarm2.dispatch;

import at.dravovio.sys.log.Category;
import at.dravovio.util.csv.FileCSVLoader;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferContainer;

import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads the ".old" file first and then the current file, so older rows come first in the buffer.
 */
public class AlarmFileCSVLoader {

	private AlarmBufferContainer alarmBufferContainer;
	private final String absolutPath;
	private final char separator;
	private String[] lineAttributes;
	/**
	 * -2 means the type column has not been looked up yet, and -1 means the header has no
	 * MESSAGETYPE. Once set, the index is reused for every later line, for both files and for
	 * later load calls.
	 */
	private int messageTypeIndex=-2;

	private static Category logger = Category.getInstance(AlarmFileCSVLoader.class);


	public AlarmFileCSVLoader(String absolutPath, char separator) {
		this.absolutPath = absolutPath;
		this.separator = separator;
	}

	/**
	 * @param bufferContainer The buffer container to set.
	 */
	public void setAlarmBufferContainer(AlarmBufferContainer bufferContainer) {
		alarmBufferContainer = bufferContainer;
	}

	public void load() throws AlarmProtocolParseException {

		ArrayList alarmList = new ArrayList();

		// A read error on one file is only logged. The other file is still loaded.
		try {
			alarmList.addAll(loadMessages(absolutPath + ".old"));
		} catch (IOException e) {
			String message = "AlarmFileCSVLoader.loadMessages: Error loading file '" + absolutPath + ".old" + ":" + e.getMessage();
			logger.error(message);
		}

		try {
			alarmList.addAll(loadMessages(absolutPath));
		} catch (IOException e) {
			String message = "AlarmFileCSVLoader.loadMessages: Error loading file '" + absolutPath + ":" + e.getMessage();
			logger.error(message);
		}

		int size = alarmList.size();
		// The buffer is only initialised when at least one row was read. The container must be set
		// before that point.
		if (size>0) {
			AlarmEventMessage[] alarms = (AlarmEventMessage[])alarmList.toArray(new AlarmEventMessage[size]);
			alarmBufferContainer.initBuffer(1, alarms);
		}

	}

	private ArrayList loadMessages(String aPath) throws IOException, AlarmProtocolParseException {

		ArrayList alarmList = new ArrayList();

		FileCSVLoader loader = new FileCSVLoader(aPath, this.separator);
		AbstractList lines = loader.load();
		int count = 0;

		for (Iterator iter = lines.iterator(); iter.hasNext();) {
			String[] lineParts = (String[]) iter.next();
			/* erste Line des History-File enthält die Spaltenüberschriften,
				dafür sind die Attribute zu entnehmen! */
			count++;
			// The first row of each file is its header, and the rows after it are keyed by that
			// header.
			if(count == 1) {
				lineAttributes = parseLineAttributes(lineParts);
				continue;
			}
			try {
				// A row with an unsupported message type yields null and is left out. Rows that
				// fail to parse are logged and skipped.
				AlarmEventMessage alarm = parseLine(lineParts, lineAttributes);
				if (alarm != null) {
					alarmList.add(alarm);
				}
			} catch (AlarmProtocolParseException e) {
				String message = "AlarmFileCSVLoader.loadMessages: Error parsing line  : '" + lineParts + ":" + e.getMessage();
				logger.error(message);
			}
		}
		return alarmList;
	}


	/*Aus der ersten Line des History-Files bestimmen,
	  welche Attribute in den nachfolgenden Zeilen geladen werden,
	  dabei aber nur jene, die für eine History eine Rollevant sind*/
	private String[] parseLineAttributes(String[] firstloadLine) {
		int length = firstloadLine.length;
		ArrayList attrList = new ArrayList();

		for (int i = 0; i < length; i++) {
			String attr = firstloadLine[i];
			// Header columns whose names start with "_" get no key, so their values are not loaded
			// and the later values keep their positions.
			attrList.add(attr.startsWith("_") ? null : attr);
		}
		String[] result = (String[]) attrList.toArray(new String[0]);
		return result;
	}

	/**
	 * @return Eine Alarmmelung welche aus der Line gelesen wurde,
	 * oder null wenn der MessageType nicht unterstützt wird/nicht eindeutig is */
	private AlarmEventMessage parseLine(String[] allAttributeValues, String[] allAttributeKeys) throws AlarmProtocolParseException {

		AlarmEventMessage alarmMessage = createMessageForTypeAttribute(allAttributeValues, allAttributeKeys);

		if(alarmMessage != null) {
			int attrLength = allAttributeValues.length;
			// Values pair with keys by position. Extra values or extra keys are ignored.
			for (int i = 0; i < attrLength && i < allAttributeKeys.length; i++) {
				String value = allAttributeValues[i];
				// All values are stored as Strings. Keys unknown to the message type are dropped.
				if (allAttributeKeys[i] != null) {
					alarmMessage.setValueForKey(allAttributeKeys[i], value);
				}
			}
		}
		return alarmMessage;
	}

	/**
	 * @return Eine AlarmMessage oder null wenn der Messagetype nicht unterstützt wird.
	 * @throws AlarmProtocolParseException Wenn der Massagetype nicht gefunden werden konnte. */
	private AlarmEventMessage createMessageForTypeAttribute(String[] allAttributeValues, String[] allAttributeKeys) throws AlarmProtocolParseException {
		AlarmEventMessage alarmMessage = null;

		int messageTypeIndex = getMessageTypeIndex(allAttributeKeys);
		if(messageTypeIndex == -1 || messageTypeIndex >= allAttributeValues.length)
			throw new AlarmProtocolParseException(AlarmProtocolParseException.MESSAGE_TYPE_PARSE_REASON, allAttributeValues, allAttributeKeys);

		String messageType = allAttributeValues[messageTypeIndex];
		if(AlarmEventMessage.MESSAGETYPE_EHD.equals(messageType))
			alarmMessage = new AlarmEventMessage(AlarmEventMessage.MESSAGETYPE_EHD);
		else if(AlarmEventMessage.MESSAGETYPE_ITEM.equals(messageType))
			alarmMessage = new AlarmEventMessage(AlarmEventMessage.MESSAGETYPE_ITEM);

		return alarmMessage;
	}


	/**
	 * @return Der Index in dem Array allAttributeKeys wo sich das Property MessageType befindet.
	 * bzw. -1 wenn das Property selbst nicht gefunden wurde. */
	private int getMessageTypeIndex(String[] allAttributeKeys) {
		if(this.messageTypeIndex > -2)
			return messageTypeIndex;

		// OK, der Messagetype wurde noch nicht bestimmt
		boolean isFound = false;
		int count = 0;
		// count stops one past the match, hence count-1 below.
		while(!isFound && count < allAttributeKeys.length) {
			isFound = AlarmEventMessage.PROPERTY_MESSAGETYPE.equals(allAttributeKeys[count]);
			count++;
		}
		if(isFound) {
			messageTypeIndex = count-1;
		} else {
			messageTypeIndex = -1;
		}
		return messageTypeIndex;

	}

}
