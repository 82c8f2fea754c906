/*
 * Tells whether the protocol with the given uuid is still loading.
 */
package com.valnorex.maght.protocoldetails;

public interface ProtocolLoadingVerifier {

	boolean isProtocolLoading(String protocolUuid);

}
