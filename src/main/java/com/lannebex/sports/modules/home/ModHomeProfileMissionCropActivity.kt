/*
 * Shows a crop screen for an image whose file path is kept in the temporary preferences, and sends
 * the encoded crop to a save prompt. onCreate turns the path into a content Uri and loads it into
 * the crop view through a CropRunnable on the view's executor. On Android R and later the Uri
 * comes from the app's FileProvider; on older versions it comes from a MediaStore lookup that may
 * insert a row. cropImageAsync crops the current frame with CropBitmapTask, stores the encoded
 * result in imageData and opens a yes/no dialog, whose listeners get this activity. cropImageAsync
 * then loads the image again.
 */
package com.lannebex.sports.modules.home

import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import app.api.ApiUrls
import app.base.BaseActivity
import app.callback.CropCallback
import app.callback.CropListener
import app.chat.CropDialogClickListener
import app.chat.CropProcessClickListener
import app.crop.CropRunnable
import app.crop.CropBitmapTask
import app.handlers.ActivityClickListener
import app.image.ImageEncoder
import app.window.WindowUtils
import com.lannebex.sports.R
import com.lannebex.sports.libs.crop.CropImageView
import java.io.File

class ModHomeProfileMissionCropActivity : BaseActivity() {

    companion object {
        /**
         * Passed as the mode to getSharedPreferences; 0 is the value of Context.MODE_PRIVATE.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned in onCreate, so cropImageAsync must not run before onCreate or it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cropImageView: CropImageView
    /**
     * Bundle keys used to read the frame and source Uri back from saved state in onCreate.
     */
    private val frameRectKey: String = "FrameRect"
    private val sourceUriKey: String = "SourceUri"
    /**
     * Restored from saved state; when absent it is set to an android.resource Uri of the blank
     * user drawable.
     */
    private var sourceUri: Uri? = null
    /**
     * Stays null unless restored; while null, each load first sets the initial frame scale.
     */
    private var frameRect: RectF? = null
    /**
     * Read from the permanent preferences in onCreate; missing entries become empty strings.
     */
    @JvmField var token : String? = null
    @JvmField var uid: String? = null
    /**
     * Filled with the encoded crop by CropBitmapTask's listener; showSaveDialog does nothing while
     * it equals "".
     */
    @JvmField var imageData : String? = null
    /**
     * Reassigned: it first points at the permanent store and later at the temporary store.
     */
    private lateinit var preferences : SharedPreferences
    @JvmField val fadeAnimation = AlphaAnimation(5F, .1f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mod_home_profile_crope)

        val apiUrls = ApiUrls.instance

        // Token and uid are read here, before preferences is switched to the temporary store
        // below.
        preferences = getSharedPreferences("PARAM_DATA_PERMANENT", DEFAULT_VALUE)
        token = preferences.getString("TOKEN", "")
        uid = preferences.getString("UID", "")

        val ivBack = findViewById<ImageView>(R.id.ivBack)
        // Back arrow behaves like onBackPressed: it opens the mission screen with a slide
        // transition.
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                view!!.startAnimation(fadeAnimation)
                val intent = Intent(this@ModHomeProfileMissionCropActivity, ModHomeProfileMissionActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })

        cropImageView = findViewById(R.id.cropImageView)
        // All these buttons share one ActivityClickListener. Property initializers run when the
        // activity is built, before onCreate, so clickListener is already set here.
        findViewById<View>(R.id.buttonDone).setOnClickListener(clickListener)
        findViewById<View>(R.id.buttonFitImage).setOnClickListener(clickListener)
        findViewById<View>(R.id.button1_1).setOnClickListener(clickListener)
        findViewById<View>(R.id.button3_4).setOnClickListener(clickListener)
        findViewById<View>(R.id.button4_3).setOnClickListener(clickListener)
        findViewById<View>(R.id.button9_16).setOnClickListener(clickListener)
        findViewById<View>(R.id.button16_9).setOnClickListener(clickListener)
        findViewById<View>(R.id.buttonFree).setOnClickListener(clickListener)
        findViewById<View>(R.id.buttonSave).setOnClickListener(clickListener)
        findViewById<View>(R.id.buttonRotateLeft).setOnClickListener(clickListener)
        findViewById<View>(R.id.buttonRotateRight).setOnClickListener(clickListener)
        findViewById<View>(R.id.buttonCustom).setOnClickListener(clickListener)
        findViewById<View>(R.id.buttonCircle).setOnClickListener(clickListener)
        findViewById<View>(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(clickListener)

        cropImageView.setDebug(false)
        cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE)

