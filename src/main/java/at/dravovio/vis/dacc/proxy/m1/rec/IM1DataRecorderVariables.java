/*
 * Gives access to the recorder's SVI variables: grouped collections plus the single control,
 * handshake, state, error and version variables.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.sys.common.svi.Sint32SviVar;
import at.dravovio.sys.common.svi.StringSviVar;

import java.util.Hashtable;
import java.util.Vector;

public interface IM1DataRecorderVariables {

  Vector getStateInfoVars();
  Vector getDataVars();
  Hashtable getConfigVars();
  Sint32SviVar getControlVariable();
  Sint32SviVar getDataReadyVariable();
  Sint32SviVar getStateVar();
  Sint32SviVar getErrNoVar();
  Sint32SviVar getErrLineVar();
  StringSviVar getVersionVar();
  /**
   * Can be null; the handshake then skips its reset.
   */
  Sint32SviVar getStopTriggerOccurredVar();

}
