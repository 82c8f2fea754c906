/*
 * Sent when enabling generation would overwrite a custom non-empty name.
 */
package com.valnorex.maght.protocolnamegeneration.events;

public record NameSetConfirmationRequired() implements ProtocolNameGenerationViewEvent {
}
