package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.utils.PermissionRequest

/**
 * The builder to build the EditorActivity
 */
open class EditorBuilder : ImgLyIntent {

    /**
     * A null intent throws NullPointerException here; the nullable type only lets the call
     * compile.
     */
    constructor(intent: Intent?) : super(intent!!)

    /**
     * Without an explicit class, the builder targets EditorActivity. A null activity throws
     * NullPointerException.
     */
    constructor(activity: Activity?) : super(
        activity!!,
        EditorBuilder.activityClass
    )

    @Deprecated(message = "")
    constructor(
        intent: Intent?,
        activityClass: Class<out Activity>?
    ) : super(intent!!)

    /**
     * @param activity      A reference to the activity which might receives the result. This reference
     * will only be used by [.startActivityForResult] or [.startSafeActivityForResult]
     * @param activityClass The EditorActivity which should be started
     */
    constructor(activity: Activity?, activityClass: Class<out Activity>?) : super(
        activity!!,
        activityClass!!
    )

    /**
     * Intent wil be filled with the state of the builder. Make sure
     * that EditorActivity or [ImgLyUIActivity] will receive the state of the builder.
     *
     * @param context A reference to the activity which might receives the result. This reference
     * will only be used by [.startActivityForResult] or [.startSafeActivityForResult]
     */
    open fun startActivityForResult(
        context: Activity,
        resultId: Int
    ) {
        // Each overload wraps its host in a ResultDelegator, so one path serves activities and
        // both kinds of fragment, and each passes the editor permissions along.
        startActivityForResult(
            ImgLyIntent.ResultDelegator(context),
            resultId,
            PermissionRequest.NEEDED_EDITOR_PERMISSIONS
        )
    }

    /**
     * Intent wil be filled with the state of the builder. Make sure
     * that EditorActivity or [ImgLyUIActivity] will receive the state of the builder.
     *
     * @param context A reference to the fragment which might receives the result. This reference
     * will only be used by [.startActivityForResult] or [.startSafeActivityForResult]
     */
    @Suppress("unused")
    open fun startActivityForResult(
        context: Fragment,
        resultId: Int
    ) {

        // This overload takes the platform fragment; the next one takes the AndroidX fragment.
        startActivityForResult(
            ImgLyIntent.ResultDelegator(context),
            resultId,
            PermissionRequest.NEEDED_EDITOR_PERMISSIONS
        )
    }

    /**
     * Intent wil be filled with the state of the builder. Make sure
     * that EditorActivity or [ImgLyUIActivity] will receive the state of the builder.
     *
     * @param context A reference to the fragment which might receives the result. This reference
     * will only be used by [.startActivityForResult] or [.startSafeActivityForResult]
     */
    @Suppress("unused")
    open fun startActivityForResult(
        context: androidx.fragment.app.Fragment,
        resultId: Int
    ) {
        startActivityForResult(
            ImgLyIntent.ResultDelegator(context),
            resultId,
            PermissionRequest.NEEDED_EDITOR_PERMISSIONS
        )
    }

    /**
     * Add given Settings list to the state.
     *
     * @see SettingsList
     */
    override fun setSettingsList(
        settingsList: SettingsList
    ): EditorBuilder {
        // Returning this as EditorBuilder keeps chained calls typed as this builder rather than as
        // the parent type.
        super.setSettingsList(settingsList)
        return this
    }

    companion object {
        private val activityClass: Class<out Activity> = EditorActivity::class.java
    }
}
