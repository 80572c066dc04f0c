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
import datatransport.store.SwitchCallback
import app.listener.ParticipantActionListener
import com.github.siyamed.shapeimageview.CircularImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannebex.sports.R
import com.lannebex.sports.modules.chat.ChatInfoGroupActivity
import java.util.Locale

/**
 * Bottom sheet that lists users from group info and narrows them by name while typing. It also
 * implements ParticipantActionListener, so the done action is handled by its own onDoneClick.
 */
class GroupInfoParticipantSheet : BottomSheetDialogFragment(), ParticipantActionListener {
    lateinit var recyclerView: RecyclerView
    lateinit var doneButton: TextView
    var participants: MutableList<GroupInfoParticipant> = mutableListOf()
    lateinit var adapter: GroupInfoParticipantAdapter
    lateinit var callback: ParticipantActionListener
    lateinit var prefs: SharedPreferences
    var token: String? = null
    var userId: String? = null
    val clickAnimation: AlphaAnimation = AlphaAnimation(5.0f, 0.1f)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_participant_list, container, false)
        val context: Context = view.context
        // Preferences are read on every view creation, so edited values apply only after the sheet
        // is reopened.
        prefs = context.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)
        token = prefs.getString("TOKEN", "")
        userId = prefs.getString("UID", "")

        doneButton = view.findViewById(R.id.tvDone)
        recyclerView = view.findViewById(R.id.recyclerView)
        // The fresh list is created first and handed to the adapter as the same object. Additions
        // to participants stay visible there until a search assigns a different list to
        // adapter.items.
        participants = ArrayList()
        // One callback instance is used both by the adapter and by the done button.
        callback = GroupListCallback2(this, 0)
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
        RecyclerViewUtil.disableItemAnimation(recyclerView)
        recyclerView.setAdapter(this.adapter)
        recyclerView.setNestedScrollingEnabled(false)
        val context3: Context = view.context
        participants.clear()
        recyclerView.setAdapter(this.adapter)
        val newRequestQueue: z1.o_2 = a2.l_2.a(context3)
        // The query is joined as text, so allUserUrl must already end with "?" or "&". For
        // example, "…/users?" and user 7 give "…/users?uid=7". userId is not encoded.
        val str3 = ApiUrls.allUserUrl + "uid=" + userId
        val listCallback = GroupListCallback2(this, 1)
        val errorListener = SwitchCallback.ERROR_LOGGER_6
        val jsonArrayRequest = AuthorizedJsonRequest(this, str3, listCallback, errorListener)
        jsonArrayRequest.v = z1.e_2(500000, 1, 1.0f)
        newRequestQueue.a(jsonArrayRequest)


        val searchEditText = view.findViewById<EditText>(R.id.etSearch)
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                val input = editable.toString()
                val filteredList = mutableListOf<GroupInfoParticipant>()

                // The filter walks a copy of participants, so concurrent edits cannot break the
                // loop. The comparison is case-insensitive in the default locale, and an empty
                // query keeps every entry. For example, "li" keeps "Lina" and "Ali".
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
     * The sheet is dismissed, then ChatInfoGroupActivity is opened with no extras in the intent.
     */
    override fun onDoneClick() {
        dismiss()
        val intent = Intent(context, ChatInfoGroupActivity::class.java)
        startActivity(intent)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * items is replaced in full by the search, and the replacer is responsible for calling
     * notifyDataSetChanged.
     */
    class GroupInfoParticipantAdapter(
        context: Context,
        var items: List<GroupInfoParticipant>,
        var callback: ParticipantActionListener
    ) : RecyclerView.Adapter<GroupInfoParticipantAdapter.ParticipantViewHolder>() {
        var stringItems: ArrayList<String> = ArrayList()

        override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
            val item = items[position]
            val context = holder.itemView.context
            holder.idText.text = item.id.toString()
            holder.nameText.text = item.name
            val imageLoader: m6.r_2
            val imageUrl: String
            // full URLs are loaded as they are, file names are resolved against the uploads folder
            if (item.image.contains("https")) {
                imageLoader = m6.r_2.d(context)
                imageUrl = item.image
            } else {
                imageLoader = m6.r_2.d(context)
                imageUrl = "https://media.example/assets/uploads/" + item.image
            }
            val imageRequest: m6.v_2 = imageLoader.c(imageUrl)
            imageRequest.a(R.drawable.ic_user_blank)
            imageRequest.c(holder.avatarImage, null)
            // The listener is rebuilt per bind, so its captured position follows the current items
            // after each notifyDataSetChanged.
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
            var contentLayout: RelativeLayout = view.findViewById(R.id.layout_content)
        }
    }

    /**
     * There is no equals here, so entries sharing an id are still distinct objects in lists.
     */
    class GroupInfoParticipant(var id: Int, var name: String, var image: String)

    companion object {
        const val ZERO = 0
    }
}
