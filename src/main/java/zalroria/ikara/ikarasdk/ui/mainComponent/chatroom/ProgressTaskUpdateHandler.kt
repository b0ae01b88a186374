/*
 * Handles a successful progress-task update for the chat room fragment. A task that belongs in the
 * room replaces the fragment's stored task and restarts tracking only when its id, start time or
 * required time differs. Any other task just stops the clock. The task kind decides which API name
 * is tagged on the task before tracking starts.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.constant.ApiNames
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.TaskUtils

import model.ProgressTask

class ProgressTaskUpdateHandler(
    private val fragment: ChatRoomFragment2,
): (Resource2.Success<ProgressTask>) -> Unit {
    override fun invoke(it: Resource2.Success<ProgressTask>) {
        it.data?.let { progressTask ->
            if(TaskUtils.isTaskInRoom(progressTask.taskId)){
                // Skip when the same task is already being tracked
                if(progressTask.taskId!= fragment.progressTask?.taskId
                    ||fragment.progressTask?.startTime!=progressTask.startTime
                    ||fragment.progressTask?.requireTime!=progressTask.requireTime
                ){
                    // Cancel the old clock before swapping in the new task.
                    fragment.cancelClockProgress()
                    fragment.progressTask = progressTask
                    fragment.progressTask?.let { progressTask ->
                        if(TaskUtils.isTaskJoinKara(progressTask.taskId) && fragment.liveRoom.id.toString()==progressTask.deepLinkId){
                            progressTask.fromAPI = ApiNames.ADDUSERONLINE
                            fragment.startTrackingProgress(progressTask)
                        }
                        // Singing tasks are tracked only when the signed-in user owns the current
                        // song, matched by Facebook id.
                        if(TaskUtils.isTaskSinging(progressTask.taskId)
                            && fragment.currentSongLiveStream?.owner?.facebookId== fragment.user.facebookId){
                            progressTask.fromAPI = ApiNames.UPDATESONG
                            fragment.startTrackingProgress(progressTask)
                        }
                        if(TaskUtils.isTaskTalkChair(progressTask.taskId)&& fragment.liveRoom.id.toString()==progressTask.deepLinkId){
                            // Chair tasks with no required time are stored but not tracked.
                            if(progressTask.requireTime!=null){
                                progressTask.fromAPI = ApiNames.ADDCONVERSATIONROOMCHAIR
                                fragment.startTrackingProgress(progressTask)
                            }
                        }
                    }

                }
            }
            else{
                fragment.cancelClockProgress()
            }

        }
    }
}
