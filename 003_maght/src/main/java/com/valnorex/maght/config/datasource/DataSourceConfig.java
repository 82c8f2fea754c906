/*
 * Builds two DataSource beans from the protocol and labware property holders. The protocol one is
 * primary, so unqualified DataSource injections receive it.
 */
package com.valnorex.maght.config.datasource;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class DataSourceConfig {

    @Bean(name = "protocolsDataSource")
    @Primary
    public DataSource protocolsDataSource(final ProtocolDataSource protocolDataSource) {
        return protocolDataSource.create();
    }

    /**
     * Not primary, so consumers of labware storage must ask for it by the labwareDataSource name.
     */
    @Bean(name = "labwareDataSource")
    public DataSource labwareDataSource(final LabwareDataSource labwareDataSource) {
        return labwareDataSource.create();
    }
}
