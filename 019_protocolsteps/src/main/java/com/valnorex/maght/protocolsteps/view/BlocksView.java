/*
 * Renders the protocol as a vertical list of blocks built from the injected prep cover, element
 * and step-and-plate-adding views. Each block's disabled state is worked out once from its head
 * data and shared with all its parts. A separator follows each block, except that no separator
 * follows the last block while reordering.
 */
package com.valnorex.maght.protocolsteps.view;

import static com.valnorex.maght.configuration.protocol.util.ListUtils.isLast;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QSeparator.separator;
import static com.valnorex.maght.uicomponents.QVBox.vbox;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
class BlocksView extends BaseView {
    private final PrepCoverView prepCoverView;
    private final ElementView elementView;
    private final StepAndPlateAddingBlockView stepAndPlateAddingBlockView;

    public Node build(ScreenData screenData, ProtocolStepsViewState viewState) {
        return new ViewBuilder(screenData)
                .build(viewState);
    }

    @AllArgsConstructor
    private class ViewBuilder {
        private final ScreenData screenData;

        public Node build(ProtocolStepsViewState viewState) {
            // Blocks appear in the order of viewState.blocks(), and the outer box gets the id
            // "BlocksView".
            return vbox(viewState.blocks().stream().map(block -> blockView(viewState, block)).toArray(Node[]::new)).id("BlocksView");
        }

        private Node blockView(ProtocolStepsViewState viewState, ProtocolCreationBlock block) {
            List<Node> blockPartsNodes = new ArrayList<>();

            // The flag is computed once here so that the pick cover, the elements, the adding
            // block and the drop cover all use the same value.
            boolean shouldDisableBlock = viewState.shouldDisableBlock(block.headData());

            Node stepAndPlateAddingBlock = stepAndPlateAddingBlockView.build(screenData, viewState, block);
            // The adding block is disabled directly on its node, while the other parts receive the
            // flag as an argument.
            stepAndPlateAddingBlock.setDisable(shouldDisableBlock);

            // Insertion order is display order: pick prep cover, then elements, then the adding
            // block, then the drop prep cover.
            blockPartsNodes.add(prepCoverView.buildPickPrepCover(screenData, viewState, block, shouldDisableBlock));
            blockPartsNodes.addAll(elementsViews(viewState, block.elements(), shouldDisableBlock));
            blockPartsNodes.add(stepAndPlateAddingBlock);
            blockPartsNodes.add(prepCoverView.buildDropPrepCover(screenData, viewState, block, shouldDisableBlock));

            // Outside reordering every block gets a separator, including the last; while
            // reordering, the block that isLast reports as last gets none.
            boolean isThisLastBlockWhenReordering = viewState.isReordering() && isLast(viewState.blocks(), block);

            return vbox(
                    vbox(blockPartsNodes).styleClasses("block-view"),
                    conditionalNode(
                            !isThisLastBlockWhenReordering,
                            () -> separator().styleClasses("block-separator")
                    )
            );
        }

        private List<Node> elementsViews(ProtocolStepsViewState viewState, List<ProtocolCreationElement> elements, boolean shouldDisableBlock) {
            // Each element is built with the block's disabled flag, and addAll copies the list
            // returned by toList into blockPartsNodes.
            return elements.stream()
                    .map(element -> elementView.build(screenData, viewState, element, shouldDisableBlock))
                    .toList();
        }
    }


}
