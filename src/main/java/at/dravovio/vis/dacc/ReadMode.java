/*
 * Two shared read modes, FROM_DEVICE and FROM_CACHE; the private constructor limits instances to
 * these two, equality is identity, and toString returns the stored label.
 */
package at.dravovio.vis.dacc;

/**
 * Speicher als Lesemodus für Value
 */
public class ReadMode{

  public final static ReadMode FROM_DEVICE = new ReadMode("FROMDEVICE");
  public final static ReadMode FROM_CACHE = new ReadMode("FROMCACHE");


  private String readMode;

  private ReadMode(String readMode){
    this.readMode = readMode;
  }

  public boolean equals(Object obj){
    return this == obj;
  }

  public String toString(){
    return readMode;
  }

}
