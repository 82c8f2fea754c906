/*
 * Turns the protocol creation context into view states that hold name data and the description.
 * Starting at attach time, it subscribes to the manager's context stream. It may skip contexts
 * while the verifier reports the protocol as still loading, and it signals the first accepted
 * context with an event. Name and description updates go to the manager rather than straight into
 * the state.
 */
package com.valnorex.maght.protocoldetails;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.protocoldetails.events.ProtocolContextLoadedEvent;

import java.util.Collections;
import java.util.Objects;

import lombok.Setter;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * ViewModel for the protocol details screen, displaying name and description info.
 */
@Component
@Scope("prototype")
public class ProtocolDetailsViewModel extends BaseViewModel<ProtocolDetailsViewState> {

	private final ProtocolCreationContextManager protocolCreationContextManager;

	/**
	 * Stays false until the first accepted context arrives; after that, the verifier isn't
	 * consulted again and no further loaded events are sent.
	 */
	private boolean isContextLoaded;

	@Setter
	private ProtocolLoadingVerifier protocolLoadingVerifier;

	public ProtocolDetailsViewModel(final AppSchedulers schedulers, final ProtocolCreationContextManager protocolCreationContextManager) {
		super(schedulers);
		this.protocolCreationContextManager = protocolCreationContextManager;
	}

	@Override
	protected ProtocolDetailsViewState createDefaultViewState() {
		// The sample type list starts empty rather than null; the other name fields and the
		// description stay null until a context arrives.
		return ProtocolDetailsViewState.builder()
				.protocolNameData(ProtocolNameData.builder()
						.sampleTypes(Collections.emptyList()).build())
				.build();
	}

	@Override
	public void onAttached() {
		super.onAttached();

		// distinctUntilChanged drops a context that equals the one just before it, so an unchanged
		// context causes no new state.
		subscribeObservable(protocolCreationContextManager.observeProtocolCreationContext().distinctUntilChanged(),
				context -> {
					// Before the first load, a context whose uuid the verifier reports as loading
					// is dropped; when no verifier is set, every context passes.
					if (!isContextLoaded && Objects.nonNull(protocolLoadingVerifier) && protocolLoadingVerifier.isProtocolLoading(context.uuid())) {
						return;
					}

					updateViewState(
							getCurrentViewState().toBuilder()
									.protocolNameData(
											ProtocolNameData.builder()
													.applicationType(context.applicationType())
													.name(context.name())
													.kitName(context.kitName())
													.elutionVolume(context.elutionVolume())
													.sampleVolume(context.sampleVolume())
													.sampleTypes(context.sampleTypes())
													.fileVersion(context.versionName())
													.build())
									.description(context.description())
									.build());

					// Sent only once, for the first accepted context, after its state has been
					// published.
					if (!isContextLoaded) {
						sendViewEvent(new ProtocolContextLoadedEvent());
					}

					isContextLoaded = true;
				});
	}

	/**
	 * The state changes only when the manager emits the updated context back through the
	 * subscription above.
	 */
	public void updateProtocolNameGenerationData(final ProtocolNameData data) {
		protocolCreationContextManager.updateProtocolNameData(data);
	}

	public void updateProtocolDescription(final String protocolDescription) {
		protocolCreationContextManager.updateDescription(protocolDescription);
	}

}
