/*
 * Lets the user crop the image whose file path is stored under PATH_IMAGE_CROP in the
 * PARAM_DATA_TEMPORARY preferences, then asks whether to save the result. onCreate turns that path
 * into a content URI and submits a CropRunnable to the CropImageView's executor to load it. From
 * API 30 the URI comes from FileProvider; below that, findMediaUri looks up or inserts a
 * MediaStore row. loadCropImage queues a CropBitmapTask whose result is encoded into croppedImage
 * before showSaveDialog opens, and that dialog's buttons are handled by CropProcessClickListener
 * and CropDialogClickListener. The back button and onBackPressed both return to
 * ChatInfoGroupActivity when PATH_IMAGE_CROP_FROM is "2" and to ChatCreateGroupActivity otherwise.
 */
package com.lannebex.sports.modules.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.BaseColumns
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
import app.base.BaseActivity
import app.handlers.ActivityClickListener
import com.lannebex.sports.R
import com.lannebex.sports.libs.crop.CropImageView
import app.api.ApiUrls
import app.callback.CropCallback
import app.callback.CropListener
import app.crop.CropBitmapTask
import app.crop.CropRunnable
import app.chat.CropDialogClickListener
import app.chat.CropProcessClickListener
import app.image.ImageEncoder
import java.io.File
import app.window.WindowUtils

class ChatInfoGroupCropActivity : BaseActivity() {
    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Assigned in onCreate only after the empty-path check, so loadCropImage must not run when
     * onCreate returned early.
     */
    lateinit var cropImageView : CropImageView

    /**
     * Restored from the saved state under frameRectKey; while it is null, setInitialFrameScale(0f)
     * is applied before each image load.
     */
    var frameRect : RectF? = null
    /**
     * Restored under sourceUriKey; when nothing was saved, onCreate sets it to an android.resource
     * URI for ic_user_blank.
     */
    var sourceUri : Uri? = null
    /**
     * Read from PARAM_DATA_PERMANENT under TOKEN, with "" as the default.
     */
    @JvmField var token: String? = null
    /**
     * Filled by ImageEncoder in the CropBitmapTask listener just before showSaveDialog is called,
     * so it is set by the time the dialog appears.
     */
    @JvmField var croppedImage : String? = null
    /**
     * Reassigned to PARAM_DATA_TEMPORARY before every read in this class, because the crop keys
     * are stored there rather than in the permanent file.
     */
    lateinit var prefs: SharedPreferences
    @JvmField val clickAnimation = AlphaAnimation(5f, 0.1f)

    /**
     * Bundle keys used by onCreate to restore frameRect and sourceUri.
     */
    private val frameRectKey = "FrameRect"
    private val sourceUriKey = "SourceUri"

