package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.common.svi.StringListSviVar;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.GenericItem;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemAccessRightsException;
import at.dravovio.vis.dacc.ItemAddressException;
import at.dravovio.vis.dacc.ItemArrayLengthException;
import at.dravovio.vis.dacc.ItemBlockFlagException;
import at.dravovio.vis.dacc.ItemDataTypeException;
import at.dravovio.vis.dacc.ItemException;
import at.dravovio.vis.dacc.ItemLengthException;

/**
 * Validates the configuration of an item against the SVI variable of the M1 target.
 */
public class ItemConfigurationValidator {
	/**
	 * Cache for the class object, filled on first use by the logger initializer below.
	 */
	static Class itemConfigurationValidatorClass;

    /**
     * The cache field is declared above and still null here, so the class is loaded by name once
     * during static initialization; a failed load surfaces as NoClassDefFoundError.
     */
    static Category logger = Category.getInstance((itemConfigurationValidatorClass == null ? (itemConfigurationValidatorClass = classForName("at.dravovio.vis.dacc.proxy.m1.ItemConfigurationValidator")) : itemConfigurationValidatorClass));
    private static String className = "ItemConfigurationValidator";

    /**
     * Checks the item configuration against the SVI variable. Tolerated mismatches
     * return normally, otherwise the item is reset and the exception is rethrown.
     *
     * @param item                the item to check
     * @param sviVar              the SVI variable of the target
     * @exception ItemException   if the item configuration does not match the SVI variable
     */
    static void checkItemConfiguration(GenericItem item, SviVariable sviVar) throws ItemException {
        try {
            // raiseItemException never returns normally, so the catch block always runs; this
            // method returns normally only from the tolerated branches below.
            raiseItemException(item, sviVar);
        } catch (ItemException ie) {
            // The block flag check runs last, so this exception means every earlier check passed.
            // The item's read object must be an SviVariable, and it takes the target's format and
            // address.
            if (ie instanceof ItemBlockFlagException) {
                SviVariable readObject = (SviVariable) item.getObject();

                readObject.setFormat(sviVar.getFormat());
                readObject.setSviAddress(sviVar.getSviAddress());
                if (readObject.isServiceVariable()) {
                    readObject.setReadValueFromShadow(true);
                }
                return;
            } else if ((ie instanceof ItemAccessRightsException) && (sviVar.isReadable() == item.isReadable()) && sviVar.isWritable() && !item.isWriteable()) {
                return;
            } else if (ie instanceof ItemDataTypeException) {
                // A tolerated data type mismatch also skips all later checks, including array
                // length and block flag.
                int arrayLength = item.getArrayLength();

                // 16 is the SVI data type code for strings
                if (item.getDataType().getName().equals("STRING") && (arrayLength == 1 && sviVar.getDataType() == 16)) {
                    if (logger.isInfoEnabled()) {
                        StringBuffer logMessage = new StringBuffer();
                        logMessage.append(ItemConfigurationValidator.className).append(".checkItemConfiguration: ");
                        logMessage.append("String array item '").append(item.paramString()).append("' configured with '1' element.");
                        String message = logMessage.toString();
                        logger.info(message);
                    }
                    return;
                }
            }
            // item configuration check was not successful, reset item
            ItemConfigurationValidator.resetItem(item);
            throw ie;
        }
    }

    /**
     * Runs all checks and always ends with an exception describing the first mismatch.
     *
     * @param item                              the item to check
     * @param sviVar                            the SVI variable of the target
     * @exception ItemException                 if no specific mismatch was found
     * @exception ItemAddressException          if the variable has no address
     * @exception ItemDataTypeException         if the data type does not match
     * @exception ItemAccessRightsException     if the access rights do not match
     * @exception ItemArrayLengthException      if the array length does not match
     */
    private static void raiseItemException(GenericItem item, SviVariable sviVar) throws
            ItemException,
            ItemAddressException,
            ItemDataTypeException,
            ItemAccessRightsException,
            ItemArrayLengthException {
        // First check the sviAddress
        checkSviAddress(item, sviVar);
        // Second check the DataType
        checkDataType(item, sviVar);
        // Third check the ArrayLength
        checkArrayLength(item, sviVar);
        // Fourth check the ReadAccess
        checkReadAccess(item, sviVar);
        // Fifth check the WriteAccess
        checkWriteAccess(item, sviVar);
        // Sixth check the String length
        checkLength(item, sviVar);
        // Seventh check the block flag	
        checkBlockFlag(item, sviVar);

        // raise unknown svi error exception, you should never come here
        StringBuffer logMessage = new StringBuffer();
        // Reached only when every check passed. The caller does not tolerate a plain
        // ItemException, so it resets the item and rethrows.
        logMessage.append(className).append(".raiseItemException: ");
        logMessage.append("Item: ").append(item.paramString());
        logMessage.append(" (unknown svi error)!");
        String message = logMessage.toString();
        logger.warn(message);
        throw new ItemException(message, item);
    }

