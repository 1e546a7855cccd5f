/*
 * Extends single sampling with a pretrigger count that must stay between 0 and 5000 and never
 * exceed the point count. The two setters guard that pairing from both sides: setNumberOfPretrig
 * checks against the current points, and the overridden setNumberOfPoints refuses a count below
 * the current pretrigger. Values come from ints, strings or a config string, and are written out
 * in config, readable and XML form.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

public class SampleModeSinglePretriggered extends SampleModeSingleStandard
{
    // Constants
    public static final String TOKEN_OPERATION_MODE_PRETRIGGERED = "Pretrig";
    public static final String TOKEN_OPERATION_MODE_NUMBER_OF_PRETRIG = "NP";

    public static final int DEFAULT_NB_PRETRIG = 0;
    public static final int MIN_NB_PRETRIG = 0;
    public static final int MAX_NB_PRETRIG = 5000;

    // MemberVariables
    private int numberOfPretrig = DEFAULT_NB_PRETRIG;

    private static Category logger =
                    Category.getInstance(SampleModeSinglePretriggered.class);


    public SampleModeSinglePretriggered()
    {
    }

    // Constructors
    public SampleModeSinglePretriggered(int nbrPoints, int nbrPretrig)
        throws InstantiationException
    {
        super(nbrPoints);

        try
        {
            setNumberOfPretrig(nbrPretrig);
        }
        catch(Exception e)
        {
            throw new InstantiationException();
        }
    }

    /**
     * Reads N from after "N=" up to the next comma, and NP from after "NP=" to the end, matching
     * the toConfigString layout. For example, "OPMODE=PRETRIG, N=100, NP=20" yields "100" and
     * "20". A comma must follow the N value, because that substring is taken outside the try
     * block.
     */
    public SampleModeSinglePretriggered(String configString)
        throws InstantiationException
    {
        String nbrPoints = null;
        int startNbrPoints;
        int endNbrPoints;

        String nbrPretrig = null;
        int startNbrPretrig;
        int endNbrPretrig;

        startNbrPoints = configString.indexOf("N=");
        if(startNbrPoints > 0)
        {
            endNbrPoints = configString.indexOf(",", startNbrPoints);
            nbrPoints = configString.substring(startNbrPoints+2,
                                               endNbrPoints);
        }

        startNbrPretrig = configString.indexOf("NP=");
        if(startNbrPretrig > 0)
        {
            endNbrPretrig = configString.length();
            nbrPretrig = configString.substring(startNbrPretrig+3,
                                                endNbrPretrig);
        }

        try
        {
                // Points are set first so that the pretrigger check below compares against the new
                // count. The superclass setter skips the override's comparison with
                // numberOfPretrig, which is still 0 at this point.
                super.setNumberOfPoints(Integer.parseInt(nbrPoints));
                setNumberOfPretrig(Integer.parseInt(nbrPretrig));
        }
        catch(Exception e)
        {
               throw new InstantiationException();
        }
    }

    // Methods
    public int getNumberOfPretrig()
    {
        return numberOfPretrig;
    }

    public void setNumberOfPretrig(int nbrPretrig)
            throws ValueOutOfBoundsException
    {
        // Example: with 100 points, 150 is rejected here. A value of -1 passes this test and is
        // rejected by the range test below. Each rejection logs a warning and leaves the stored
        // count unchanged.
        if(nbrPretrig > numberOfPoints)
        {
            String errMsg =
                     "numberPoints '" + numberOfPoints + "' < numberPretrig '"
                        + nbrPretrig + "'";
            logger.warn(errMsg);
            throw new ValueOutOfBoundsException(errMsg);
        }

        if(nbrPretrig > MAX_NB_PRETRIG || nbrPretrig < MIN_NB_PRETRIG)
        {
            String errMsg = MIN_NB_PRETRIG + " < numberPretrig < "
                             + MAX_NB_PRETRIG;
            logger.warn(errMsg);
            throw new ValueOutOfBoundsException(errMsg);
        }

        if(numberOfPretrig != nbrPretrig)
        {
            this.numberOfPretrig = nbrPretrig;
        }

    }

    /**
     * Only a parse failure is rewritten, with a fixed message; range errors from the int setter
     * pass through unchanged.
     */
    public void setNumberOfPretrig(String nbrPretrig)
        throws NumberFormatException, ValueOutOfBoundsException
    {
        try
        {
            int i_nbrPretrig = Integer.parseInt(nbrPretrig);
            this.setNumberOfPretrig(i_nbrPretrig);
        }
        catch(NumberFormatException nfe)
        {
            String errMsg = "numberOfPretrig not a number";
            throw new NumberFormatException(errMsg);
        }
    }

    /**
     * Keeps the pairing when points shrink: with a pretrigger of 20, setting 10 points throws. To
     * change both values, raise points before the pretrigger, and lower the pretrigger before
     * points.
     */
    public void setNumberOfPoints(int nbrPoints)
            throws ValueOutOfBoundsException
    {
        if(numberOfPretrig > nbrPoints)
        {
            String errMsg =
                     "numberPoints '" + nbrPoints + "' < numberPretrig '"
                        + numberOfPretrig + "'";
            logger.warn(errMsg);
            throw new ValueOutOfBoundsException(errMsg);
        }
        super.setNumberOfPoints(nbrPoints);
    }

    /**
     * Parses with Integer.valueOf and logs and rethrows a parse failure with a fixed message. It
     * then applies the int setter, so the pretrigger check still holds.
     */
    public void setNumberOfPoints(String nbrPoints)
        throws ValueOutOfBoundsException, NumberFormatException
    {
        int i_nbrPoints;
        try
        {
            i_nbrPoints = Integer.valueOf(nbrPoints).intValue();
        }
        catch(NumberFormatException e)
        {
            String errMsg = "numberOfPoints not a number!";
            logger.warn(errMsg);
            throw new NumberFormatException(errMsg);
        }
        this.setNumberOfPoints(i_nbrPoints);
    }

    public String paramString()
    {
        String returnString;
        returnString = "SampleMode: Single ";
        returnString+="N="+numberOfPoints+" ";
        returnString+=TOKEN_OPERATION_MODE_NUMBER_OF_PRETRIG+"="+numberOfPretrig;

        returnString += "\n";
        return returnString;
    }

    /**
     * Example output: "SAMPLEMODE=SINGLE;\nOPMODE=PRETRIG, N=100, NP=20".
     */
    public String toConfigString()
    {
        String returnString;
        returnString = "SAMPLEMODE=";
        returnString += "Single".toUpperCase();

        returnString += ";\n";

        returnString += "OPMODE=";
        returnString += TOKEN_OPERATION_MODE_PRETRIGGERED.toUpperCase();

        returnString += ", N=";
        returnString += this.getNumberOfPoints();

        returnString += ", " + TOKEN_OPERATION_MODE_NUMBER_OF_PRETRIG + "=";
        returnString += this.numberOfPretrig;

        return returnString;
    }

    public void appendXMLConfig(StringBuffer xmlConfig, int nbrTabs)
    {
        XMLHelper.appendTabs(xmlConfig, nbrTabs);
        xmlConfig.append("<samplemode ");
        xmlConfig.append(
            "mode=\"Single\" " +
            "operationmode=\"" + TOKEN_OPERATION_MODE_PRETRIGGERED + "\" " +
            "nbpoints=\"" + this.numberOfPoints + "\" " +
            "nbpretrig" +
                       "=\"" +this.numberOfPretrig+ "\" />" + "\n");
    }

}
