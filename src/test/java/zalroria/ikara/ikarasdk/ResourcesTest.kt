/*
 * Checks that R.style.AppTheme resolves to the entry name "AppTheme" in the resources Robolectric
 * loads, so the R ids used across the tests match that resource table.
 */
package zalroria.ikara.ikarasdk

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun aaptTableIsTheOneRobolectricLoads() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("AppTheme", context.resources.getResourceEntryName(R.style.AppTheme))
    }
}
