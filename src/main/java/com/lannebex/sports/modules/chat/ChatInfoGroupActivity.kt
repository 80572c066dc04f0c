/*
 * Shows a group chat's info screen: it loads the participant list and group details over Volley,
 * lists members in a RecyclerView that a search box filters by name, and offers exit-group,
 * add-participant and group-image actions. The image flow runs from showImageSourceDialog to a
 * gallery or camera result in onActivityResult. A gallery result becomes a file path; a camera
 * result is downscaled, rotated upright and re-saved. Either path is then written to the
 * PARAM_DATA_TEMPORARY preferences before ChatInfoGroupCropActivity is started. imageFilePath is
 * shared state: createImageFile sets it, onSaveInstanceState and onCreate carry it across
 * recreation, and the capture branch reads it.
 */
package com.lannebex.sports.modules.chat

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.github.siyamed.shapeimageview.CircularImageView
import com.lannebex.sports.R
import app.api.ApiUrls
import app.chat.ChatInfoGroupDialogClickListener
import app.chat.ChatInfoGroupJsonRequest
import app.chat.ChatInfoGroupListener
import app.chat.ChatInfoGroupDetailRequest
import app.chat.GroupInfoParticipantSheet
import app.chat.ImagePickerDialogListener
import app.chat.RecyclerViewUtil
import app.chat.ViewInflater
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley
import com.squareup.picasso.Picasso
import k2.JsonResponseHandler
import app.window.WindowUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.net.QueueLifetime

class ChatInfoGroupActivity : BaseActivity() {
    /**
     * Reassigned in onCreate, first to the permanent file and then to the temporary one, and again
     * to the temporary file in onActivityResult before each crop handoff.
     */
    lateinit var prefs: SharedPreferences
    @JvmField var token: String? = null
    var groupId: String? = null

    lateinit var addLayout: RelativeLayout

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: InfoMemberAdapter
    lateinit var members: MutableList<Member>

    /**
     * onActivityResult branches on these two codes to tell a gallery result from a camera result.
     */
    @JvmField val pickImageRequestCode = 1
    @JvmField val captureImageRequestCode = 2
    val cameraDirectoryPath = "/DCIM/Camera"

    @JvmField val clickAnimation = AlphaAnimation(5f, 0.1f)

    /**
     * temp is a plain constructor parameter, not a property, so its value is dropped after
     * construction.
     */
    class Member(
        var id: Int,
        var uid: Int,
        var name: String,
        var imageUrl: String,
        temp: String
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_info_group)
        // The camera's target path outlives a recreation while the camera is open.
        savedInstanceState?.getString("imageFilePath")?.let { imageFilePath = it }

        // The token comes from the permanent store and the group id from the temporary one; a
        // missing key yields the empty string rather than null.
        prefs = getSharedPreferences("PARAM_DATA_PERMANENT", MODE_PRIVATE)
        token = prefs.getString("TOKEN", "")
        prefs.getString("UID", "")
        prefs = getSharedPreferences("PARAM_DATA_TEMPORARY", MODE_PRIVATE)
        groupId = prefs.getString("GROUP_ID", "")
        addLayout = findViewById(R.id.layout_add)
        recyclerView = findViewById(R.id.recyclerView)

        members = ArrayList()
        adapter = InfoMemberAdapter(this, members)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        RecyclerViewUtil.applyDefaults(recyclerView)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        members.clear()
        recyclerView.adapter = adapter

        val requestQueue = Volley.newRequestQueue(this)
        QueueLifetime.stopWhenIdle(requestQueue)
        // The participant request is sent whatever groupId holds, even the empty string.
        // ChatInfoGroupListener gets mode 0 for the success path and mode 1 for the error path.
        val url = ApiUrls.participantUrl + "groupid=" + groupId
        val mListener =
            ChatInfoGroupListener(this, 0)
        val mErrorListener =
            ChatInfoGroupListener(this, 1)
        val jsonObjectRequest =
            ChatInfoGroupJsonRequest(this, url, mListener, mErrorListener)
        // Volley's policy here is a 500000 ms timeout with one retry; the 1.0 multiplier keeps the
        // retry's timeout at the same 500 s.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1.0f)
        requestQueue.add(jsonObjectRequest)

