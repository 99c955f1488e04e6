/*
 * Reads and writes an editor result as intent extras under private keys. Builder fills a fresh
 * intent, and result wraps that same intent, so reading works the same on a built intent and on a
 * received one. Only the status is required; the other extras are optional.
 */
package ly.img.android.pesdk.backend.model

import android.content.Intent
import android.net.Uri
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * The editor's result, read from the intent that the app receives.
 */
class EditorSDKResult(val intent: Intent) {
  enum class Status { CANCELED, DONE_WITHOUT_EXPORT, EXPORT_DONE }

  /**
   * Throws when the status extra is missing, through the !!, or when it is not a Status name;
   * Builder always sets it.
   */
  val status get() = Status.valueOf(intent.getStringExtra(STATUS)!!)
  /**
   * Null when no product was set, where status throws instead.
   */
  val product get() = intent.getStringExtra(PRODUCT)?.let { IMGLYProduct.valueOf(it) }
  val sourceUri: Uri? get() = intent.getParcelableExtra(SOURCE_URI)
  val resultUri: Uri? get() = intent.getParcelableExtra(RESULT_URI)
  val settingsList: SettingsList? get() = intent.getParcelableExtra(SETTINGS_LIST)

  class Builder(val status: Status) {
    val intent: Intent = Intent().putExtra(STATUS, status.name)
    val result get() = EditorSDKResult(intent)

    fun setProduct(product: IMGLYProduct) = apply { intent.putExtra(PRODUCT, product.name) }
    fun setSourceUri(uri: Uri?) = apply { intent.putExtra(SOURCE_URI, uri) }
    fun setResultUri(uri: Uri?) = apply { intent.putExtra(RESULT_URI, uri) }
    fun setSettingsList(settingsList: SettingsList) = apply { intent.putExtra(SETTINGS_LIST, settingsList) }
  }

  private companion object {
    const val STATUS = "EditorSDKResult.STATUS"
    const val PRODUCT = "EditorSDKResult.PRODUCT"
    const val SOURCE_URI = "EditorSDKResult.SOURCE_URI"
    const val RESULT_URI = "EditorSDKResult.RESULT_URI"
    const val SETTINGS_LIST = "EditorSDKResult.SETTINGS_LIST"
  }
}
