/*
 * Supplies the DTD for saved state XML and serves it to a SAX parser through resolveEntity, which
 * ignores the requested identifiers and answers with the in-memory DTD string. State values sit in
 * a state element that may appear under project, datasource, group and item. These elements follow
 * the data source and group layout of the configuration grammar but have no recipes, alarms or
 * recorders.
 */
package at.dravovio.vis.dacc.persist.xml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Works as an EntityResolver and keeps no instance state, only the static DTD, so every instance
 * answers identically.
 */
public class DaccXMLState implements EntityResolver 
{
	/**
	 * Grammar for state documents. Each value element needs index, value, datatype and quality,
	 * and its datatype is free CDATA rather than the enumerated list used for the item datatype.
	 * The state element carries optional date, time and state attributes. Where an attribute is
	 * declared more than once, XML keeps the first declaration, so state stays optional CDATA.
	 */
	public static String DTD = 
		"        <!ELEMENT project (parameter*, datasource*, state?)* > \n"+
		"        <!ATTLIST project comment CDATA #IMPLIED>              \n"+
		"                                                                               \n"+
		"        <!ELEMENT datasource (parameter*, group*, state?)*>\n"+
		"        <!ATTLIST datasource type CDATA #REQUIRED              \n"+
		"                                     name CDATA #REQUIRED \t           \t \t\t\n"+
		"                                     address CDATA #REQUIRED                   \n"+
		"                                     protocol CDATA #REQUIRED>                 \n"+
		"                                                                               \n"+
		"        <!ELEMENT group (parameter*, item*, state?)*>\t    \n"+
		"        <!ATTLIST group name CDATA #REQUIRED                   \n"+
		"                        mode CDATA #REQUIRED>                                  \n"+
		"                                                                               \n"+
		"        <!ELEMENT item (customizer?, validator*, property*, state?)* >        \n"+
		"        <!ATTLIST item class CDATA #IMPLIED                    \n"+
		"                               name  CDATA #REQUIRED                           \n"+
		"                               sourceName  CDATA #REQUIRED                     \n"+
		"                               datatype ( STRING | UINT1 | BOOL8 | SINT8 | SINT16 | SINT32 | SINT64 | REAL32 | REAL64 | UINT8 | UINT16 | UINT32 | UINT64 ) #REQUIRED \n"+
		"                               arrayLength CDATA #IMPLIED                      \n"+
		"                               dataLength CDATA #IMPLIED \t                    \n"+
		"                               access CDATA #IMPLIED                           \n"+
		"                               valueformat CDATA #IMPLIED                      \n"+
		"                   \t        key CDATA #IMPLIED>                             \n"+
		"                                                                               \n"+
		"       <!ELEMENT property ANY>                                 \n"+
		"       <!ATTLIST property name CDATA #REQUIRED                 \n"+
		"\t                               value CDATA #REQUIRED >                      \n"+
		"                                                                               \n"+
		"       <!ELEMENT parameter ANY>                                \n"+
		"       <!ATTLIST parameter name CDATA #REQUIRED                \n"+
		"\t                                value CDATA #REQUIRED >                     \n"+
		"                                                                               \n"+
		"       <!ELEMENT customizer  (string*) >       \n"+
		"       <!ATTLIST customizer class CDATA #REQUIRED>             \n"+
		"                                                                               \n"+
		"       <!ELEMENT validator (string*) >         \n"+
		"       <!ATTLIST validator class CDATA #REQUIRED>              \n"+
		"                                                                               \n"+
		"       <!ELEMENT string ANY>                                   \n"+
		"       <!ATTLIST string value CDATA #REQUIRED>                 \n"+
		"                                                                               \n"+
		"\t\t<!ATTLIST state date CDATA #IMPLIED\t\t\t\n"+
		"\t\t\t\t\t\t\t\t\t\t\t\ttime CDATA #IMPLIED>\t\t\t\n"+
		"                                                                               \n"+
		"\t\t<!ATTLIST state state CDATA #IMPLIED>\t\t\n"+
		"                                                                               \n"+
		"\t\t<!ATTLIST state state CDATA #IMPLIED>\t\t\t\n"+
		"                                                                               \n"+
		"\t\t<!ELEMENT state (value*)>\t\t\t\n"+
		"                                                                               \n"+
		"\t\t<!ELEMENT value ANY>\t\t\t\t\t\t\t\t\t\n"+
		"\t\t<!ATTLIST value index CDATA #REQUIRED                   \n"+
		"                               \t\tvalue CDATA #REQUIRED                   \n"+
		"                               \t\tdatatype CDATA #REQUIRED                \n"+
		"                               \t\tquality CDATA #REQUIRED>\t\t\t\t\n"+
		"                                                                               \n";

	/**
	 * Answers every entity request, whatever its publicId or systemId, with the state grammar.
	 * Because it never returns null, the parser does not try to open the system id itself.
	 */
	public InputSource resolveEntity (String publicId, String systemId) 
	{
		// A new StringReader is created on each call because a reader can be consumed only once.
		// DTD is read at call time, so a reassigned string applies to later parses.
		return new InputSource(new StringReader(DTD));
	}
}
