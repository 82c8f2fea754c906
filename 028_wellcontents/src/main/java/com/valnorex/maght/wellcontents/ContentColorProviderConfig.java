/*
 * Registers the Spring bean that picks colors for new plate contents, building it with every
 * constant of the color palette in declaration order, so color choice draws from the whole
 * palette.
 */
package com.valnorex.maght.wellcontents;

import com.valnorex.maght.uicomponents.colorpicker.PaletteColor;

import java.util.Arrays;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@SuppressWarnings("java:S6830")
class ContentColorProviderConfig
{
	@Bean
	public DefaultContentColorProvider contentColorProvider()
	{
		// Arrays.asList gives a fixed-size list; the provider only reads it.
		return new DefaultContentColorProvider(Arrays.asList(PaletteColor.values()));
	}
}
