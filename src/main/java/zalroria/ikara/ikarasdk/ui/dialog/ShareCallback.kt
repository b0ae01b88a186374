package zalroria.ikara.ikarasdk.ui.dialog

/**
 * The callback InviteFriendDialog2 hands to each ShareHelper share. The apps the link goes to do
 * not report back, so it carries nothing; a new one is made for every tap.
 */
class ShareCallback