        // The detail request uses its own queue; its listener is built with mode 2 and paired with
        // a JsonResponseHandler bound to this activity.
        if (groupId != null) {
            val requestQueue = Volley.newRequestQueue(this)
            QueueLifetime.stopWhenIdle(requestQueue)
            val url = ApiUrls.infoGroupUrl + "groupid=" + groupId
            val responseHandler = JsonResponseHandler(
                this@ChatInfoGroupActivity, this@ChatInfoGroupActivity
            )
            val mListener =
                ChatInfoGroupListener(this, 2)
            val jsonRequest =
                ChatInfoGroupDetailRequest(this, url, responseHandler, mListener)
            jsonRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1.0f)
            requestQueue.add(jsonRequest)
        }
        val backView = findViewById<ImageView>(R.id.ivBack)
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                // Leaving starts a new ChatActivity instead of finishing this one, the same as
                // onBackPressed.
                val intent = Intent(this@ChatInfoGroupActivity, ChatActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })
        val exitLayout: RelativeLayout = findViewById(R.id.layout_exit)
        exitLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                // Not cancelable, so the dialog closes only through the yes or no handlers. It
                // reuses the create-group popup layout with its title replaced.
                val dialog = Dialog(this@ChatInfoGroupActivity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                val window = dialog.window
                if (window != null) {
                    WindowUtils.setWindowBackground(0, window)
                }
                dialog.setContentView(R.layout.popup_create_group)
                val tvTitle: TextView = dialog.findViewById(R.id.tvTitle)
                tvTitle.text = "Exit Group ?"
                val layoutYes: RelativeLayout = dialog.findViewById(R.id.layout_yes)
                val layoutNo: RelativeLayout = dialog.findViewById(R.id.layout_no)
                // Yes and no share one listener class and differ only by the mode argument, 0 for
                // yes and 1 for no.
                layoutYes.setOnClickListener(
                    ChatInfoGroupDialogClickListener(
                        this@ChatInfoGroupActivity,
                        dialog, 0
                    )
                )
                layoutNo.setOnClickListener(
                    ChatInfoGroupDialogClickListener(
                        this@ChatInfoGroupActivity,
                        dialog, 1
                    )
                )
                dialog.show()
            }
        })
        val takeImage: ImageView = findViewById(R.id.ivImage)
        takeImage.setOnClickListener {
            it.startAnimation(clickAnimation)
            showImageSourceDialog()
        }
        addLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                val prefs = getSharedPreferences(
                    "PARAM_DATA_TEMPORARY",
                    MODE_PRIVATE
                )
                val editor = prefs.edit()
                // ARR_PARTICIPANT is cleared before the sheet opens. commit writes synchronously,
                // so the sheet never sees a selection left over from an earlier opening.
                editor.putString("ARR_PARTICIPANT", "")
                editor.commit()
                val fragmentManager = supportFragmentManager
                val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                val dialog = GroupInfoParticipantSheet()
                dialog.show(transaction, dialog.tag)
            }
        })
        val searchEdit: EditText = findViewById(R.id.etSearch)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The filter reruns on every edit with the whole current text, so deleting characters
            // widens the result again.
            override fun afterTextChanged(s: Editable) {
                filter(s.toString())
            }
        })


    }

    /**
     * Binds Member rows to item_row_info_group; data is a var because filter swaps in a new list
     * and then calls notifyDataSetChanged.
     */
    class InfoMemberAdapter(context: Context, var data: MutableList<Member>) :
        RecyclerView.Adapter<InfoMemberAdapter.MemberViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            // Inflation goes through ViewInflater with the parent and attachToRoot false, so the
            // RecyclerView attaches the row itself.
            val view: View = ViewInflater.inflate(
                parent,
                "parent",
                R.layout.item_row_info_group,
                parent,
                false
            )
            return MemberViewHolder(view)
        }

        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            val user: Member = data[position]
            val context: Context = holder.itemView.context
            holder.idView.text = (user.id).toString()
            holder.uidView.text = (user.uid).toString()
            holder.nameView.text = user.name
            // Any URL containing "https" is loaded as given. Anything else is treated as a file
            // name under the uploads base, so "a.png" loads from ".../assets/uploads/a.png". The
            // blank-user drawable shows until the image arrives.
            if (user.imageUrl.contains("https")) {
                Picasso.with(context).load(user.imageUrl).placeholder(R.drawable.ic_user_blank)
                    .into(holder.imageView, null)
            } else {
                Picasso.with(context).load("https://uploads.example/assets/uploads/" + user.imageUrl)
                    .placeholder(R.drawable.ic_user_blank)
                    .into(holder.imageView, null)
            }
            // A new long-click listener is attached on every bind and receives this holder and the
            // adapter.
            holder.mainLayout.setOnLongClickListener(GroupMemberLongClickListener(context,holder,this))

        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Inner so that it is tied to the adapter instance; each view is looked up once per holder
         * rather than once per bind.
         */
        inner class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val idView: TextView = itemView.findViewById(R.id.tvId)
            @JvmField val uidView: TextView = itemView.findViewById(R.id.tvUid)
            val nameView: TextView = itemView.findViewById(R.id.tvName)
            val imageView: CircularImageView = itemView.findViewById(R.id.ivImage)
            val mainLayout: RelativeLayout = itemView.findViewById(R.id.layout_main)
        }
    }

    /**
     * Works on a copy, so members keeps the full list and every search starts from all members.
     * Both sides are lower-cased with the default locale: "ann" keeps "Joanna". An empty query
     * keeps everyone, since every string contains "".
     */
    private fun filter(text: String) {
        val filteredItems = ArrayList(members)
        val i = filteredItems.iterator()
        while (i.hasNext()) {
            val data = i.next()

            if (!data.name.lowercase(Locale.getDefault())
                    .contains(text.lowercase(Locale.getDefault()))
            ) {
                i.remove()

            }
        }
        // The adapter gets the filtered copy, not members, so later changes to members do not show
        // until the next filter call.
        adapter.data = filteredItems
        adapter.notifyDataSetChanged()
    }

    /**
     * Uses the app-specific Pictures directory, which is created if absent. createTempFile adds
     * random characters between the "JPEG_<timestamp>_" prefix and ".jpg", so two calls in the
     * same second still get distinct files.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val directory = applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            directory /* directory */
        )
        // Stored before returning so the capture branch of onActivityResult decodes whatever ends
        // up at this path.
        imageFilePath = image.absolutePath
        return image
    }

    private fun showImageSourceDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Take Photo")
        // The item order matters: ImagePickerDialogListener receives the index of the tapped item,
        // 0 for Gallery and 1 for Camera.
        builder.setItems(arrayOf("Gallery", "Camera"), ImagePickerDialogListener(this))
        builder.show()
    }

    /**
     * super is not called, so the back key does not finish this activity; it starts ChatActivity
     * with the slide animation instead.
     */
    override fun onBackPressed() {
        val intent = Intent(this, ChatActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
    }

    /**
     * lateinit, so reading it before createImageFile, a restore or a gallery result throws;
     * getImageFilePath does no check.
     */
    private lateinit var imageFilePath: String

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized guard skips saving when no path was ever set, because reading an unset
        // lateinit would throw.
        if (::imageFilePath.isInitialized) outState.putString("imageFilePath", imageFilePath)
    }

    fun getImageFilePath(): String {
        return imageFilePath
    }

     /**
      * Both branches end the same way: the chosen path is committed to PARAM_DATA_TEMPORARY as
      * PATH_IMAGE_CROP, PATH_IMAGE_CROP_FROM is set to "2", and the crop activity is started.
      */
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return // a cancelled camera or gallery leaves the screen as it is

        if (requestCode == pickImageRequestCode) {
            if (data != null) {
                val result = data.data
                var imagePath: String? = null
                try {
                    if (applicationContext != null) {
                        var cursor: Cursor? = null
                        try {
                            // The path comes from the MediaStore DATA column. If the query returns
                            // no cursor or no row, imagePath stays null.
                            val proj = arrayOf(MediaStore.Images.Media.DATA)
                            if (result != null) {
                                cursor = applicationContext.contentResolver.query(result, proj, null, null, null)
                            }
                            if (cursor != null && cursor.moveToFirst())
                                imagePath = cursor.getString(
                                    cursor.getColumnIndexOrThrow(
                                        MediaStore.Images.Media.DATA
                                    )
                                )
                        } finally {
                            cursor?.close()
                        }
                    }
                    // A null imagePath becomes the text "null" here, so the exists check below is
                    // what decides whether a crop is launched.
                    imageFilePath = imagePath.toString()
                    if (imageFilePath != "" && File(imageFilePath).exists()) {
                        prefs =
                            applicationContext.getSharedPreferences(
                                "PARAM_DATA_TEMPORARY",
                                MODE_PRIVATE
                            )
                        val editor = prefs.edit()
                        editor.putString("PATH_IMAGE_CROP", imageFilePath)
                        editor.putString("PATH_IMAGE_CROP_FROM", "2")
                        // commit rather than apply writes synchronously, so the path is stored
                        // before the crop activity starts and reads it.
                        editor.commit()
                        val intent =
                            Intent(applicationContext, ChatInfoGroupCropActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.slide_in_right
                        )
                    }
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    Toast.makeText(applicationContext, "Failed!", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // Reads the file at imageFilePath and makes a small, upright, recompressed copy; the
            // copy, not the original, is what goes to cropping.
            if (requestCode == captureImageRequestCode) {
                var tempFile = ""
                val imageFile = imageFilePath
                // The first decode only reads the dimensions, without allocating pixels.
                val bounds = BitmapFactory.Options()
                bounds.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imageFile, bounds)
                val opts = BitmapFactory.Options()
                opts.inJustDecodeBounds = true
                val width_tmp = bounds.outWidth
                val height_tmp = bounds.outHeight
                // The scale is the smaller side divided by 150 with integer division. For
                // 3000×4000 it is min(20, 26) = 20, which BitmapFactory rounds down to a sample
                // size of 16. An image under 150 px on a side gives 0, which BitmapFactory treats
                // as 1.
                val scale = Math.min(width_tmp / 150, height_tmp / 150)
                opts.inJustDecodeBounds = false
                opts.inSampleSize = scale
                val bmp = BitmapFactory.decodeFile(imageFile, opts)
                var exifInterface: ExifInterface? = null
                try {
                    exifInterface = ExifInterface(imageFile)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // A missing tag or a failed ExifInterface both fall back to ORIENTATION_NORMAL.
                val orientString: String? = exifInterface?.getAttribute(ExifInterface.TAG_ORIENTATION)
                val orientation =
                    if (orientString != null) orientString.toInt() else ExifInterface.ORIENTATION_NORMAL
                var rotationAngle = 0
                // Only the three pure rotations are mapped; mirrored or transposed orientations
                // get 0, so no rotation is applied.
                rotationAngle = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
                var matrix = Matrix()
                matrix.setRotate(rotationAngle.toFloat())
                // Applying the EXIF rotation through a matrix bakes it into the pixels, because
                // the re-encoded JPEG below carries no EXIF orientation. The true flag filters
                // when scaling.
                val rotatedBitmap = Bitmap.createBitmap(
                    bmp,
                    0,
                    0,
                    bmp.width,
                    bmp.height,
                    matrix,
                    true
                )
                val byteStream = ByteArrayOutputStream()
                // JPEG quality 80 into memory; these bytes are the only content written to the new
                // file.
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteStream)
                // From API 30 the copy goes to the app's own Pictures directory; below that it
                // goes under DCIM/Camera on external storage.
                val myDirectory: File = if (Build.VERSION.SDK_INT >= 30) {
                    val file = File(
                        getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        ""
                    )
                    // mkdirs also returns false when the directory already exists, so this log
                    // line can appear without any failure.
                    if (!file.mkdirs()) {
                        Log.e("fssfsf", "Directory not created")
                    }
                    file
                } else {
                    File(
                        Environment.getExternalStorageDirectory().toString() + cameraDirectoryPath,
                    )
                }
                if (!myDirectory.exists()) {
                    myDirectory.mkdirs()
                }
                try {
                    // Named by the current millisecond, so successive captures do not overwrite
                    // each other.
                    val file = File(myDirectory, "${Calendar.getInstance().timeInMillis}.jpg")
                    file.createNewFile()
                    val fos = FileOutputStream(file)
                    fos.write(byteStream.toByteArray())
                    val paths = arrayOf(file.path)
                    val mimeTypes = arrayOf("image/jpeg")
                    // The media scanner is told about the new JPEG so it can appear in the
                    // gallery; the callback is null because nothing waits on it.
                    MediaScannerConnection.scanFile(
                        this, paths, mimeTypes, null
                    )
                    fos.close()
                    tempFile = file.absolutePath
                } catch (e: IOException) {
                    e.printStackTrace()

                }
                // tempFile stays empty if writing failed, and then no crop is started.
                if (tempFile != "") {
                    Log.d("ertertr", "tertert$tempFile")
                    prefs = applicationContext.getSharedPreferences(
                        "PARAM_DATA_TEMPORARY",
                        MODE_PRIVATE
                    )
                    val editor = prefs.edit()
                    editor.putString("PATH_IMAGE_CROP", tempFile)
                    editor.putString("PATH_IMAGE_CROP_FROM", "2")
                    editor.commit()
                    val intent = Intent(applicationContext, ChatInfoGroupCropActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
                }
            }
        }
    }

    /**
     * DEFAULT_INDEX is 0 and is a compile-time constant on the companion.
     */
    companion object {
        const val DEFAULT_INDEX = 0
    }
}
