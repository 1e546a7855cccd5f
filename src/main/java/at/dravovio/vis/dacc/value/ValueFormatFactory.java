package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

/**
 * Factory for creating instances of ValueFormat.
 * 
 * @see ValueFormat
 * @see DateValueFormat
 * @see DecimalValueFormat
 * @see ChoiceValueFormat
 * @see PasswordValueFormat
 * @see HexadecimalValueFormat
 * @see BinaryValueFormat
 * @see TimeBaseValueFormat
 */
public class ValueFormatFactory {

    /**
     * The class object is resolved by name via loadClass and cached in valueFormatFactoryClass; a
     * failure raises NoClassDefFoundError during class initialisation.
     */
    private static Category logger = Category.getInstance(ValueFormatFactory.valueFormatFactoryClass != null
            ? ValueFormatFactory.valueFormatFactoryClass
            : (ValueFormatFactory.valueFormatFactoryClass = loadClass("at.dravovio.vis.dacc.value.ValueFormatFactory")));

    /**
     * Constant for decimal format
     */
    public static final int FORMAT_DECIMAL = 0;

    /**
     * Constant for date format
     */
    public static final int FORMAT_DATE = 1;

    /**
     * Constant for choice format
     */
    public static final int FORMAT_CHOICE = 2;

    /**
     * Constant for password format
     */
    public static final int FORMAT_PASSWORD = 3;

    /**
     * Constant for hexadecimal format
     */
    public static final int FORMAT_HEXADECIMAL = 4;

    /**
     * Constant for binary format
     */
    public static final int FORMAT_BINARY = 5;

    /**
     * Constant for time base date format
     */
    public static final int FORMAT_DATE_WITH_TIMEBASE = 6;

    /**
     * Create a ValueFormat. Returns null if the format could not be created
     * or the type of format is unknown.
     * 
     * @param name
     *            the name of the format
     * @param pattern
     *            the formatting string
     * @param datatype
     *            a value that specified the type of format (the
     *            FORMAT_... constants)
     * @return ValueFormat subclass instance
     */
    public static ValueFormat createValueFormat(String name, String pattern,
            int datatype) {
        // Stays null for any datatype outside the FORMAT_ constants; that case is not logged.
        ValueFormat valueFormat = null;

        // Each FORMAT_ constant maps to one factory method, and each of them returns null on
        // failure rather than throwing.
        switch (datatype) {
        case FORMAT_DATE:
            valueFormat = createDateFormat(name, pattern);
            break;
        case FORMAT_DECIMAL:
            valueFormat = createDecimalFormat(name, pattern);
            break;
        case FORMAT_CHOICE:
            valueFormat = createChoiceFormat(name, pattern);
            break;
        case FORMAT_PASSWORD:
            valueFormat = createPasswordFormat(name, pattern);
            break;
        case FORMAT_HEXADECIMAL:
            valueFormat = createHexadecimalFormat(name, pattern);
            break;
        case FORMAT_BINARY:
            valueFormat = createBinaryFormat(name, pattern);
            break;
        case FORMAT_DATE_WITH_TIMEBASE:
            valueFormat = createTimeBaseDateFormat(name, pattern);
            break;
        default:
        }

        return valueFormat;

    }

    /**
     * Pattern shared by all factory methods below: construct by name, apply the pattern, and on
     * any Exception log name and pattern and return null.
     */
    private static ValueFormat createTimeBaseDateFormat(String name,
            String pattern) {
        ValueFormat valueFormat = null;
        try {
            valueFormat = new TimeBaseValueFormat(name);
            valueFormat.setFormatPattern(pattern);
        } catch (Exception e) {
            String msg = "ValueFormatFactory.createTimeBaseDateFormat: Could not create time base date format for '" //$NON-NLS-1$
                    + name + "' and pattern '" + pattern + "'!"; //$NON-NLS-1$ //$NON-NLS-2$
            logger.error(msg);
            // The reset is needed because construction may succeed before setFormatPattern fails,
            // and that half-configured instance must not be returned.
            valueFormat = null;
        }
        return valueFormat;
    }

