/*
 * Each value delegate registers itself in values and takes the next index, which links it to its
 * slot in the parcel and in snapshots. The parcel is read in the base constructor, before any
 * subclass property exists, so each delegate takes its parcelled value in place of its default.
 * start holds the editor's starting values for hasChanges and history.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * Settings that an app sets before the editor starts and that travel in a [SettingsList]. Each
 * value is a [value] delegate; they are parcelled in their order.
 */
abstract class ImglySettings(parcel: Parcel?) : StateObservable(), Parcelable {
  /**
   * Reads this object's whole share of the parcel, count and then values, so that SettingsList can
   * read the next settings object right after it.
   */
  private val parcelValues = parcel?.let { p -> List(p.readInt()) { readValue(p) } }
  private val values = ArrayList<Value<*>>()

  protected fun <T> value(default: T, revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE) = Value(default)

  inner class Value<T>(val default: T) : ReadWriteProperty<Any?, T> {
    private val index = values.size.also { values.add(this) }
    internal var value: Any? = if (parcelValues != null) parcelValues[index] else default
    internal var start = value

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>) = value as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
      this.value = value
    }
  }

  override fun onCreate() {
    super.onCreate()
    // Values that the app set before the editor created this object become the start values.
    values.forEach { it.start = it.value }
  }

  /**
   * Whether a value differs from the one at editor start.
   */
  open fun hasChanges() = differsFrom(null)

  /**
   * Whether a value differs from its default.
   */
  open fun hasNonDefaults() = values.any { it.value != it.default }

  internal fun saveValues() = values.map { it.value }

  /**
   * Restores the [saved] values, or for null those at editor start.
   */
  internal fun restoreValues(saved: List<Any?>?) = values.forEachIndexed { i, it -> it.value = if (saved != null) saved[i] else it.start }

  internal fun differsFrom(saved: List<Any?>?) = values.withIndex().any { (i, it) -> it.value != if (saved != null) saved[i] else it.start }

  private fun readValue(parcel: Parcel) = if (parcel.readInt() == 0) parcel.readValue(javaClass.classLoader) else parcel.readSerializable()

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Written as the count, then for each value a flag (0 for null or Parcelable, 1 for
    // Serializable) followed by the value; values of any other type fail the cast.
    parcel.writeInt(values.size)
    values.forEach {
      val value = it.value
      // Lists go as Serializable, which keeps their own list type.
      val isParcelable = value is Parcelable?
      parcel.writeInt(if (isParcelable) 0 else 1)
      if (isParcelable) parcel.writeValue(value) else parcel.writeSerializable(value as Serializable)
    }
  }

  override fun describeContents() = 0
}
