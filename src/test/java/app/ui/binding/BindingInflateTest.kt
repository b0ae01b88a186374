package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser
import zalroria.ikara.ikarasdk.R

@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {

    @Test
    fun aBindingOfEachScreenFamilyInflatesAndFindsItsViews() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)

        // A room: the footer is a <merge> layout, inflated into the room view that hosts it.
        val footer = RoomFooterBinding.inflate(inflater, ConstraintLayout(context))
        assertEquals(R.id.btnGift, footer.btnGift.id)
        assertEquals(R.id.lnInputChat, footer.lnInputChat.id)

        // A record: the record buttons, also a <merge> layout.
        val buttons = RecordButtonBinding.inflate(inflater, ConstraintLayout(context))
        assertEquals(R.id.imgPlay, buttons.imgPlay.id)

        // The lyric editor: its tabs over a pager.
        val editor = ActivityLyricEditorBinding.inflate(inflater)
        assertEquals(R.id.tabLayout, editor.tabLayout.id)
        assertEquals(R.id.viewPager, editor.viewPager.id)

        // A dialog: its buttons carry readable words.
        val dialog = DialogDownChairBinding.inflate(inflater)
        assertEquals("Cancel", dialog.tvCancel.text.toString())

        // The navigation graphs are reached through R.navigation, as the activities inflate them.
        val graph = context.resources.getXml(R.navigation.chatroom_graph)
        while (graph.next() != XmlPullParser.START_TAG) Unit
        assertEquals("navigation", graph.name)
    }
}
