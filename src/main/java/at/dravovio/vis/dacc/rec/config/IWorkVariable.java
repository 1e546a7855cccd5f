package at.dravovio.vis.dacc.rec.config;

/**
 * Interface for an analogue recorder input variable which is used but not recorded. These
 * variables have to be kept in memory during configuration.
 * <p>
 * Example: during configuration the variable 'A' is checked if it's value is out of a
 * certain tolerance, but we do not want to record it. in that case 'A' has to be
 * IWorkVariable.
 */
public interface IWorkVariable {
}
