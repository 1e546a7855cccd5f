package at.dravovio.vis.dacc.rec.config;

/**
 * Interface for an analogue recorder input variable which is actually recorded.
 */
public interface IRecordVariable {
}
