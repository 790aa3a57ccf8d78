/*
 * Choices for an expedited work request that cannot get quota: run it as ordinary work, or drop
 * it.
 */
package app.work;

public enum OutOfQuotaPolicy {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST,
    DROP_WORK_REQUEST
}
