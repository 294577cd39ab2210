package ioBase;

import org.jetbrains.annotations.Nullable;

/**
 * A deserialized object is resolved to a replacement object via the readResolve() method.
 */
public interface ReadResolvable {

  /**
   * Returns the object used in place of the deserialized one.
   */
  @Nullable
  Object readResolve() throws Exception;

}