    /**
     * Reads the token and the crop path; when the path is empty it starts the origin screen and
     * returns, otherwise it binds the buttons, restores state and queues loading of the image.
     */
    @SuppressLint("VisibleForTests", "ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mod_home_profile_crope)
        val apiUrls= ApiUrls.instance
        prefs= getSharedPreferences("PARAM_DATA_PERMANENT", MODE_PRIVATE)
        token = prefs.getString("TOKEN", "")
        prefs.getString("UID", "")
        // The permanent preferences are only used for the token, and everything below reads the
        // temporary file.
        prefs= getSharedPreferences("PARAM_DATA_TEMPORARY",
            MODE_PRIVATE
        )
        // With no stored path the origin screen is started instead.
        if(prefs.getString("PATH_IMAGE_CROP", "").equals("")){
            // Only the exact value "2" selects ChatInfoGroupActivity; any other value goes to
            // ChatCreateGroupActivity.
            if(prefs.getString("PATH_IMAGE_CROP_FROM", "").equals("2")){
                startActivity(Intent(this, ChatInfoGroupActivity::class.java))
            }else{
                startActivity(Intent(this, ChatCreateGroupActivity::class.java))
            }

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            // Returning here skips all view binding and image loading below.
            return
        }
        val back: ImageView = findViewById(R.id.ivBack)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.startAnimation(clickAnimation)

                // The origin is read at tap time, so a value written after onCreate is still
                // honoured.
                prefs= getSharedPreferences("PARAM_DATA_TEMPORARY",
                    MODE_PRIVATE
                )
                val intent = if(prefs.getString("PATH_IMAGE_CROP_FROM", "").equals("2")) Intent(this@ChatInfoGroupCropActivity, ChatInfoGroupActivity::class.java) else Intent(this@ChatInfoGroupCropActivity, ChatCreateGroupActivity::class.java)

                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })
        /**流程3，初始化View和Data
         */
        cropImageView = findViewById(R.id.cropImageView)
        // Every button shares one ActivityClickListener; property initialisers run during
        // construction, so clickListener is already set even though it is declared below.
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
        findViewById<View>(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(
            clickListener
        )
        cropImageView.setDebug(false)
        // Non-null only when the activity is being recreated, which is the only time a saved frame
        // or URI can be restored.
        if (savedInstanceState != null) {
            frameRect = savedInstanceState.getParcelable(frameRectKey)
            sourceUri = savedInstanceState.getParcelable(sourceUriKey)
        }

        prefs= getSharedPreferences("PARAM_DATA_TEMPORARY",
            MODE_PRIVATE
        )
        var hasil = prefs.getString("PATH_IMAGE_CROP", "")

        Log.d("ertertr11", "hasil : " +hasil)
        // This lookup's result is only logged, yet findMediaUri may still insert a MediaStore row
        // for the path when none matches.
        val ff = File(hasil).toString()
        val dd=findMediaUri(this, ff)
        Log.d("ertertr11", "apa1 : " +dd)
        if (sourceUri == null) {
            // 获取图片的ImageUri
            sourceUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(
                    R.drawable.ic_user_blank
                ) +
                        "/" + resources.getResourceTypeName(R.drawable.ic_user_blank) +
                        "/" + resources.getResourceEntryName(R.drawable.ic_user_blank)
            )
            Log.e("aoki", "mSourceUri = $sourceUri")
        }
        cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE)
        // From API 30 the file is shared through the com.lannebex.sports.fileprovider authority. Older
        // versions resolve it by path to a MediaStore content URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.d("ertertr11", "apa2 : masook R ")
            // FileProvider throws IllegalArgumentException if the file lies outside the paths
            // configured for this authority.
            var ims = FileProvider.getUriForFile(this, "com.lannebex.sports.fileprovider", File(hasil))
            if (frameRect == null) {
                cropImageView.setInitialFrameScale(0f)
            }
            // Loading runs on the view's executor rather than the UI thread; cropCallback ignores
            // both success and error.
            cropImageView.executor.submit(
                CropRunnable(
                    cropImageView, ims, frameRect, true, cropCallback
                )
            )
        }else{
            Log.d("ertertr11", "apa2 : dibawah R ")
            val ff = File(hasil).toString()
            // May be null when no row matches and the insert fails, or when the path is empty.
            val ims = findMediaUri(this, ff)
            if (frameRect == null) {
                cropImageView.setInitialFrameScale(0f)
            }
            cropImageView.executor.submit(
                CropRunnable(
                    cropImageView, ims, frameRect, true, cropCallback
                )
            )
        }

    }
    /**
     * Like clickListener, this is built at construction, so it is ready before onCreate submits
     * the loaders.
     */
    private val cropCallback = EmptyCropCallback()

    // 处理点击事件
    private val clickListener = ActivityClickListener(this)

    /**流程4，处理资源图片
     */
    fun loadCropImage() {
        // Re-resolves the stored path the same way onCreate does, queues a crop of it and then
        // queues a reload of the same image; the two tasks are submitted to the executor in that
        // order.
        val apiUrls= ApiUrls.instance
        prefs= getSharedPreferences("PARAM_DATA_TEMPORARY",
            MODE_PRIVATE
        )
        var hasil = prefs.getString("PATH_IMAGE_CROP", "")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            var inputUri = FileProvider.getUriForFile(this, "com.lannebex.sports.fileprovider", File(hasil))
            cropImageView.outputWidth = 0
            cropImageView.outputHeight = 0
            cropImageView.executor.submit(
                CropBitmapTask(cropImageView, inputUri, object : CropListener {
                    // Encoding happens before showSaveDialog so the dialog's listeners, which
                    // receive this activity, can find croppedImage already filled.
                    override fun onCropped(cropped: Bitmap) {
                        croppedImage = ImageEncoder.encodeToString(cropped)
                        showSaveDialog()
                    }

                    // Errors are dropped, so no dialog appears and croppedImage keeps its previous
                    // value.
                    override fun onError(e: Throwable) {}
                })
            )
            if (frameRect == null) {
                cropImageView.setInitialFrameScale(0f)
            }
            cropImageView.executor.submit(
                CropRunnable(
                    cropImageView, inputUri, frameRect, true, cropCallback
                )
            )
        }else{
            FileProvider.getUriForFile(this, "com.lannebex.sports.fileprovider", File(hasil))
            val ff = File(hasil).toString()
            val ims = findMediaUri(this, ff)
            cropImageView.outputWidth = 0
            cropImageView.outputHeight = 0
            cropImageView.executor.submit(
                CropBitmapTask(cropImageView, ims, object : CropListener {
                    override fun onCropped(cropped: Bitmap) {
                        croppedImage = ImageEncoder.encodeToString(cropped)
                        showSaveDialog()
                    }

                    override fun onError(e: Throwable) {}
                })
            )
            // A second lookup of the same path, used for the reload that follows the crop.
            val reloadUri = findMediaUri(this, File(hasil).toString())
            if (frameRect == null) {
                cropImageView.setInitialFrameScale(0f)
            }
            cropImageView.executor.submit(
                CropRunnable(
                    cropImageView, reloadUri, frameRect, true, cropCallback
                )
            )
        }
    }

    /**
     * Replaces the default back handling with starting the origin screen chosen by
     * PATH_IMAGE_CROP_FROM.
     */
    override fun onBackPressed() {
        val apiUrls= ApiUrls.instance
        prefs= getSharedPreferences("PARAM_DATA_TEMPORARY",
            MODE_PRIVATE
        )
        val intent = if(prefs.getString("PATH_IMAGE_CROP_FROM", "").equals("2")) Intent(this, ChatInfoGroupActivity::class.java) else Intent(this, ChatCreateGroupActivity::class.java)

        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
    }
    /**
     * Returns the MediaStore content URI whose DATA column equals path; for example, a matching
     * row with _id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. If no row matches, it
     * inserts one holding the path and returns the new URI, or null if the insert throws or yields
     * nothing.
     */
    fun findMediaUri(context: Context, path: String): Uri? {
        val resolver = context.contentResolver
        val selection = MediaStore.Images.Media.DATA + "=? "
        val cursor = resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(BaseColumns._ID),
            selection,
            arrayOf(path),
            null
        )
        // Only the first matching row is used, and the cursor is closed on this path and on the
        // no-match path.
        if (cursor != null && cursor.moveToFirst()) {
            val index = cursor.getColumnIndex(BaseColumns._ID)
            val id = cursor.getInt(index)
            cursor.close()
            return Uri.withAppendedPath(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                id.toString()
            )
        }
        cursor?.close()
        // An empty path returns null without trying an insert.
        val isEmptyUri = path.isEmpty()
        return if (!isEmptyUri) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, path)
            runCatching { resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) }.getOrNull()
        } else {
            null
        }
    }
    /**
     * Shows a confirmation built from popup_create_group; because it is not cancelable, neither
     * back presses nor outside taps close it, so only the two button listeners can end it.
     */
    fun showSaveDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        val window = dialog.window
        if (window != null) WindowUtils.setWindowBackground(
            0,
            window,
        )
        dialog.setContentView(R.layout.popup_create_group)
        val pbDialog = dialog.findViewById<ProgressBar>(R.id.pbDialog)
        val title = dialog.findViewById<TextView>(R.id.tvTitle)
        title.setText("Save image ?")
        val layoutYes = dialog.findViewById<RelativeLayout>(R.id.layout_yes)
        val layoutNo = dialog.findViewById<RelativeLayout>(R.id.layout_no)


        // The Yes handler gets the title, both buttons, the progress bar and the dialog, so it can
        // update or close them itself.
        layoutYes.setOnClickListener(CropProcessClickListener(this, title, layoutYes, layoutNo, pbDialog, dialog))
        layoutNo.setOnClickListener(CropDialogClickListener(this, dialog))

        dialog.show()
    }
    /**
     * Passed to every CropRunnable, so load results and load failures cause no reaction here.
     */
    class EmptyCropCallback : CropCallback {
        override fun onSuccess() {
            // Empty
        }

        override fun onError(e: Throwable) {
            // Empty
        }
    }
}
