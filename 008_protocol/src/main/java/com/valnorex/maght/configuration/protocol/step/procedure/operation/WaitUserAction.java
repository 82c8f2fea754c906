/*
 * Operation that pauses until a user acts, holding the instruction text mapped to the Instruction
 * XML element. toBuilder lets callers copy an instance and change fields, and equality includes
 * Operation's fields.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@Builder(toBuilder = true)
@NoArgsConstructor
@Getter
@Setter
@ToString
public class WaitUserAction extends Operation {

  @JacksonXmlProperty(localName = "Instruction")
  private String instruction;

  @Override
  public String getSimpleName() {
    return "Wait User Action";
  }
}
