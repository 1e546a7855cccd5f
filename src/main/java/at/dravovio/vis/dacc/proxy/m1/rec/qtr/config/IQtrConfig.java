package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.vis.dacc.rec.config.IConfig;

/**
 * Adds shot mode, shot ID variable and triggers to the general recorder configuration.
 */
public interface IQtrConfig extends IConfig {
    
  /**
   * Returns the config as readable string.
   * @return the config as readable string.
   */
  String getConfigAsString();
  
  /**
   * Liefert den Shot-Modus.
   * @return the shotModeValue.
   */
  ShotMode getShotMode();
  
  /**
   * Setzt den Shot-Modus.
   * @param shotModeValue 
   *           the value to set.
   */
  void setShotMode(ShotMode shotModeValue);
  
  /**
   * Liefert die Shot-ID-Variable.
   * @return the ShotIDVariable
   */
  ShotIDVariable getShotIDVariable();
  
  /**
   * Setzt die Shot-ID-Variable.
   * @param variable       the ShotIDVariable
   */
  void setShotIDVariable(ShotIDVariable variable);
  
  /**
   * Container of the main trigger and the post triggers.
   */
  TriggersContainer getTriggers();

}
