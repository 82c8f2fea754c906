/*
 * Closed set of events describing edits to a protocol under construction. Each permitted type is a
 * record, some with no data and some carrying the affected element, step or location.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

/**
 * Because the interface is sealed, a switch over ProtocolChange can be exhaustive without a
 * default branch, and a new event type must be listed here, which then flags every such switch
 * that lacks a case for it.
 */
public sealed interface ProtocolChange permits DetailsUpdated,
                                               ElementAdded,
                                               ElementOrderUpdated,
                                               HeadDataAdded,
                                               HeadDataEdited,
                                               InitialState,
                                               NotImplementedChange,
                                               PlateDefined,
                                               PlateDeleted,
                                               PlateDuplicated,
                                               PlateEdited,
                                               PrepCoverDeleted,
                                               StepAdded,
                                               StepDeleted,
                                               StepEdited,
                                               StepOrderUpdated,
                                               ProtocolLoaded {
}
