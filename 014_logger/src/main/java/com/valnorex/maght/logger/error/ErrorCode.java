/*
 * Error catalogue; each constant pairs a code string with a readable message.
 */
package com.valnorex.maght.logger.error;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ErrorCode {
  UNKNOWN_ERROR("0001", "Unknown software error");

  private final String code;
  private final String message;
}
