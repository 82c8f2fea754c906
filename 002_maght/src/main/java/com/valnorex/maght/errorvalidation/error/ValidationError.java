/*
 * Seals the shared error contract to the prep cover and magnet head error enums.
 */
package com.valnorex.maght.errorvalidation.error;

import com.valnorex.maght.coreui.texts.StringId;

public sealed interface ValidationError
  permits
  PrepCoverValidationError,
  MagnetHeadValidationError {

    int getPriority();

    StringId getErrorText();
}
