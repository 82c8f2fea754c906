/*
 * Holds a value that is either a predefined P or a custom C, and Jackson maps both to XML. The
 * Predefined element is wrapped with a type name so Jackson can restore the right subtype. Callers
 * read the value through a chain: resultWhenPredefined, then whenCustom, then apply, which runs
 * the handler for whichever field is set.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.Objects;
import java.util.function.Function;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@SuperBuilder
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class CustomizableProperty<P, C> {

  @JacksonXmlProperty(localName = "Custom")
  protected C custom;

  @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
  @JacksonXmlProperty(localName = "Predefined")
  protected P predefined;

  /**
   * Starts a call chain to produce a typed value.
   * Typical usage is to give a lambda for each possible field value.
   */
  public final <R> ResultChainCall<R> resultWhenPredefined(
      Function<P, R> whenPredefined
  ) {
    return new ResultChainCall<R>().whenPredefined(whenPredefined);
  }

  @NoArgsConstructor(access = AccessLevel.PRIVATE)
  public class ResultChainCall<R> {

    private Function<P, R> whenPredefined;
    private Function<C, R> whenCustom;

    @SuppressWarnings("unused")
    private R defaultResult;

    public ResultChainCall<R> whenPredefined(
        Function<P, R> whenPredefined
    ) {
      this.whenPredefined = whenPredefined;
      return this;
    }

    public ResultChainCall<R> whenCustom(
        Function<C, R> whenCustom
    ) {
      this.whenCustom = whenCustom;
      return this;
    }

    /**
     * Exactly one field must be non-null, so both set or both null throws IllegalStateException.
     * apply calls the matching handler directly, so that handler must have been supplied. For
     * example, a custom value of 5 with whenCustom given as x -> x * 2 returns 10.
     */
    public R apply() {
      boolean isCustom = Objects.nonNull(custom);
      boolean isPredefined = Objects.nonNull(predefined);

      if (isCustom == isPredefined) {
        throw new IllegalStateException(
            "Customizable property has either two fields that are set or two null fields");
      }

      if (isCustom) {
        return whenCustom.apply(custom);
      } else {
        return whenPredefined.apply(predefined);
      }
    }
  }
}
