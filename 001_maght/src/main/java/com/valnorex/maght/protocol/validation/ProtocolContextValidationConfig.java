/*
 * Spring configuration that builds the validator for a ProtocolCreationContext. It sorts eleven
 * injected rule beans into four sets, one for each level the validator checks: the whole context,
 * the list of blocks, each single block, and each element. The set a rule goes into decides which
 * object it is given, so the rule's generic type must match that set or the builder call will not
 * compile. Each set is immutable once it is built.
 */
package com.valnorex.maght.protocol.validation;

import com.valnorex.maght.rule.AdapterCompatibilityRule;
import com.valnorex.maght.rule.BasePlateCompatibilityRule;
import com.valnorex.maght.rule.DefinedPlatesRule;
import com.valnorex.maght.rule.LabwareFilesPresenceRule;
import com.valnorex.maght.rule.MagnetHeadCompatibilityRule;
import com.valnorex.maght.rule.PlateCompatibilityRule;
import com.valnorex.maght.rule.PlateLoadingPositionsRule;
import com.valnorex.maght.rule.PlateMaxVolumeRule;
import com.valnorex.maght.rule.ProtocolCreationContextRule;
import com.valnorex.maght.rule.StepOperationMixingFrequencyContextRule;
import com.valnorex.maght.rule.StepOperationsRule;
import com.valnorex.maght.rule.StepsCheckRule;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ProtocolContextValidationConfig {

    /**
     * Spring resolves every parameter by type from the application context, so each rule class
     * must resolve to a single bean.
     */
    @Bean
    public ProtocolContextValidatorImpl createProtocolContextValidatorImpl(
        PlateCompatibilityRule plateCompatibilityRule,
        BasePlateCompatibilityRule basePlateCompatibilityRule,
        MagnetHeadCompatibilityRule magnetHeadCompatibilityRule,
        PlateMaxVolumeRule plateMaxVolumeRule,
        StepOperationMixingFrequencyContextRule mixingFrequencyRule,
        PlateLoadingPositionsRule plateLoadingPositionsRule,
        LabwareFilesPresenceRule labwareFilesPresenceRule,
        AdapterCompatibilityRule adapterCompatibilityRule,
        StepOperationsRule stepOperationsRule,
        StepsCheckRule stepsCheckRule,
        DefinedPlatesRule definedPlatesRule) {
        // The validator's builder is package-private, so this configuration has to stay in the
        // validator's package to call it.
        return ProtocolContextValidatorImpl.builder()
            .protocolElementRules(createRuleSet(
                stepsCheckRule,
                stepOperationsRule,
                definedPlatesRule
            ))
            .protocolBlocksRules(createRuleSet(
                plateMaxVolumeRule,
                mixingFrequencyRule,
                plateLoadingPositionsRule,
                basePlateCompatibilityRule,
                magnetHeadCompatibilityRule
            ))
            .protocolBlockRules(createRuleSet(
                plateCompatibilityRule
            ))
            .protocolContextRules(createRuleSet(
                labwareFilesPresenceRule,
                adapterCompatibilityRule
            ))
            .build();
    }

    /**
     * Collectors.toUnmodifiableSet merges rules that are equal, and a null entry throws a
     * NullPointerException. The iteration order of the resulting set is unspecified, so nothing
     * may depend on the order in which rules run.
     */
    @SafeVarargs
    private <T> Set<ProtocolCreationContextRule<T>> createRuleSet(ProtocolCreationContextRule<T>... rules) {
        return Arrays.stream(rules).collect(Collectors.toUnmodifiableSet());
    }
}
