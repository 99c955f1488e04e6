/*
 * Runs the editor inside Robolectric and prints, for each of the two option lists, the items it
 * shows, then the result the host activity would get after back is pressed. It relies on
 * EditorHost.start, which returns only once the source type is known.
 */
package ly.img.android.pesdk

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.ui.all.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The README's example: `mvn -B -q test -Dtest=EditorExample`. It starts the photo editor on a sample
 * image, prints what the editor shows, presses back and prints the result that the app gets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h800dp")
class EditorExample {
  @Test
  fun run() {
    val editor = EditorHost.start(EditorHost.settings(IMGLYProduct.PESDK))
    for (list in listOf(R.id.quickOptionList, R.id.optionList)) {
      val view = editor.findViewById<RecyclerView>(list)!!
      // Only the list's current child views are read, not the whole adapter. Each entry is its
      // label, or its icon's resource name when the label is empty, or "(space)" when it has no
      // icon either.
      println((0 until view.childCount).map { view.getChildAt(it) }
        .joinToString(" | ", "${editor.resources.getResourceEntryName(list)}: ") {
          val icon = it.findViewById<ImageView>(R.id.icon)!!.drawable
          val label = it.findViewById<TextView>(R.id.label)!!.text.ifEmpty {
            if (icon == null) "(space)" else editor.resources.getResourceEntryName(shadowOf(icon).createdFromResId)
          }
          // An activated item, such as a toggle that is on, gets the suffix " [on]".
          if (it.isActivated) "$label [on]" else "$label"
        })
    }
    editor.onBackPressed()
    // The shadow gives the intent and code that the editor passed to setResult. Any code other
    // than RESULT_CANCELED is printed as RESULT_OK.
    val result = EditorSDKResult(shadowOf(editor).resultIntent)
    val code = if (shadowOf(editor).resultCode == Activity.RESULT_CANCELED) "RESULT_CANCELED" else "RESULT_OK"
    println("finished: ${editor.isFinishing}, result: $code, status: ${result.status}, source: ${result.sourceUri}")
  }
}
