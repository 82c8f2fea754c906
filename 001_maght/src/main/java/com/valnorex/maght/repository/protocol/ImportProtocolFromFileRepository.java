/*
 * Declares an asynchronous import of a protocol file that yields a String result.
 */
package com.valnorex.maght.repository.protocol;

import io.reactivex.rxjava3.core.Single;

import java.io.File;

public interface ImportProtocolFromFileRepository {

    Single<String> importProtocolFromFile(File protocolFile);
}
