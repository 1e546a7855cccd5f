/*
 * Holds the blocked recording mode and its block size, which stays between 1 and 400 because every
 * setting path ends in the integer setter. The size can be set directly, parsed from a string, or
 * derived from sample rate and channel count by calculateIdealBlockSize. That method snaps its
 * result up to the nearest entry of a fixed table. The current value is written out as a key/value
 * config line, a readable parameter line, or an XML element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

public final class RecordingModeBlocked extends RecordingMode
{
	// Constants
	private static final int[] POSSIBLE_BLOCK_SIZES = { 1, 5, 10, 20, 40, 80,
														160, 240, 320, 400 };

	public static final String TOKEN_RECORDING_MODE_BLOCKED     = "Blocked";
	public static final String TOKEN_RECORDING_MODE_MAX_COUNT_BLOCK  = "NB";

	public static final int DEFAULT_BLOCK_SIZE = 80;
	public static final int MIN_BLOCK_SIZE = 1;
	public static final int MAX_BLOCK_SIZE = 400;

	public static final int TARGET_REFRESH_RATE = 200000;

	// Member variables
	private int blockSize = DEFAULT_BLOCK_SIZE;

	private static Category logger =
						Category.getInstance(RecordingModeBlocked.class);

	public RecordingModeBlocked()
	{
		super(TOKEN_RECORDING_MODE_BLOCKED);
	}
    
    /**
     * Expects the whole string to be a bare integer such as "40". A parse failure or an
     * out-of-range value becomes an InstantiationException, and the cause is dropped.
     */
    public RecordingModeBlocked(String config_string) throws
        InstantiationException
    {
        super(TOKEN_RECORDING_MODE_BLOCKED);
        try
        {
            this.setBlockSize(config_string);
        }
        catch(Exception e)
        {
            throw new InstantiationException();
        }
    }
	
	public int getBlockSize()
	{
		return blockSize;
	}            
	
	public void setBlockSize(int i_blockSize)
			throws ValueOutOfBoundsException
	{
		// Both limits are inclusive: 1 and 400 are accepted, while 0 and 401 log a warning and
		// throw, leaving the stored size unchanged.
		if(i_blockSize > MAX_BLOCK_SIZE || i_blockSize < MIN_BLOCK_SIZE)
		{
			String errMsg = MIN_BLOCK_SIZE + " < blockSize < " + MAX_BLOCK_SIZE;
			logger.warn(errMsg);
			throw new ValueOutOfBoundsException(errMsg);
		}
		if(this.blockSize != i_blockSize)
		{
			this.blockSize = i_blockSize;
		}
	}

	public void setBlockSize(String blockSize_string) throws
		ValueOutOfBoundsException, NumberFormatException
	{
		try
		{
			int i_blockSize = Integer.parseInt(blockSize_string);
			this.setBlockSize(i_blockSize);
		}
		catch(NumberFormatException e)
		{
			String errorMsg = "RecordingModeBlocked.setBlockSize: BlockSize '" +
					blockSize_string + "' not a number!";
			throw new NumberFormatException(errorMsg);
		}
	}

	public String toConfigString()
	{
		String returnString;
			returnString = "RECMODE=" + TOKEN_RECORDING_MODE_BLOCKED.toUpperCase();
			returnString += ", " + TOKEN_RECORDING_MODE_MAX_COUNT_BLOCK +
							 "=" + this.getBlockSize();

		return returnString;
	}

	public String paramString()
	{
		String returnString;
		returnString = super.paramString();

		returnString += " BlockSize=" + this.blockSize + "\n";
		return returnString;
	}

	public void appendXMLConfig(StringBuffer xmlConfig, int nbrTabs)
	{
		XMLHelper.appendTabs(xmlConfig, nbrTabs);
		xmlConfig.append("<recordingmode mode=\""+TOKEN_RECORDING_MODE_BLOCKED+
                         "\" nbblock=\""+this.getBlockSize()+"\" />" + "\n");
	}

	/**
	 * Example: sampleRate 1000 with 4 channels gives 200000/4 = 50000, lowered to 1000/3 = 333.
	 * That is within 400 and rounds up to 400. A nrOfChannels of zero throws ArithmeticException.
	 */
	public void calculateIdealBlockSize(int sampleRate, int nrOfChannels)
	{
		// Calculate ideal value
		int idealBlockSize = TARGET_REFRESH_RATE / nrOfChannels;

		// keep the block size at most a third of sampleRate
		if(idealBlockSize > sampleRate/3)
		{
			idealBlockSize = sampleRate/3;
		}

		// make sure, that blocksize stays within limits
		if(idealBlockSize > MAX_BLOCK_SIZE)
		{
			idealBlockSize = MAX_BLOCK_SIZE;
		}

		// round to block size
		int i;
		// The value is at most 400 here, so the scan always stops at a table entry. A sampleRate
		// below 3 gives 0, which becomes 1.
		for(i=0; i<POSSIBLE_BLOCK_SIZES.length; i++)
		{
			if(idealBlockSize <= POSSIBLE_BLOCK_SIZES[i])
			{
				idealBlockSize = POSSIBLE_BLOCK_SIZES[i];
				break;
			}
		}

		// Apply value
		try
		{
			setBlockSize(idealBlockSize);
		}
		catch(ValueOutOfBoundsException e)
		{
			logger.warn("Not able to set ideal block size: "+idealBlockSize);
		}
	}
}
