/*
 * Describes one protocol as a Lombok data class that Jackson maps to and from XML. Scalar fields
 * marked isAttribute become attributes of the root element. Lists are written as a wrapper element
 * that holds one child element per entry. @Builder(toBuilder = true) lets callers copy an existing
 * protocol and change only some of its fields.
 */
package com.valnorex.maght.configuration.protocol;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.step.Step;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class Protocol {
  /**
   * Because this is static, Jackson does not serialize it and Lombok leaves it out of equals and
   * hashCode, so it is separate from each instance's version attribute.
   */
  public static final Integer SCHEMA_VERSION = 1;

  @JacksonXmlProperty(localName = "UUID", isAttribute = true)
  private UUID uuid;

  @JacksonXmlProperty(localName = "Version", isAttribute = true)
  private Integer version;

  @JacksonXmlProperty(localName = "Name", isAttribute = true)
  private String name;

  @JacksonXmlProperty(localName = "Description", isAttribute = true)
  private String description;

  /**
   * Within the SerialNumbers wrapper, each string gets its own SerialNumber element.
   */
  @JacksonXmlElementWrapper(localName = "SerialNumbers")
  @JacksonXmlProperty(localName = "SerialNumber")
  private List<String> serialNumbers;

  /**
   * As primitives, this field and the two booleans below read as 0 or false when their attribute
   * is missing, whereas Integer fields such as sampleVolume stay null.
   */
  @JacksonXmlProperty(localName = "EstimatedExecutionTime", isAttribute = true)
  private int estimatedExecutionTime;

  @JacksonXmlProperty(localName = "isValnorexProtocol", isAttribute = true)
  private boolean isValnorexProtocol;

  @JacksonXmlProperty(localName = "IsValid", isAttribute = true)
  private boolean isValid;

  @JacksonXmlProperty(localName = "SampleVolume", isAttribute = true)
  private Integer sampleVolume;

  @JacksonXmlProperty(localName = "ElutionVolume", isAttribute = true)
  private Integer elutionVolume;

  @JacksonXmlProperty(localName = "VersionName", isAttribute = true)
  private String versionName;

  @JacksonXmlProperty(localName = "Application", isAttribute = true)
  private String application;

  @JacksonXmlProperty(localName = "HoldTemperature")
  private HoldTemperature holdTemperature;

  /**
   * No item name is set here, so entries use Jackson's default element name instead of a singular
   * name like SampleType.
   */
  @JacksonXmlElementWrapper(localName = "Instruments")
  private List<String> instruments;

  @JacksonXmlElementWrapper(localName = "SampleTypes")
  @JacksonXmlProperty(localName = "SampleType")
  private List<String> sampleTypes;

  @JacksonXmlProperty(localName = "Kit")
  private Kit kit;

  @JacksonXmlProperty(localName = "KitName")
  private String kitName;

  @JacksonXmlElementWrapper(localName = "Plates")
  @JacksonXmlProperty(localName = "Plate")
  private List<Plate> plates;

  @JacksonXmlElementWrapper(localName = "Steps")
  @JacksonXmlProperty(localName = "Step")
  private List<Step> steps;

  /**
   * This is written as a child element, not an attribute, and stays null when it is absent.
   */
  @JacksonXmlProperty(localName = "RunIterations")
  private Integer runIterations;
}
