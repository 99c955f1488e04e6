package ly.img.android.pesdk.utils

/**
 * A list of items that a list view shows.
 */
open class DataSourceArrayList<T> : ArrayList<T>()
