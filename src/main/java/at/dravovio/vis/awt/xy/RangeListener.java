package at.dravovio.vis.awt.xy;

/**
 * Receives the changed Range; Range and LinearPixelTransformation catch and print what it throws.
 */
public interface RangeListener
{
    void rangeChanged(Range range);
}
