/*
 * Sets up a separate JPA persistence unit for protocol data. Repositories in the ProtocolDao
 * package bind by bean name to the entity manager factory and transaction manager defined here.
 * The factory sits on the data source qualified "protocolsDataSource" and scans entities in the
 * ProtocolEntity package. The transaction manager wraps that same factory.
 */
package com.valnorex.maght.repository.protocol.config;

import com.valnorex.maght.repository.protocol.dao.ProtocolDao;
import com.valnorex.maght.repository.protocol.entity.ProtocolEntity;

import jakarta.persistence.EntityManagerFactory;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.jpa.HibernatePersistenceProvider;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@EnableJpaRepositories(basePackageClasses = ProtocolDao.class,
                       entityManagerFactoryRef = "protocolsEntityManagerFactory",
                       transactionManagerRef = "protocolsTransactionManager")
public class ProtocolsDatabaseConfig {

    /**
     * Primary, so unqualified injections of an entity manager factory resolve to this one instead
     * of failing on ambiguity.
     */
    @Primary
    @Bean
    public LocalContainerEntityManagerFactoryBean protocolsEntityManagerFactory(@Qualifier("protocolsDataSource") final DataSource dataSource, final EntityManagerFactoryBuilder builder) {
        final var properties = new Properties();
        properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        // "update" makes Hibernate create missing tables and columns at startup without dropping
        // existing data.
        properties.setProperty("hibernate.hbm2ddl.auto", "update");

        final var factoryBean = builder
            .dataSource(dataSource)
            .packages(ProtocolEntity.class)
            .build();
        factoryBean.setJpaProperties(properties);
        // Provider and vendor adapter are set explicitly on the built bean, so Hibernate is used
        // for this unit.
        factoryBean.setPersistenceProvider(new HibernatePersistenceProvider());
        factoryBean.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
        return factoryBean;
    }

    /**
     * The factory parameter is matched by the bean name of the method above.
     */
    @Primary
    @Bean
    public PlatformTransactionManager protocolsTransactionManager(
        @Qualifier("protocolsEntityManagerFactory") final EntityManagerFactory factory) {
        return new JpaTransactionManager(factory);
    }
}
