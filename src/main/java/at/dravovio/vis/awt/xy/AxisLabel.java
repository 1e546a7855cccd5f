package at.dravovio.vis.awt.xy;

import at.dravovio.sys.log.Category;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Class which draws a label for one axis. <br>
 */
public class AxisLabel extends Component {

  static Category logger = Category.getInstance(AxisLabel.class);
  
  private static final long serialVersionUID = 1L;

  /** The renderSettings for the label settings. */
  private RenderSettings renderSettings = new RenderSettings();

  /** The text for the label. */
  private String labelText = "";

  /** The image which can be drawn as axis label. */
  private Image image = null;

  /** Separation between Image and Text. */
  private int gap = 1;

  private Axis axis;

  private boolean rotated;

  /**
   * Creates an AxisLabel with the respective settings.
   * @param labelText
   *          The text for the label.
   * @param axis
   *          the axis where the label is placed.
   */
  public AxisLabel(String labelText, Axis axis) {
    this.setLabelText(labelText);
    this.getRenderSettings().setFont(
        axis.getRenderSettings().getFont()
        );
    this.getRenderSettings().setColor(
        axis.getRenderSettings().getColor()
        );
    this.axis = axis;
  }

  /**
   * Creates an axis label in default settings.
   * @param axis
   *          The axis as parent.
   */
  public AxisLabel(Axis axis) {
    this.axis = axis;
  }

  /**************************************************************************
   * Getter and Setter *
   **************************************************************************/

  /**
   * returns the current image.
   * @return Image
   */
  public Image getImage() {
    return image;
  }

  /**
   * set the new image which will be displayed.
   * @param image
   *          image to set.
   */
  public void setImage(Image image) {
    this.image = image;
  }

  /**
   * Getter for renderSettings
   * @return RenderSettings
   */
  public RenderSettings getRenderSettings() {
    return renderSettings;
  }

  /**
   * Setter for renderSettings
   * @param renderSettings
   *          renderSettings to set.
   */
  public void setRenderSettings(RenderSettings renderSettings) {
    if (renderSettings != null) {
      this.renderSettings = renderSettings;
    }
  }

  /**
   * Getter for label Text. <br>
   * @return The text to draw as label.
   */
  public String getLabelText() {
    return labelText;
  }

  /**
   * Sets the text for the label. <br>
   * @param labelText The text to set.
   */
  public void setLabelText(String labelText) {
    this.labelText = labelText;
  }

  /**************************************************************************
   * Size Methods *
   **************************************************************************/

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Dimension getMaximumSize() {
    return getPreferredSize();
  }

