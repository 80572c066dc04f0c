/*
 * Shows a bottom sheet that lists users to pick for a new group chat. onCreateView reads the token
 * and user id from the permanent preferences, connects a RecyclerView to
 * CreateGroupParticipantAdapter over the participants list, and queues one GroupApiJsonRequest to
 * the all-users URL. Text typed into the search field rebuilds the adapter's items from a
 * case-insensitive name match against participants. The adapter's stringItems decides which rows
 * are drawn as picked. The done button goes through callback.onDoneClick, and the sheet's own
 * onDoneClick closes the sheet and opens ChatCreateGroupActivity.
 */
package app.chat

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiUrls
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import datatransport.store.SwitchCallback
import app.listener.ParticipantActionListener
import com.github.siyamed.shapeimageview.CircularImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannebex.sports.R
import com.lannebex.sports.modules.chat.ChatCreateGroupActivity
import java.util.Locale
import app.net.QueueLifetime

/**
 * Is both the sheet and a ParticipantActionListener, so it can itself be handed anywhere that
 * listener type is expected.
 */
class CreateGroupParticipantSheet : BottomSheetDialogFragment(), ParticipantActionListener {
    lateinit var recyclerView: RecyclerView
    lateinit var doneButton: TextView
    /**
     * onCreateView replaces this with a fresh ArrayList and hands that same object to the adapter.
     * Entries added to participants therefore appear in the list until a search gives
     * adapter.items a filtered copy.
     */
    @JvmField var participants: MutableList<CreateGroupParticipant> = mutableListOf()
    lateinit var adapter: CreateGroupParticipantAdapter
    lateinit var callback: ParticipantActionListener
    lateinit var prefs: SharedPreferences
    @JvmField var token: String? = null
    var userId: String? = null
    /**
     * One instance is shared by every tap on the done button, and it runs alpha from 5.0 down to
     * 0.1 on the tapped view.
     */
    val clickAnimation: AlphaAnimation = AlphaAnimation(5.0f, 0.1f)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_participant_list, container, false)
        val context: Context = view.context
        prefs = context.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)
        // Both reads fall back to an empty string when the key is absent, so a missing UID still
        // sends the request with an empty uid= value.
        token = prefs.getString("TOKEN", "")
        userId = prefs.getString("UID", "")

        doneButton = view.findViewById(R.id.tvDone)
        recyclerView = view.findViewById(R.id.recyclerView)
        participants = ArrayList()
        // This instance, tagged 0, is what the adapter and the done button call. The request below
        // gets its own instance, tagged 1.
        callback = GroupListCallback(this, 0)
        val context2: Context = view.context
        adapter = CreateGroupParticipantAdapter(context2, this.participants, this.callback)
        val linearLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)

        doneButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                view!!.startAnimation(clickAnimation)
                callback.onDoneClick()
            }
        })
        recyclerView.setLayoutManager(linearLayoutManager)
        RecyclerViewUtil.applyDefaults(recyclerView)
        recyclerView.setAdapter(this.adapter)
        recyclerView.setNestedScrollingEnabled(false)
        val context3: Context = view.context
        participants.clear()
        // The adapter is set again after participants is cleared. Because the adapter shares that
        // list, it now starts from an empty list.
        recyclerView.setAdapter(this.adapter)
        val newRequestQueue: RequestQueue = Volley.newRequestQueue(context3)
        QueueLifetime.stopWhenIdle(newRequestQueue)
        // The user id is appended as is, so a UID of 42 makes allUserUrl followed by uid=42.
        val str3 = ApiUrls.allUserUrl + "uid=" + userId
        val listCallback = GroupListCallback(this, 1)
        val errorListener = SwitchCallback.ERROR_LOGGER_7
        val jsonArrayRequest = GroupApiJsonRequest(this, str3, listCallback, errorListener)
        // These are Volley's retry settings: an initial timeout of 500000 ms, one retry and a
        // backoff multiplier of 1.0.
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(500000, 1, 1.0f)
        newRequestQueue.add(jsonArrayRequest)


        val searchEditText = view.findViewById<EditText>(R.id.etSearch)
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                val input = editable.toString()
                val filteredList = mutableListOf<CreateGroupParticipant>()

                // The filter runs over a snapshot of participants and lower-cases both sides with
                // the default locale, so "an" matches both "Anna" and "Dan". An empty input
                // matches every name, which brings the full list back as a new copy.
                participants.toList().forEach { itemModel ->
                    //check if item has name which contains input
                    if (itemModel.name.lowercase(Locale.getDefault()).contains(input.lowercase(Locale.getDefault()))) {
                        //if so, add it to filtered list
                        filteredList.add(itemModel)
                    }
                }
                //update source data
                adapter.items = filteredList
                //refresh recycler view
                adapter.notifyDataSetChanged()
            }
        })

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDoneClick() {
        // The sheet closes first, and the intent is then built from the fragment's context to open
        // the group creation screen.
        dismiss()
        val intent = Intent(context, ChatCreateGroupActivity::class.java)
        startActivity(intent)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Binds rows from items, which the search watcher replaces. Rows count as picked when their
     * id, held as a string, is in stringItems.
     */
    class CreateGroupParticipantAdapter(
        context: Context,
        @JvmField var items: List<CreateGroupParticipant>,
        var callback: ParticipantActionListener
    ) : RecyclerView.Adapter<CreateGroupParticipantAdapter.ParticipantViewHolder>() {
        @JvmField var stringItems: ArrayList<String> = ArrayList()

        override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
            val item = items[position]
            val context = holder.itemView.context
            holder.idText.text = item.id.toString()
            holder.nameText.text = item.name
            val imageLoader: Picasso
            val imageUrl: String
            // full URLs are loaded as they are, file names are resolved against the uploads folder
            if (item.image.contains("https")) {
                imageLoader = Picasso.with(context)
                imageUrl = item.image
            } else {
                imageLoader = Picasso.with(context)
                // The check is contains, not a prefix test, so any value with "https" anywhere in
                // it is loaded unchanged. A value such as avatar.png gets the uploads folder put
                // in front of it.
                imageUrl = "https://media.example/assets/uploads/" + item.image
            }
            val imageRequest: RequestCreator = imageLoader.load(imageUrl)
            imageRequest.placeholder(R.drawable.ic_user_blank)
            imageRequest.into(holder.avatarImage, null)
            // The row shows picked exactly when stringItems holds its id, whatever it showed before a search.
            val picked = stringItems.contains(item.id.toString())
            holder.contentLayout.isSelected = picked
            holder.contentLayout.setBackgroundResource(if (picked) R.drawable.card_selected else 0)
            // A new listener is made on every bind with the current position, so a recycled row
            // never keeps the handler of the row it showed before.
            holder.mainLayout.setOnClickListener(ParticipantSelectListener(holder, this, position, context))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_row_participant, parent, false)
            return ParticipantViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ParticipantViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var idText: TextView = view.findViewById(R.id.tvId)
            var nameText: TextView = view.findViewById(R.id.tvName)
            var avatarImage: CircularImageView = view.findViewById(R.id.ivImage)
            var mainLayout: RelativeLayout = view.findViewById(R.id.layout_main)
            @JvmField var contentLayout: RelativeLayout = view.findViewById(R.id.layout_content)
        }
    }

    /**
     * id is an Int but is matched against stringItems by its decimal text, so 7 matches the entry
     * "7".
     */
    class CreateGroupParticipant(@JvmField var id: Int, var name: String, var image: String)

    companion object {
        const val ZERO = 0
    }
}
