package com.valnorex.maght.repository.protocol.dao;

import jakarta.persistence.QueryHint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.data.jpa.repository.QueryHints;

// Sets the "hibernate.query.passDistinctThrough" query hint to false on annotated repository methods.
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@QueryHints(@QueryHint(name = "hibernate.query.passDistinctThrough", value = "false"))
public @interface DisablePassDistinctThrough {
}
