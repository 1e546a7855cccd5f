/*
 * Joins Group and GroupInternal into one type for group state objects, adding nothing.
 */
package at.dravovio.vis.dacc;

interface IGroupState extends Group, GroupInternal
{

}
