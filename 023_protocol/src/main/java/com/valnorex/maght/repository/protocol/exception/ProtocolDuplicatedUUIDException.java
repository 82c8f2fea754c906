/*
 * Unchecked exception for a duplicated protocol UUID, carrying no message or cause.
 */
package com.valnorex.maght.repository.protocol.exception;

public class ProtocolDuplicatedUUIDException extends RuntimeException {

}
