/*
 * Serializable progress record for a task; only taskId is non-null, all other fields are nullable.
 */
package model

import java.io.Serializable

data class ProgressTask (
        var currentNumber: Int?,
        var requireTime: Float?,
        var deepLinkId: String?,
        var requestNumber: Int?,
        var taskId: String,
        var taskName: String?,
        var fromAPI: String?,
        var startTime: Long?
) : Serializable
