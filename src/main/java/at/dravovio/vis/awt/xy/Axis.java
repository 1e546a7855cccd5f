package at.dravovio.vis.awt.xy;

import at.dravovio.sys.log.Category;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * A project independent axis with a varity of useful features. The axis output depends on the
 * AxisModel and the associated MarkerLabelSupplier. The orientation of the axis and in combination
 * with the included PixelTransformation class, also the direction is changable.
 */
public class Axis extends Component implements BackGroundLayer, ImageObserver {
    /**
     * Used to output some logging information.
     */
    static Category logger = Category.getInstance((Axis.axisClass == null)
            ? (Axis.axisClass = classForName("at.dravovio.vis.awt.xy.Axis"))
            : Axis.axisClass);

    private static final long serialVersionUID = 1L;

    /**
     * An instance of an AxisModel, which holds marker related information and also triggers
     * notifications of events, that occur during an usage of the axis. By default, the
     * MarkerLabelSupplier, which has been passed to the axis on creation, is used to display
     * markers. User-defined markers can be passed to the axis by implementing an own AxisModel and
     * installing with Axis.setAxisModel(AxisModel).
     */
    private AxisModel axisModel;

    /**
     * The current PixelTransformation used to translate coordinates from the plot to the component.
     */
    private PixelTransformation pixelTransformation = new LinearPixelTransformation();

    /**
     * Defines the RenderSettings for the axis and markers.
     */
    private RenderSettings renderSettings = new RenderSettings();

    /**
     * The MarkerLabelSupplier, which is responsible for creation of major marker labels.
     */
    private MarkerLabelSupplier markerLabelSupplier;

    /**
     * The length of major markers.
     */
    private int majorMarkerSize = 8;

    /**
     * The length of minor markers.
     */
    private int minorMarkerSize = 4;

    /**
     * The number of pixels between the label and axis beyond major markers.
     */
    private int hGap = 1;

    /**
     * The number of pixels between the label and axis beside major markers.
     */
    private int vGap = 1;

    /**
     * The number of pixels between the border and the axis line.
     */
    private int borderSize = 1;

    /**
     * The length of the number of characters used to calculate the marker labels' height/width.
     */
    private int maxMarkerValueCharacters = 4;

    /**
     * The orientation variant currently used: 0 = axis line at the top, 1 = at the right, 2 = at
     * the bottom, 3 = at the left.
     */
    private int orientation = 0;

    /**
     * A possible layout variant.
     */
    public static final int LABEL_LAYOUT_DEFAULT = 0x0;

    /**
     * A possible layout variant.
     */
    public static final int LABEL_LAYOUT_OVERRIDE_MARKERLABELS = 0x1;

    /**
     * A possible layout variant.
     */
    public static final int LABEL_LAYOUT_CENTER = 0x2;

    /**
     * A possible layout variant.
     */
    public static final int LABEL_LAYOUT_TOP = 0x4;

    /**
     * A possible layout variant.
     */
    public static final int LABEL_LAYOUT_BUTTOM = 0x8;

    /**
     * A possible layout variant.
     */
    public static final int LABEL_LAYOUT_LEFT = 0x10;

    /**
     * A possible layout variant.
     */
    public static final int LABEL_LAYOUT_RIGHT = 0x20;

    /**
     * An additional label component which can be used for displaying additional information like a
     * label.
     */
    private Component label = null;

    /**
     * A marker label that displays a marker.
     */
    private MarkerLabel markerLabel = new MarkerLabel();

    /**
     * The layout of the label component described by the previously defined constants. This can be
     * set to LABEL_LAYOUT_DEFAULT or a combination of LABEL_LAYOUT_[CENTER|TOP|BUTTOM|LEFT|RIGHT]
     * combined with LABEL_LAYOUT_OVERRIDE_MARKERLABELS, which lets the component overlay the
     * marker labels. The default is LABEL_LAYOUT_TOP + LABEL_LAYOUT_RIGHT.
     */
    private int labelComponentLayout = LABEL_LAYOUT_RIGHT | LABEL_LAYOUT_TOP;

    /**
     * Position of the label component.
     */
    private Point labelComponentPos = new Point(0, 0);

    /**
     * Wheter to paint the labels rotated by 90 degree or not.
     */
    private boolean rotated = false;

    /**
     * This field has no initializer on purpose. Static initializers run in textual order, so the
     * logger setup above has already stored the Class here, and an initializer on this line would
     * run afterwards and overwrite it.
     */
    static Class axisClass;

    /**
     * Returns the MarkerLabel instance used for displaying the marker values on the axis.
     * @return currently used MarkerLabel instance.
     */
    public MarkerLabel getMarkerLabel() {
        return markerLabel;
    }

    /**
     * Constructor. Instantiates an Axis with a default range of 0 to 10 and an instance of
     * AutoAxisModel as AxisModel.
     */
    public Axis() {
        this(new Range(0.0, 10.0));
    }

    /**
     * Constructor. Instantiates an Axis with the given Range and an instance of AutoAxisModel as
     * AxisModel.
     * @param range the Range for the Axis.
     */
    public Axis(Range range) {
        this(new LinearPixelTransformation(range));
    }

    /**
     * Constructor. Instantiates an Axis with the given PixelTransformation and an instance of
     * AutoAxisModel as AxisModel.
     * @param transformation the PixelTransformation for the Axis.
     */
    public Axis(PixelTransformation transformation) {
        // set pixel transformation
        setPixelTransformation(transformation);

        // set axis model
        axisModel = new AutoAxisModel(this);

        // set marker label builder
        markerLabelSupplier = (MarkerLabelSupplier) axisModel;
    }

