/*
 * Mode for a group that runs on local data: it pairs a LocalItemIO over the data source with a
 * LocalObserver. Both are created once in the constructor and returned by the final getters. The
 * group argument is used only for an info log line.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;

public class LocalMode implements Mode {

    /*
     ***************************************************************
     ***************************************************************
     * constructor and methods
     ***************************************************************
     ***************************************************************
     */

    public LocalMode(DataSource ds,GenericGroup gg) {
        // The IO gets the data source so it can reach the item pool and the groups.
        dataSource = ds;
        itemIO = new LocalItemIO(dataSource);
        // The observer is built without arguments; this class never hands it the group.
        groupObserver = new LocalObserver();
        if (logger.isInfoEnabled()){
            String s = "LocalMode.LocalMode: Group: "+gg.paramString()+" runs with LocalMode!";
            logger.info(s);
        }

    }

    final public ItemIO getItemIO(){
        return itemIO;
    }

    final public GroupObserver getGroupObserver() {
        return groupObserver;
    }

    /*
     ***************************************************************
     ***************************************************************
     * private implementations
     ***************************************************************
     ***************************************************************
     */

    /*
     * Variables
     */
    private DataSource dataSource;
    private ItemIO itemIO;
    private GroupObserver groupObserver;
    /**
     * Uses the same Class lookup as the other classes: the Class object is cached in
     * localModeClass, and a missing class surfaces as NoClassDefFoundError.
     */
    private static Category logger = Category.getInstance(LocalMode.localModeClass==null?(LocalMode.localModeClass =classForName("at.dravovio.vis.dacc.LocalMode")):LocalMode.localModeClass);

    static Class classForName(String arg0) {
        try {
            return Class.forName(arg0);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class localModeClass;

}
