/*
 * Analytics event kinds. StatisticService.onEvent logs each one under its constant name and
 * StatisticsPreference stores which were recorded, so renaming a constant changes the reported
 * event name.
 */
package it.miteto.statistics;

public enum StatisticEventEnum {

    new_stat_on_install,
    new_stat_on_request_consents_ok,
    new_stat_on_request_privacy_ok,

    new_stat_on_boarding,
    new_stat_on_request_permission_location,
    new_stat_on_request_permission_location_ok,
    new_stat_on_request_permission_location_ko,
    new_stat_on_request_enable_gps,
    new_stat_on_request_enable_gps_ok,
    new_stat_on_request_enable_gps_ko,
    new_stat_on_gps_already_enabled,
    new_stat_on_request_mem,
    new_stat_on_mem_ok,
    new_stat_on_mem_ko,
    new_stat_on_navigate,

}
