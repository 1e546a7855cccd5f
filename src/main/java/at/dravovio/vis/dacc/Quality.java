/*
 * Two shared quality values, GOOD and BAD, each holding a short code and the description that
 * toString returns; the constructor is private, and equality compares the codes.
 */
package at.dravovio.vis.dacc;

/**
 * Speicher Qualität der Values
 */
public class Quality{

  private static final short QUALITY_BAD = 0;
  private static final short QUALITY_GOOD = 1;

  public final static Quality GOOD = new Quality(QUALITY_GOOD);
  public final static Quality BAD = new Quality(QUALITY_BAD);

  private String qualityDescription;
  private short quality;

  private Quality(short quality){
    this.quality = quality;
    // Code 0 is described as BAD and every other code as GOOD.
    if (this.quality == QUALITY_BAD){
      this.qualityDescription = "BAD";
    } else {
      this.qualityDescription = "GOOD";
    }
  }

  public boolean equals(Object obj){
    if (obj instanceof Quality){
      // Any Quality argument is compared by code in the overload below; any other object, or null,
      // gives false.
      return equals((Quality)obj);
    } else {
      return false;
    }
  }

  public boolean equals(Quality quality){
    //Only one instances of Quality should be!!
    if (this.quality == quality.quality){
      return true;
    }
    return false;
  }
  
  public String toString(){
      return qualityDescription;
  }
  
  

}
