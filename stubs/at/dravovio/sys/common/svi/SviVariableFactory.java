/*
 * Stand-in for the controller's client library (outside code): builds the SVI variable class of a
 * type code.
 */
package at.dravovio.sys.common.svi;

/**
 * Maps a type code to its variable class; count is totalBytes over element size, so 24 bytes of
 * type 14 give 3.
 */
public class SviVariableFactory {

	public static SviVariable createSviVariable(String name, int sviType, int accessType,
			int totalBytes, boolean multiElem) {
		int size = getDataTypeLengthOrOne(sviType);
		int n = multiElem ? totalBytes / size : 1;
		switch (sviType) {
		case 1: return new Uint1SviVar(name, accessType, n);
		case 2: case 9: return new Uint8SviVar(name, sviType, accessType, n);
		case 3: return new Sint8SviVar(name, accessType, n);
		case 4: return new Uint16SviVar(name, accessType, n);
		case 5: return new Sint16SviVar(name, accessType, n);
		case 6: return new Uint32SviVar(name, accessType, n);
		case 7: return new Sint32SviVar(name, accessType, n);
		case 8: return new Real32SviVar(name, accessType, n);
		case 12: return new Uint64SviVar(name, accessType, n);
		case 13: return new Sint64SviVar(name, accessType, n);
		case 14: return new Real64SviVar(name, accessType, n);
		default: return new StringSviVar(name, accessType, totalBytes);
		}
	}

	private static int getDataTypeLengthOrOne(int sviType) {
		return Math.max(1, SviVariable.getDataTypeLength(sviType));
	}

	public static SviVariable createStringListSviVariable(String name, int accessType,
			int elemBytes, int elemCount) {
		return new StringListSviVar(name, accessType, elemBytes, elemCount);
	}
}
