/*
 * Describes a wait operation of a fixed length that Jackson reads from and writes to XML under the
 * element names on its fields. Lombok supplies the constructors, a nested Builder class, the
 * accessors and toString. Equality also compares the fields inherited from Operation.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.WaitLocation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@Builder(builderClassName = "Builder")
@NoArgsConstructor
@Getter
@Setter
@ToString
public class WaitDuration extends Operation {

  @JacksonXmlProperty(localName = "DurationInSeconds")
  private long durationInSeconds;

  @JacksonXmlProperty(localName = "WaitLocation")
  private WaitLocation waitLocation;

  @JacksonXmlProperty(localName = "MagnetsIn")
  private boolean magnetsIn;

  @Override
  public String getSimpleName() {
    // Display label returned by the override of Operation's getSimpleName.
    return "Wait Duration";
  }
}