    /**
     * Sets the PixelTransformation used for the Axis.
     * @param pixelTransformation the PixelTransformation used for the Axis.
     */
    public void setPixelTransformation(PixelTransformation pixelTransformation) {
        // Null is ignored here and keeps the current transformation. setRange, setRenderSettings
        // and setMarkerLabelSupplier treat null the same way.
        if (pixelTransformation != null) {
            this.pixelTransformation = pixelTransformation;
        }
    }

    /**
     * Returns the current PixelTransformation of this Axis.
     * @return the current PixelTransformation.
     */
    public PixelTransformation getPixelTransformation() {
        return pixelTransformation;
    }

    /**
     * Sets the Range of the current PixelTransformation.
     * @param range the Range for the Axis.
     */
    public void setRange(Range range) {
        if (range != null) {
            pixelTransformation.setRange(range);
        }
    }

    /**
     * Returns the current Range of the PixelTransformation.
     * @return current Range of the Axis.
     */
    public Range getRange() {
        return pixelTransformation.getRange();
    }

    /**
     * Sets the orientation of the axis. Values other than 0 to 3 fall back to 0.
     * @param orientation a possible orientation variant, that modifies the direction of the axis.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Orientation stays within 0 to 3. The switches elsewhere rely on this, since the
                // coordinates they set start at zero.
                this.orientation = orientation;
                break;
            default:
                this.orientation = 0;
                break;
        }
    }

    /**
     * Returns the current orientation variant of the axis.
     * @return the current orientation variant.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns the layout of the label component.
     * @return the layout of the label component as described by the constants of the Axis class.
     * @see #setLabelComponentLayout(int)
     */
    public int getLabelComponentLayout() {
        return labelComponentLayout;
    }

    /**
     * Sets the label component layout, as they are described by the constant field in this class.
     * @param labelComponentLayout one of the possible label component layouts of this class.
     * @see #getLabelComponentLayout()
     */
    public void setLabelComponentLayout(int labelComponentLayout) {
        this.labelComponentLayout = labelComponentLayout;
    }

    /**
     * Returns true, if the axis is oriented horizontally, otherwise it will return false.
     * @return true, if the axis is oriented horizontally.
     * @see #isVerticalOriented()
     */
    public boolean isHorizontalOriented() {
        return (orientation == 0 || orientation == 2);
    }

    /**
     * Returns true, if the axis is oriented vertical, otherwise it will return false.
     * @return true, if the axis is oriented vertically.
     * @see #isHorizontalOriented()
     */
    public boolean isVerticalOriented() {
        return (orientation == 1 || orientation == 3);
    }

    /**
     * Sets the AxisModel used for the Axis.
     * @param axisModel the AxisModel to be installed. If this is null, this method has no effect.
     */
    public void setAxisModel(AxisModel axisModel) {
        if (axisModel != null) {
            // An AutoAxisModel being replaced is unhooked first.
            if (this.axisModel != null && this.axisModel instanceof AutoAxisModel) {
                ((AutoAxisModel) this.axisModel).unHookListener();
            }
            // markerLabelSupplier is left unchanged, so labels still come from the previous
            // supplier until setMarkerLabelSupplier is called.
            this.axisModel = axisModel;
        }

    }

    /**
     * Returns the current used AxisModel.
     * @return the current used AxisModel.
     */
    public AxisModel getAxisModel() {
        return axisModel;
    }

    /**
     * Sets a new MarkerLabelsSupplier for the axis. Only this MarkerLabelSupplier will be used to
     * translate all mayor marker values to label information.
     * @param markerLabelSupplier the new MarkerLabelSupplier for the axis.
     */
    public void setMarkerLabelSupplier(MarkerLabelSupplier markerLabelSupplier) {
        if (markerLabelSupplier != null) {
            this.markerLabelSupplier = markerLabelSupplier;
        }
    }

    /**
     * Returns the currently used MarkerLabelSupplier.
     * @return the currently used MarkerLabelSupplier.
     */
    public MarkerLabelSupplier getMarkerLabelSupplier() {
        return markerLabelSupplier;
    }

    /**
     * Sets the rendering settings for the axis.
     * @param renderSettings the new rendering settings for the axis.
     */
    public void setRenderSettings(RenderSettings renderSettings) {
        if (renderSettings != null) {
            this.renderSettings = renderSettings;

            // recalculate marker label
            markerLabel.recalculate();
        }
    }

    /**
     * Returns the current RenderSettings for the axis.
     * @return The current RenderSettings.
     */
    public RenderSettings getRenderSettings() {
        return renderSettings;
    }

    /**
     * Overriden method.
     * @param g the Graphics context used for rendering.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Overriden method.
     * @param g the Graphics context used for rendering.
     */
    public void paint(Graphics g) {

        // update the transformation
        updateTransformation();

        // set the intended text
        g.setColor(renderSettings.getColor());
        g.setFont(renderSettings.getFont());
        g.setPaintMode();

        final int lineWidth = renderSettings.getLineWidth();

        // draw base line
        drawLine(g, getMarkerBaseLine(), lineWidth);

        // The clip is saved here because drawMarkerLabel narrows it to each label box. Minor
        // markers and the label component are drawn after the clip has been restored.
        final int amountMarkers = axisModel.getMajorMarkerCount();
        final Rectangle r = g.getClipBounds();
        double markerPos = 0;

        // draw major marker lines and labels
        for (int i = 0; i < amountMarkers; i++) {
            markerPos = axisModel.getMajorMarkerPos(i);
            drawMajorMarkerLine(g, markerPos);
            drawMarkerLabel(g, markerPos);

            // set original clip area
            g.setClip(r);
        }

        // draw minor marker lines
        for (int i = 0; i < axisModel.getMinorMarkerCount(); i++) {
            markerPos = axisModel.getMinorMarkerPos(i);
            drawMinorMarkerLine(g, markerPos);
        }

        // draw label
        drawLabelComponent(g);
    }

