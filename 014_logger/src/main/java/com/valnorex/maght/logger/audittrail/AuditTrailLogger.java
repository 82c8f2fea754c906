/*
 * Contract for recording audit trail events with parameters, attributed to a user or anonymously.
 */
package com.valnorex.maght.logger.audittrail;

public interface AuditTrailLogger {
  void log(final AuditTrailEvent event, final Object... parameters);
  void startLoggingAsUser(final String user);
  void startAnonymousLogging();
}
