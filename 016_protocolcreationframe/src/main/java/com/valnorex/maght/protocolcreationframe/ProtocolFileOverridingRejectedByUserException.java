/*
 * Unchecked exception that carries neither a message nor a cause, so only its type tells it apart.
 */
package com.valnorex.maght.protocolcreationframe;

public class ProtocolFileOverridingRejectedByUserException extends RuntimeException {
}
