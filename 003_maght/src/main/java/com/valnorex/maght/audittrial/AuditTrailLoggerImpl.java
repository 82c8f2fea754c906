/*
 * Registers a Spring component for the audit-trail logger contract. Its logging method and both
 * user-mode methods have empty bodies, so they accept their arguments and return without effect.
 */
package com.valnorex.maght.audittrial;

import com.valnorex.maght.logger.audittrail.AuditTrailEvent;
import com.valnorex.maght.logger.audittrail.AuditTrailLogger;

import org.springframework.stereotype.Component;

@Component
public class AuditTrailLoggerImpl implements AuditTrailLogger {


    @Override
    public void log(AuditTrailEvent event, Object... eventDetailsArgs) {

    }

    @Override
    public void startLoggingAsUser(String userId) {

    }

    @Override
    public void startAnonymousLogging() {

    }
}
