/*
 * Checks how the editor starts and what its main menu shows. It covers the permission request that
 * comes before a start without permissions, starting from a fragment, the tools listed per product
 * and for a custom list, switching between a tool panel and the menu, and a menu configuration
 * written to a Parcel and read back. Most tests go through EditorHost, which grants permissions
 * and waits for the source. The first two build the host themselves because they look at what
 * EditorBuilder starts.
 */
package ly.img.android.pesdk

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Parcel
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.EditorHost.item
import ly.img.android.pesdk.EditorHost.label
import ly.img.android.pesdk.EditorHost.menu
import ly.img.android.pesdk.EditorHost.view
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.EditorBuilder
import ly.img.android.pesdk.ui.all.R
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.ui.utils.PermissionRequest
import ly.img.android.pesdk.utils.DataSourceArrayList
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The wide-screen qualifier matters because label and item only find view holders that are laid
 * out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h800dp")
class EditorStartTest {
  @Test
  fun startAsksForMissingPermissionsThenShowsTheMainMenu() {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    // No permissions are granted here, so the first activity started is the permission request
    // rather than the editor.
    EditorBuilder(host).setSettingsList(EditorHost.settings(IMGLYProduct.PESDK)).startActivityForResult(host, 7)
    assertEquals(PermissionRequest.REQUEST_CODE, shadowOf(host).nextStartedActivityForResult.requestCode)
    val request = shadowOf(host).lastRequestedPermission
    assertArrayEquals(PermissionRequest.NEEDED_EDITOR_PERMISSIONS, request.requestedPermissions)
    // Even after a denial the builder goes on and starts the editor with request code 7, as the
    // next assertions check.
    PermissionRequest.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
    val started = shadowOf(host).nextStartedActivityForResult
    assertEquals(7, started.requestCode)
    val editor = Robolectric.buildActivity(EditorActivity::class.java, started.intent).setup().get()
    // With no action bar and MenuToolPanel as the current tool, the editor opens on its main menu,
    // and Transform is the first option.
    assertNull(editor.actionBar)
    assertTrue(editor.menu().currentTool is MenuToolPanel)
    assertEquals("Transform", editor.label(R.id.optionList, 0))
  }

  @Test
  @Suppress("DEPRECATION")
  fun startFromAFragment() {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    shadowOf(host.application).grantPermissions(*PermissionRequest.NEEDED_EDITOR_PERMISSIONS)
    // This is the deprecated platform Fragment, hence the suppression. commitNow attaches it
    // synchronously, so it is in its activity before startActivityForResult is called.
    val fragment = android.app.Fragment()
    host.fragmentManager.beginTransaction().add(fragment, "host").commitNow()
    EditorBuilder(host).setSettingsList(EditorHost.settings(IMGLYProduct.PESDK)).startActivityForResult(fragment, 7)
    // Only the target class is checked; the fragment overload still records the start on the host
    // activity.
    assertEquals(EditorActivity::class.java.name, shadowOf(host).nextStartedActivityForResult.intent.component!!.className)
  }

  @Test
  fun mainMenuListsTheToolsOfTheProduct() {
    val photo = EditorHost.start(EditorHost.settings(IMGLYProduct.PESDK))
    // The photo product lists these ten tools in this order, while the video product starts with
    // the three checked below.
    assertEquals(listOf("Transform", "Filter", "Adjust", "Focus", "Sticker", "Text", "Text design", "Overlay", "Frame", "Brush"),
      (0 until 10).map { photo.label(R.id.optionList, it) })
    val video = EditorHost.start(EditorHost.settings(IMGLYProduct.VESDK))
    assertEquals(listOf("Composition", "Audio", "Transform"), (0 until 3).map { video.label(R.id.optionList, it) })
    val settings = EditorHost.settings(IMGLYProduct.PESDK)
    // setToolList replaces the whole default list, so only the filter tool is left.
    settings.getSettingsModel(UiConfigMainMenu::class.java).setToolList(ToolItem("imgly_tool_filter", R.string.pesdk_filter_title_name, ImageSource.create(R.drawable.imgly_icon_tool_filters)))
    val given = EditorHost.start(settings)
    // The adapter count is checked instead of labels because it does not depend on which items are
    // laid out.
    assertEquals(1, given.view<RecyclerView>(R.id.optionList).adapter!!.itemCount)
  }

  @Test
  fun tappingAToolOpensItAndBackReturnsToTheMenu() {
    val editor = EditorHost.start(EditorHost.settings(IMGLYProduct.PESDK))
    // Position 1 is Filter in the photo tool list checked above.
    editor.item(R.id.optionList, 1).performClick()
    // The switch is not immediate; idleFor runs the main-looper work due within the next 30 ms
    // before the panel is checked.
    shadowOf(editor.mainLooper).idleFor(Duration.ofMillis(30))
    assertTrue(editor.menu().currentTool is FilterToolPanel)
    // While a tool is open the quick options are hidden and the bottom buttons read Cancel and
    // Accept. Back restores the menu, whose right button reads Save.
    assertEquals(View.INVISIBLE, editor.view<View>(R.id.quickOptionList).visibility)
    assertEquals("Cancel", editor.view<Button>(R.id.leftButton).text)
    assertEquals("Accept", editor.view<Button>(R.id.rightButton).text)
    editor.onBackPressed()
    shadowOf(editor.mainLooper).idleFor(Duration.ofMillis(30))
    assertTrue(editor.menu().currentTool is MenuToolPanel)
    assertEquals(View.VISIBLE, editor.view<View>(R.id.quickOptionList).visibility)
    assertEquals("Save", editor.view<Button>(R.id.rightButton).text)
  }

  @Test
  fun menuConfigurationSurvivesAParcel() {
    val config = UiConfigMainMenu()
    config.setToolList(ToolItem("imgly_tool_text", R.string.pesdk_text_title_name, ImageSource.create(R.drawable.imgly_icon_tool_text)))
    config.setInitialTool("imgly_tool_text")
    val parcel = Parcel.obtain()
    config.writeToParcel(parcel, 0)
    parcel.setDataPosition(0)
    val copy = UiConfigMainMenu.CREATOR.createFromParcel(parcel)
    // The list types come back as well as the items: the tool list is a DataSourceIdItemList
    // again, which findById needs.
    assertTrue(copy.toolList is DataSourceIdItemList)
    assertEquals("imgly_tool_text", copy.toolList.findById("imgly_tool_text")!!.id)
    assertEquals("imgly_tool_text", copy.getInitialTool())
    assertTrue(copy.quickOptionsList is DataSourceArrayList)
    // The default quick options come back in this id order. The entry at index 1, with id -1, is a
    // SpaceItem, and the first entry is a ToggleOption.
    assertEquals(listOf(3, -1, 2, -1, 0, 1), copy.quickOptionsList.map { it.id })
    assertTrue(copy.quickOptionsList[0] is ToggleOption && copy.quickOptionsList[1] is SpaceItem)
    // Although setToolList and setInitialTool were called before writing, the copy reports neither
    // changes nor non-defaults.
    assertFalse(copy.hasChanges() || copy.hasNonDefaults())
  }
}
