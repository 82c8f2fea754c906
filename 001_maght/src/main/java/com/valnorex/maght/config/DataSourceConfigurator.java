/*
 * Builds a DataSource for an H2 database stored in a file at path, with the given username and
 * password. The setters must be called before create, because unset fields stay null. The JDBC URL
 * joins the path and the fixed H2 settings.
 */
package com.valnorex.maght.config;

import javax.sql.DataSource;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.jdbc.DataSourceBuilder;

@Getter
@Setter
public abstract class DataSourceConfigurator {

    private static final String JDBC_H2_DRIVER = "org.h2.Driver";
    private static final String JDBC_URL_PATTERN = "jdbc:h2:file:%s;%s";

    //DB_CLOSE_ON_EXIT=FALSE keeps the database open until it is closed explicitly
    //WRITE_DELAY to 0 writes changes to the db files immediately
    private static final String DATABASE_PROPERTIES = "DB_CLOSE_ON_EXIT=FALSE;WRITE_DELAY=0";

    private String path;
    private String username;
    private String password;

    public DataSource create() {

        return DataSourceBuilder.create()
                .driverClassName(JDBC_H2_DRIVER)
                .url(buildJDBCUrl())
                .username(username)
                .password(password)
                .build();
    }

    /**
     * Example: path data/app gives jdbc:h2:file:data/app;DB_CLOSE_ON_EXIT=FALSE;WRITE_DELAY=0.
     */
    private String buildJDBCUrl() {
        return String.format(JDBC_URL_PATTERN, path, DATABASE_PROPERTIES);
    }
}
