/*
 * Keys under which LoggerConfiguration keeps one process-wide string each.
 */
package com.valnorex.maght.logger;

public enum LogDataType {
  SERIAL_NUMBER, RUN_ID
}
