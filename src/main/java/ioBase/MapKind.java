/*
 * Maps three map classes to ordinal ids and back: getId scans the constants for a matching class
 * name, and construct creates a fresh map for an id, or the shared immutable empty map for
 * EmptyMapE.
 */
package ioBase;

import gnu.trove.THashMap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public enum MapKind {
  LinkedHashMapE(LinkedHashMap.class, new MapFactory() {
    @NotNull
    @Override
    public Map create() {
      return new LinkedHashMap();
    }
  }), THashMapE(THashMap.class, new MapFactory() {
    @NotNull
    @Override
    public Map create() {
      return new THashMap();
    }
  }), EmptyMapE("java.util.Collections$EmptyMap", new MapFactory() {
    @NotNull
    @Override
    public Map create() {
      return Collections.emptyMap();
    }
  });

  @NotNull
  public static Map construct(int id) {
    // There is no range check, so an id outside 0 to 2 throws ArrayIndexOutOfBoundsException.
    return VALUES[id].factory.create();
  }

  private MapKind(@NotNull String className, @NotNull MapFactory factory) {
    this.className = className;
    this.factory = factory;
  }

  public static int getId(@NotNull Class<? extends Map> mapClass) {
    for (MapKind kind : VALUES) {
      if (kind.className.equals(mapClass.getName())) {
        return kind.ordinal();
      }
    }
    return -1;
  }

  private MapKind(@NotNull Class<? extends Map> clazz, @NotNull MapFactory factory) {
    // Stores getName, the same form getId compares against.
    this(clazz.getName(), factory);
  }

  @NotNull
  private final String className;
  @NotNull
  private final MapFactory factory;

  @NotNull
  private static final MapKind[] VALUES;

  static {
    VALUES = values();
  }

  private interface MapFactory {
    @NotNull
    Map create();
  }
}
