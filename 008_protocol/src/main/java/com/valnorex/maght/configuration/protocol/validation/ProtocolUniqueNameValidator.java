/*
 * Checks a name together with a uuid; the returned Completable either completes or signals an
 * error.
 */
package com.valnorex.maght.configuration.protocol.validation;

import io.reactivex.rxjava3.core.Completable;

public interface ProtocolUniqueNameValidator {

   Completable validate(String name, String uuid);

}
