/*
 * Fixed catalogue of audit trail events, grouped by the code's comments into system, software
 * update, user, service, decontamination, instrument, report, labware, protocol, run and load
 * check events. Callers pass a constant, with optional parameters, to AuditTrailLogger.log(). Each
 * constant carries two string identifiers, a nameId and a detailsId. Several constants share one
 * nameId and differ only in detailsId, so nameId alone cannot tell events apart, while every
 * detailsId in the list is distinct.
 */
package com.valnorex.maght.logger.audittrail;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Lombok generates the constructor with parameters in field declaration order, so each constant
 * lists its nameId first and its detailsId second. Declaration order also fixes each constant's
 * ordinal and its position in values(), so inserting a constant shifts the ordinals of every
 * constant after it.
 */
@RequiredArgsConstructor
public enum AuditTrailEvent {
  // System Level
  SYSTEM_STARTED(
    "audit_trail_system_started",
    "audit_trail_system_started_details"
  ),

  // Software update
  SOFTWARE_UPDATE_REQUESTED(
    "audit_trail_software_update_requested",
    "audit_trail_software_update_requested_details"
  ),
  SOFTWARE_UPDATE_STARTED(
    "audit_trail_software_update_started",
    "audit_trail_software_update_started_details"
  ),
  /**
   * The four cancellation constants share one nameId; the cause, whether user, invalid file,
   * invalid version or copy error, appears only in the detailsId.
   */
  SOFTWARE_UPDATE_CANCELED_BY_USER(
    "audit_trail_software_update_canceled",
    "audit_trail_software_update_canceled_by_user_details"
  ),
  SOFTWARE_UPDATE_CANCELED_INVALID_FILE(
    "audit_trail_software_update_canceled",
    "audit_trail_software_update_canceled_by_system_invalid_file_details"
  ),
  SOFTWARE_UPDATE_CANCELED_INVALID_VERSION(
    "audit_trail_software_update_canceled",
    "audit_trail_software_update_canceled_by_system_invalid_version_details"
  ),
  SOFTWARE_UPDATE_CANCELED_COPY_ERROR(
    "audit_trail_software_update_canceled",
    "audit_trail_software_update_canceled_by_system_copy_error_details"
  ),

  // User Level
  USER_LOGIN(
    "audit_trail_user_login",
    "audit_trail_user_login_details"
  ),

  USER_LOGOUT(
    "audit_trail_user_logout",
    "audit_trail_user_logout_details"
  ),

  USER_CREATION(
    "audit_trail_user_creation",
    "audit_trail_user_creation_details"
  ),

  USER_DELETE(
    "audit_trail_user_delete",
    "audit_trail_user_delete_details"
  ),

  USER_ROLE_CHANGE(
    "audit_trail_user_role_change",
    "audit_trail_user_role_change_details"
  ),

  USER_PASSWORD_CHANGE(
    "audit_trail_user_password_change",
    "audit_trail_user_password_change_details"
  ),

  USER_ACCOUNT_ACTIVATION(
    "audit_trail_user_account_activation",
    "audit_trail_user_account_activation_details"
  ),

  USER_ACCOUNT_DEACTIVATION(
    "audit_trail_user_account_deactivation",
    "audit_trail_user_account_deactivation_details"
  ),

  /**
   * Failed logins have their own nameId, separate from USER_LOGIN, so they do not share an event
   * name with successful logins.
   */
  FAILED_USER_LOGIN(
    "audit_trail_failed_user_login",
    "audit_trail_failed_user_login_details"
  ),