    /**
     * Renders the label component.
     * @param g the Graphics context used for rendering.
     */
    private void drawLabelComponent(Graphics g) {
        if (label == null) {
            return;
        }

        // save clip area
        final Rectangle r = g.getClipBounds();

        // set label clip area
        final Dimension d = label.getMinimumSize();
        // The label is clipped to its minimum size at labelComponentPos, and the translation lets
        // it paint at its own (0, 0).
        g.setClip(labelComponentPos.x, labelComponentPos.y, d.width, d.height);

        // set translation that the component can paint on itself
        g.translate(labelComponentPos.x, labelComponentPos.y);

        // paint label
        try {
            // A failure inside the label's paint is logged and drawing goes on. The translation
            // and clip below are still undone.
            label.paint(g);
        } catch (Exception e) {
            String msg = "Axis.drawLabelComponent: Could not paint label. " + e.getMessage();
            logger.error(msg);
        }

        // undo translation
        g.translate(-1 * labelComponentPos.x, -1 * labelComponentPos.y);

        // set original clip area
        g.setClip(r);
    }

    /**
     * Renders a major marker line at the given position.
     * @param g the Graphics context used for rendering.
     * @param markerPos the major marker position.
     */
    private void drawMajorMarkerLine(Graphics g, double markerPos) {

        final Line l = getMajorMarkerLine(markerPos);
        final int lineWidth = renderSettings.getLineWidth();
        // lineWidth / 2 is integer division, so the rounding has nothing left to round. Width 3
        // gives 1 and strokes at offsets -1, 0, 1. Width 4 gives 2 and strokes at offsets -2 to 1.
        final int lineWidthHalf = (int) Math.round(lineWidth / 2);
        if (orientation == 0 || orientation == 2) {
            for (int i = 0; i < lineWidth; i++) {
                g.drawLine(l.getSrc().x - lineWidthHalf + i, l.getSrc().y, l.getDest().x
                        - lineWidthHalf + i, l.getDest().y);
            }
        } else {
            // On vertical axes the markers are horizontal, so thickening shifts them in y rather
            // than x.
            for (int i = 0; i < lineWidth; i++) {
                g.drawLine(l.getSrc().x, l.getSrc().y - lineWidthHalf + i, l.getDest().x,
                        l.getDest().y - lineWidthHalf + i);
            }
        }

    }

    /**
     * Renders a minor marker line at the given position.
     * @param g the Graphics context used for rendering.
     * @param markerPos the minor marker position.
     */
    private void drawMinorMarkerLine(Graphics g, double markerPos) {
        drawLine(g, getMinorMarkerLine(markerPos));
    }

    /**
     * Render the given Line with the desired LineWidth.
     * @param g the Graphics context used for rendering.
     * @param l the Line to be rendered.
     * @param lineWidth the width of the Line.
     */
    private void drawLine(Graphics g, Line l, int lineWidth) {

        // line drawing vars
        final int srcX = l.getSrc().x;
        final int srcY = l.getSrc().y;
        final int destX = l.getDest().x;
        final int destY = l.getDest().y;
        int addCnt = 0;
        final int lineWidthHalf = (int) Math.round(lineWidth / 2);
        for (int i = 0; i < lineWidth; i++) {
            // Every pass draws one copy shifted along x and one shifted along y. The same code
            // thickens both horizontal and vertical base lines without checking orientation. At
            // width 1 the line is drawn twice in place.
            g.drawLine(srcX - lineWidthHalf + i, srcY, destX - lineWidthHalf + i, destY);
            g.drawLine(srcX, srcY - lineWidthHalf + i, destX, destY - lineWidthHalf + i);
        }

    }

    /**
     * Render the given Line with pixel accuracy.
     * @param g the Graphics context used for rendering.
     * @param l the Line to be rendered.
     */
    private void drawLine(Graphics g, Line l) {
        g.drawLine(l.getSrc().x, l.getSrc().y, l.getDest().x, l.getDest().y);
    }

