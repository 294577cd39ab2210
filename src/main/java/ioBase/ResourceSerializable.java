package ioBase;

/**
 * Resource serializable objects are serialized as link to embedded resource.
 */
public interface ResourceSerializable {
}
