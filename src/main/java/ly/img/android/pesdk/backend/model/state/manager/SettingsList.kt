/*
 * Maps each settings class to one instance, in insertion order. It parcels them as the product
 * name, the count, then the class name and values of each settings object. getSettingsModel
 * creates a missing one through its no-argument constructor.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.IMGLYProduct

/**
 * The settings of one editor, created on demand by class.
 */
class SettingsList(val product: IMGLYProduct) : Parcelable {
  private val settings = LinkedHashMap<Class<*>, ImglySettings>()

  /**
   * Each settings class needs a constructor taking a Parcel, and that constructor consumes exactly
   * its own values.
   */
  constructor(parcel: Parcel) : this(IMGLYProduct.valueOf(parcel.readString()!!)) {
    repeat(parcel.readInt()) {
      val type = Class.forName(parcel.readString()!!)
      settings[type] = type.getConstructor(Parcel::class.java).newInstance(parcel) as ImglySettings
    }
  }

  /**
   * Copies under the lock, so callers iterate without holding it.
   */
  val all: Collection<ImglySettings> get() = synchronized(settings) { settings.values.toList() }

  fun <T : ImglySettings> getSettingsModel(type: Class<T>): T = synchronized(settings) {
    type.cast(settings.getOrPut(type) { type.getConstructor().newInstance() })!!
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(product.name)
    val all = all
    parcel.writeInt(all.size)
    all.forEach {
      parcel.writeString(it.javaClass.name)
      it.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SettingsList> {
      override fun createFromParcel(source: Parcel) = SettingsList(source)
      override fun newArray(size: Int) = arrayOfNulls<SettingsList>(size)
    }
  }
}