    /**
     * EFFECTS: returns the minimal dimension of the axis.
     */
    public Dimension getMinimumSize() {
        // Length along the axis is left at 0, and the extent across the axis is summed. With the
        // defaults (marker 8, two gaps of 1, border 1) the base is 11, plus marker label and label
        // component sizes.
        Dimension ans = new Dimension();

        // get label dimension or 0
        int labelWidth = 0;
        int labelHeight = 0;
        if (label != null) {
            labelWidth = label.getMinimumSize().width;
            labelHeight = label.getMinimumSize().height;
        }

        // depending on the axis orientation, the ans will be build
        switch (orientation) {
            case 0:
                ans.width = 0;
                ans.height = majorMarkerSize;
                ans.height += vGap;

                ans.height += vGap;
                ans.height += borderSize;

                // In overlay mode the label component shares the marker label band, so the larger
                // of the two counts instead of their sum.
                if (isOverlayLayout()) {
                    ans.height += Math.max(markerLabel.getHeight(), labelHeight);
                } else {
                    ans.height += markerLabel.getHeight();
                    ans.height += labelHeight;
                }
                break;
            case 1:
                ans.height = 0;
                ans.width = majorMarkerSize;
                ans.width += hGap;

                ans.width += hGap;
                ans.width += borderSize;

                if (isOverlayLayout()) {
                    ans.width += Math.max(labelWidth, getMarkerLabel().getWidth());
                } else {
                    ans.width += getMarkerLabel().getWidth();
                    ans.width += labelWidth;
                }
                break;
            case 2:
                ans.width = 0;
                ans.height = majorMarkerSize;
                ans.height += vGap;

                ans.height += vGap;
                ans.height += borderSize;

                if (isOverlayLayout()) {
                    ans.height += Math.max(markerLabel.getHeight(), labelHeight);
                } else {
                    ans.height += markerLabel.getHeight();
                    ans.height += labelHeight;
                }
                break;
            case 3:
                ans.height = 0;
                ans.width = majorMarkerSize;
                ans.width += hGap;

                ans.width += hGap;
                ans.width += borderSize;

                if (isOverlayLayout()) {
                    ans.width += Math.max(labelWidth, getMarkerLabel().getWidth());
                } else {
                    ans.width += getMarkerLabel().getWidth();
                    ans.width += labelWidth;
                }
                break;
        }

        return ans;
    }

    /**
     * Updates the PixelTransformation.
     */
    private void updateTransformation() {

        // This must run before any calcPixel call in paint, so that the range is mapped onto the
        // current length. Horizontal axes use the width and vertical axes use the height.
        if (orientation == 2 || orientation == 0) {
            pixelTransformation.updatePixelSize(getSize().width);
        } else {
            pixelTransformation.updatePixelSize(getSize().height);
        }
    }

    /**
     * Draws a marker label at the given pixel position. Any label may be finally shown, depending
     * on the position and alignment of the label component relative to that label.
     * @param g the Graphics context used for rendering.
     * @param markerPos the position, where the marker label will be placed.
     */
    private void drawMarkerLabel(Graphics g, double markerPos) {
        final Point loc = getMarkerLabelLocation(markerPos);

        // Only orientation 1 without overlay reaches this branch. The label component sits at hGap
        // there, so each marker label is moved right by the label component's width. No overlap
        // test is needed because isMarkerLabelShown hides nothing outside overlay mode.
        if ((label != null) & !isOverlayLayout() & isVerticalOriented() & orientation == 1) {
            // paint the label shifted to the right
            final Dimension d = label.getSize();
            // The clip limits the label to its own box. paint restores the original clip after
            // each marker.
            g.setClip(loc.x + d.width, loc.y, markerLabel.getWidth(), markerLabel.getHeight());
            g.translate(loc.x + d.width, loc.y);
            markerLabel.paint(g, markerPos);
            g.translate(-1 * (loc.x + d.width), -1 * loc.y);
        } else if (isMarkerLabelShown(loc)) {
            // set marker label clip area
            g.setClip(loc.x, loc.y, markerLabel.getWidth(), markerLabel.getHeight());
            g.translate(loc.x, loc.y);

            markerLabel.paint(g, markerPos);

            g.translate(-1 * loc.x, -1 * loc.y);
        }
    }

    /**
     * Retruns true, if the LABEL_LAYOUT_OVERRIDE_MARKERLABELS is set. that mean the maximum of
     * marker labels and component labels will be allocated. Otherwise summary of both. Also
     * overlayed postioning of the label component is indicated.
     */
    private boolean isOverlayLayout() {
        // This tests the single bit 0x1 and ignores any alignment bits combined with it.
        return ((labelComponentLayout & LABEL_LAYOUT_OVERRIDE_MARKERLABELS) == LABEL_LAYOUT_OVERRIDE_MARKERLABELS);
    }

    /**
     * Returns the line, that describes the axis line.
     * @return a Line that describes the drawing area of the axis line.
     */
    private Line getMarkerBaseLine() {
        // src/dest points
        Point src = new Point();
        Point dest = new Point();
        final Dimension d = getSize();

        // The base line is moved inward by half the line width so that the thickened strokes
        // (-half to +half) stay inside the component. For example, width 3 on orientation 0 puts y
        // at 1 and the strokes at y 0, 1 and 2.
        final int lineWidthHalf = (int) Math.round(renderSettings.getLineWidth() / 2);

        switch (orientation) {
            case 0:
                src.x = 0;
                src.y = lineWidthHalf;

                dest.x = d.width - 1;
                dest.y = lineWidthHalf;
                break;
            case 1:
                src.x = getSize().width - 1;
                src.x -= lineWidthHalf;
                src.y = 0;

                dest.x = d.width - 1;
                dest.x -= lineWidthHalf;
                dest.y = d.height - 1;
                break;
            case 2:
                src.x = 0;
                src.y = getSize().height - 1;
                src.y -= lineWidthHalf;

                dest.x = d.width - 1;
                dest.y = d.height - 1;
                dest.y -= lineWidthHalf;
                break;
            case 3:
                src.x = lineWidthHalf;
                src.y = 0;

                dest.x = lineWidthHalf;
                dest.y = d.height - 1;
                break;
        }

        return new Line(src, dest);
    }

    /**
     * Returns the line, which specifies the length of markers on the basis of pixels. The pixel
     * offset will be calculated.
     * @param offset the position, where the line will be located.
     * @return a Line that represents a major marker line.
     */
    private Line getMajorMarkerLine(double offset) {
        return getMarkerLine(offset, majorMarkerSize);
    }

