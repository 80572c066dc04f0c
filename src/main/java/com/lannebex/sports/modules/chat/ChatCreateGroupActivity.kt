/*
 * Lets the user set up a new chat group with a title, a picture and a participant list, carrying
 * most state between screens in the PARAM_DATA_TEMPORARY preferences. onCreate restores the typed
 * title, the cropped picture and the chosen participant ids from those preferences. When ids
 * exist, it sends one Volley request for them plus the current user's id. A picked or captured
 * picture comes back through onActivityResult, which writes the image path to the same preferences
 * and opens ChatInfoGroupCropActivity. The camera path is set by createImageFile and survives
 * recreation through onSaveInstanceState, while confirming creation opens a yes/no dialog handled
 * by CreateGroupDialogClickListener.
 */
package com.lannebex.sports.modules.chat

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.ApiUrls
import app.chat.ChatGroupCreateCallback
import app.chat.CreateGroupDialogClickListener
import app.chat.CreateGroupJsonRequest
import app.chat.CreateGroupParticipantSheet
import app.chat.ImagePickerDialogListener
import app.chat.RecyclerViewUtil
import app.window.WindowUtils

import com.github.siyamed.shapeimageview.CircularImageView
import com.lannebex.sports.MainActivity
import com.lannebex.sports.R

import androidx.appcompat.app.AppCompatActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import app.net.QueueLifetime

class ChatCreateGroupActivity : AppCompatActivity() {

    /**
     * Re-fetched from PARAM_DATA_TEMPORARY before each use, so it always points at the same
     * preferences file.
     */
    @JvmField var tempPrefs: SharedPreferences? = null
    var permPrefs: SharedPreferences? = null

    @JvmField var token: String? = null
    @JvmField var uid: String? = null

    /**
     * Selected participant ids with the surrounding square brackets stripped, for example "12,
     * 34"; an empty or null value means no participants are chosen yet.
     */
    @JvmField var participantsRaw: String? = null
    var groupTitle: String? = null

