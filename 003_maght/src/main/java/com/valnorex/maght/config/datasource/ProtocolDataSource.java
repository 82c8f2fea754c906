/*
 * Binds protocol.datasource.* properties into the inherited DataSourceConfigurator settings, which
 * DataSourceConfig turns into the primary protocol DataSource.
 */
package com.valnorex.maght.config.datasource;

import com.valnorex.maght.config.DataSourceConfigurator;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "protocol.datasource")
public class ProtocolDataSource extends DataSourceConfigurator {
}