    /**
     * Returns the line, which specifies the length of markers on the basis of pixels. The pixel
     * offset will be calculated.
     * @param offset the position, where the line will be located.
     * @return a Line that represents a minor marker line.
     */
    private Line getMinorMarkerLine(double offset) {
        return getMarkerLine(offset, minorMarkerSize);
    }

    /**
     * Returns the line, which specifies the length of markers on the basis of pixels. The pixel
     * offset will be calculated.
     * @param offset the position, where the line will be located.
     * @param lineLen the length of the marker line in pixel.
     * @return a Line that represents a marker line.
     */
    private Line getMarkerLine(double offset, int lineLen) {

        // src/dest points
        Point src = new Point();
        Point dest = new Point();

        // real offset from the top left point of the axis
        final Dimension d = getSize();
        final int width = d.width;
        final int height = d.height;
        final int pixel = pixelTransformation.calcPixel(offset);

        switch (orientation) {
            case 0:
                src.x = pixel;
                src.y = 0;

                dest.x = pixel;
                dest.y = lineLen;
                break;
            case 1:
                src.x = width - lineLen - 1;
                // Vertical axes count pixels from the bottom. With height 100, pixel 0 maps to y
                // 99 and pixel 99 maps to y 0.
                src.y = height - 1 - pixel;

                dest.x = width - 1;
                dest.y = height - 1 - pixel;
                break;
            case 2:
                src.x = pixel;
                src.y = height - 1;

                dest.x = pixel;
                dest.y = height - lineLen - 1;
                break;
            case 3:
                src.x = 0;
                src.y = height - 1 - pixel;

                dest.x = lineLen;
                dest.y = height - 1 - pixel;
                break;
        }

        return new Line(src, dest);
    }

    /**
     * Returns the position of a mayor label.
     * @param markerPos the value where the mayor marker is placed
     */
    private Point getMarkerLabelLocation(double markerPos) {
        // get width of area where the marker label will be put
        final Dimension d = getSize();
        final int pixel = this.pixelTransformation.calcPixel(markerPos);
        final int mlWidth = markerLabel.getWidth();

        // depending on the current orientation, the position and size of
        // the label will be determined
        Point ans = new Point();
        switch (orientation) {
            case 0:
                // The label is centred on its marker and clamped to [0, width - mlWidth]. With
                // width 200 and mlWidth 30, pixel 5 gives 0 instead of -10, and pixel 195 gives
                // 170 instead of 180.
                ans.x = Math.max(0, Math.min(pixel - mlWidth / 2, d.width - mlWidth));
                ans.y = majorMarkerSize;
                break;
            case 1:
                ans.x = hGap;
                // The label is centred on its marker and clamped to [0, height - labelHeight].
                // This uses height - pixel, not the height - 1 - pixel of the marker lines.
                ans.y = Math.min(d.height - markerLabel.getHeight(), Math.max(0, d.height - pixel
                        - markerLabel.getHeight() / 2));
                break;
            case 2:
                ans.x = Math.max(0, Math.min(pixel - mlWidth / 2, d.width - mlWidth));
                ans.y = d.height - majorMarkerSize - markerLabel.getHeight();
                break;
            // This branch handles orientation 3: labels sit to the right of the left-edge markers.
            default:
                ans.x = majorMarkerSize + hGap;
                ans.y = Math.min(d.height - markerLabel.getHeight(), Math.max(0, d.height - pixel
                        - markerLabel.getHeight() / 2));
                break;
        }

        return ans;
    }

    /**
     * @see #setMaxMarkerValueCharacters(int)
     */
    public int getMaxMarkerValueCharacters() {
        return maxMarkerValueCharacters;
    }

    /**
     * Sets the "maximum number of characters a marker value" could have.
     * @param maxMarkerValueCharacters the number of characters used to calculate the width of a
     *            marker label.
     */
    public void setMaxMarkerValueCharacters(int maxMarkerValueCharacters) {
        this.maxMarkerValueCharacters = maxMarkerValueCharacters;
        markerLabel.recalculate();
    }

    /**
     * Returns the height of a major marker line.
     * @return the height of a major marker line in pixel.
     */
    public int getMajorMarkerSize() {
        return majorMarkerSize;
    }

    /**
     * Returns the height of a minor marker line.
     * @return the height of a minor marker line in pixel.
     */
    public int getMinorMarkerSize() {
        return minorMarkerSize;
    }

    /**
     * Returns the horizontal gap. The horizontal gap references to the inner horizontal distance
     * beetween the marker lines and the marker labels.
     * @return the horizontal gap in pixel.
     * @see #getVGap()
     */
    public int getHGap() {
        return hGap;
    }

    /**
     * Returns the vertical gap. The vertical gap references to the inner vertical distance beetween
     * the marker lines and the marker labels.
     * @return the vertical gap in pixel.
     * @see #getHGap()
     */
    public int getVGap() {
        return vGap;
    }

    /**
     * Returns the size of the border, which defaults to 1. The border is the distance between the
     * axis and its surrounding container (component).
     * @return the size of the border around the axis.
     */
    public int getBorderSize() {
        return borderSize;
    }

    /**
     * Returns the currently used label component.
     * @return the current used label component.
     */
    public Component getLabelComponent() {
        return label;
    }

    /**
     * Sets the new label component for the axis.
     * @param label the new label component for the axis.
     */
    public void setLabelComponent(Component label) {
        // The label position is computed only by layoutLabelComponent, which the setBounds and
        // setSize overrides and this setter call. A new layout or orientation is placed at the
        // next bounds change.
        this.label = label;
        layoutLabelComponent();
    }

