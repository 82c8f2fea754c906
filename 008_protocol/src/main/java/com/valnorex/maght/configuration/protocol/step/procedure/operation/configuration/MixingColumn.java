/*
 * Mutable pair of float heights, named Top and Bottom in XML, with value equality from Lombok. The
 * no-argument constructor lets Jackson create an instance before it sets the fields.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class MixingColumn {

  @JacksonXmlProperty(localName = "Top")
  private float top;

  @JacksonXmlProperty(localName = "Bottom")
  private float bottom;
}
