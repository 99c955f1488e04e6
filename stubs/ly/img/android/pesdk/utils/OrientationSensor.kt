// Stand-in for the device's orientation sensor: this library never starts it, so stop() has nothing to end.
package ly.img.android.pesdk.utils

class OrientationSensor private constructor() {
  fun stop() {}

  companion object {
    private val instance = OrientationSensor()

    @JvmStatic
    fun getInstance() = instance
  }
}