    /**
     * Layouts the label.
     */
    private void layoutLabelComponent() {
        int posX = 0;
        int posY = 0;

        // if label is defined
        if (label != null) {
            // get label size
            final Dimension prefSize = label.getMinimumSize();
            // The label component is always sized to its minimum size. drawMarkerLabel reads this
            // size back through getSize().
            label.setSize(prefSize);

            // set the label position
            switch (getOrientation()) {
                case 0:
                    // RIGHT is checked before CENTER. With neither flag set, the label stays at x
                    // 0. TOP, BUTTOM, LEFT and RIGHT are each read only on the orientations where
                    // they apply.
                    if ((getLabelComponentLayout() & Axis.LABEL_LAYOUT_RIGHT) == Axis.LABEL_LAYOUT_RIGHT) {
                        // right
                        posX = getSize().width - prefSize.width;
                    } else if ((getLabelComponentLayout() & Axis.LABEL_LAYOUT_CENTER) == Axis.LABEL_LAYOUT_CENTER) {
                        // center
                        posX = (getSize().width - prefSize.width) / 2;
                    }

                    // buttom
                    posY = getMajorMarkerSize();
                    // Without overlay, the label is placed below the marker labels. With overlay,
                    // it starts right after the markers.
                    if (!isOverlayLayout()) {
                        posY += getVGap() + markerLabel.getHeight();
                    }
                    break;
                case 1:
                    if ((getLabelComponentLayout() & Axis.LABEL_LAYOUT_BUTTOM) == Axis.LABEL_LAYOUT_BUTTOM) {
                        // buttom
                        posY = getSize().height - prefSize.height;
                    } else if ((getLabelComponentLayout() & Axis.LABEL_LAYOUT_CENTER) == Axis.LABEL_LAYOUT_CENTER) {
                        // center
                        posY = (getSize().height - prefSize.height) / 2;
                    }

                    // left
                    posX = getHGap();
                    break;
                case 2:
                    if ((getLabelComponentLayout() & Axis.LABEL_LAYOUT_RIGHT) == Axis.LABEL_LAYOUT_RIGHT) {
                        // right
                        posX = getSize().width - prefSize.width;
                    } else if ((getLabelComponentLayout() & Axis.LABEL_LAYOUT_CENTER) == Axis.LABEL_LAYOUT_CENTER) {
                        // center
                        posX = (getSize().width - prefSize.width) / 2;
                    }

                    // up
                    posY = getSize().height - 1 - getMajorMarkerSize();
                    if (!isOverlayLayout()) {
                        posY -= markerLabel.getHeight();
                    }
                    // The position is counted upward from the bottom edge. With height 40, marker
                    // 8, label height 14, vGap 1 and component height 12, posY is 39 - 8 - 14 - 1
                    // - 12 = 4.
                    posY -= getVGap() + prefSize.height;
                    break;
                case 3:
                    if ((getLabelComponentLayout() & Axis.LABEL_LAYOUT_BUTTOM) == Axis.LABEL_LAYOUT_BUTTOM) {
                        // buttom
                        posY = getSize().height - prefSize.height;
                    } else if ((getLabelComponentLayout() & Axis.LABEL_LAYOUT_CENTER) == Axis.LABEL_LAYOUT_CENTER) {
                        // center
                        posY = (getSize().height - prefSize.height) / 2;
                    }

                    // right of the markers
                    if (isOverlayLayout()) {
                        // posX is still 0 here, so this places the label right after the markers
                        // and the gap.
                        posX += getHGap() + getMajorMarkerSize();
                    } else {
                        // Without overlay, the label component goes past the marker labels, with a
                        // gap on each side.
                        posX = getMajorMarkerSize() + getHGap() + getMarkerLabel().getWidth()
                                + getHGap();
                    }
                    break;
            }

            // set the layouted values
            labelComponentPos.x = posX;
            labelComponentPos.y = posY;
        }
    }

