/*
 * Maps a fixed set of collection classes to small integer ids and back, so the kind of a
 * collection can be stored as a number and a new collection of a matching kind rebuilt from it.
 * Each constant holds a class name and a factory; getId looks a runtime class up by name and
 * returns the constant's ordinal, and construct calls the factory of the constant at that ordinal.
 * For immutable or view classes the factories create a mutable collection of similar shape, such
 * as ArrayList for a singleton list, except the empty list and set, which return the shared empty
 * instances.
 */
package ioBase;

import asserts.TypeAssert;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tools.containers.NoOrderCollection;
import tools.containers.RingList;

/**
 * Ids are ordinals, so constants added only at the end keep earlier ids stable, while reordering
 * changes what a stored id decodes to.
 */
public enum CollectionKind {
  ArrayListE(ArrayList.class, new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new ArrayList();
    }
  }), RingListE(RingList.class, new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new RingList();
    }
  }), LinkedHashSetE(LinkedHashSet.class, new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new LinkedHashSet();
    }
  }), THashSetE(THashSet.class, new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new THashSet();
    }
  }), RegularEnumSetE("java.util.RegularEnumSet", new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new LinkedHashSet();
    }
  }), JumboEnumSetE("java.util.JumboEnumSet", new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new LinkedHashSet();
    }
  }), EmptyListE("java.util.Collections$EmptyList", new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return Collections.emptyList();
    }
  }), EmptySetE("java.util.Collections$EmptySet", new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return Collections.emptySet();
    }
  }), NoOrderCollectionE(NoOrderCollection.class, new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new NoOrderCollection();
    }
  }), SingletonListE("java.util.Collections$SingletonList", new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new ArrayList();
    }
  }), SingletonSetE("java.util.Collections$SingletonSet", new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new LinkedHashSet();
    }
  }), THashMapKeyViewE("gnu.trove.THashMap$KeyView", new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new THashSet();
    }
  }), THashMapValueViewE("gnu.trove.THashMap$ValueView", new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new ArrayList();
    }
  }), ArrayListAsListE("java.util.Arrays$ArrayList", new CollectionFactory() {
    @NotNull
    @Override
    public Collection create() {
      return new ArrayList();
    }
  });

  @NotNull
  private final String className;

  @Nullable
  public static <C extends Collection<?>> Collection construct(int id, @NotNull Class<C> expectedType) {
    // Worked example: id 0 with List.class yields a new ArrayList; id 10 is SingletonSetE, whose
    // LinkedHashSet is not a List, so the mismatch is reported and null returned.
    if (id < 0 || id >= VALUES.length) {
      return null;
    }
    Collection collection = VALUES[id].factory.create();
    if (expectedType.isInstance(collection)) {
      return collection;
    }
    TypeAssert.reportMismatch(collection, expectedType);
    return null;
  }

  private CollectionKind(@NotNull Class<? extends Collection> clazz, @NotNull CollectionFactory factory) {
    // For these top-level classes the canonical name equals the name that getId looks up with
    // getName.
    className = clazz.getCanonicalName();
    this.factory = factory;
  }

  /**
   * String names use the binary form with '$' for nested classes, so they match what Class.getName
   * returns.
   */
  private CollectionKind(@NotNull String className, @NotNull CollectionFactory factory) {
    this.className = className;
    this.factory = factory;
  }

  public static int getId(@NotNull Class<? extends Collection> collectionClass) {
    // A class not listed here, including a subclass of a listed type, yields -1.
    CollectionKind kind = BY_CLASS_NAME.get(collectionClass.getName());
    return kind == null ? -1 : kind.ordinal();
  }

  @NotNull
  private final CollectionFactory factory;

  @NotNull
  private static final Map<String, CollectionKind> BY_CLASS_NAME;

  @NotNull
  private static final CollectionKind[] VALUES;

  static {
    BY_CLASS_NAME = new THashMap<String, CollectionKind>();
    VALUES = values();
    for (CollectionKind kind : VALUES) {
      // Two constants with the same class name would make getId ambiguous, so this fails class
      // initialization.
      CollectionKind existed = BY_CLASS_NAME.put(kind.className, kind);
      if (existed != null) {
        throw new RuntimeException(String.format("Multiple CollectionsEnum elements with same collection class: %s", kind.className));
      }
    }
  }

  private interface CollectionFactory {
    @NotNull
    Collection create();
  }

}
