/*
 * Creates state models lazily by class, taking settings from the settings list so preset values
 * carry over, then sets their handler and calls onCreate. Fired events are remembered; dispatch
 * hands each one to the accessors that list it as a main-thread event. Registration gives new
 * accessors the events fired before it.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import android.os.Parcel
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Holds the states and settings of one editor and dispatches their events to the registered
 * listeners, through each listener class's `$<SimpleName>_EventAccessor`.
 */
class StateHandler(val context: Context, val settingsList: SettingsList) {
  val product get() = settingsList.product
  private val models = HashMap<Class<*>, StateObservable>()
  private val eventSets = ArrayList<`$EventSet`>()
  private val firedEvents = HashSet<String>()

  inline fun <reified T : StateObservable> get(): T = getStateModel(T::class.java)

  @Synchronized
  fun <T : StateObservable> getStateModel(type: Class<T>): T = type.cast(models[type] ?: run {
    @Suppress("UNCHECKED_CAST")
    val model = if (ImglySettings::class.java.isAssignableFrom(type)) settingsList.getSettingsModel(type as Class<ImglySettings>) else type.getConstructor().newInstance()
    models[type] = model
    model.stateHandler = this
    // onCreate runs once per class, under the lock, after stateHandler is set.
    model.onCreate()
    model
  })!!

  fun <T : ImglySettings> getSettingsModel(type: Class<T>) = getStateModel(type)

  /**
   * The settings that this editor has used so far.
   */
  internal val settingsModels get() = synchronized(this) { models.values.filterIsInstance<ImglySettings>() }

  /**
   * Example: TRIM is video-only, so a PESDK handler lacks it, while FILTER is always present.
   */
  fun hasFeature(feature: Feature) = !feature.isVideoOnly || product == IMGLYProduct.VESDK

  fun hasChanges() = settingsModels.any { it.hasChanges() }

  /**
   * A copy of the settings list as it is now.
   */
  fun createSettingsListDump(): SettingsList {
    val parcel = Parcel.obtain()
    try {
      settingsList.writeToParcel(parcel, 0)
      // Rewinding lets the new SettingsList read what was just written, which gives fresh
      // instances that later edits don't change.
      parcel.setDataPosition(0)
      return SettingsList(parcel)
    } finally {
      parcel.recycle()
    }
  }

  /**
   * Registers [listener] with the accessor of its class or nearest superclass that has one, and
   * hands that accessor the events fired so far.
   */
  fun registerSettingsEventListener(listener: Any) {
    // When no class up the chain has an accessor, the listener is not registered.
    var type: Class<*>? = listener.javaClass
    while (type != null) {
      val accessor = try {
        // Example: for ly.img.android.pesdk.ui.activity.EditorActivity it loads
        // ly.img.android.pesdk.ui.activity.$EditorActivity_EventAccessor.
        Class.forName("${type.name.substringBeforeLast('.')}.\$${type.simpleName}_EventAccessor")
      } catch (e: ClassNotFoundException) {
        type = type.superclass
        continue
      }
      val eventSet = accessor.getConstructor().newInstance() as `$EventSet`
      synchronized(this) {
        eventSet.stateHandler = this
        eventSet.initStates = HashSet(firedEvents)
        eventSets.add(eventSet)
      }
      eventSet.add(listener)
      return
    }
  }

  /**
   * Delivers [event] on the main thread to each listener whose accessor takes it there.
   */
  fun dispatch(event: String, isRevert: Boolean) {
    val takers = synchronized(this) {
      // The event is recorded even without takers, so later registrations still find it in
      // initStates.
      firedEvents.add(event)
      eventSets.filter { event in it.mainThreadEventNames }
    }
    if (takers.isEmpty()) return
    // Example: LoadState.SOURCE_INFO becomes $callEvent_LoadState_SOURCE_INFO_MAIN_TREAD.
    val method = "\$callEvent_${event.replace('.', '_')}_MAIN_TREAD"
    ThreadUtils.runOnMainThread {
      takers.forEach { eventSet ->
        val call = eventSet.javaClass.getMethod(method, Any::class.java, Boolean::class.javaPrimitiveType)
        // Iterates a copy, so listeners added during delivery don't change the running loop.
        eventSet.listeners.toList().forEach { call.invoke(eventSet, it, isRevert) }
      }
    }
  }
}
