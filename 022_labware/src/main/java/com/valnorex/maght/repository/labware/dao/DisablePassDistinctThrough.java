/*
 * Method annotation that bundles a Hibernate hint so JPQL DISTINCT removes duplicate fetched
 * entities in memory without sending DISTINCT to the database. Runtime retention lets Spring Data
 * read the meta-annotated @QueryHints.
 */
package com.valnorex.maght.repository.labware.dao;

import jakarta.persistence.QueryHint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.data.jpa.repository.QueryHints;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@QueryHints(value = @QueryHint(name = "hibernate.query.passDistinctThrough",
                               value = "false"))
public @interface DisablePassDistinctThrough {
}
