package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.validation.ProtocolContextValidator;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Provider of context errors.
 */
@Component
@Scope("PROTOCOL_CREATION_SCOPE")
public class ContextErrorProvider {

  private final Observable<List<ContextError>> observableContextErrors;

  /**
   * Constructor.
   *
   * @param protocolCreationContextManager protocol creation context manager.
   * @param protocolContextValidator protocol context validator.
   */
  public ContextErrorProvider(
      final ProtocolCreationContextManager protocolCreationContextManager,
      final ProtocolContextValidator protocolContextValidator
  ) {
    // The validator recomputes the full error list on every context emission. Since the chain is
    // not shared, each subscriber runs its own validation.
    observableContextErrors = protocolCreationContextManager.observeProtocolCreationContext()
        .map(protocolContextValidator::getListOfErrors);
  }

  /**
   * Returns context errors observable.
   *
   * @return context errors observable.
   */
  public Observable<List<ContextError>> observeProtocolContextErrors() {
    return observableContextErrors;
  }
}