  // Service Level
  SERVICE_LOGIN(
    "audit_trail_service_login",
    "audit_trail_service_login_details"
  ),
  SERVICE_LOGOUT(
    "audit_trail_service_logout",
    "audit_trail_service_logout_details"
  ),
  /**
   * Completed and canceled calibration flows share one nameId; only the detailsId records the
   * outcome.
   */
  INSTRUMENT_CALIBRATION_FLOW_COMPLETED(
    "audit_trail_calibration_flow",
    "audit_trail_calibration_flow_completed_details"
  ),
  INSTRUMENT_CALIBRATION_FLOW_CANCELED(
    "audit_trail_calibration_flow",
    "audit_trail_calibration_flow_canceled_details"
  ),
  /**
   * Enabling and disabling each get their own nameId, unlike the wifi and ethernet pairs below,
   * which share one.
   */
  QIASPHERE_ENABLED(
    "audit_trail_qiasphere_enabled",
    "audit_trail_qiasphere_enabled_details"
  ),
  QIASPHERE_DISABLED(
    "audit_trail_qiasphere_disabled",
    "audit_trail_qiasphere_disabled_details"
  ),
  /**
   * Connecting and disconnecting share the wifi nameId, and the detailsId carries the direction.
   */
  WIFI_CONNECTED(
    "audit_trail_wifi_changed",
    "audit_trail_wifi_connected_details"
  ),
  WIFI_DISCONNECTED(
    "audit_trail_wifi_changed",
    "audit_trail_wifi_disconnected_details"
  ),
  /**
   * Both ethernet mode changes share one nameId; the detailsId records whether automatic or static
   * addressing was chosen.
   */
  ETHERNET_CHANGED_TO_AUTOMATIC(
    "audit_trail_ethernet_change",
    "audit_trail_ethernet_to_automatic_details"
  ),
  ETHERNET_CHANGED_TO_STATIC(
    "audit_trail_ethernet_change",
    "audit_trail_ethernet_to_static_details"
  ),
  /**
   * Manual time updates and time syncs are separate events with separate nameIds.
   */
  SYSTEM_TIME_UPDATE(
    "audit_trail_system_time_update",
    "audit_trail_system_time_update_details"
  ),
  SYSTEM_TIME_SYNCED(
    "audit_trail_system_time_synced",
    "audit_trail_system_time_synced_details"
  ),

  // Decontamination
  DECONTAMINATION_STARTED(
    "audit_trail_decontamination_started",
    "audit_trail_decontamination_started_details"
  ),
  /**
   * Unlike the software update cancellations, aborts by user and by system get distinct nameIds as
   * well as distinct detailsIds.
   */
  DECONTAMINATION_ABORTED_BY_USER(
    "audit_trail_decontamination_aborted_by_user",
    "audit_trail_decontamination_aborted_by_user_details"
  ),
  DECONTAMINATION_ABORTED_BY_SYSTEM(
    "audit_trail_decontamination_aborted_by_system",
    "audit_trail_decontamination_aborted_by_system_details"
  ),
  DECONTAMINATION_FINISHED(
    "audit_trail_decontamination_finished",
    "audit_trail_decontamination_finished_details"
  ),

  // Instrument Level
  MAGNET_HEAD_INSTALLATION(
    "audit_trail_magnet_head_installation",
    "audit_trail_magnet_head_installation_details"
  ),

  MAGNET_HEAD_REMOVAL(
    "audit_trail_magnet_head_removal",
    "audit_trail_magnet_head_removal_details"
  ),

  MAGNET_HEAD_GUARD_INSTALLATION(
    "audit_trail_magnet_head_guard_installation",
    "audit_trail_magnet_head_guard_installation_details"
  ),

  MAGNET_HEAD_GUARD_REMOVAL(
    "audit_trail_magnet_head_guard_removal",
    "audit_trail_magnet_head_guard_removal_details"
  ),

  THERMAL_ADAPTER_REMOVAL(
    "audit_trail_thermal_adapter_removal",
    "audit_trail_thermal_adapter_removal_details"
  ),

  // Run Report Export
  RUN_REPORT_EXPORT(
    "audit_trail_run_report_export",
    "audit_trail_run_report_export_details"
  ),

  // Run Report Deletion
  RUN_REPORT_DELETION(
    "audit_trail_run_report_deletion",
    "audit_trail_run_report_deletion_details"
  ),

  // Support Package
  SUPPORT_PACKAGE_CREATION(
    "audit_trail_support_package_creation",
    "audit_trail_support_package_creation_details"
  ),

  //Labware
  LABWARE_IMPORT(
    "audit_trail_labware_import",
    "audit_trail_labware_import_details"
  ),

  LABWARE_INSTALLATION(
    "audit_trail_labware_installation",
    "audit_trail_labware_installation_details"
  ),

