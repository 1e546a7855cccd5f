/*
 * Declares one operation that produces an IConfig, failing with I/O, communication or
 * instantiation errors.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;

public interface ISviConfigReader {

  IConfig readConfig() throws IOException, CommunicationException, InstantiationException;

}
