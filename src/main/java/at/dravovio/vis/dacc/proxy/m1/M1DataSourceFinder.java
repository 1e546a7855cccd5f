package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.common.smi.RpcBroadcastReply;
import at.dravovio.sys.common.util.M1TargetFinder;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.DataSourceData;
import at.dravovio.vis.dacc.DataSourceFinder;
import at.dravovio.vis.dacc.Project;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Provides all avaliable DataSources of a specific type
 * @see at.dravovio.vis.dacc.proxy.m1.M1DataSource
 */
public class M1DataSourceFinder implements DataSourceFinder {

    /** Default search timeout in milliseconds */
    private static final int DEFAULT_TIMEOUT = 1000;
    /**
     * Used as the broadcast search time in milliseconds unless the constructor overrides it.
     */
    private int timeout = DEFAULT_TIMEOUT;
    private M1TargetFinder m1TargetFinder;
    private Category logger = Category.getInstance((m1DataSourceFinderClass == null ? (m1DataSourceFinderClass = classForName("at.dravovio.vis.dacc.proxy.m1.M1DataSourceFinder")) : m1DataSourceFinderClass));
    
	static Class m1DataSourceFinderClass;

    /**
     * Constructor for M1DataSourceFinder
     *
     * @param finderArgs finder arguments, the first one is the search timeout
     */
    public M1DataSourceFinder(Project project, String[] finderArgs) {
        m1TargetFinder = new M1TargetFinder();

        // finderArgs must not be null; an empty array keeps the default timeout.
        if (finderArgs.length > 0) {
            boolean invalidTimeout = false;

            try {
                // An unparsable value keeps the default timeout. An invalid value is logged and reset
                // to the default, and the constructor never throws because of it.
                timeout = Integer.parseInt(finderArgs[0]);
                if (timeout < 0)
                    invalidTimeout = true;
            } catch (Exception e) {
                invalidTimeout = true;
            }

            if (invalidTimeout == true) {
                logger.warn("M1DataSourceFinder.M1DataSourceFinder: '" + finderArgs[0] + "' is not a valid timeout!");
                timeout = DEFAULT_TIMEOUT;
            }
        }
    }

    /**
     * Constructor for M1DataSourceFinder
     */
    public M1DataSourceFinder() {
        m1TargetFinder = new M1TargetFinder();
    }

    /**
     * Searches the M1 targets via broadcast.
     *
     * @return data of all found targets
     * @exception Exception if the broadcast search fails
     */
    public DataSourceData[] getAvailableDataSources() throws Exception {
        Vector m1TargetVector = null;

        try {
            m1TargetVector = m1TargetFinder.searchM1Targets(timeout);
        } catch (Exception e) {
            String message = "M1DataSourceFinder.getAvailableDataSources: Can't find targets via broadcast : " + e + "!";

            logger.error(message);
            // The exception is rethrown with the logged message, and the original exception is not
            // attached as cause.
            if (e instanceof UnknownHostException) {
                throw new UnknownHostException(message);
            } else if (e instanceof IOException) {
                throw new IOException(message);
            } else {
                throw e;
            }
        }
        // One entry per broadcast reply; if no target answered, the array is empty. Every Vector
        // element must be an RpcBroadcastReply.
        DataSourceData[] m1TargetData = new DataSourceData[m1TargetVector.size()];
        for (int i = 0; i < m1TargetVector.size(); i++) {
            RpcBroadcastReply reply = (RpcBroadcastReply) m1TargetVector.elementAt(i);
            // Every found target is described as an M1DataSource reached over TCP at the replying
            // IP address.
            m1TargetData[i] = new DataSourceData(reply.getTargetName(), "at.dravovio.vis.dacc.proxy.m1.M1DataSource", reply.getIPAddress(), "TCP");
        }
        return m1TargetData;
    }

	/**
	 * Loads the class with the given name.
	 * @return the loaded class
	 * @param name fully qualified class name
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
}
