/*
 * A ConfigException that also carries the recorder error object, so handlers can read its code and
 * description.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.vis.dacc.rec.config.ConfigException;

public class M1DataRecorderConfigException extends ConfigException {

  private static final long serialVersionUID = 1L;

  /**
   * Taken from the constructor unchecked, so it may be null.
   */
  private IM1DataRecorderError dataRecorderError = null;

  public M1DataRecorderConfigException(final String errorMessage, final IM1DataRecorderError dataRecorderError) {
    super(errorMessage);
    this.dataRecorderError = dataRecorderError;
  }

  public IM1DataRecorderError getM1DataRecorderError() {
    return dataRecorderError;
  }

}