  /**
   * Calculates the size of this component. Hereby it takes into account the
   * text and the image.
   */
  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(renderSettings.getFont());
    int height  = fm.getHeight() + 2 * gap;
    int width  = fm.stringWidth(labelText) + 2 * gap;
    if (image != null) {
      image.getHeight(this);
      // While an image is not loaded yet, AWT reports -1 for its size, so the preferred size can
      // change once it is.
      height = Math.max((int) (image.getHeight(this) + 2 * gap), height);
      width += (image.getWidth(this) + 2 * gap);
    }
    // For a rotated axis, width and height are swapped so the label stands upright.
    if (axis.isRotated()) {
      return new Dimension(height, width);
    } 
      return new Dimension(width, height);
    
  }

  /**
   * @return the rotated.
   */
  public boolean isRotated() {
    return rotated;
  }

  /**
   * @param rotated the rotated to set.
   */
  public void setRotated(boolean rotated) {
    this.rotated = rotated;
  }

  /** 
   * Paints the label without clearing the background first.
   */
  public void update(Graphics g) {
    this.paint(g);
  }

  /***************************************************************************
   * Paint Method *
   **************************************************************************/

  /**
   * Draws the image at the beginning of the Label and the text after the Image.
   * If the axis is rotated, the label is drawn into an image which is rotated.
   */
  public void paint(Graphics g) {
    
    FontMetrics fm = getFontMetrics(renderSettings.getFont());
    if (axis.isRotated()) {
    
     // Nothing is drawn until the component has a non-zero size, because the scratch image takes
     // its dimensions.
     if (this.getHeight() > 0 && this.getWidth() > 0) {
      
     
    // The scratch image uses the unrotated layout, so its width is the component's height.
    Image scratchImage = axis.createImage(
        this.getHeight(),
        this.getWidth()
     );
    Graphics labelGraphics = scratchImage.getGraphics();
    labelGraphics.setColor(renderSettings.getColor());
    labelGraphics.setFont(renderSettings.getFont());
    
    if (image != null) {
    labelGraphics.drawImage(
        image,
        gap,
        (this.getWidth() - image.getHeight(this)) / 2,
        this
        );
    labelGraphics.drawString(
        labelText,
        image.getWidth(this) + gap,
        this.getWidth()
        - fm.getDescent()
        - gap
        );
      } else {
      labelGraphics.drawString(
          labelText,
          gap,
          this.getWidth() -  fm.getDescent() - gap
          );
      }
    
    
    // now the drawn label image gets rotated
    Image rotatedImage = flipImage (scratchImage);
    // Waits until the memory image is fully prepared, so drawImage below draws it whole.
    MediaTracker mt = new MediaTracker (this);
      mt.addImage (rotatedImage, 0);
      try {
        mt.waitForAll ();
      } catch (InterruptedException e) {
       String imageError = 
                  "AxisLabel.paint(): Could not wait for image to be drawn. "
                  + e.getMessage ()
                 ;
        logger.warn(imageError);
      }
      g.drawImage (rotatedImage, 0, 0, this);
    labelGraphics.dispose(); 
     } 
    
     
     
    } else {
      g.setColor(renderSettings.getColor());
      g.setFont(renderSettings.getFont());
      
      if (image != null) {
        g.drawImage(
            image,
            gap,
            (this.getHeight() - image.getHeight(this)) / 2,
            this
            );
        g.drawString(
            labelText,
            image.getWidth(this) + gap,
            this.getHeight()
            - fm.getDescent()
            - gap
            );
      } else {
        g.drawString(
            labelText,
            gap,
            this.getHeight() - fm.getDescent() - gap
            );
      }
    }
  }
  
  /**
   * This Method makes the axis label appear vertical.
   * Returns an image, which is a rotated version of the given image.
   * 
   * @param image
   */
  private Image flipImage (Image image) {
    int w = image.getWidth (this);
    int h = image.getHeight (this);
    int[] srcPixels = new int[w * h];
    PixelGrabber pg =
        new PixelGrabber (image, 
            0, 
            0, 
            w, 
            h, 
            srcPixels, 
            0, 
            w
        );
    try {
      pg.startGrabbing ();
      pg.grabPixels ();
    } catch (InterruptedException e) {
       String imageError = 
         "AxisLabel.flipImage: Could not flip image. "
         + e.getMessage()
        ;
        logger.error(imageError);
      
    }
    // On an abort or error this only logs, and the rotation goes on with whatever pixels were
    // grabbed.
    if ((pg.getStatus () & ImageObserver.ABORT) != 0) {
      //logging error
      logger.error(
          "AxisLabel.flipImage: Image fetch aborted or errored."
         );
     
    }

    /*
     * The 1D pixel arrays are laid out such that a pixel (x,y) is at offset
     * y*w+x. After the rotation by 90 degrees the destination image has
     * width h and height w.
     */
    int[] destPixels = rotate90 (srcPixels, w, h);

    // The destination is h wide and w high, so the scan size is h.
    Image rotatedImage = createImage (new MemoryImageSource (h, w, 
                                                             destPixels, 
                                                             0, 
                                                             h
                                                             )
                                     );
    return rotatedImage;
  }
  /**
   * returns an array which was at the beginning inserted.
   * But now it is rotated by 90 deg
   * @param srcPixels
   * @param w
   * @param h
   * @return the rotated array
   */
  private int[] rotate90 (int[] srcPixels, int w, int h) {
    //The srcPixels of size w x h will be put in the dest pixel map.
    
    int[] destPixels = new int[srcPixels.length];
    //Rotating the srcPixels by 90 degrees means that a pixel map of
    //width w and height h becomes one of width h and height w.
    int m = 0;
    //now saving pixels into the dest pixel array!
 
    for (int row = 0; row < w; row++) {
      for (int col = 0; col < h; col++) {
        m = 0 + col;
        // Source pixel (x, y) goes to (y, w-1-x), a counter-clockwise turn. For example, with w=3
        // and h=2, source (0,0) lands at index 4, which is (0,2).
        destPixels[(0 -row + (w - 1)) *  h + m] = srcPixels[col * w + row];
      }
    }

    return destPixels;
  }
}
