package ioBase;

import org.jetbrains.annotations.NotNull;

/**
 * Java object serializes to a replacement object via the writeReplace() method.
 */
public interface WriteReplaceable {

  /**
   * Returns the object serialized in place of this one.
   */
  @NotNull
  Object writeReplace() throws Exception;

}
