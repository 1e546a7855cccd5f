/*
 * Adds no methods to IIndexedValidator; it only tags an indexed validator type.
 */
package at.dravovio.vis.dacc;

public interface IConfigurableIndexedValidator extends IIndexedValidator
{

}
