/*
 * Marker interface for trend recorder configurations that adds nothing to IConfig.
 */
package at.dravovio.vis.dacc.rec.trend.config;

import at.dravovio.vis.dacc.rec.config.IConfig;

public interface ITrendDataRecorderConfig extends IConfig
{
}
