/*
 * Gives typed access to the views of the view_room_gift_full_screen layout: avatar, gift and
 * birthday images, name, type and message texts, several content and comment containers, header
 * and footer widgets, an SVGA view and a plain image view. inflate adds the layout directly into a
 * required parent and then calls bind on that parent, so the binding's root is the parent rather
 * than a freshly inflated view. bind looks up 47 children in the order the constructor lists them.
 * It builds the binding only when every one is found, and otherwise throws naming the first
 * missing id.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.FooterView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.HeaderView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * The root is kept as a plain View, so no cast is applied to it and any View passed to bind
 * becomes the root. Every property is non-null, because bind passes each view to the private
 * constructor only after its lookup succeeded, and bind is the only caller of that constructor.
 * Each property type matches the cast used for it in bind. If a view's class changes in the
 * layout, the property type and the cast must change together, or bind throws ClassCastException
 * when it reaches that view. Earlier lookups will already have run by then.
 */
class RoomGiftFullScreenBinding private constructor(
    private val rootView: View,
    val avatar: ImageView,
    val avatar1: ImageView,
    val avatar2: ImageView,
    val avatarInToRoom: ImageView,
    val bgIntoRoom: ImageView,
    val footerView: FooterView,
    val headerView: HeaderView,
    val imgGift: ImageView,
    val imgGift1: ImageView,
    val imgGift2: ImageView,
    val imvHappyBirthday: ImageView,
    val imvHappyBirthday1: ImageView,
    val imvHappyBirthday2: ImageView,
    val imvIntoBirthday: ImageView,
    val listCommentView: RelativeLayout,
    val lnContent: LinearLayout,
    val lnContent1: LinearLayout,
    val lnContent2: LinearLayout,
    val lnHappyBirthday: LinearLayout,
    val lnHappyBirthday1: LinearLayout,
    val lnHappyBirthday2: LinearLayout,
    val lnMessage: LinearLayout,
    val lnMessage1: LinearLayout,
    val lnNameIntoRoom: RelativeLayout,
    val message1: TextView,
    val message11: TextView,
    val message12: TextView,
    val nameUser: TextView,
    val nameUser1: TextView,
    val nameUser2: TextView,
    val nameUserIntoRoom: TextView,
    val otherUserLiveView: RelativeLayout,
    val rlCommentItem: RelativeLayout,
    val rlCommentItem1: RelativeLayout,
    val rlCommentItem2: RelativeLayout,
    val rlContent: RelativeLayout,
    val rlContent1: RelativeLayout,
    val rlContent2: RelativeLayout,
    val rlIntoRoomItem: RelativeLayout,
    val rlIntoRoomView: RelativeLayout,
    val rlItemIntoRoom: RelativeLayout,
    val svgaImageView: SVGAImageView,
    val tvUserIntoRoom: TextView,
    val typeUser: TextView,
    val typeUser1: TextView,
    val typeUser2: TextView,
    val webpPngView: ImageView,
) : ViewBinding {
    // Returns the view given to bind. After inflate, this is the parent ViewGroup the layout was
    // added into, not the layout's own top view, so code that hides, detaches or measures the root
    // acts on that parent and on anything else it holds.
    override fun getRoot(): View = rootView

    // The two factory members depend on each other: inflate does the inflating and attaching, then
    // delegates all view lookup to bind. bind can also be called on its own for a view tree whose
    // children were already inflated elsewhere.
    companion object {
        /**
         * Each lookup is nested inside the let of the one before, so a later id is only searched
         * once every earlier view was found. On success the innermost block returns the finished
         * binding straight out of bind. findChildViewById searches only the children of view and
         * their descendants, never view itself, so a root carrying one of these ids does not
         * count. A cast such as as ImageView? lets null through to the throw below. A found view
         * of another class throws ClassCastException right away, before any later id is tried, so
         * reordering lookups changes which error is reported.
         */
        fun bind(view: View): RoomGiftFullScreenBinding {
            // id of the view being looked up; reported if it is missing
            var id = ViewIds.avatar
            (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { avatar ->
                id = ViewIds.avatar1
                (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { avatar1 ->
                    id = ViewIds.avatar2
                    (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { avatar2 ->
                        id = ViewIds.avatarInToRoom
                        (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { avatarInToRoom ->
                            id = ViewIds.bgIntoRoom
                            (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { bgIntoRoom ->
                                id = ViewIds.footerView
                                (ViewBindings.findChildViewById(view, id) as FooterView?)?.let { footerView ->
                                    id = ViewIds.headerView
                                    (ViewBindings.findChildViewById(view, id) as HeaderView?)?.let { headerView ->
                                        id = ViewIds.imgGift
                                        (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { imgGift ->
                                            id = ViewIds.imgGift1
                                            (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { imgGift1 ->
                                                id = ViewIds.imgGift2
                                                (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { imgGift2 ->
                                                    id = ViewIds.imvHappyBirthday
                                                    (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { imvHappyBirthday ->
                                                        id = ViewIds.imvHappyBirthday1
                                                        (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { imvHappyBirthday1 ->
                                                            id = ViewIds.imvHappyBirthday2
                                                            (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { imvHappyBirthday2 ->
                                                                id = ViewIds.imvIntoBirthday
                                                                (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { imvIntoBirthday ->
                                                                    id = ViewIds.listCommentView
                                                                    (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { listCommentView ->
                                                                        id = ViewIds.lnContent
                                                                        (ViewBindings.findChildViewById(view, id) as LinearLayout?)?.let { lnContent ->
                                                                            id = ViewIds.lnContent1
                                                                            (ViewBindings.findChildViewById(view, id) as LinearLayout?)?.let { lnContent1 ->
                                                                                id = ViewIds.lnContent2
                                                                                (ViewBindings.findChildViewById(view, id) as LinearLayout?)?.let { lnContent2 ->
                                                                                    id = ViewIds.lnHappyBirthday
                                                                                    (ViewBindings.findChildViewById(view, id) as LinearLayout?)?.let { lnHappyBirthday ->
                                                                                        id = ViewIds.lnHappyBirthday1
                                                                                        (ViewBindings.findChildViewById(view, id) as LinearLayout?)?.let { lnHappyBirthday1 ->
                                                                                            id = ViewIds.lnHappyBirthday2
                                                                                            (ViewBindings.findChildViewById(view, id) as LinearLayout?)?.let { lnHappyBirthday2 ->
                                                                                                id = ViewIds.lnMessage
                                                                                                (ViewBindings.findChildViewById(view, id) as LinearLayout?)?.let { lnMessage ->
                                                                                                    id = ViewIds.lnMessage1
                                                                                                    (ViewBindings.findChildViewById(view, id) as LinearLayout?)?.let { lnMessage1 ->
                                                                                                        id = ViewIds.lnNameIntoRoom
                                                                                                        (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { lnNameIntoRoom ->
                                                                                                            id = ViewIds.message1
                                                                                                            (ViewBindings.findChildViewById(view, id) as TextView?)?.let { message1 ->
                                                                                                                id = ViewIds.message11
                                                                                                                (ViewBindings.findChildViewById(view, id) as TextView?)?.let { message11 ->
                                                                                                                    id = ViewIds.message12
                                                                                                                    (ViewBindings.findChildViewById(view, id) as TextView?)?.let { message12 ->
                                                                                                                        id = ViewIds.nameUser
                                                                                                                        (ViewBindings.findChildViewById(view, id) as TextView?)?.let { nameUser ->
                                                                                                                            id = ViewIds.nameUser1
                                                                                                                            (ViewBindings.findChildViewById(view, id) as TextView?)?.let { nameUser1 ->
                                                                                                                                id = ViewIds.nameUser2
                                                                                                                                (ViewBindings.findChildViewById(view, id) as TextView?)?.let { nameUser2 ->
                                                                                                                                    id = ViewIds.nameUserIntoRoom
                                                                                                                                    (ViewBindings.findChildViewById(view, id) as TextView?)?.let { nameUserIntoRoom ->
                                                                                                                                        id = ViewIds.otherUserLiveView
                                                                                                                                        (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { otherUserLiveView ->
                                                                                                                                            id = ViewIds.rlCommentItem
                                                                                                                                            (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { rlCommentItem ->
                                                                                                                                                id = ViewIds.rlCommentItem1
                                                                                                                                                (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { rlCommentItem1 ->
                                                                                                                                                    id = ViewIds.rlCommentItem2
                                                                                                                                                    (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { rlCommentItem2 ->
                                                                                                                                                        id = ViewIds.rlContent
                                                                                                                                                        (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { rlContent ->
                                                                                                                                                            id = ViewIds.rlContent1
                                                                                                                                                            (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { rlContent1 ->
                                                                                                                                                                id = ViewIds.rlContent2
                                                                                                                                                                (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { rlContent2 ->
                                                                                                                                                                    id = ViewIds.rlIntoRoomItem
                                                                                                                                                                    (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { rlIntoRoomItem ->
                                                                                                                                                                        id = ViewIds.rlIntoRoomView
                                                                                                                                                                        (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { rlIntoRoomView ->
                                                                                                                                                                            id = ViewIds.rlItemIntoRoom
                                                                                                                                                                            (ViewBindings.findChildViewById(view, id) as RelativeLayout?)?.let { rlItemIntoRoom ->
                                                                                                                                                                                id = ViewIds.svgaImageView
                                                                                                                                                                                (ViewBindings.findChildViewById(view, id) as SVGAImageView?)?.let { svgaImageView ->
                                                                                                                                                                                    id = ViewIds.tvUserIntoRoom
                                                                                                                                                                                    (ViewBindings.findChildViewById(view, id) as TextView?)?.let { tvUserIntoRoom ->
                                                                                                                                                                                        id = ViewIds.typeUser
                                                                                                                                                                                        (ViewBindings.findChildViewById(view, id) as TextView?)?.let { typeUser ->
                                                                                                                                                                                            id = ViewIds.typeUser1
                                                                                                                                                                                            (ViewBindings.findChildViewById(view, id) as TextView?)?.let { typeUser1 ->
                                                                                                                                                                                                id = ViewIds.typeUser2
                                                                                                                                                                                                (ViewBindings.findChildViewById(view, id) as TextView?)?.let { typeUser2 ->
                                                                                                                                                                                                    id = ViewIds.webpPngView
                                                                                                                                                                                                    (ViewBindings.findChildViewById(view, id) as ImageView?)?.let { webpPngView ->
                                                                                                                                                                                                        return RoomGiftFullScreenBinding(
                                                                                                                                                                                                            rootView = view,
                                                                                                                                                                                                            avatar = avatar,
                                                                                                                                                                                                            avatar1 = avatar1,
                                                                                                                                                                                                            avatar2 = avatar2,
                                                                                                                                                                                                            avatarInToRoom = avatarInToRoom,
                                                                                                                                                                                                            bgIntoRoom = bgIntoRoom,
                                                                                                                                                                                                            footerView = footerView,
                                                                                                                                                                                                            headerView = headerView,
                                                                                                                                                                                                            imgGift = imgGift,
                                                                                                                                                                                                            imgGift1 = imgGift1,
                                                                                                                                                                                                            imgGift2 = imgGift2,
                                                                                                                                                                                                            imvHappyBirthday = imvHappyBirthday,
                                                                                                                                                                                                            imvHappyBirthday1 = imvHappyBirthday1,
                                                                                                                                                                                                            imvHappyBirthday2 = imvHappyBirthday2,
                                                                                                                                                                                                            imvIntoBirthday = imvIntoBirthday,
                                                                                                                                                                                                            listCommentView = listCommentView,
                                                                                                                                                                                                            lnContent = lnContent,
                                                                                                                                                                                                            lnContent1 = lnContent1,
                                                                                                                                                                                                            lnContent2 = lnContent2,
                                                                                                                                                                                                            lnHappyBirthday = lnHappyBirthday,
                                                                                                                                                                                                            lnHappyBirthday1 = lnHappyBirthday1,
                                                                                                                                                                                                            lnHappyBirthday2 = lnHappyBirthday2,
                                                                                                                                                                                                            lnMessage = lnMessage,
                                                                                                                                                                                                            lnMessage1 = lnMessage1,
                                                                                                                                                                                                            lnNameIntoRoom = lnNameIntoRoom,
                                                                                                                                                                                                            message1 = message1,
                                                                                                                                                                                                            message11 = message11,
                                                                                                                                                                                                            message12 = message12,
                                                                                                                                                                                                            nameUser = nameUser,
                                                                                                                                                                                                            nameUser1 = nameUser1,
                                                                                                                                                                                                            nameUser2 = nameUser2,
                                                                                                                                                                                                            nameUserIntoRoom = nameUserIntoRoom,
                                                                                                                                                                                                            otherUserLiveView = otherUserLiveView,
                                                                                                                                                                                                            rlCommentItem = rlCommentItem,
                                                                                                                                                                                                            rlCommentItem1 = rlCommentItem1,
                                                                                                                                                                                                            rlCommentItem2 = rlCommentItem2,
                                                                                                                                                                                                            rlContent = rlContent,
                                                                                                                                                                                                            rlContent1 = rlContent1,
                                                                                                                                                                                                            rlContent2 = rlContent2,
                                                                                                                                                                                                            rlIntoRoomItem = rlIntoRoomItem,
                                                                                                                                                                                                            rlIntoRoomView = rlIntoRoomView,
                                                                                                                                                                                                            rlItemIntoRoom = rlItemIntoRoom,
                                                                                                                                                                                                            svgaImageView = svgaImageView,
                                                                                                                                                                                                            tvUserIntoRoom = tvUserIntoRoom,
                                                                                                                                                                                                            typeUser = typeUser,
                                                                                                                                                                                                            typeUser1 = typeUser1,
                                                                                                                                                                                                            typeUser2 = typeUser2,
                                                                                                                                                                                                            webpPngView = webpPngView,
                                                                                                                                                                                                        )
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null. The ?.let chain then yields null, that
            // value is discarded as a statement, and control falls out of every enclosing block to
            // here. id still holds the one that failed, because each id is assigned just before
            // its lookup and no later assignment runs. For example, if avatar and avatar1 are
            // found but avatar2 is not, id was last set to ViewIds.avatar2, and the message
            // carries that id's resource name.
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        }

        /**
         * Requires a parent because the layout is added straight into it and the binding is then
         * built from that parent; there is no overload that returns a detached view. Calling this
         * twice with the same parent adds a second copy. findChildViewById returns the first child
         * under which each id is found, and the first copy's children come earlier in child order,
         * so the second binding points at the first copy's views.
         */
        fun inflate(inflater: LayoutInflater, root: ViewGroup?): RoomGiftFullScreenBinding {
            // Checked before inflating, so a null parent fails with nothing added to any view
            // tree. The message only names the argument, not a view id.
            if (root == null) throw NullPointerException("parent")
            // With a non-null root, this two-argument inflate attaches the inflated content to
            // root and returns root, so the return value is not needed. root also supplies the
            // layout params for the layout's top-level views.
            inflater.inflate(LayoutIds.view_room_gift_full_screen, root)
            // Binds against root itself, so lookups cover everything under the parent, including
            // views it held before this call. Any of those that carries a matching id and comes
            // earlier in child order is picked up instead of the newly inflated one.
            return bind(root)
        }
    }
}
