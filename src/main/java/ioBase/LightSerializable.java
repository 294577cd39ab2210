package ioBase;

/**
 * Object is light if it is very small and a lot of information can be sent by network without big penalty.
 */
public interface LightSerializable {
}
