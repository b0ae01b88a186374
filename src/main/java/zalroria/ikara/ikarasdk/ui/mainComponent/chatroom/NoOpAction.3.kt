package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

/**
 * Shared callback for where a Function0 is required but nothing should happen.
 */
object NoOpAction : Function0<Unit> {

    override fun invoke() {
    }

}