  // Protocol
  PROTOCOL_IMPORT_REQUESTED(
    "audit_trail_protocol_import_requested",
    "audit_trail_protocol_import_requested_details"
  ),

  IMPORT_NEW_PROTOCOL(
    "audit_trail_import_new_protocol",
    "audit_trail_import_new_protocol_details"
  ),

  IMPORT_EXISTING_PROTOCOL(
    "audit_trail_import_existing_protocol",
    "audit_trail_import_existing_protocol_details"
  ),

  EXPORT_PROTOCOL(
    "audit_trail_export_protocol",
    "audit_trail_export_protocol_details"
  ),

  DELETE_PROTOCOL(
    "audit_trail_delete_protocol",
    "audit_trail_delete_protocol_details"
  ),

  CREATE_PROTOCOL(
    "audit_trail_create_protocol",
    "audit_trail_create_protocol_details"
  ),

  PROTOCOL_CHANGED(
    "audit_trail_protocol_changed",
    "audit_trail_protocol_changed_details"
  ),

  PROTOCOL_EDITING(
    "audit_trail_protocol_editing",
    "audit_trail_protocol_editing_details"
  ),

  PROTOCOL_COPIED(
    "audit_trail_protocol_copied",
    "audit_trail_protocol_copied_details"
  ),
  PROTOCOL_EDITOR_OPENED(
    "audit_trail_protocol_editor_opened",
    "audit_trail_protocol_editor_opened_details"
  ),
  PROTOCOL_EDITOR_CLOSED(
    "audit_trail_protocol_editor_closed",
    "audit_trail_protocol_editor_closed_details"
  ),

  /**
   * Shares PROTOCOL_EDITOR_CLOSED's nameId; only the detailsId marks that the editor closed
   * without changes.
   */
  PROTOCOL_EDITOR_CLOSED_WITHOUT_CHANGES(
    "audit_trail_protocol_editor_closed",
    "audit_trail_protocol_editor_closed_without_changes_details"
  ),

  // Run details
  RUN_STARTED(
    "audit_trail_run_started",
    "audit_trail_run_started_details"
  ),
  RUN_PLANNED_PAUSE(
    "audit_trail_run_planned_pause",
    "audit_trail_run_planned_pause_details"
  ),
  RUN_PAUSED_BY_USER(
    "audit_trail_run_paused_by_user",
    "audit_trail_run_paused_by_user_details"
  ),
  RUN_RESUMED(
    "audit_trail_run_resumed",
    "audit_trail_run_resumed_details"
  ),
  RUN_FINISHED(
    "audit_trail_run_finished",
    "audit_trail_run_finished_details"
  ),

  /**
   * Has its own identifier pair, separate from RUN_FINISHED, so the two constants stay distinct
   * events.
   */
  RUN_COMPLETED(
    "audit_trail_run_completed",
    "audit_trail_run_completed_details"
  ),

  /**
   * Stops by user and by system get distinct nameIds, the same pattern as the decontamination
   * aborts.
   */
  RUN_STOPPED_BY_USER(
    "audit_trail_run_stopped_by_user",
    "audit_trail_run_stopped_by_user_details"
  ),
  RUN_STOPPED_BY_SYSTEM(
    "audit_trail_run_stopped_by_system",
    "audit_trail_run_stopped_by_system_details"
  ),
  RUN_REPORT_CREATED(
    "audit_trail_run_report_created",
    "audit_trail_run_report_created_details"
  ),

  // Load Check
  LOAD_CHECK_PASSED(
    "audit_trail_load_check_passed",
    "audit_trail_load_check_passed_details"
  ),
  LOAD_CHECK_FAILED(
    "audit_trail_load_check_failed",
    "audit_trail_load_check_failed_details"
  ),
  /**
   * The semicolon ends the constant list; Java requires enum constants before any field, so new
   * events go above it.
   */
  LOAD_CHECK_SKIPPED(
    "audit_trail_load_check_skipped",
    "audit_trail_load_check_skipped_details"
  );

  /**
   * Both fields are Strings, so swapping these two declarations would still compile but silently
   * exchange every constant's nameId and detailsId.
   */
  @Getter private final String nameId;
  @Getter private final String detailsId;
}
