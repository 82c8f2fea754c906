/*
 * Lets an error expose its code, optional internal code and subsystem, which defaults to UNKNOWN.
 */
package com.valnorex.maght.logger.error;

import java.util.Optional;

public interface IdentifiableError {
  ErrorCode getErrorCode();
  Optional<String> getInternalErrorCode();
  default Subsystem getSubsystem() {
    return Subsystem.UNKNOWN;
  }
}