        // A rotated or recreated activity gets its previous frame and source Uri back from these
        // keys.
        if(savedInstanceState != null){
            frameRect = savedInstanceState.getParcelable(frameRectKey)
            sourceUri = savedInstanceState.getParcelable(sourceUriKey)
        }

        preferences = getSharedPreferences("PARAM_DATA_TEMPORARY", DEFAULT_VALUE)
        val linkProfile = preferences.getString("PATH_IMAGE_CROP", "")

        Log.d("ertertr11", "hasil : ${linkProfile}")
        // The !! throws only if a null was stored under PATH_IMAGE_CROP; a missing key gives "".
        val path = File(linkProfile!!).toString()
        // This log call runs getMediaUri, so on any API level it may insert a MediaStore row for
        // the path.
        Log.d("ertertr11", "apa1 : ${getMediaUri(this, path)}")
        val apa = FileProvider.getUriForFile(this, "com.lannebex.sports.fileprovider", File(linkProfile))
        Log.d("ertertr11", "apa2-R : $apa")
        if (sourceUri == null) {
            sourceUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + resources.getResourcePackageName(R.drawable.ic_user_blank)
                        + '/' + resources.getResourceTypeName(R.drawable.ic_user_blank)
                        + '/' + resources.getResourceEntryName(R.drawable.ic_user_blank)
            )
            Log.e("aoki", "mSourceUri = " + sourceUri)
        }
        // On R and later the file is shared through the FileProvider authority; below R the
        // MediaStore content Uri for the same path is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val uri = FileProvider.getUriForFile(this, "com.lannebex.sports.fileprovider", File(linkProfile))
            cropImageView.apply {
                if (frameRect == null) {
                    setInitialFrameScale(.0f)
                }
                // The image loads off the main thread; cropCallback ignores both success and
                // failure.
                executor.submit(
                    CropRunnable(
                        this, uri,
                        frameRect, true, cropCallback
                    )
                )
            }
        } else {
            val pathh = File(linkProfile).toString()
            cropImageView.apply {
                if (frameRect == null) {
                    setInitialFrameScale(.0f)
                }
                executor.submit(
                    CropRunnable(
                        this, getMediaUri(this@ModHomeProfileMissionCropActivity, pathh),
                        frameRect, true, cropCallback
                    )
                )
            }
        }

    }

    /**
     * Crops the frame now shown, then loads the same image into the view again. The path is read
     * again from the temporary preferences, so a path changed since onCreate is used here.
     */
    fun cropImageAsync() {
        val apiUrls = ApiUrls.instance
        preferences = getSharedPreferences("PARAM_DATA_TEMPORARY", DEFAULT_VALUE)

        val linkProfile = preferences.getString("PATH_IMAGE_CROP", "")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val uri = FileProvider.getUriForFile(this, "com.lannebex.sports.fileprovider", File(linkProfile!!))

            cropImageView.apply {
                this.outputWidth = 0
                this.outputHeight = 0
                // The crop task is submitted before the reload task, so it goes onto the executor
                // first.
                executor.submit(CropBitmapTask(this, uri, object: CropListener {
                    override fun onCropped(cropped: Bitmap) {
                        // The encoded bitmap must be stored before showSaveDialog, because the
                        // dialog returns early while imageData equals "".
                        imageData = ImageEncoder.encodeToString(cropped)

                        showSaveDialog()
                    }
                    // A failed crop is dropped: imageData stays as it was and no dialog appears.
                    override fun onError(e: Throwable) {  }
                }))
                if (frameRect == null) {
                    setInitialFrameScale(.0f)
                }
                executor.submit(
                    CropRunnable(
                        this, uri,
                        frameRect,
                        true,
                        cropCallback
                    )
                )
            }
        } else {
            // Below R the Uri is resolved twice, once for each task, and each call runs a
            // MediaStore query.
            cropImageView.apply {
                val pathhh = File(linkProfile!!).toString()
                val uri = getMediaUri(this@ModHomeProfileMissionCropActivity, pathhh)

                this.outputWidth = 0
                this.outputHeight = 0
                executor.submit(CropBitmapTask(this, uri, object: CropListener {
                    override fun onCropped(cropped: Bitmap) {
                        imageData = ImageEncoder.encodeToString(cropped)

                        showSaveDialog()
                    }
                    override fun onError(e: Throwable) {  }
                }))
            }

            cropImageView.apply {
                val pathhh = File(linkProfile!!).toString()
                val uri = getMediaUri(this@ModHomeProfileMissionCropActivity, pathhh)
                if (frameRect == null) {
                    setInitialFrameScale(.0f)
                }
                executor.submit(
                        CropRunnable(
                                this, uri,
                                frameRect,
                                true,
                                cropCallback
                        )
                )
            }
        }
    }

    /**
     * super is not called, so Back does not finish this activity; it starts the mission screen on
     * top instead.
     */
    override fun onBackPressed() {
        val intent = Intent(this@ModHomeProfileMissionCropActivity, ModHomeProfileMissionActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
    }

    // Looks up the media store uri of a file path; registers the path when it is not found.
    fun getMediaUri(context: Context, path: String?): Uri? {
        // Matches the file path against the DATA column and asks only for the row _ID.
        val cursor: Cursor? = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + "=? ",
                arrayOf(path), null
        )
        if (cursor != null && cursor.moveToFirst()) {
            val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id))
        }
        cursor?.close()
        // A null path throws here, and an empty path returns null without inserting.
        if (!path!!.isEmpty()) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, path)
            // Registers the path as a new image row; any exception thrown by insert is caught and
            // null is returned.
            return runCatching { context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) }.getOrNull()
        } else {
            return null
        }
    }

    fun showSaveDialog() {
        // A null imageData is not equal to "", so it does not return here.
        if(imageData.equals("", ignoreCase = false)) {
            return
        }
        val dialog = Dialog(this@ModHomeProfileMissionCropActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog can't be cancelled with Back or an outside tap, so only the yes or no buttons
        // close it.
        dialog.setCancelable(false)
        dialog.window?.let { WindowUtils.setWindowBackground(0, it) }
        dialog.setContentView(R.layout.popup_create_group)
        val pbSettingProcess = dialog.findViewById<ProgressBar>(R.id.pbDialog)
        val tvDialogDescription= dialog.findViewById<TextView>(R.id.tvTitle)
        tvDialogDescription.text = "Save image ?"
        val btnYes= dialog.findViewById<RelativeLayout>(R.id.layout_yes)
        val btnNo= dialog.findViewById<RelativeLayout>(R.id.layout_no)

        // The yes listener gets the title, both buttons and the progress bar so it can change them
        // during processing; no is handled separately.
        btnYes.setOnClickListener(CropProcessClickListener(this, tvDialogDescription, btnYes, btnNo, pbSettingProcess, dialog))
        btnNo.setOnClickListener(CropDialogClickListener(this, dialog))

        dialog.show()
    }

    /**
     * Shared by every button registered in onCreate and gets this activity.
     */
    private val clickListener = ActivityClickListener(this)

    /**
     * Empty CropCallback: load results reach it and are ignored.
     */
    class NoOpCropCallback : CropCallback {
        override fun onSuccess() {
        }

        override fun onError(e: Throwable?) {
        }
    }

    private val format = Bitmap.CompressFormat.JPEG

    /**
     * Passed to every CropRunnable in this activity.
     */
    private val cropCallback: CropCallback = NoOpCropCallback()

}
