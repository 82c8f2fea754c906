/*
 * Validates a protocol name as a reactive Completable. It completes when the name is not blank and
 * no other protocol holds it. Otherwise it fails with a ProtocolValidationException that wraps the
 * specific error. The blank check comes first, and the repository lookup runs only when the name
 * passes that check.
 */
package com.valnorex.maght.protocol.validation;

import com.valnorex.maght.configuration.protocol.validation.ProtocolUniqueNameValidator;
import com.valnorex.maght.configuration.protocol.validation.error.EmptyProtocolNameError;
import com.valnorex.maght.configuration.protocol.validation.error.NonUniqueProtocolNameError;
import com.valnorex.maght.configuration.protocol.validation.error.ProtocolValidationError;
import com.valnorex.maght.configuration.protocol.validation.exception.ProtocolValidationException;
import com.valnorex.maght.protocolcreationframe.repository.ProtocolCreationFrameRepository;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ProtocolUniqueNameValidatorImpl implements ProtocolUniqueNameValidator {
    private final ProtocolCreationFrameRepository protocolCreationRepository;

    @Override
    public Completable validate(String name, String uuid) {
        // Maybe.defer delays building the repository query until the blank check comes back empty,
        // so a null or blank name never reaches findProtocolUUIDByName.
        return checkIfNameHasValue(name)
            .switchIfEmpty(Maybe.defer(() -> checkIfNameIsUnique(name, uuid)))
            .flatMapCompletable(this::throwError);
    }

    private Maybe<ProtocolValidationError> checkIfNameHasValue(String name) {
        // The supplier is evaluated when the Maybe is subscribed. filter turns false into an empty
        // Maybe, so only a null or blank name, such as one made only of spaces, emits
        // EmptyProtocolNameError.
        return Maybe.fromSupplier(() -> Objects.isNull(name) || name.isBlank())
            .filter(Boolean::booleanValue)
            .map(ignored -> new EmptyProtocolNameError());
    }

    private Maybe<ProtocolValidationError> checkIfNameIsUnique(String name, String uuid) {
        // a protocol that already carries this name is only a conflict if it is not the one being validated
        return protocolCreationRepository.findProtocolUUIDByName(name)
            .filter(protocolUUID -> !protocolUUID.equals(uuid))
            .map(ignored -> new NonUniqueProtocolNameError());
    }

    /**
     * Turning the error into Completable.error makes the whole validate call fail with it. If no
     * error is emitted, flatMapCompletable completes normally.
     */
    private Completable throwError(ProtocolValidationError error) {
        return Completable.error(new ProtocolValidationException(error));
    }
}
