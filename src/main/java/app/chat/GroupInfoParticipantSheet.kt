/*
 * Shows a bottom sheet for adding users to an existing group chat, set up like the create-group
 * sheet. The preferences give the token and user id, an AuthorizedJsonRequest to the all-users URL
 * gets GroupInfoListCallback as its listener, and a search field narrows the adapter by name.
 * GroupInfoParticipantAdapter draws each user with an avatar and marks the rows whose id is in
 * stringItems. onDoneClick then posts the selection, which is kept in the temporary preferences,
 * to the member-group URL together with the saved bearer token.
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
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import app.handlers.RequestSettings
import app.util.HeaderMaps
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import datatransport.store.SwitchCallback
import app.listener.ParticipantActionListener
import com.github.siyamed.shapeimageview.CircularImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannebex.sports.R
import com.lannebex.sports.modules.chat.ChatInfoGroupActivity
import java.util.Locale
import app.net.QueueLifetime

/**
 * Acts as both the sheet and a ParticipantActionListener. Its own onDoneClick is where the chosen
 * members are sent.
 */
class GroupInfoParticipantSheet : BottomSheetDialogFragment(), ParticipantActionListener {
    lateinit var recyclerView: RecyclerView
    lateinit var doneButton: TextView
    /**
     * A fresh ArrayList is put here in onCreateView and also passed to the adapter. Both therefore
     * see the same entries until a search replaces adapter.items.
     */
    @JvmField var participants: MutableList<GroupInfoParticipant> = mutableListOf()
    lateinit var adapter: GroupInfoParticipantAdapter
    lateinit var callback: ParticipantActionListener
    lateinit var prefs: SharedPreferences
    /**
     * Set in onCreateView and read later by the member-group request's Authorization header.
     */
    @JvmField var token: String? = null
    var userId: String? = null
    /**
     * Started on the done button each time it is tapped, taking alpha from 5.0 down to 0.1.
     */
    val clickAnimation: AlphaAnimation = AlphaAnimation(5.0f, 0.1f)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_participant_list, container, false)
        val context: Context = view.context
        prefs = context.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)
        token = prefs.getString("TOKEN", "")
        // If TOKEN or UID is missing, the value becomes an empty string. That yields an empty uid
        // in the list URL and an empty bearer value later.
        userId = prefs.getString("UID", "")

        doneButton = view.findViewById(R.id.tvDone)
        recyclerView = view.findViewById(R.id.recyclerView)
        participants = ArrayList()
        // The adapter and the done button use this instance, tagged 0. The network request below
        // receives a separate instance, tagged 1.
        callback = GroupInfoListCallback(this, 0)
        val context2: Context = view.context
        adapter = GroupInfoParticipantAdapter(context2, this.participants, this.callback)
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
        recyclerView.setAdapter(this.adapter)
        val newRequestQueue: RequestQueue = Volley.newRequestQueue(context3)
        QueueLifetime.stopWhenIdle(newRequestQueue)
        // The user id is joined straight onto allUserUrl, so a UID of 42 produces uid=42 at the
        // end.
        val str3 = ApiUrls.allUserUrl + "uid=" + userId
        val listCallback = GroupInfoListCallback(this, 1)
        val errorListener = SwitchCallback.ERROR_LOGGER_6
        val jsonArrayRequest = AuthorizedJsonRequest(this, str3, listCallback, errorListener)
        // This gives an initial Volley timeout of 500000 ms, one retry and a backoff multiplier of
        // 1.0.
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
                val filteredList = mutableListOf<GroupInfoParticipant>()

                // Matching uses a copy of participants with both strings lower-cased in the
                // default locale, so "MA" finds "Marta". Clearing the field matches everyone
                // again.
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

    /**
     * The sheet is dismissed and the selection ("[3, 7]" -> "3, 7") is posted to membergroup; a true
     * status reopens ChatInfoGroupActivity (StatusListener default kind), an error shows a toast.
     */
    override fun onDoneClick() {
        // requireActivity throws IllegalStateException if the sheet is no longer attached. The
        // activity is taken before dismiss and is then used for the preferences, the listeners and
        // the queue.
        val activity = requireActivity()
        // GROUP_ID and ARR_PARTICIPANT come from this temporary store, not from the permanent one
        // that holds TOKEN and UID.
        val temp = activity.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE)
        dismiss()
        // Two StatusListener objects of kind 4 serve as the response listener and the error
        // listener.
        val request = object : StringRequest(Request.Method.POST, ApiUrls.memberGroupUrl, StatusListener(activity, 4), StatusListener(activity, 4)) {
            // The body is sent as a form, which matches the map returned from getParams.
            override fun getBodyContentType(): String = "application/x-www-form-urlencoded;"
            // Adds a bearer Authorization header to the JSON Accept header. If TOKEN was absent,
            // the header reads "Bearer " with nothing after it.
            override fun getHeaders(): MutableMap<String, String> = HeaderMaps.of("Accept", "application/json").apply { put("Authorization", "Bearer $token") }
            // Volley calls getParams when it builds the body, so the temporary preferences are
            // read at send time, not at click time. A missing GROUP_ID is sent as an empty
            // groupid.
            override fun getParams(): MutableMap<String, String> = hashMapOf("uid" to userId.toString(), "groupid" to temp.getString("GROUP_ID", "").toString(),
                "participant" to temp.getString("ARR_PARTICIPANT", "")!!.replace("[", "").replace("]", ""))
        }
        // Replaces Volley's default retry behaviour with RequestSettings for this request.
        request.retryPolicy = RequestSettings()
        QueueLifetime.stopWhenIdle(Volley.newRequestQueue(activity)).add(request)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Shows the items list, which the search watcher swaps out. stringItems holds the ids, as
     * strings, of the rows drawn as picked.
     */
    class GroupInfoParticipantAdapter(
        context: Context,
        @JvmField var items: List<GroupInfoParticipant>,
        var callback: ParticipantActionListener
    ) : RecyclerView.Adapter<GroupInfoParticipantAdapter.ParticipantViewHolder>() {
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
                // Only values that contain "https" somewhere are used as full addresses. Anything
                // else, such as a bare file name, is placed under the uploads folder.
                imageUrl = "https://media.example/assets/uploads/" + item.image
            }
            val imageRequest: RequestCreator = imageLoader.load(imageUrl)
            imageRequest.placeholder(R.drawable.ic_user_blank)
            imageRequest.into(holder.avatarImage, null)
            // The row shows picked exactly when stringItems holds its id, whatever it showed before a search.
            val picked = stringItems.contains(item.id.toString())
            // Both the selected state and the background are set on every bind. A recycled row
            // that was picked therefore loses the card background when its new item is not picked.
            holder.contentLayout.isSelected = picked
            holder.contentLayout.setBackgroundResource(if (picked) R.drawable.card_selected else 0)
            // Each bind attaches a fresh click handler that holds this row's position, adapter and
            // context.
            holder.mainLayout.setOnClickListener(GroupInfoParticipantClickListener(holder, this, position, context))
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
     * id is an Int, so its text form is what stringItems is checked against. For example, 12
     * matches "12".
     */
    class GroupInfoParticipant(@JvmField var id: Int, var name: String, var image: String)

    companion object {
        const val ZERO = 0
    }
}
