/*
 * Declares one operation that takes an IConfig to write, failing with I/O or communication errors.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;

public interface ISviConfigWriter {
  
  void writeConfig(final IConfig configToWrite) throws IOException, CommunicationException;

}
