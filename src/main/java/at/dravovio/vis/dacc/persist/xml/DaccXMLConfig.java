/*
 * Supplies the document type definition for project configuration XML and hands it to a SAX parser
 * as an entity resolver, so the parser gets its grammar from memory rather than from the location
 * a DOCTYPE names. The grammar lives in the static DTD string. resolveEntity wraps that string in
 * a new InputSource on every call and never looks at the identifiers it receives. The static
 * TABULATOR string holds four spaces.
 */
package at.dravovio.vis.dacc.persist.xml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The DTD string sets these rules. The root project may repeat its group of properties,
 * parameters, optional unitsystems and valueformats, item pools, data sources, recipes and alarm
 * dispatchers. Every item needs name, sourceName and a datatype from the fixed list STRING through
 * UINT64, so any other datatype value fails validation. A datarecorder needs at least one
 * datarecorderdescription and exactly one of scopeconfiguration, groupconfiguration or
 * qtrconfiguration. Scope and qtr configurations require a triggers element holding at least one
 * trigger. Because DTD is public, static and not final, the parser gets whatever value it holds
 * when resolveEntity runs.
 */
public class DaccXMLConfig implements EntityResolver 
{
	/**
	 * The XML Document Type Definition
	 */
	public static String DTD = 
	"       <!ELEMENT project (property*, parameter*, unitsystems?, valueformats?, itempool*, datasource*, recipe*, alarmdispatcher*)* >\t\n"+
	"       <!ATTLIST project version CDATA #IMPLIED\n"+
	"                   comment CDATA #IMPLIED>\t\t\t\t\t\t\t\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT unitsystems (baseunitsystem?, unitsystem*)>  \n"+
	"                                                                               \n"+
	"       <!ELEMENT baseunitsystem (baseunit*)>   \n"+
	"       <!ATTLIST baseunitsystem id CDATA #REQUIRED>            \n"+
	"                                                                               \n"+
	"       <!ELEMENT baseunit ANY>                                 \n"+
	"       <!ATTLIST baseunit id CDATA #REQUIRED                   \n"+
	"                   description CDATA #REQUIRED>\t\t  \t\t            \n"+
	"                                                                               \n"+
	"       <!ELEMENT unitsystem (unit*) >          \n"+
	"       <!ATTLIST unitsystem id CDATA #REQUIRED>                \n"+
	"                                                                               \n"+
	"       <!ELEMENT unit ANY>                                     \n"+
	"       <!ATTLIST unit id CDATA #REQUIRED                       \n"+
	"                   offset  CDATA #REQUIRED                      \t\t    \n"+
	"                   factor  CDATA #REQUIRED                                \n"+
	"                   description  CDATA #REQUIRED>                          \n"+
	"                                                                               \n"+
	"       <!ELEMENT valueformats (valueformat*)> \n"+
	"                                                                               \n"+
	"       <!ELEMENT valueformat ANY>                              \n"+
	"       <!ATTLIST valueformat class CDATA #REQUIRED             \n"+
	"                   name CDATA #REQUIRED             \t\t\t\t        \n"+
	"                   pattern CDATA #REQUIRED >             \t\t\t  \t\t\n"+
	"                                                                               \n"+
	"                                                                               \n"+
	"       <!ELEMENT datasource (property*, parameter*, itempool?, group*, datarecorder*)>\t\n"+
	"       <!ATTLIST datasource type CDATA #REQUIRED               \n"+
	"                   name CDATA #REQUIRED \t  \t         \t \t\t\t\t\n"+
	"                   activated CDATA #REQUIRED\t\t\t\n"+
	"                   address CDATA #REQUIRED     \t\t    \t\t        \n"+
	"                   protocol CDATA #REQUIRED>           \t\t\t\t    \n"+
	"                                                                               \n"+
	"       <!ELEMENT itempool (item*)*>   \t\n"+
	"                                                                               \n"+
	"       <!ELEMENT recipe (item*, condition*, recipereference*, subrecipe*)>\t\t\t\n"+
	"       <!ATTLIST recipe name CDATA #REQUIRED>\t\t\t\t\t\n"+
	"                                                                               \n"+
	"\t\t<!ELEMENT recipereference EMPTY>\t\t\t\t\t\t\n"+
	"       <!ATTLIST recipereference name CDATA #REQUIRED>\t\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT subrecipe (item*, condition*)>\t\t\n"+
	"       <!ATTLIST subrecipe name CDATA #REQUIRED>\t\t\t\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT condition (item?, string*)*>\t\t\t\n"+
	"       <!ATTLIST condition class CDATA #REQUIRED>\t\t\t\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT group (property*, parameter*, item*, itemref*)*>   \t    \n"+
	"       <!ATTLIST group name CDATA #REQUIRED                    \n"+
	"                   mode CDATA #REQUIRED>         \t\t                    \n"+
	"                                                                               \n"+
	"        <!ELEMENT itemref (#PCDATA) >                          \n"+
	"        <!ATTLIST itemref name CDATA #REQUIRED>                \n"+
	"                                                                               \n"+
	"        <!ELEMENT item (customizer?, validator*, property*)* >       \n"+
	"        <!ATTLIST item class CDATA #IMPLIED                    \n"+
	"                   name  CDATA #REQUIRED                       \t\t    \n"+
	"                   sourceName  CDATA #REQUIRED                \t\t    \n"+
	"                   datatype ( STRING | UINT1 | BOOL8 | SINT8 | SINT16 | SINT32 | SINT64 | REAL32 | REAL64 | UINT8 | UINT16 | UINT32 | UINT64 ) #REQUIRED \t\t\n"+
	"                   arrayLength CDATA #IMPLIED                      \t\t\n"+
	"                   dataLength CDATA #IMPLIED \t                    \t\t\n"+
	"                   access CDATA #IMPLIED                           \t\t\n"+
	"                   valueformat CDATA #IMPLIED                      \t\t\n"+
	"                   key CDATA #IMPLIED>                             \t\t\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT datarecorder (parameter*, datarecorderdescription+, (scopeconfiguration | groupconfiguration | qtrconfiguration))> \n"+
	"       <!ATTLIST datarecorder name CDATA #REQUIRED  \n"+
	"                   class CDATA #REQUIRED        \t\t                    \n"+
	"                   activated CDATA #REQUIRED>\t\t\t\n"+
	"<!ELEMENT datarecorderdescription (#PCDATA)>\n"+
	"<!ELEMENT configDescription (#PCDATA)>\n"+
	"                                                                               \n"+
	"       <!ELEMENT scopeconfiguration (configDescription, observetime, samplemode, recordingmode, timereference, variables*, triggers+, obsinterrupt?, eventprocs?, interrupts?)>\t\t\t\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT groupconfiguration (configDescription, observetime, samplemode, variables*)>\t\t\t\t\t\t\t\t\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT qtrconfiguration (observetime, configDescription, qtrsamplemode, variables, shotmode, triggers+)>\t\t\t\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT observetime EMPTY>\t\t\t\t\t\t\t\n"+
	"       <!ATTLIST observetime mode CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   unit CDATA #REQUIRED\t\t\t\n"+
	"                   interval CDATA #REQUIRED>\t\t\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT samplemode EMPTY>\t\t\t\t\t\t\t\t\n"+
	"       <!ATTLIST samplemode mode CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   operationmode CDATA #REQUIRED\t\t\t\t\n"+
	"                   nbpoints CDATA #REQUIRED\t\n"+
	"                   nbpretrig CDATA #IMPLIED>\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT qtrsamplemode EMPTY>\t\t\t\t\t\t\t\n"+
	"       <!ATTLIST qtrsamplemode mode CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   operationmode CDATA #REQUIRED\t\t\t\t\n"+
	"                   nbpoints CDATA #REQUIRED\t\n"+
	"                   nbshots CDATA #REQUIRED>\t\t\t\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT recordingmode EMPTY>\t\t\t\t\t\t\t\n"+
	"       <!ATTLIST recordingmode mode CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   nbblock CDATA #IMPLIED>\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"\t\t<!ELEMENT shotmode EMPTY>\t\t\t\t\t\t\t\t\n"+
	"\t\t<!ATTLIST shotmode mode CDATA #REQUIRED \n"+
	"                   init CDATA #IMPLIED>\t\t\t\t\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT timereference EMPTY>\t\t\t\t\t\t\t\n"+
	"       <!ATTLIST timereference name CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   init CDATA #REQUIRED>\t\t\t\t\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT variables (recordvar*, workvar*, datarecordervar*, shotidvar*)>\t\t\t\t\n"+
	"\t\t<!ATTLIST variables xchannelindex CDATA #IMPLIED>\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT recordvar (parameter*, item, description?)>\t\t\t\t\t\n"+
	"       <!ATTLIST recordvar index CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   activated CDATA #REQUIRED\t\t\t\n"+
	"                   ampl CDATA #IMPLIED\t\t\n"+
	"                   offs CDATA #IMPLIED\t\t\t\t\n"+
	"                   init CDATA #IMPLIED\t\t\t\t\n"+
	"                   initold CDATA #IMPLIED> \t\t\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT workvar (parameter*, item, description?)>\t\t\t\t\t\n"+
	"       <!ATTLIST workvar index CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   activated CDATA #REQUIRED\t\t\t\n"+
	"                   ampl CDATA #IMPLIED\t\t\n"+
	"                   offs CDATA #IMPLIED\t\t\t\t\n"+
	"                   init CDATA #IMPLIED\t\t\t\t\n"+
	"                   initold CDATA #IMPLIED> \t\t\t\n"+
	"                                                                               \n"+
	"\t\t<!ELEMENT shotidvar (parameter*, item, description?)>\t\t\t\t\t\n"+
	"\t\t<!ATTLIST shotidvar index CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   activated CDATA #REQUIRED>\t\t\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT datarecordervar (parameter*, item, description?)>\t\t\t\t\t\n"+
	"       <!ATTLIST datarecordervar index CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   activated CDATA #REQUIRED>\t\t\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT description (#PCDATA)>\t\t\t\t\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT triggers (trigger+)>\t\t\t\t\t\t\t\t\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT trigger EMPTY>\t\t\t\t\t\t\t\t\n"+
	"       <!ATTLIST trigger name CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   string CDATA #REQUIRED>\t\t\t\t\t\t\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT obsinterrupt EMPTY>\t\t\t\t\t\t\n"+
	"       <!ATTLIST obsinterrupt cardtype CDATA #REQUIRED\t\n"+
	"                   cardnumber CDATA #REQUIRED\t\t\t\t\t\n"+
	"                   channumber CDATA #REQUIRED\t\t\t\t\n"+
	"                   initvalue CDATA #IMPLIED\t\n"+
	"                   increference CDATA #IMPLIED\n"+
	"                   incmode CDATA #IMPLIED\t\n"+
	"                   initreference CDATA #IMPLIED>\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT eventprocs (eventproc*)>\t\t\t\t\t\t\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT eventproc EMPTY>\t\t\t\t\t\t\n"+
	"       <!ATTLIST eventproc name CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   string CDATA #REQUIRED>\t\t\t\t\t\t\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"       <!ELEMENT interrupts (interrupt*)>\t\t\t\t\t\t\t\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT interrupt EMPTY>\t\t\t\t\t\t\t\t\n"+
	"       <!ATTLIST interrupt index CDATA #REQUIRED\t\t\t\t\t\t\n"+
	"                   cardnumber CDATA #REQUIRED\t\t\t\t\t\n"+
	"                   channumber CDATA #REQUIRED\t\t\t\t\n"+
	"                   etype CDATA #REQUIRED>\n"+
	"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
	"        <!ELEMENT alarmdispatcher (parameter*, alarmserver*, alarmconsumer*)> \t\t\t\t\t\t\t\n"+
	"        <!ATTLIST alarmdispatcher class CDATA #REQUIRED       \n"+
	"                   name CDATA #REQUIRED>\t\t\t\t\t\t\t \t\t\n"+
	"                                                                               \n"+
	"        <!ELEMENT alarmserver (parameter*, alarmcategory*)>\t\t\t\t\t\t\t\t\n"+
	"        <!ATTLIST alarmserver class CDATA #REQUIRED        \n"+
	"                   name CDATA #REQUIRED>\t\t\t\t\t\t\t \t\t\n"+
	"                                                                               \n"+
	"        <!ELEMENT alarmconsumer (parameter*, alarmcategory*, alarmconsumecondition*)> \t\t\t\t\t\n"+
	"        <!ATTLIST alarmconsumer class CDATA #REQUIRED      \n"+
	"                   name CDATA #REQUIRED>\t\t\t\t\t\t\t \t\t\n"+
	"                                                                               \n"+
	"       <!ELEMENT alarmcategory (string*, parameter*)>    \t\t\t\t\t\t\t\t\n"+
	"       <!ATTLIST alarmcategory class CDATA #REQUIRED>         \n"+
	"                                                                               \n"+
	"       <!ELEMENT alarmconsumecondition (string*)> \t\t\t\t\t\t\t\t\t\n"+
	"       <!ATTLIST alarmconsumecondition class CDATA #REQUIRED>\n"+
	"                                                                               \n"+
	"       <!ELEMENT property ANY>                                 \n"+
	"       <!ATTLIST property name CDATA #REQUIRED                 \n"+
	"                   value CDATA #REQUIRED >\t\t                        \n"+
	"                                                                               \n"+
	"       <!ELEMENT parameter ANY>                                \n"+
	"       <!ATTLIST parameter name CDATA #REQUIRED                \n"+
	"                   value CDATA #REQUIRED>\t\t\t\t                    \n"+
	"                                                                               \n"+
	"       <!ELEMENT customizer  (string*) >       \n"+
	"       <!ATTLIST customizer class CDATA #REQUIRED>             \n"+
	"                                                                               \n"+
	"       <!ELEMENT validator (string*) >         \n"+
	"       <!ATTLIST validator class CDATA #REQUIRED>              \n"+
	"                                                                               \n"+
	"       <!ELEMENT string ANY>                                   \n"+
	"       <!ATTLIST string value CDATA #REQUIRED>                 ";


	/**
	 * An XML String Tabulator
	 */
	public static String TABULATOR = "    ";      

	/**
	 * Returns the configuration grammar for any entity the parser asks about. publicId and
	 * systemId are both ignored, so a DOCTYPE naming system id "config.dtd" and one naming
	 * "project.dtd" receive the same DTD text. Any other external entity the document references
	 * is answered with this grammar as well. The result is never null, and SAX parsers use a
	 * non-null InputSource instead of opening the system id themselves. So no file or network
	 * access takes place to fetch the DTD.
	 */
	public InputSource resolveEntity (String publicId, String systemId) 
	{
		// A fresh StringReader is created on every call because a reader is used up as the parser
		// consumes it. Reusing one reader would hand a second parse, or a second entity in the
		// same parse, a stream already at its end. The DTD field is read at call time, so if it is
		// reassigned, the new text is used from the next resolution on.
		return new InputSource(new StringReader(DTD));
	}

}