    /**
     * Returns true, if the marker label is shown, false otherwise, depending on current label
     * setting.
     */
    private boolean isMarkerLabelShown(Point loc) {
        // Marker labels are hidden only in overlay mode with a label component present. In every
        // other case they always show.
        if (label != null && isOverlayLayout()) {
            if (isVerticalOriented()) {
                // The three tests hide a marker label whose start lies inside the label
                // component's span, whose end lies inside it, or which encloses it. For example,
                // with the component at 150..200, a label at 140..170 is hidden because its end
                // falls inside.
                if ((loc.y >= labelComponentPos.y && loc.y <= labelComponentPos.y
                        + label.getHeight())
                        || (loc.y + markerLabel.getHeight() >= labelComponentPos.y && loc.y
                                + markerLabel.getHeight() <= labelComponentPos.y + label.getHeight())
                        || (loc.y <= labelComponentPos.y && loc.y + markerLabel.getHeight() >= labelComponentPos.y
                                + label.getHeight())) {
                    return false;
                }
            } else {
                if ((loc.x >= labelComponentPos.x && loc.x <= labelComponentPos.x
                        + label.getWidth())
                        || (loc.x + markerLabel.getWidth() >= labelComponentPos.x && loc.x
                                + markerLabel.getWidth() <= labelComponentPos.x + label.getWidth())
                        || (loc.x <= labelComponentPos.x && loc.x + markerLabel.getWidth() >= labelComponentPos.x
                                + label.getWidth())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Overriden method. Checks if the bounds will be really changed and preformes a re-layout.
     */
    public void setBounds(int x, int y, int width, int height) {
        // Unchanged bounds return early and skip the relayout. A null Rectangle or Dimension in
        // the other overloads throws NullPointerException.
        if (x == getX() && y == getY() && width == getWidth() && height == getHeight()) {
            return;
        } else {
            super.setBounds(x, y, width, height);
            // The layout must follow the super call because it reads getSize().
            layoutLabelComponent();
        }
    }

    /**
     * Overriden method. Checks if the bounds will be really changed and preformes a re-layout.
     */
    public void setBounds(Rectangle r) {
        if (r.x == getX() && r.y == getY() && r.width == getWidth() && r.height == getHeight()) {
            return;
        } else {
            super.setBounds(r);
            layoutLabelComponent();
        }
    }

    /**
     * Overriden method. Checks if the bounds will be really changed and preformes a re-layout.
     */
    public void setSize(int width, int height) {
        if (width == getWidth() && height == getHeight()) {
            return;
        } else {
            super.setSize(width, height);
            layoutLabelComponent();
        }
    }

    /**
     * Overriden method. Checks if the bounds will be really changed and preformes a re-layout.
     */
    public void setSize(Dimension d) {
        if (d.width == getWidth() && d.height == getHeight()) {
            return;
        } else {
            super.setSize(d);
            layoutLabelComponent();
        }
    }

    /**
     * Sets the horizontal gap. The horizontal gap references to the inner horizontal distance
     * beetween the marker lines and the marker labels.
     * @param hGap the distance for the horizontal axis gap.
     * @see #getVGap()
     */
    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    /**
     * Sets the vertical gap. The vertical gap references to the inner vertical distance beetween
     * the marker lines and the marker labels.
     * @param vGap the distance for the vertical axis gap.
     * @see #getHGap()
     */
    public void setVGap(int vGap) {
        this.vGap = vGap;
    }

    /**
     * Sets the size of the border. The border is the distance between the axis and its
     * surrounding container (component).
     * @param borderSize the size of the border around the axis.
     */
    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    /**
     * Returns true, if the labels shown are rotated by 90 degrees, otherwise false.
     * @return true, if the labels are rotated.
     */
    public boolean isRotated() {
        return rotated;
    }

    /**
     * Sets to true, if the labels shown from now on, will be rotated by 90 degrees, otherwise
     * labels shown from now on, will be rotated by 0 degrees.
     * @param rotated whether the labels are rotated.
     */
    public void setRotated(boolean rotated) {
        this.rotated = rotated;
        // The cached marker label sizes depend on rotation, font and character count. This setter
        // and setRenderSettings and setMaxMarkerValueCharacters all recalculate them.
        markerLabel.recalculate();
    }

    /**
     * Class support for Axis component.
     */
    class MarkerLabel {
        /**
         * Border in pixel.
         */
        private final static int BORDER = 1;

        /**
         * Spaces in string.
         */
        private final static String SPACE = "  ";

        /**
         * MediaTracker for flippy image support.
         */
        private MediaTracker tracker;

        /**
         * Font infos.
         */
        private FontMetrics fm;

        /**
         * Height of the MarkerLabel.
         */
        private int fontHeight;

        /**
         * Maximum of the length of the marker label in pixel.
         */
        private int maxStringLen;

        /**
         * Size of the preatended space in the marker label in pixel.
         */
        private int spaceLen;

        public MarkerLabel() {
            tracker = new MediaTracker(Axis.this);
            // This runs while Axis itself is being built, because markerLabel is created by a
            // field initializer. It works only because renderSettings and maxMarkerValueCharacters
            // are declared above that field, and field initializers run in textual order. Declared
            // below it, they would still be null and 0 here.
            recalculate();
        }

        private void recalculate() {
            final RenderSettings rs = getRenderSettings();

            // get mayor label
            fm = getFontMetrics(rs.getFont());
            // For example, a font height of 15 gives a label box 17 pixels high.
            fontHeight = BORDER + fm.getHeight() + BORDER;

            // The widest label is estimated as maxMarkerValueCharacters copies of '7'. With the
            // default of 4, the width is that of "7777" plus 2 border pixels. A negative count
            // throws NegativeArraySizeException.
            char[] number = new char[maxMarkerValueCharacters];
            for (int i = 0; i < number.length; i++) {
                number[i] = '7';
            }
            maxStringLen = BORDER + fm.stringWidth(String.valueOf(number)) + BORDER;
            // This is the width of two spaces plus the borders. It is added only to the rotated
            // height, as padding along the text direction.
            spaceLen = BORDER + fm.stringWidth(SPACE) + BORDER;
        }

        /**
         * Returns the height in pixel of the marker label for the given value in respect to the
         * current font settings, rotation and marker value precision (amount of characters of a
         * label), including the border (1 pixel each side).
         * @param value the value for which the height will be given.
         * @return the height of the label in pixel including the used borders.
         */
        public int getHeight(double value) {
            // This is the per-value counterpart of getHeight(). It measures the actual label text
            // instead of the "7777" estimate.
            if (isRotated()) {
                // return given length plus some space
                return calcFontWidth(markerLabelSupplier.getMarkerLabel(value)) + spaceLen;
            } else {
                // retuurn font height
                return fontHeight;
            }
        }

        /**
         * Returns the width in pixel of the marker label for the given value in respect to the
         * current font settings, rotation and marker value precision (amount of characters of a
         * label), including the border (1 pixel each side).
         * @param value the value for which the width will be given.
         * @return the width of the label in pixel including the used borders.
         */
        public int getWidth(double value) {
            if (isRotated()) {
                // return font height
                return fontHeight;

            } else {
                // return given length
                return calcFontWidth(markerLabelSupplier.getMarkerLabel(value));
            }
        }

        /**
         * Returns the caluclated width in pixel of the marker label with the specified border if
         * the currently set marker label precision (amount of characters of a label).
         * @return the width of the label in pixel including the used borders.
         */
        private int getWidth() {
            if (isRotated()) {
                // return font height
                return fontHeight;

            } else {
                // return the maxmimum calculated width
                return maxStringLen;
            }
        }

        /**
         * Returns the caluclated height in pixel of the marker label with the specified border if
         * the currently set marker label precision (amount of characters of a label).
         * @return the height of the label in pixel including the used borders.
         */
        private int getHeight() {
            // The long side runs along the axis when rotated. For example, maxStringLen 30 and
            // spaceLen 10 give 40, and the width becomes fontHeight.
            if (isRotated()) {
                // return given length plus some space
                return maxStringLen + spaceLen;

            } else {
                // return the font height
                return fontHeight;
            }
        }

        /**
         * Returns the width of the given (rotated) string.
         * @return the width of the string in pixel including the borders.
         */
        private int calcFontWidth(String label) {
            // The result includes the 1 pixel border on each side. For example, text 20 pixels
            // wide gives 22.
            return BORDER + fm.stringWidth(label) + BORDER;
        }

        private void paint(Graphics g, double markerPos) {
            final String label = markerLabelSupplier.getMarkerLabel(markerPos);
            // This local shadows the field fm and is read fresh from the current font, so drawing
            // does not depend on when recalculate last ran.
            final FontMetrics fm = getFontMetrics(renderSettings.getFont());

            // When rotated, the text is first drawn horizontally into an off-screen image that is
            // getHeight() wide and getWidth() tall, then turned 90 degrees. The turned image is
            // getWidth() by getHeight(), which fits the clip box set by drawMarkerLabel.
            if (isRotated()) {

                // create graphics object to receive the marker label image
                final Image img = createImage(getHeight(), getWidth());
                final Graphics ig = img.getGraphics();

                // set rendering settings
                ig.setColor(renderSettings.getColor());
                ig.setFont(renderSettings.getFont());

                // calculate text positon
                int xPos = (getHeight() - fm.stringWidth(label)) / 2;
                // The baseline sits a descent plus the border above the bottom edge, so descenders
                // stay inside the image. The x offset centres the string across the full rotated
                // height, which includes spaceLen.
                ig.drawString(label, xPos, getWidth() - fm.getDescent() - BORDER);

                // create flippy image and draw on the given graphics
                final Image res = flipImage(img);
                // The image comes from a MemoryImageSource, so the wait lets the pixels be
                // produced before drawImage. The image is removed in finally so the tracker holds
                // no image between calls under ID 0. An interrupt only ends the wait early.
                tracker.addImage(res, 0);
                try {
                    tracker.waitForID(0);
                } catch (InterruptedException e) {} finally {
                    tracker.removeImage(res);
                }
                g.drawImage(res, 0, 0, Axis.this);

                ig.dispose();
            } else {
                // Not rotated, the text starts after the 1 pixel border, and its baseline leaves
                // room for descenders inside the fontHeight box.
                g.drawString(label, BORDER, getHeight() - fm.getDescent() - BORDER);
            }
        }

        /**
         * Returns a flipped image on Image basis.
         * @param img the Image to be flipped.
         * @return a flipped copy of a the given Image.
         */
        private Image flipImage(Image img) {
            int w = img.getWidth(Axis.this);
            int h = img.getHeight(Axis.this);
            // One int per pixel in row-major order with scan length w. PixelGrabber fills it in
            // the default ARGB model.
            int[] bw = new int[w * h];

            // grab image and convert it to callable array
            PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, bw, 0, w);
            try {
                pg.startGrabbing();
                pg.grabPixels();
            } catch (InterruptedException e) {
                String msg = "Axis.MarkerLabel.flipImage: Could not flip image. " + e.getMessage();
                logger.error(msg);
            }
            // An aborted or failed grab is only reported. The buffer is rotated and turned into an
            // image regardless.
            if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
                System.err.println("image fetch aborted or errored");
            }

            // perform flipping
            int[] fc = rotate90(bw, w, h);

            // create image from array and return it
            MemoryImageSource mcis = new MemoryImageSource(h, w, fc, 0, h);
            // The rotated buffer is h pixels wide and w pixels tall with scan length h. This
            // matches rotate90's index destX + destY * h, so swapping these arguments would shear
            // the image.
            return createImage(mcis);
        }

        /**
         * Rotate array by 90 degrees.
         * @param input the 1D input array being an pixel image.
         * @param w the width of the residing image.
         * @param h the height of the residing image.
         * @return the rotated array.
         */
        private int[] rotate90(int[] input, int w, int h) {

            // create rotated input array
            int[] fc = new int[input.length];

            // rotate
            int orgX, orgY, destX, destY;
            for (orgX = 0; orgX < w; orgX++) {
                for (orgY = 0; orgY < h; orgY++) {
                    // destination
                    destX = 0 + orgY;
                    // Pixel (x, y) of the w-by-h source goes to (y, w-1-x) in an h-wide target, a
                    // 90 degree counter-clockwise turn, so the text reads from bottom to top. With
                    // w=3 and h=2, source (0,0) lands at index 0 + 2*2 = 4 and source (2,1) lands
                    // at index 1 + 0*2 = 1.
                    destY = 0 - orgX + (w - 1);
                    int coordDest = destX + destY * h;

                    fc[coordDest] = input[orgX + orgY * w];
                }
            }

            return fc;
        }
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Only the message of the ClassNotFoundException is kept in the error.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
