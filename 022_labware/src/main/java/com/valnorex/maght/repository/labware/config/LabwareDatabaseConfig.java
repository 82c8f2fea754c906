/*
 * Builds a separate JPA setup for labware data: an entity manager factory over the data source
 * qualified as labwareDataSource, and a transaction manager bound to that factory. The repository
 * scan over the dao package finds these two beans by their names, so renaming either bean method
 * breaks the repository wiring.
 */
package com.valnorex.maght.repository.labware.config;

import com.valnorex.maght.repository.labware.dao.LabwareMappingDao;
import com.valnorex.maght.repository.labware.entity.PrepCoverMapEntity;

import jakarta.persistence.EntityManagerFactory;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.cfg.Environment;
import org.hibernate.jpa.HibernatePersistenceProvider;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@EnableJpaRepositories(basePackageClasses = LabwareMappingDao.class,
        entityManagerFactoryRef = "labwareEntityManagerFactory",
        transactionManagerRef = "labwareTransactionManager")
public class LabwareDatabaseConfig {

    @Bean
    public LocalContainerEntityManagerFactoryBean labwareEntityManagerFactory(
                @Qualifier("labwareDataSource") final DataSource dataSource,
                final EntityManagerFactoryBuilder builder) {
            Properties properties = new Properties();
            // Hibernate generates H2 SQL whatever database the injected DataSource points at.
            properties.setProperty(Environment.DIALECT, "org.hibernate.dialect.H2Dialect");
            // With update, Hibernate creates missing tables and columns for the scanned entities
            // at startup and keeps existing data.
            properties.setProperty(Environment.HBM2DDL_AUTO, "update");
            // packages(PrepCoverMapEntity.class) scans that class's whole package, so every entity
            // beside it is managed by this factory.
            LocalContainerEntityManagerFactoryBean factoryBean = builder
                    .dataSource(dataSource)
                    .packages(PrepCoverMapEntity.class)
                    .build();
            // These are set on the built bean before Spring initialises it, so they apply when the
            // factory is created.
            factoryBean.setJpaProperties(properties);
            factoryBean.setPersistenceProvider(new HibernatePersistenceProvider());
            factoryBean.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
            return factoryBean;
    }

    /**
     * This name matches transactionManagerRef above, so repository transactions run against the
     * labware factory and not a default one.
     */
    @Bean
    public PlatformTransactionManager labwareTransactionManager(
            @Qualifier("labwareEntityManagerFactory") final EntityManagerFactory factory) {
        return new JpaTransactionManager(factory);
    }
}
