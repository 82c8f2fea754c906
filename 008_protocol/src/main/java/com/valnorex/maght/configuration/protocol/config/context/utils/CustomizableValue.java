/*
 * Base for settings that carry either a predefined choice or a custom value, and the constructor
 * checks that exactly one of them is non-null. Callers branch on the form through a chain.
 * resultWhenPredefined or actionWhenPredefined starts it, and whenCustom adds the second handler.
 * apply or run then calls the handler for whichever side is set, and both handlers must be given
 * before that final call. Equality compares both sides.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode
public class CustomizableValue<P, C> {

    private final P predefined;
    private final C custom;

    protected CustomizableValue(P predefined, C custom) {
        // Reads as (predefined == null) == (custom == null), which is true when both are null or
        // both are set, so (p, null) passes while (null, null) and (p, c) throw.
        if (predefined == null == (custom == null)) {
            throw new IllegalStateException("Customizable must have exactly one non-null value");
        }
        this.predefined = predefined;
        this.custom = custom;
    }

    /**
     * Throws when the value is predefined, so check isCustomAvailable first.
     */
    public C asCustom() {
        if (!isCustomAvailable()) {
            throw new IllegalStateException("asCustom called while custom is null");
        }
        return this.custom;
    }

    public boolean isCustomAvailable() {
        return this.custom != null;
    }

    public <R> ResultChainCall<R> resultWhenPredefined(final Function<P, R> whenPredefined) {
        return new ResultChainCall<R>().whenPredefined(whenPredefined);
    }

    public ActionChainCall actionWhenPredefined(final Consumer<P> whenPredefined) {
        return new ActionChainCall().whenPredefined(whenPredefined);
    }

    /**
     * Returns false for any custom value and for a null argument.
     */
    public boolean isPredefinedValue(final P predefinedValue) {
        return Objects.nonNull(this.predefined) &&
               this.predefined.equals(predefinedValue);
    }

    /**
     * Inner class bound to its enclosing value; the private constructor means chains are created
     * only by code in CustomizableValue.
     */
    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    public class ResultChainCall<R> {

        private Function<P, R> whenPredefined;
        private Function<C, R> whenCustom;

        public ResultChainCall<R> whenPredefined(final Function<P, R> whenPredefined) {
            this.whenPredefined = whenPredefined;
            return this;
        }

        public ResultChainCall<R> whenCustom(final Function<C, R> whenCustom) {
            this.whenCustom = whenCustom;
            return this;
        }

        public R apply() {
            if (whenCustom == null || whenPredefined == null) {
                throw new IllegalStateException("Both whenCustom and whenPredefined must be specified for " +
                                                "the chain call object");
            }

            // The predefined handler runs when predefined is set; by the constructor rule the
            // custom one runs only otherwise, so exactly one handler is called.
            if (CustomizableValue.this.predefined != null) {
                return whenPredefined.apply(CustomizableValue.this.predefined);
            }

            return whenCustom.apply(CustomizableValue.this.custom);
        }
    }

    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    public class ActionChainCall {

        private Consumer<P> whenPredefined;
        private Consumer<C> whenCustom;

        public ActionChainCall whenPredefined(final Consumer<P> whenPredefined) {
            this.whenPredefined = whenPredefined;
            return this;
        }

        public ActionChainCall whenCustom(final Consumer<C> whenCustom) {
            this.whenCustom = whenCustom;
            return this;
        }

        /**
         * Same checks and branching as apply, but the handler returns nothing.
         */
        public void run() {
            if (whenCustom == null || whenPredefined == null) {
                throw new IllegalStateException("Both whenCustom and whenPredefined must be specified for " +
                                                "the chain call object");
            }

            if (CustomizableValue.this.predefined != null) {
                whenPredefined.accept(CustomizableValue.this.predefined);
                return;
            }

            whenCustom.accept(CustomizableValue.this.custom);
        }
    }
}
