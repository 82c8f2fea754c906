/*
 * Decides whether a Protocol is valid by running injected rule sets on the protocol, on its step
 * list, on every step, and on the plate of every step. The result is a single boolean. Each && and
 * allMatch stops at the first failing rule, so later rules may never run.
 */
package com.valnorex.maght.protocol.validation;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.validation.ProtocolValidator;
import com.valnorex.maght.rule.ProtocolRule;

import java.util.List;
import java.util.Set;

import lombok.AccessLevel;
import lombok.Builder;

import org.springframework.util.CollectionUtils;

@Builder(access = AccessLevel.PACKAGE)
public class ProtocolValidatorImpl implements ProtocolValidator {

    /**
     * These fields are set only through the package-private builder. A set left out stays null,
     * and validate throws when it streams that set.
     */
    private Set<ProtocolRule<Protocol>> protocolRules;
    private Set<ProtocolRule<Step>> protocolStepRules;
    private Set<ProtocolRule<List<Step>>> protocolStepsRules;
    private Set<ProtocolRule<Plate>> protocolPlateRules;

    @Override
    public boolean validate(Protocol protocol) {
        List<Step> steps = protocol.getSteps();
        // A protocol with null or no steps is invalid before any rule is consulted.
        if (CollectionUtils.isEmpty(steps)) {
            return false;
        }
        // There is one entry per step, in step order, so a plate object shared by two steps is
        // checked twice. A null plate is kept, because Stream.toList accepts null elements.
        List<Plate> plates = steps.stream()
            .map(Step::getPlate)
            .toList();

        // The plates are collected up front, but plate rules run only if every protocol and step
        // rule has passed.
        return validateProtocol(protocol)
            && validateSteps(steps)
            && validatePlates(plates);
    }

    private boolean validateProtocol(Protocol protocol) {
        return protocolRules.stream()
            .allMatch(rule -> rule.isElementValid(protocol));
    }

    private boolean validateSteps(List<Step> steps) {
        boolean stepListValidationResult = protocolStepsRules.stream()
            .allMatch(rule -> rule.isElementValid(steps));
        return stepListValidationResult
            && steps.stream()
            .allMatch(this::validateStep);
    }

    private boolean validateStep(Step step) {
        return protocolStepRules.stream()
            .allMatch(rule -> rule.isElementValid(step));
    }

    private boolean validatePlates(List<Plate> plates) {
        return plates.stream()
            .allMatch(this::validatePlate);
    }

    private boolean validatePlate(Plate plate) {
        return protocolPlateRules.stream()
            .allMatch(rule -> rule.isElementValid(plate));
    }
}
