/*
 * Combines Validator and Configurable into one type without adding methods.
 */
package at.dravovio.vis.dacc;

import at.dravovio.util.Configurable;

public interface IConfigurableValidator extends Validator, Configurable
{

}
