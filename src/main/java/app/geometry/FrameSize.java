package app.geometry;

/**
 * Bundles width and height of a canvas or view element. If one dimension is null, the other will be used.
 *
 */
public class FrameSize
{
    public Integer width;
    public Integer height;

    public FrameSize(Integer w, Integer h)
    {
        width = w;
        height = h;

        if (height == null) { height = width; }
        if (width == null) { width = height; }
    }
}