    private static ValueFormat createBinaryFormat(String name, String pattern) {
        ValueFormat valueFormat = null;
        try {
            valueFormat = new BinaryValueFormat(name);
            valueFormat.setFormatPattern(pattern);
        } catch (Exception e) {
            String msg = "ValueFormatFactory.createBinaryFormat: Could not create binary format for '" //$NON-NLS-1$
                    + name + "' and pattern '" + pattern + "'!"; //$NON-NLS-1$ //$NON-NLS-2$
            logger.error(msg);
            // As above, this discards an instance whose pattern could not be applied.
            valueFormat = null;
        }
        return valueFormat;
    }

    private static ValueFormat createHexadecimalFormat(String name,
            String pattern) {
        ValueFormat valueFormat = null;
        try {
            valueFormat = new HexadecimalValueFormat(name);
            valueFormat.setFormatPattern(pattern);
        } catch (Exception e) {
            String msg = "ValueFormatFactory.createHexadecimalFormat: Could not create hexadecimal format for '" //$NON-NLS-1$
                    + name + "' and pattern '" + pattern + "'!"; //$NON-NLS-1$ //$NON-NLS-2$
            logger.error(msg);
            // As above, this discards an instance whose pattern could not be applied.
            valueFormat = null;
        }
        return valueFormat;
    }

    private static ValueFormat createDecimalFormat(String name, String pattern) {
        ValueFormat valueFormat = null;
        try {
            valueFormat = new DecimalValueFormat(name);
            valueFormat.setFormatPattern(pattern);
        } catch (Exception e) {
            String msg = "ValueFormatFactory.createDecimalFormat: Could not create decimal format for '" //$NON-NLS-1$
                    + name + "' and pattern '" + pattern + "'!"; //$NON-NLS-1$ //$NON-NLS-2$
            logger.error(msg);
            // As above, this discards an instance whose pattern could not be applied.
            valueFormat = null;
        }
        return valueFormat;
    }

    private static ValueFormat createDateFormat(String name, String pattern) {
        ValueFormat valueFormat = null;
        try {
            valueFormat = new DateValueFormat(name);
            valueFormat.setFormatPattern(pattern);
        } catch (Exception e) {
            String msg = "ValueFormatFactory.createDateFormat: Could not create date format for '" //$NON-NLS-1$
                    + name + "' and pattern '" + pattern + "'!"; //$NON-NLS-1$ //$NON-NLS-2$
            logger.error(msg);
            // As above, this discards an instance whose pattern could not be applied.
            valueFormat = null;
        }
        return valueFormat;
    }

    private static ValueFormat createChoiceFormat(String name, String pattern) {
        ValueFormat valueFormat = null;
        try {
            valueFormat = new ChoiceValueFormat(name);
            valueFormat.setFormatPattern(pattern);
        } catch (Exception e) {
            String msg = "ValueFormatFactory.createChoiceFormat: Could not create choice format for '" //$NON-NLS-1$
                    + name + "' and pattern '" + pattern + "'!"; //$NON-NLS-1$ //$NON-NLS-2$
            logger.error(msg);
            // As above, this discards an instance whose pattern could not be applied.
            valueFormat = null;
        }
        return valueFormat;
    }

    private static ValueFormat createPasswordFormat(String name,
            String pattern) {
        ValueFormat valueFormat = null;
        try {
            valueFormat = new PasswordValueFormat(name);
            valueFormat.setFormatPattern(pattern);
        } catch (Exception e) {
            String msg = "ValueFormatFactory.createPasswordFormat: Could not create password format for '" //$NON-NLS-1$
                    + name + "' and pattern '" + pattern + "'!"; //$NON-NLS-1$ //$NON-NLS-2$
            logger.error(msg);
            // As above, this discards an instance whose pattern could not be applied.
            valueFormat = null;
        }
        return valueFormat;
    }

    /**
     * Load the given class
     * 
     * @param className
     *            name of the class as a string
     * @return the loaded class
     */
    static Class loadClass(String className) {
        // A ClassNotFoundException becomes an Error, so static initialisation fails loudly instead
        // of leaving logger unset.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Filled during the static initialisation of logger.
     */
    static Class valueFormatFactoryClass;

}
