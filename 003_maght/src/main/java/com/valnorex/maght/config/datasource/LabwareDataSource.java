/*
 * Binds labware.datasource.* properties into the inherited DataSourceConfigurator settings, which
 * DataSourceConfig turns into the labware DataSource.
 */
package com.valnorex.maght.config.datasource;

import com.valnorex.maght.config.DataSourceConfigurator;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "labware.datasource")
public class LabwareDataSource extends DataSourceConfigurator {
}
