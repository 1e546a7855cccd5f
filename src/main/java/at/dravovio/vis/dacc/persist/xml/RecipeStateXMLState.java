/*
 * Supplies the fixed document type definition for recipe state XML to a SAX parser. resolveEntity
 * ignores the public and system identifiers it receives and answers every external entity request
 * with a reader over the DTD string. A document that names any external DTD is therefore validated
 * against this grammar, not against one read from the named location. The grammar lives only in
 * the static DTD field, and the resolver holds no other state.
 */
package at.dravovio.vis.dacc.persist.xml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Registered with a parser as its entity resolver; the class has no instance fields, so nothing
 * carries over from one resolution to the next.
 */
public class RecipeStateXMLState implements EntityResolver {

	/**
	 * Grammar for a saved recipe state. A recipestate root carries name/value properties, then
	 * optional valid and invalid item lists and condition lists, then any number of subrecipestate
	 * children. A subrecipestate has the same four optional lists but no properties, no version
	 * attribute and no further nesting. An item's datatype attribute must be one of the enumerated
	 * names, so any other name fails validation. Each state value records index, value, datatype
	 * and quality. The field is public and not final, so code elsewhere could replace the grammar
	 * this resolver returns.
	 */
	public static String DTD = 
		"\t\t<!ELEMENT recipestate (recipestateproperty*, validitems?, invaliditems?, validconditions?, invalidconditions?, subrecipestate*)> \n" +
		"\t\t<!ATTLIST recipestate recipeName CDATA #REQUIRED\t\t\n" +
		"                                     sourceProxy CDATA #REQUIRED       \t\t\n" +
		"                                     sourceProxyName CDATA #REQUIRED\t  \t\t\n" +
		"                                     sourceProxyAddress CDATA #REQUIRED \t\t\n" +
		"                                     version CDATA #IMPLIED>\t \t\t\t\t\n" +
		"                                                                             \n" +
		"\t\t<!ELEMENT subrecipestate (validitems?, invaliditems?, validconditions?, invalidconditions?)> \n" +
		"\t\t<!ATTLIST subrecipestate recipeName CDATA #REQUIRED\t\t\n" +
		"                                     sourceProxy CDATA #REQUIRED       \t\t\n" +
		"                                     sourceProxyName CDATA #REQUIRED\t  \t\t\n" +
		"                                     sourceProxyAddress CDATA #REQUIRED>\t\t\n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT validitems (item*)>\t\t\t\n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT invaliditems (item*)>\t\t\n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT validconditions (conditionstate*)>\n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT invalidconditions (conditionstate*)>\n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT item (customizer?, validator*, property*, state?)* >        \n" +
		"\t\t<!ATTLIST item class CDATA #IMPLIED                    \t\n" +
		"                               name  CDATA #REQUIRED\t\t\t\t\t\t\t\n" +
		"                               sourceName  CDATA #REQUIRED\t\t\t\t\t\t\n" +
		"                               datatype ( STRING | UINT1 | BOOL8 | SINT8 | SINT16 | SINT32 | SINT64 | REAL32 | REAL64 | UINT8 | UINT16 | UINT32 | UINT64 ) #REQUIRED \n" +
		"                               arrayLength CDATA #IMPLIED                      \n" +
		"                               dataLength CDATA #IMPLIED \t                    \n" +
		"                               access CDATA #IMPLIED                           \n" +
		"                               valueformat CDATA #IMPLIED                      \n" +
		"                   \t        key CDATA #IMPLIED>                             \n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT recipestateproperty ANY>                    \n" +
		"\t\t<!ATTLIST recipestateproperty name CDATA #REQUIRED    \n" +
		"\t                               value CDATA #REQUIRED >                      \n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT property ANY>                                 \n" +
		"\t\t<!ATTLIST property name CDATA #REQUIRED                 \n" +
		"\t                               value CDATA #REQUIRED >                      \n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT parameter ANY>                                \n" +
		"\t\t<!ATTLIST parameter name CDATA #REQUIRED                \n" +
		"\t                                value CDATA #REQUIRED >                     \n" +
		"                                                                               \n" +
		"       <!ELEMENT customizer  (string*) >       \n" +
		"       <!ATTLIST customizer class CDATA #REQUIRED>             \n" +
		"                                                                               \n" +
		"       <!ELEMENT validator (string*) >         \n" +
		"       <!ATTLIST validator class CDATA #REQUIRED>              \n" +
		"                                                                               \n" +
		"       <!ELEMENT string ANY>                                   \n" +
		"       <!ATTLIST string value CDATA #REQUIRED>                 \n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT state (value*)>\t\t\t\n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT value ANY>\t\t\t\t\t\t\t\t\t\n" +
		"\t\t<!ATTLIST value index CDATA #REQUIRED                   \n" +
		"                               \t\tvalue CDATA #REQUIRED                   \n" +
		"                               \t\tdatatype CDATA #REQUIRED                \n" +
		"                               \t\tquality CDATA #REQUIRED>\t\t\t\t\n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT conditionstate (item?, condition?)>\t\t\n" +
		"\t\t<!ATTLIST conditionstate class CDATA #REQUIRED>\t\t\n" +
		"                                                                               \n" +
		"\t\t<!ELEMENT condition (item?, string*)*>\t\t\t\n" +
		"\t\t<!ATTLIST condition class CDATA #REQUIRED>\t\t\t\t\n" +
		"                                                                               \n" +
		"                                                                               \n" +
	"";
	
	/**
	 * Both identifiers are ignored, so the same grammar is returned for every entity the parser
	 * asks for, whatever the identifiers hold.
	 */
	public InputSource resolveEntity(String publicId, String systemId) {
		// A new StringReader on each call means every resolution reads the DTD from its first
		// character; a single shared reader would hand a second parse an already consumed stream.
		return new InputSource(new StringReader(DTD));
	}
	
}
