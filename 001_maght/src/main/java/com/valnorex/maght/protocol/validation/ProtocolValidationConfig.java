/*
 * Spring configuration that builds the Protocol validator from eleven injected rule beans. They
 * are split into four immutable sets by what each rule receives: the whole protocol, the list of
 * steps, each single step, and the plate of each step. Several of these rule classes are also used
 * by the context validator configuration, but they are placed differently there. For example,
 * plate compatibility is a step-list rule here, while in the context configuration it checks
 * single blocks.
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
import com.valnorex.maght.rule.ProtocolRule;
import com.valnorex.maght.rule.StepOperationMixingFrequencyRule;
import com.valnorex.maght.rule.StepOperationsRule;
import com.valnorex.maght.rule.StepsCheckRule;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ProtocolValidationConfig {

    /**
     * Each rule must resolve to a single bean by type, and its generic ProtocolRule type must
     * match the set it is placed in.
     */
    @Bean
    public ProtocolValidatorImpl createProtocolValidatorImpl(
        PlateMaxVolumeRule plateMaxVolumeRule,
        PlateCompatibilityRule plateCompatibilityRule,
        BasePlateCompatibilityRule basePlateCompatibilityRule,
        MagnetHeadCompatibilityRule magnetHeadCompatibilityRule,
        StepOperationMixingFrequencyRule mixingFrequencyRule,
        PlateLoadingPositionsRule plateLoadingPositionsRule,
        LabwareFilesPresenceRule labwareFilesPresenceRule,
        AdapterCompatibilityRule adapterCompatibilityRule,
        StepOperationsRule stepOperationsRule,
        StepsCheckRule stepsCheckRule,
        DefinedPlatesRule definedPlatesRule) {
        // DefinedPlatesRule is the only plate rule, and it is applied to the plate of every step.
        return ProtocolValidatorImpl.builder()
            .protocolStepsRules(createRuleSet(
                plateMaxVolumeRule,
                plateCompatibilityRule,
                mixingFrequencyRule,
                plateLoadingPositionsRule
            ))
            .protocolPlateRules(createRuleSet(
                definedPlatesRule
            ))
            .protocolStepRules(createRuleSet(
                stepsCheckRule,
                stepOperationsRule,
                basePlateCompatibilityRule,
                magnetHeadCompatibilityRule
            ))
            .protocolRules(createRuleSet(
                labwareFilesPresenceRule,
                adapterCompatibilityRule
            ))
            .build();
    }

    /**
     * Duplicates merge by equality, a null rule throws, and the order of the resulting set is
     * unspecified.
     */
    @SafeVarargs
    private <T> Set<ProtocolRule<T>> createRuleSet(ProtocolRule<T>... rules) {
        return Arrays.stream(rules).collect(Collectors.toUnmodifiableSet());
    }
}
