package zalroria.ikara.ikarasdk.utils

import model.ProgressTask

/**
 * Rules for the daily tasks the rooms track. A task is known by its id; the room tracks the timed
 * ones: staying in a karaoke room, singing, and sitting on a talk-room chair.
 */
object TaskUtils {
    const val TASK_JOIN_KARA = "JOIN_KARA"
    const val TASK_SINGING = "SINGING"
    const val TASK_TALK_CHAIR = "TALK_CHAIR"

    fun isTaskJoinKara(taskId: String?): Boolean = taskId == TASK_JOIN_KARA

    fun isTaskSinging(taskId: String?): Boolean = taskId == TASK_SINGING

    fun isTaskTalkChair(taskId: String?): Boolean = taskId == TASK_TALK_CHAIR

    /** Whether the task is one of the timed tasks done inside a room. */
    fun isTaskInRoom(taskId: String?): Boolean =
        isTaskJoinKara(taskId) || isTaskSinging(taskId) || isTaskTalkChair(taskId)

    /**
     * The seconds still required: requireTime less the time since startTime, not below 0. A task
     * with no startTime needs its whole requireTime; e.g. 300 s required, started 120 s ago, gives
     * 180.
     */
    fun checkRequireTimeTaskDaily(task: ProgressTask): Float {
        val required = task.requireTime ?: 0f
        val start = task.startTime ?: return required
        val elapsed = (System.currentTimeMillis() - start) / 1000f
        return (required - elapsed).coerceAtLeast(0f)
    }
}