    /**
     * Checks that the SVI variable has an address.
     *
     * @param item                     the item to check
     * @param sviVar                   the SVI variable of the target
     * @exception ItemAddressException if the variable has no address
     */
    private static void checkSviAddress(Item item, SviVariable sviVar) throws ItemAddressException {
        // No address => exception
        if (sviVar.getSviAddress() == -1) {
            StringBuffer logMessage = new StringBuffer();
            logMessage.append(className).append(".checkSviAddress: ");
            logMessage.append("Item: ").append(item.paramString());
            logMessage.append(" has no address!");
            String message = logMessage.toString();
            logger.warn(message);
            throw new ItemAddressException(message, item);
        }
    }

    /**
     * Checks that the data types match.
     *
     * @param item                      the item to check
     * @param sviVar                    the SVI variable of the target
     * @exception ItemDataTypeException if the data type does not match
     */
    private static void checkDataType(Item item, SviVariable sviVar) throws ItemDataTypeException {
        // DataType does not match => exception
        if (M1DataSource.getSviType(item) != sviVar.getDataType()) {
            StringBuffer logMessage = new StringBuffer();
            logMessage.append(className).append(".checkDataType: ");
            logMessage.append("Item: ").append(item.paramString());
            logMessage.append(" has wrong DataType!");
            String message = logMessage.toString();
            logger.warn(message);
            // The exception carries the target's data type, mapped back through M1DataSource.
            throw new ItemDataTypeException(message, item, M1DataSource.getDataType(sviVar.getDataType()));
        }
    }

    /**
     * Checks that the number of elements matches.
     *
     * @param item                         the item to check
     * @param sviVar                       the SVI variable of the target
     * @exception ItemArrayLengthException if the array length does not match
     */
    private static void checkArrayLength(Item item, SviVariable sviVar)
             throws ItemArrayLengthException {
        int sviArrayLength = 0;
        int sviDataLength = 0;
        int sviElements;
        int itemElements;

        sviElements = sviVar.getElementNumb();
        itemElements = item.getArrayLength();
        // special case for strings
        if ("STRING".equals(item.getDataType().getName())) {
            if (item.getArrayLength() == 1) {
                // A single-element STRING item is compared by data length plus one, e.g. a data
                // length of 20 must match a variable with 21 elements.
                itemElements = item.getDataLength() + 1;
            }
        }
        // ArrayLength does not match => exception
        if (sviElements != itemElements) {
            StringBuffer logMessage = new StringBuffer();
            logMessage.append(className).append(".checkArrayLength: ");
            logMessage.append("Item: ").append(item.paramString());
            logMessage.append(" has wrong ArrayLength ").append(sviElements).append(" != ").append(itemElements).append("!");
            String message = logMessage.toString();
            logger.warn(message);
            // The exception carries the target's element count.
            throw new ItemArrayLengthException(message, item, sviVar.getElementNumb());
        }
    }

    /**
     * Checks that the read access matches.
     *
     * @param item                          the item to check
     * @param sviVar                        the SVI variable of the target
     * @exception ItemAccessRightsException if the read access does not match
     */
    private static void checkReadAccess(Item item, SviVariable sviVar) throws ItemAccessRightsException {
        // Readable does not match => exception
        if (sviVar.isReadable() != item.isReadable()) {
            StringBuffer logMessage = new StringBuffer();
            logMessage.append(className).append(".checkReadAccess: ");
            logMessage.append("Item: ").append(item.paramString());
            logMessage.append(" has wrong ReadAccess!");
            String message = logMessage.toString();
            logger.warn(message);
            throw new ItemAccessRightsException(message, item, sviVar.isReadable(), sviVar.isWritable());
        }
    }

