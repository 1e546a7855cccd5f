/*
 * Describes one recorder error as a numeric code plus readable text, and holds the fixed
 * description texts for the error kinds the recorder distinguishes; M1DataRecorderConfigException
 * carries an object of this type.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

public interface IM1DataRecorderError {

  /**
   * Fields in an interface are implicitly public and static, so these are shared constants
   * reachable through the interface name and inherited by every implementing class.
   */
  final String DESCRIPTION_SYNTAX_ERROR = "Syntaxerror in configuration!";
  final String DESCRIPTION_REGION_ERROR = "Regionerror in configuration!";
  final String DESCRIPTION_PROGRAM_ERROR = "Programerror in scope task!";
  final String DESCRIPTION_MEMORY_ERROR = "Not enough memory in scope partition on m1 controller!";
  final String DESCRIPTION_FILE_ERROR = "File IO error on m1 controller!";
  final String DESCRIPTION_COMMAND_ERROR = "Got invalid command!";
  final String DESCRIPTION_OBSTIME_ERROR = "Invalid observe time!";
  final String DESCRIPTION_DATASOURCE_INIT_ERROR = "Can't initialize datasource on m1 controller!";
  final String DESCRIPTION_DATASOURCE_READ_ERROR = "Can't read datasource on m1 controller!";
  final String DESCRIPTION_DATASOURCE_WRITE_ERROR = "Can't write datasource on m1 controller!";
  final String DESCRIPTION_RECORDING_ERROR = "Can't record data on m1 controller!";
  final String DESCRIPTION_ERRORINTERRUPT_ERROR = "Can't initialize error interrupt!";
  final String DESCRIPTION_EVENTINTERRUPT_ERROR = "Can't initialize event interrupt!";
  final String DESCRIPTION_ADVANCEDMODE_ERROR = "Can't initialize advanced mode!";
  final String DESCRIPTION_OBSINT_ERROR = "Invalid sample interrupt!";
  final String DESCRIPTION_SYNC_INTERRUPT_DISABLED = "Synchronization interrupt disabled!";
  final String DESCRIPTION_OBSINT_NO_MODULE = "No observe interrupt module found for given card number!";
  final String DESCRIPTION_UNKNOWN_ERROR = "Unknown error code!";

  /**
   * Code as reported by the recorder; getDescription gives the text that goes with it.
   */
  int getErrorCode();
  String getDescription();

}
