/*
 * Adapts one OperationChangesHandler to the callback interfaces of the mix, dip beads, collect
 * beads, release beads and wait operation screens. wrap creates a new adapter on each call.
 * Because the adapter is an inner class, its mix callback uses the enclosing bean's injected
 * mapper to convert the mix screen's change enum before forwarding it. The other callbacks forward
 * unchanged.
 */
package com.valnorex.maght.navigation.navigators.createprotocol;

import com.valnorex.maght.collectbeadsoperation.CollectBeadsChangesHandler;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.dipbeadsoperation.DipBeadsChangesHandler;
import com.valnorex.maght.mixoperation.MixChangesHandler;
import com.valnorex.maght.mixoperation.MixOperationChange;
import com.valnorex.maght.releasebeadsoperation.ReleaseBeadsChangesHandler;
import com.valnorex.maght.stepoperations.OperationChangesHandler;
import com.valnorex.maght.waitoperation.WaitChangesHandler;

import lombok.RequiredArgsConstructor;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class OperationHandlerWrapper
{
	/**
	 * Injected through the Lombok constructor. The Spring bean filling it is the mapper
	 * implementation of the interface declared below.
	 */
	private final MixOperationChangeMapper mixOperationChangeMapper;

	public OperationChangesAdapter wrap(final OperationChangesHandler handler)
	{
		return new OperationChangesAdapter(handler);
	}

	@RequiredArgsConstructor
	class OperationChangesAdapter implements MixChangesHandler,
	                                         DipBeadsChangesHandler,
	                                         CollectBeadsChangesHandler,
	                                         ReleaseBeadsChangesHandler,
	                                         WaitChangesHandler
	{
		private final OperationChangesHandler operationChangesHandler;

		@Override
		public void onChange(final Operation operation)
		{
			operationChangesHandler.handleChange(operation);
		}

		@Override
		public void onChange(final Operation operation, final MixOperationChange change)
		{
			// A null change stays null through the mapper. An unhandled constant throws
			// IllegalArgumentException before handleChange runs.
			operationChangesHandler.handleChange(
				operation, mixOperationChangeMapper.mapToMixOperationChange(change));
		}

		@Override
		public void onDelete()
		{
			operationChangesHandler.deleteOperation();
		}

		@Override
		public void duplicateOperation()
		{
			operationChangesHandler.duplicateOperation();
		}
	}

	/**
	 * The spring component model makes the implementation injectable into this class, and IGNORE
	 * suppresses reports about unmapped target properties.
	 */
	@Mapper(componentModel = "spring", unmappedTargetPolicy = ReportingPolicy.IGNORE)
	interface MixOperationChangeMapper
	{
		com.valnorex.maght.stepoperations.change.MixOperationChange mapToMixOperationChange(
			MixOperationChange change);
	}
}
