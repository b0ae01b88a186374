package zalroria.ikara.ikarasdk.ui.mainComponent.edit

/** Edit screen of a VIP account (edit_graph's editForVipFragment): warm and thick unlocked. */
class EditForVipFragment : EditForNormalFragment() {
    override val isVipUser = true
}