    /**
     * Set by createImageFile or by the gallery branch of onActivityResult, and written to the
     * saved state only once it has been assigned.
     */
    lateinit var imageFilePath: String

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::imageFilePath.isInitialized) outState.putString("imageFilePath", imageFilePath)
    }

    @JvmField val clickAnimation = AlphaAnimation(5.0f, 0.1f)

    /**
     * Request codes that onActivityResult matches to tell a gallery pick (1) from a camera capture
     * (2).
     */
    @JvmField val pickImageRequest = 1
    @JvmField val captureImageRequest = 2

    @JvmField var participants: MutableList<ParticipantItem>? = null
    @JvmField var adapter: ParticipantAdapter? = null
    var recyclerView: RecyclerView? = null

    /**
     * Appended to the external storage root, but only on releases before Android R.
     */
    val dcimDirectory = "/DCIM/Camera"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return // a cancelled camera or gallery leaves the screen as it is
        when (requestCode) {

            pickImageRequest -> {

                // A successful gallery result without an Intent is ignored.
                if (data != null) {

                    val uri: Uri? = data.data

                    try {
                        var path: String? = null
                        val context: Context? = applicationContext
                        if (context != null) {
                            // Asks the media provider for the DATA column, the file-system path
                            // behind the returned content URI.
                            val projection = arrayOf<String?>(MediaStore.Images.Media.DATA)
                            if (uri != null) {
                                var cursor: Cursor? = null
                                try {
                                    cursor = context.contentResolver.query(uri, projection, null, null, null)
                                    // An empty cursor leaves path null, and the crop hand-off
                                    // below is then skipped.
                                    if (cursor != null && cursor.moveToFirst()) {
                                        val columnIndex = cursor.getColumnIndexOrThrow(projection[0])
                                        path = cursor.getString(columnIndex)
                                    }
                                } finally {
                                    // Closing in finally releases the cursor even if
                                    // getColumnIndexOrThrow throws, which the IOException handler
                                    // below would not catch.
                                    cursor?.close()
                                }
                            }
                        }

                        // A null path becomes the text "null", so it is the existence check below,
                        // not the empty check, that stops it.
                        imageFilePath = path.toString()

                        if (imageFilePath != "") {

                            if (File(imageFilePath).exists()) {

                                // The crop screen gets the source path and the marker "1" through
                                // shared preferences rather than Intent extras.
                                tempPrefs = applicationContext
                                    .getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                                val editor = tempPrefs!!.edit()
                                editor.putString("PATH_IMAGE_CROP", imageFilePath)
                                editor.putString("PATH_IMAGE_CROP_FROM", "1")
                                // commit writes synchronously, so the values are stored before the
                                // crop activity starts and reads them.
                                editor.commit()

                                val intent = Intent(applicationContext, ChatInfoGroupCropActivity::class.java)
                                startActivity(intent)
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)

                            }
                        }


                    } catch (e: IOException) {
                        e.printStackTrace()

                        Toast.makeText(applicationContext, "Failed!", Toast.LENGTH_SHORT).show()
                    }

                }

            }

            captureImageRequest -> {

                // Reads the path that createImageFile stored before the camera was launched, or
                // the one restored in onCreate after a recreation.
                val filePath = imageFilePath

                val options = BitmapFactory.Options()
                // This pass decodes bounds only, so options.outWidth and outHeight feed the
                // sample size below without allocating pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(filePath, options)

                // The sample size is taken from those bounds and set on a fresh options object
                val sampleOptions = BitmapFactory.Options()
                sampleOptions.inJustDecodeBounds = true
                val imageHeight: Int = options.outHeight
                val imageWidth: Int = options.outWidth

                // Targets roughly 90 pixels on the shorter side; for a 4000x3000 photo this gives
                // min(44, 33) = 33, which BitmapFactory rounds down to the power of two 32, about
                // 125x93. Images under 90 pixels give 0, which the decoder treats as 1.
                val scale: Int = Math.min(imageWidth / 90, imageHeight / 90)

                sampleOptions.inJustDecodeBounds = false
                sampleOptions.inSampleSize = scale

                val selectedBitmap = BitmapFactory.decodeFile(filePath, sampleOptions)


                var ei: ExifInterface? = null
                try {

                    // If the EXIF data cannot be read, ei stays null and the orientation falls
                    // back to normal, so no rotation is applied.
                    ei = ExifInterface(filePath)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val orientation: Int

                val attribute = ei?.getAttribute(ExifInterface.TAG_ORIENTATION)

                orientation = attribute?.toInt() ?: ExifInterface.ORIENTATION_NORMAL

                // Only the three plain rotations are handled; mirrored or transposed orientations
                // map to 0 degrees.
                val rotation = when (orientation) {

                    ExifInterface.ORIENTATION_ROTATE_270 -> 270

                    ExifInterface.ORIENTATION_ROTATE_180 -> 180

                    ExifInterface.ORIENTATION_ROTATE_90 -> 90

                    else -> 0

                }

                val matrix = Matrix()
                matrix.setRotate(rotation.toFloat())
                // Applies the rotation with filtering into a new bitmap, so the saved file is
                // upright regardless of its EXIF tag.
                val rotatedBitmap: Bitmap? = Bitmap.createBitmap(
                    selectedBitmap, 0, 0, selectedBitmap.width, selectedBitmap.height, matrix, true
                )

                val bytes = ByteArrayOutputStream()
                // JPEG quality 100 re-encodes the already downsampled bitmap without further lossy
                // reduction.
                rotatedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)



                var resultPath: String


                val myDir: File?

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val picturesDirectory = Environment.DIRECTORY_PICTURES
                    myDir = File(getExternalFilesDir(picturesDirectory), "")

                    if (!myDir.mkdirs()) {
                        Log.e("fssfsf", "Directory not created")
                    }
                } else {
                    myDir = File(Environment.getExternalStorageDirectory().toString() + dcimDirectory)
                }

                if (!myDir.exists()) {
                    myDir.mkdirs()
                }

                try {
                    // Naming the file after the current time in milliseconds gives each capture
                    // its own file.
                    val file = File(
                        myDir,
                        Calendar.getInstance().timeInMillis.toString() + ".jpg"
                    )

                    file.createNewFile()
                    val fos = FileOutputStream(file)
                    fos.write(bytes.toByteArray())

                    // Registers the file with the media store so the DATA lookup in onCreate can
                    // find it later and turn it into a content URI.
                    MediaScannerConnection.scanFile(
                        this@ChatCreateGroupActivity,
                        arrayOf<String>(file.path),
                        arrayOf<String>("image/jpeg"), null
                    )

                    fos.close()
                    resultPath = file.absolutePath

                } catch (e: IOException) {
                    e.printStackTrace()
                    // An empty path marks a failed write, and the crop hand-off below is then
                    // skipped.
                    resultPath = ""
                }


                // Same hand-off as the gallery branch, but it passes the rotated and downsampled
                // copy rather than the camera's original file.
                if (resultPath != "") {
                    tempPrefs = applicationContext.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = tempPrefs!!.edit()
                    editor.putString("PATH_IMAGE_CROP", resultPath)
                    editor.putString("PATH_IMAGE_CROP_FROM", "1")
                    editor.commit()

                    val intent = Intent(applicationContext, ChatInfoGroupCropActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
                }

            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_create_group)
        // The camera's target path outlives a recreation while the camera is open.
        savedInstanceState?.getString("imageFilePath")?.let { imageFilePath = it }


        // Mark the temporary data as coming from the chat group form
        tempPrefs = getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
        // The "chat_group" FORM value marks the shared temporary data as belonging to this form.
        val editor = tempPrefs!!.edit()
        editor.putString("FORM", "chat_group")
        editor.commit()


        // Assign permanent preferences to variables
        permPrefs = getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)

        // A missing token or uid reads as an empty string rather than null.
        token = permPrefs!!.getString("TOKEN", "")
        uid = permPrefs!!.getString("UID", "")


        // Get temporary stored data
        tempPrefs = getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)

        val arrParticipant = tempPrefs!!.getString("ARR_PARTICIPANT", "")
        // Turns a stored list text such as "[12, 34]" into "12, 34"; spaces are removed later when
        // the URL is built.
        participantsRaw = arrParticipant?.replace("[", "")?.replace("]", "")
        groupTitle = tempPrefs!!.getString("GROUP_TITLE", "")

        val imageBase64 = tempPrefs!!.getString("IMAGE_BASE_64", "")
        val imagePath = tempPrefs!!.getString("PATH_IMAGE_CROP", "")


        // Assign data to view components
        findViewById<EditText>(R.id.etGroupTitle).setText(groupTitle)

        // A picture is shown only when IMAGE_BASE_64 is non-empty; PATH_IMAGE_CROP then gives the
        // file to display.
        if (!imageBase64.isNullOrEmpty()) {

            var uri: Uri? = null

            val filePath = File(imagePath!!).toString()

            // Looks the file up in the media store by its DATA path to get its row id, from which
            // the content URI is built.
            val cursor: Cursor? = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + "=? ",
                arrayOf(filePath), null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                uri =
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id))
            } else {
                if (filePath.isNotEmpty()) {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DATA, filePath)
                    // If the file is not indexed yet, a new row is inserted for its path; any
                    // failure is swallowed and leaves uri null.
                    uri = runCatching { contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    ) }.getOrNull()
                }
            }




            val imageLoader = Picasso.with(this)
            imageLoader.load(uri)
                .into(findViewById<CircularImageView>(R.id.ivImage), null)
        }


        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView

        // participants and the adapter hold the same list object, so changes made through
        // participants are what the adapter shows once it is notified.
        val list = mutableListOf<ParticipantItem>()
        participants = list

        adapter = ParticipantAdapter(this, list)

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.layoutManager = linearLayoutManager

        RecyclerViewUtil.applyDefaults(recyclerView)

        recyclerView!!.adapter = adapter

        // Turning nested scrolling off lets the list scroll with its parent layout instead of on
        // its own.
        recyclerView!!.isNestedScrollingEnabled = false




        if (!participantsRaw.isNullOrEmpty()) {

            // Clears the list and re-attaches the adapter before the response arrives, so stale
            // rows from an earlier load are not shown.
            participants!!.clear()
            recyclerView!!.adapter = adapter


            // Load the selected participants together with the current user
            val queue = Volley.newRequestQueue(this)
            QueueLifetime.stopWhenIdle(queue)

            // The current user is added to the requested ids; for the raw text "12, 34" and uid 7
            // the query becomes arruid=12,34,7.
            val url = ApiUrls.candidateUrl +
                "arruid=" + participantsRaw?.replace(" ", "")?.trim() + "," + this.uid

            // One callback class serves both outcomes, told apart by the second argument: 0 for
            // success, 1 for error.
            val reqSuccessListener = ChatGroupCreateCallback(this, 0)
            val reqErrorListener = ChatGroupCreateCallback(this, 1)

            val getRequest =
                CreateGroupJsonRequest(this, url, reqSuccessListener, reqErrorListener)
            // Volley uses a 500-second first timeout and one retry; with a multiplier of 1.0 the
            // retry's timeout grows to 1000 seconds.
            getRequest.retryPolicy = DefaultRetryPolicy(
                500000,
                1,
                1.0f
            )


            queue.add(getRequest)
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {

            it.startAnimation(clickAnimation)

            // Back navigation starts MainActivity instead of finishing this screen, the same as
            // onBackPressed.
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }

        findViewById<CircularImageView>(R.id.ivImage).setOnClickListener {

            it.startAnimation(clickAnimation)

            // Offers Gallery and Camera; ImagePickerDialogListener receives the chosen item index.
            val builder = AlertDialog.Builder(this)

            builder.setTitle("Take Photo")
            builder.setItems(
                arrayOf(
                    "Gallery",
                    "Camera"
                ), ImagePickerDialogListener(this)
            )
            builder.show()
        }


        // Add participant button
        findViewById<RelativeLayout>(R.id.layout_add).setOnClickListener {

            it.startAnimation(clickAnimation)

            // Reset the participants and keep the typed group title
            val tempPrefs: SharedPreferences =
                getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
            val editor = tempPrefs.edit()
            editor.putString("ARR_PARTICIPANT", "")
            editor.putString("GROUP_TITLE", findViewById<EditText>(R.id.etGroupTitle).text.toString())

            editor.commit()



            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            val fragment = CreateGroupParticipantSheet()

            // fragment.tag is still null here, so the sheet is shown without a tag.
            fragment.show(transaction, fragment.tag)
        }


        findViewById<TextView>(R.id.tvCreateGroup).setOnClickListener {

            it.startAnimation(clickAnimation)


            // Creation needs both a non-empty title and at least one selected participant;
            // otherwise only a toast is shown.
            if (findViewById<EditText>(R.id.etGroupTitle).text.toString() != "" &&
                !participantsRaw.isNullOrEmpty()
            ) {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // The dialog cannot be dismissed by back or by tapping outside, so it closes only
                // through one of its two buttons.
                dialog.setCancelable(false)
                dialog.window?.let { window -> WindowUtils.setWindowBackground(0, window) }

                dialog.setContentView(R.layout.popup_create_group)
                val yesBtn = dialog.findViewById<View>(R.id.layout_yes) as RelativeLayout
                val noBtn = dialog.findViewById<View>(R.id.layout_no) as RelativeLayout

                // The same listener class handles both buttons, with 0 for yes and 1 for no.
                yesBtn.setOnClickListener(
                    CreateGroupDialogClickListener(
                        this, dialog, 0
                    )
                )

                noBtn.setOnClickListener(
                    CreateGroupDialogClickListener(
                        this, dialog, 1
                    )
                )
                dialog.show()

            } else {
                Toast.makeText(
                    applicationContext,
                    "Complete the data field first !",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }


    }


    /**
     * Creates an empty uniquely named JPEG in the app's Pictures directory, creating the directory
     * if needed, and records its path in imageFilePath so the capture branch of onActivityResult
     * can read it. A failure in createTempFile propagates as IOException.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {

        @SuppressLint("SimpleDateFormat")
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!storageDir!!.exists()) {
            storageDir.mkdirs()
        }

        // createTempFile inserts a generated number between prefix and suffix, giving names like
        // JPEG_<timestamp>_<number>.jpg.
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        imageFilePath = image.absolutePath

        return image
    }


    /**
     * super is not called, so the default back handling that would finish this activity never
     * runs; the user is sent to MainActivity instead.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
    }


    /**
     * One row of the participant list; id is shown as text and imageUrl may be a full address or a
     * bare file name.
     */
    class ParticipantItem(var id: Int, var name: String, var imageUrl: String)


    /**
     * Binds each ParticipantItem to an item_row_info_group row; items is read live, so the count
     * always matches the current list size.
     */
    class ParticipantAdapter(context: Context, var items: MutableList<ParticipantItem>) :
        RecyclerView.Adapter<ParticipantAdapter.ParticipantViewHolder>() {

        inner class ParticipantViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val textId: TextView = view.findViewById(R.id.tvId)
            val textName: TextView = view.findViewById(R.id.tvName)
            val imageView: CircularImageView = view.findViewById(R.id.ivImage)

            val layoutMain: RelativeLayout = view.findViewById(R.id.layout_main)
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_row_info_group, parent, false)

            return ParticipantViewHolder(itemView)
        }

        override fun onBindViewHolder(viewHolder: ParticipantViewHolder, position: Int) {
            val item = items[position]
            val context = viewHolder.itemView.context

            viewHolder.textId.text = item.id.toString()
            viewHolder.textName.text = item.name

            // Load picture
            val imageLoader = Picasso.with(context)
            // Any URL containing "https" is used as it is; anything else is treated as a file name
            // under the uploads base address.
            val url = if (item.imageUrl.contains("https")) {
                item.imageUrl
            } else {
                "https://media.example/assets/uploads/" + item.imageUrl
            }
            val request = imageLoader.load(url)
            // The blank-user drawable fills the image while the picture is loading.
            request.placeholder(R.drawable.ic_user_blank)
            request.into(viewHolder.imageView, null)


            viewHolder.layoutMain.setOnClickListener(ClickAnimationListener())

        }

        /**
         * Reads the shared list on every call, so rows added or removed through participants are
         * counted once the adapter is notified.
         */
        override fun getItemCount(): Int {
            return items.size
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