    /**
     * Checks that the write access matches.
     *
     * @param item                          the item to check
     * @param sviVar                        the SVI variable of the target
     * @exception ItemAccessRightsException if the write access does not match
     */
    private static void checkWriteAccess(Item item, SviVariable sviVar) throws ItemAccessRightsException {
        // Writeable does not match => exception
        if (sviVar.isWritable() != item.isWriteable()) {
            StringBuffer logMessage = new StringBuffer();
            logMessage.append(className).append(".checkWriteAccess: ");
            logMessage.append("Item: ").append(item.paramString());
            logMessage.append(" has wrong WriteAccess.");
            String message = logMessage.toString();
            // Logged at info rather than warn, since the caller tolerates one form of this
            // mismatch.
            if (logger.isInfoEnabled()) {
                logger.info(message);
            }
            throw new ItemAccessRightsException(message, item, sviVar.isReadable(), sviVar.isWritable());
        }
    }

    /**
     * Checks the total length of a string list variable.
     *
     * @param item                    the item to check
     * @param sviVar                  the SVI variable of the target
     * @exception ItemLengthException if the length does not match
     */
    private static void checkLength(Item item, SviVariable sviVar) throws ItemLengthException {
        // Only string list variables are checked; all other variables pass.
        if (sviVar instanceof StringListSviVar) {
            int sviArrayLength = 0;
            int sviDataLength = 0;
            int sviStringLength;
            int itemStringLength;

            sviStringLength = sviVar.getLen();
            // Total length is elements times per-element length, e.g. 4 strings of length 32 give
            // 128.
            itemStringLength = item.getArrayLength() * item.getDataLength();

            // String length does not match => exception
            if (sviStringLength != itemStringLength) {
                StringBuffer logMessage = new StringBuffer();
                logMessage.append(className).append(".checkStringListLength: ");
                logMessage.append("Item: ").append(item.paramString());
                logMessage.append(" has wrong length ").append(sviStringLength).append(" != ").append(itemStringLength).append("!");
                String message = logMessage.toString();
                logger.warn(message);
                throw new ItemLengthException(message, item, sviStringLength);
            }
        }
    }

    /**
     * Handles a single element item that refers to a blocked variable.
     *
     * @param item                        the item to check
     * @param sviVar                      the SVI variable of the target
     * @exception ItemBlockFlagException  if the item has one element and the variable is blocked
     */
    private static void checkBlockFlag(Item item, SviVariable sviVar) throws ItemBlockFlagException {
        // message appears on server only if a client (monitor) directly connect to
        // a single instance variable of a data block (even if check callbacks appears on client). 
        // This fix the problem with monitoring startvalues
        if ((item.getArrayLength() == 1) && (sviVar.isBlock())) {
            // Stays null when info logging is off, so the exception then carries a null message.
            String message = null;

            if (logger.isInfoEnabled()) {
                StringBuffer logMessage = new StringBuffer();
                logMessage.append(className).append(".checkBlockFlag: ");
                logMessage.append("Item: ").append(item.paramString());
                logMessage.append(" has length 1 and is blocked.");
                message = logMessage.toString();
                logger.info(message);
            }
            // adjust the variable length to the byte length of the item
            sviVar.setLength(M1DataSource.getByteLength(item) * item.getArrayLength());
            throw new ItemBlockFlagException(message, item);
        }
    }

    /**
     * Removes the read and write objects from the item.
     *
     * @param item the item to reset
     */
    private static void resetItem(GenericItem item) {
        if (logger.isInfoEnabled()) {
            StringBuffer logMessage = new StringBuffer();
            logMessage.append(ItemConfigurationValidator.className).append(".resetItem: ");
            logMessage.append("Item: ").append(item.paramString());
            logMessage.append(" resets object(svivar).");
            String message = logMessage.toString();
            logger.info(message);
        }
        // After this the item has no read or write object until one is set again.
        item.setObject(null);
        item.setWriteObject(null);
    }

	/**
	 * Loads the class with the given name.
	 * @return the loaded class
	 * @param name fully qualified class name
	 */
	static Class classForName(String name) {
		try {
			// The checked ClassNotFoundException becomes an Error, so it can leave the static
			// initializers that call this.
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
}
