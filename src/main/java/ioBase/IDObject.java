/*
 * Exposes an integer identifier through getID.
 */
package ioBase;

public interface IDObject {
	int getID();
}
